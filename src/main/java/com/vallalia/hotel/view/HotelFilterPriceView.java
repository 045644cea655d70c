/*
 * A bottom filter panel over a translucent backdrop that lets the user pick a price range on a
 * two-thumb seek bar and one or more hotel star levels, then reports the choice to a
 * PriceSelectListener. setPrice pushes an existing filter into both controls: prices become
 * seek-bar positions through the static lookup tables, and star codes become checkbox indexes. The
 * sure button sends the seek bar's two selected nodes and the star group's comma-joined keys to
 * onSelected, while cancel or a tap on priceLayout calls onDismiss. Every visibility change goes
 * through the animated setVisibility unless hasAnim is false.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.response.HotelListResult$Option;

import java.util.ArrayList;
import java.util.List;

/**
 * 【价格，星级筛选】
 */
public class HotelFilterPriceView extends LinearLayout implements View.OnClickListener, OnActionListener, ScrollEndListener {

    private PriceSelectListener callback;

    /**
     * 内容界面
     */
    @InjectView(viewId = R.id.hotel_filter_price_content_layout)
    View contentLayout;

    /**
     * Maps a price in priceBounds to the lower thumb's seek-bar position; here 0 maps to position
     * 0, the ￥0 entry.
     */
    public static SparseIntArray minPriceIndex = new SparseIntArray();
    /**
     * Maps a price to the upper thumb's position; here 0 maps to position 6, the 不限 entry, so a
     * high price of 0 means no upper limit.
     */
    public static SparseIntArray maxPriceIndex = new SparseIntArray();
    /**
     * Seek-bar node codes, index-aligned with priceLabels; 0 appears twice, first as the lowest
     * price and last as the unlimited upper end.
     */
    public static final int[] priceBounds = new int[]{0, 150, 300, 500, 800, 1000, 0};
    public final static String[] priceLabels = new String[]{"￥0", "￥150", "￥300", "￥500","￥800", "￥1000", "不限"};
    static {
        minPriceIndex.append(0, 0);
        minPriceIndex.append(150, 1);
        minPriceIndex.append(300, 2);
        minPriceIndex.append(500, 3);
        minPriceIndex.append(800, 4);
        minPriceIndex.append(1000, 5);

        maxPriceIndex.append(150, 1);
        maxPriceIndex.append(300, 2);
        maxPriceIndex.append(500, 3);
        maxPriceIndex.append(800, 4);
        maxPriceIndex.append(1000, 5);
        maxPriceIndex.append(0, 6);
    }

    /**
     * 星级
     */
    public final static String[] starCodes = new String[]{"1", "2", "3", "4", "5", "0"};
    /**
     * Index-aligned with starCodes: code n for n from 1 to 5 sits at index n-1, and code "0" (不限)
     * is last at index 5, which is the arithmetic setPrice relies on.
     */
    public final static String[] starLabels = new String[]{"经济型", "二星", "三星", "四星", "五星", "不限"};
    @InjectView(viewId = R.id.rg)
    private HotelMultiLevelGroup starGroup;

    @InjectView(viewId = R.id.seekBar)
    private DoubleSeekBar priceSeekBar;
    private List<TitledCode> priceRanges;
    
    /**
     * 取消
     */
    @InjectView(viewId = R.id.price_cancel)
    private View cancelButton;
    
    /**
     * 确定
     */
    @InjectView(viewId = R.id.price_sure)
    private View sureButton;

    @InjectView(viewId = R.id.hotel_filter_price_layout)
    private View priceLayout;

    private boolean visibilityEnabled = true;
    
    /**
     * 自定义筛选view
     */
    public HotelFilterPriceView(final Context context) {
        super(context);
        initView(context);
    }

    public HotelFilterPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // Lets the animation listeners change visibility without starting another animation.
    static void setVisibilityWithoutAnimation(HotelFilterPriceView view, int visibility) {
        view.applySuperVisibility(visibility);
    }

    /**
     * 初始化界面
     */
    private void initView(final Context context) {
    	// 底部筛选菜单
        LayoutInflater.from(context).inflate(
                R.layout.layout_hotel_filter_price, this, true);
        ViewInjector.inject(this);
        // Semi-transparent black (alpha 0x66) fills the whole view behind the content panel.
        setBackgroundColor(Color.parseColor("#66000000"));
        priceLayout.setOnClickListener(new ActivityClickListener(this));
        // contentLayout's id matches no case in onClick, so taps inside the panel are taken there
        // without closing it; taps on priceLayout close it.
        contentLayout.setOnClickListener(new ActivityClickListener(this));
        sureButton.setOnClickListener(new ActivityClickListener(this));
        cancelButton.setOnClickListener(new ActivityClickListener(this));

        // Builds the seek-bar nodes from the parallel bound and label arrays; each TitledCode's
        // code is what getSelectedNodes hands back later.
        priceRanges = new ArrayList<TitledCode>();
        priceRanges.add(new TitledCode(priceBounds[0], priceLabels[0]));
        priceRanges.add(new TitledCode(priceBounds[1], priceLabels[1]));
        priceRanges.add(new TitledCode(priceBounds[2], priceLabels[2]));
        priceRanges.add(new TitledCode(priceBounds[3], priceLabels[3]));
        priceRanges.add(new TitledCode(priceBounds[4], priceLabels[4]));
        priceRanges.add(new TitledCode(priceBounds[5], priceLabels[5]));
        priceRanges.add(new TitledCode(priceBounds[6], priceLabels[6]));
        priceSeekBar.setValues(priceRanges, 0, 0);

        // The star group treats its last child as the exclusive no-preference option, so 不限 has to
        // stay last in this list.
        ArrayList<HotelListResult$Option> starOptions = new ArrayList<HotelListResult$Option>();
        starOptions.add(new HotelListResult$Option(starCodes[0], starLabels[0]));
        starOptions.add(new HotelListResult$Option(starCodes[1], starLabels[1]));
        starOptions.add(new HotelListResult$Option(starCodes[2], starLabels[2]));
        starOptions.add(new HotelListResult$Option(starCodes[3], starLabels[3]));
        starOptions.add(new HotelListResult$Option(starCodes[4], starLabels[4]));
        starOptions.add(new HotelListResult$Option(starCodes[5], starLabels[5]));
        starGroup.setChildren(starOptions);
    }


    /**
     * 设置回调接口
     */
    public void setCallback(final PriceSelectListener callback) {
        this.callback = callback;
    }

    /**
     * 设置选中的内容
     *
     */
    public void setPrice(int lowPrice, int highPrice, String star) {
    	// SparseIntArray.get returns 0 for a key it lacks, so a price missing from a table puts
    	// that thumb at position 0. Example: setPrice(300, 0, ...) places the thumbs at positions
    	// 2 and 6, ￥300 to 不限.
    	priceSeekBar.setValues(priceRanges, minPriceIndex.get(lowPrice), maxPriceIndex.get(highPrice));
    	
        final HotelMultiLevelGroup rg = starGroup;
        // Clears every star box first. The group's listener re-checks the last (不限) box once all
        // boxes end up unchecked, and checking any other box later unchecks 不限 again.
        for (int i = 0; i < rg.getChildCount(); i++) {
            final CheckBox cb = (CheckBox) rg.getChildAt(i);
            cb.setChecked(false);
        }
    	if(!TextUtils.isEmpty(star)){
    		try {
				// Example: "3,4" checks indexes 2 and 3, while a code of "0" gives index -1 and
				// checks the 不限 box at index 5.
				if(star.contains(",")){
					String[] temps = star.split(",");
					if(temps!=null&&temps.length>0){
						for(String tempString : temps){
			                final int index = Integer.parseInt(tempString)-1;
			                if (index==-1) {
			                	starGroup.setCheckedIndexes(5);
							}else {
								starGroup.setCheckedIndexes(index);
							}
						}
					}
				}else {
	                final int index = Integer.parseInt(star)-1;
	                if (index==-1) {
	                	starGroup.setCheckedIndexes(5);
					}else {
						starGroup.setCheckedIndexes(index);
					}
				}
				// Returning here skips the fallback. A non-numeric code throws
				// NumberFormatException, which is swallowed so that the fallback checks 不限; codes
				// parsed before the bad one stay checked.
				return;
			} catch (NumberFormatException e) {
			}
    	}
    	// A null or empty star string means no star filter, shown by checking 不限.
    	starGroup.setCheckedIndexes(5);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.price_sure:
                if (callback != null) {
                    // Element 0 is the lower thumb's node and element 1 the upper's; their codes
                    // are prices from priceBounds, with an upper 0 meaning no limit. Star keys
                    // come out like "3,4", or "0" when 不限 is chosen.
                    TitledCode[] priceRanges = priceSeekBar.getSelectedNodes();
                    callback.onSelected(priceRanges[0].getCode(), priceRanges[1].getCode(),
                            starGroup.getSelectedKeys());
                }
                // Hides through the animated setVisibility; only onSelected is called on this
                // path, not onDismiss.
                setVisibility(GONE);
                break;
            case R.id.price_cancel:
            case R.id.hotel_filter_price_layout:
                // Cancel and backdrop taps both discard the current seek-bar and star state
                // without reporting it.
                setVisibility(GONE);
                if (callback != null) {
                    callback.onDismiss();
                }
                break;
        }
    }

    @Override
    public final void onScrollEnd() {
        final String starKeys = starGroup.getSelectedValues();
        TitledCode[] priceRanges = priceSeekBar.getSelectedNodes();
    }
    
    @Override
    public final void onAction() {
        final String selectedStars = starGroup.getSelectedValues();
        TitledCode[] priceRanges = priceSeekBar.getSelectedNodes();
        
        final String priceRange;
        if (priceRanges[0].getCode() == 0 && priceRanges[1].getCode() == 0) {
            priceRange = "不限价格  ";
        } else {
            priceRange = "￥" + priceRanges[0].getCode() + "-" + (priceRanges[1].getCode() != 0 ? priceRanges[1].getCode() : "不限") + " ";
        }

        String selected = TextUtils.isEmpty(selectedStars) || "不限".equals(selectedStars) ? "不限星级" : selectedStars.replaceAll("星", "星级");
        if (!"不限星级".equals(selected) || !("不限价格" + "  ").equals(priceRange)) {
            selected = priceRange + selected;
        }
    }

	@Override
	public void setVisibility(int visibility) {
		// Overriding the framework entry point sends every plain setVisibility call down the
		// animated path.
		setVisibility(visibility, true);
	}

	public void setVisibility(int visibility, boolean hasAnim) {
		// 不需要动画效果
		if (!hasAnim) {
			super.setVisibility(visibility);
			return;
		}

		// Showing: the whole view becomes visible and fades in while the content panel slides up
		// from the bottom.
		if (visibility == VISIBLE) {
			final Animation contentAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.push_bottom_in);
			contentAnimation.setAnimationListener(new PriceFilterAnimationListener(this));

			final Animation animation = AnimationUtils.loadAnimation(
					getContext(), R.anim.fade_in);
			animation.setAnimationListener(new PriceFilterAnimationListenerB(this));
			super.setVisibility(visibility);
			startAnimation(animation);
			contentLayout.setVisibility(visibility);
			contentLayout.startAnimation(contentAnimation);
		} else {
			// Hiding: this method does not change the view's own visibility; the requested value
			// and the fade-out animation are passed to FilterShowAnimationListener, and only the
			// content slide starts here.
			final Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.fade_out);
			fadeAnimation.setAnimationListener(new PriceFilterAnimationListenerC(this));
			Animation contentAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.push_bottom_out);
			contentAnimation.setAnimationListener(new FilterShowAnimationListener(this, visibility,
					fadeAnimation));
			contentLayout.startAnimation(contentAnimation);
		}
	}

	/**
	 * Calls LinearLayout's setVisibility directly, bypassing both overloads in this class.
	 */
	private void applySuperVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
