/*
 * Renders one room of a booking form as a vertical list: a title, then rows for adult count, child
 * count, one age row per child and, when options exist, a bed-type preference, with divider lines
 * between them. setData stores the room's option lists (InputInfo) and current choices
 * (GuestInfo), builds the key lists shown in pickers and rebuilds every row. It must run before
 * any click, because every handler reads inputInfo and guestInfo. Each row gets a fixed id and
 * sends clicks back to onClick, which picks the dialog by that id and opens a single-choice list
 * through DialogBuilder, with a listener that holds this view and the row.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.response.HotelPreBookResult.InputInfo;
import com.vallalia.hotel.model.response.Table;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

import qunar.lego.compat.BitmapHelper;
import qunar.lego.utils.ObjectEmptyUtils;

public class HotelRoomsPickerItemView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Set by setData: the room's allowed options, read by every click handler and by
	 * updateChildAges.
	 */
	InputInfo inputInfo;
	/**
	 * Set by setData: the room's current choices, which updateChildAges edits in place so cAges
	 * matches childrenNum.
	 */
	HotelBookParam$GuestInfo guestInfo;

	/**
	 * Display keys of bedTypePreferOpts in the same order, so an index here is an index there.
	 */
	ArrayList<String> bedTypeKeys;
	/**
	 * Index in bedTypePreferOpts of the option equal to guestInfo.bed; it preselects the bed
	 * dialog and keeps its old value (0 at first) when nothing matches.
	 */
	int bedTypeIndex;
	/**
	 * Display keys of childrenAgeOpts in order; the age dialogs look up the row's current text
	 * here to find the checked entry.
	 */
	ArrayList<String> childAgeKeys;
	private final int itemPadding = BitmapHelper.px(10);

	private TextView roomTitle;
	/**
	 * Shared by the indented dividers in personsContainer and childAgeContainer: full width,
	 * BitmapHelper.px(1) high, left margin itemPadding.
	 */
	private LinearLayout.LayoutParams dividerLayoutParams;
	/**
	 * Holds every row below the title; it is cleared and refilled on each setData.
	 */
	private LinearLayout personsContainer;
	/**
	 * Recreated on each setData; it holds (divider, age row) pairs, so child count / 2 is the
	 * number of age rows shown.
	 */
	private LinearLayout childAgeContainer;

	public HotelRoomsPickerItemView(Context context) {
		super(context);
		initViews();
	}

	public HotelRoomsPickerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.common_color_white));
		setLayoutParams(params);

		roomTitle = new TextView(getContext());
		roomTitle
				.setTextColor(getResources().getColor(
						R.color.common_color_black));
		roomTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		roomTitle.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

		// This top divider gets its own params, so unlike the dividers added later it has no left
		// inset.
		DividingLineView dividingLine = new DividingLineView(getContext());
		dividerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BitmapHelper.px(1));
		dividerLayoutParams.leftMargin = itemPadding;
		addView(dividingLine, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BitmapHelper.px(1)));

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(roomTitle, params);
		personsContainer = new LinearLayout(getContext());
		personsContainer.setOrientation(VERTICAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(personsContainer, params);
	}

	/**
	 * 设置好订单参数后,需要刷新一次页面
	 */
	public void setData(InputInfo inputInfo,
			HotelBookParam$GuestInfo guestInfo, int index) {
		this.guestInfo = guestInfo;
		this.inputInfo = inputInfo;
		// Builds the bed key list only when options exist, and records which option equals the
		// current bed, as decided by Table.equals.
		if (ObjectEmptyUtils.isEmpty2(inputInfo.bedTypePreferOpts)) {
		} else {
			bedTypeKeys = new ArrayList<String>(
					inputInfo.bedTypePreferOpts.size());
			for (int i = 0; i < inputInfo.bedTypePreferOpts.size(); i++) {
				bedTypeKeys.add(inputInfo.bedTypePreferOpts.get(i).key);
				if (inputInfo.bedTypePreferOpts.get(i).equals(guestInfo.bed)) {
					bedTypeIndex = i;
				}
			}
		}
		if (QArrays.isEmpty(inputInfo.childrenAgeOpts)) {
		} else {
			childAgeKeys = new ArrayList<String>(
					inputInfo.childrenAgeOpts.size());
			for (Table item : inputInfo.childrenAgeOpts) {
				childAgeKeys.add(item.key);
			}
		}
		// Removes rows from an earlier call so setData can be repeated without duplicating them.
		personsContainer.removeAllViewsInLayout();

		/* fill content of the room item */
		roomTitle.setText("房间" + index);

		DividingLineView dividingLine = new DividingLineView(getContext());
		dividingLine.setPadding(itemPadding, 0, 0, 0);
		personsContainer.addView(dividingLine, dividerLayoutParams);

		// Ids 100, 101, 103 and 150 onward are the values onClick switches on; changing one here
		// needs the same change there.
		SimpleItemView adultsItem = createSimpleItem("成人数", 100);
		adultsItem.setContent(String.valueOf(guestInfo.adultsNum));
		personsContainer.addView(adultsItem, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		dividingLine = new DividingLineView(getContext());
		dividingLine.setPadding(itemPadding, 0, 0, 0);
		personsContainer.addView(dividingLine, dividerLayoutParams);

		SimpleItemView childNumItem = createSimpleItem("儿童数", 101);
		childNumItem.setContent(String.valueOf(guestInfo.childrenNum));
		personsContainer.addView(childNumItem, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The child-count row (id 101) must already be in the tree here, because updateChildAges
		// finds it with findViewById.
		childAgeContainer = new LinearLayout(getContext());
		childAgeContainer.setOrientation(VERTICAL);
		updateChildAges();
		personsContainer.addView(childAgeContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		if(!QArrays.isEmpty(bedTypeKeys)){
			/* bed type preference selector */
			dividingLine = new DividingLineView(getContext());
			personsContainer.addView(dividingLine, dividerLayoutParams);

			SimpleItemView bedPreferItem = createSimpleItem("床型偏好", 103);
			// Shows the key of the option equal to guestInfo.bed; with no match the row has no
			// content.
			for (int i = 0; i < inputInfo.bedTypePreferOpts.size(); ++i) {
				if (inputInfo.bedTypePreferOpts.get(i).equals(guestInfo.bed)) {
					bedPreferItem.setContent(bedTypeKeys.get(i));
					break;
				}
			}
			personsContainer.addView(bedPreferItem, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		DividingLineView dividingLine3 = new DividingLineView(getContext());
		personsContainer.addView(dividingLine3,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BitmapHelper.px(1)));
		invalidate();
	}

	/**
	 * update the boundary of children age list
	 */
	final void updateChildAges() {
		/*
		 * update children - age list so that it will match children number
		 * currently selected
		 */
		if (QArrays.isEmpty(inputInfo.childrenAgeOpts)) {

		} else {
			// Pads cAges with the first age option until there is one entry per child, so
			// get(childNo - 1) below always finds an entry; with childrenNum 3 and cAges size 1,
			// two copies of option 0 are added.
			if (guestInfo.cAges == null)
				guestInfo.cAges = new ArrayList<Table>();
			while (guestInfo.cAges.size() < guestInfo.childrenNum) {
				guestInfo.cAges.add(inputInfo.childrenAgeOpts.get(0));
			}
			// Adds (divider, age row) pairs until childrenNum rows are shown; childNo is 1-based
			// and the id is childNo + 149, so child 1 gets 150, which matches the 150 + i test in
			// onClick.
			while (childAgeContainer.getChildCount() / 2 < guestInfo.childrenNum) {
				int childNo = childAgeContainer.getChildCount() / 2 + 1;
				if (guestInfo.cAges == null)
					guestInfo.cAges = new ArrayList<Table>();

				/* children age selector */
				SimpleItemView childAgeItem = createSimpleItem("儿童" + childNo
						+ "年龄", childNo + 150 - 1);
				Table childAge = guestInfo.cAges.get(childNo - 1);

				// Shows the key of the age option equal to this child's stored Table; with no
				// match the row stays empty.
				for (int i = 0; i < inputInfo.childrenAgeOpts.size(); ++i) {
					if (childAge.equals(inputInfo.childrenAgeOpts.get(i))) {
						childAgeItem
								.setContent(inputInfo.childrenAgeOpts.get(i).key);
						break;
					}
				}

				DividingLineView dividingLine2 = new DividingLineView(
						getContext());
				dividingLine2.setPadding(itemPadding, 0, 0, 0);
				childAgeContainer.addView(dividingLine2, dividerLayoutParams);
				childAgeContainer.addView(childAgeItem,
						new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
			}

			// Trims ages from the end, since each removal at index childrenNum drops the next
			// extra entry; with size 3 and childrenNum 1, index 1 is removed twice.
			while (guestInfo.cAges.size() > guestInfo.childrenNum) {
				guestInfo.cAges.remove(guestInfo.childrenNum);
			}

			// Removes views from index childrenNum * 2 onward, leaving two views per remaining
			// child; with 0 children the container is emptied.
			for (; childAgeContainer.getChildCount() > guestInfo.childrenNum * 2;) {
				childAgeContainer
						.removeViewAt(guestInfo.childrenNum * 2);
			}

			// When there is no bed-type row, the child-count row and each age row get the round
			// body background again; age rows sit at odd indexes, after their dividers.
			if(QArrays.isEmpty(bedTypeKeys)){
				if (guestInfo.childrenNum > 0) {
					findViewById(101)
							.setBackgroundResource(R.drawable.selector_round_body_bg);
					for (int i = 0; childAgeContainer.getChildCount() > 0 && i < guestInfo.childrenNum; i++) {
						childAgeContainer.getChildAt(i * 2 + 1)
								.setBackgroundResource(
										R.drawable.selector_round_body_bg);
					}
				} else {
					findViewById(101)
							.setBackgroundResource(R.drawable.selector_round_body_bg);
				}			
			}
			invalidate();
		}
	}

	/**
	 * Builds a row with the shared background, title and id; clicks are handed to an
	 * ActivityClickListener built with this view.
	 */
	private SimpleItemView createSimpleItem(String title, int id) {
		SimpleItemView item = new SimpleItemView(getContext());
		item.setBackgroundResource(R.drawable.selector_round_body_bg);
		item.setTitle(title);
		item.setId(id);
		item.setOnClickListener(new ActivityClickListener(this));

		return item;
	}

	@Override
	public void onClick(final View v) {
		// Adult options: when maxPersonsPreRoom is positive, only counts that fit with the current
		// children are offered; with max 4, 1 child and adultsNumPreRoom {1,2,3,4}, the list is 1,
		// 2, 3.
		if (v.getId() == 100) {
			int selectIndex = 0;
			final ArrayList<String> adultsOpts = new ArrayList<String>();
			if (inputInfo.maxPersonsPreRoom > 0) {
				for (int i = 0; i < inputInfo.adultsNumPreRoom.length; ++i) {
					if (inputInfo.adultsNumPreRoom[i] + guestInfo.childrenNum <= inputInfo.maxPersonsPreRoom) {
						adultsOpts.add(String.valueOf(inputInfo.adultsNumPreRoom[i]));
					}
				}
			} else {
				for (int i = 0; i < inputInfo.adultsNumPreRoom.length; ++i) {
					adultsOpts.add(String.valueOf(inputInfo.adultsNumPreRoom[i]));
				}
			}

			// indexOf gives -1 when the current count is not among the offered strings.
			selectIndex = adultsOpts.indexOf(String.valueOf(guestInfo.adultsNum));
			DialogBuilder db = new DialogBuilder(getContext());
			db.setMessage("请选择成人数")
					.setSingleChoiceItems(adultsOpts.toArray(new String[adultsOpts.size()]),
							selectIndex, new AdultsNumClickListener(this, adultsOpts, v)).create().show();
		} else if (v.getId() == 101) {
			// Same filtering for children, this time against the current adult count.
			int selectIndex = 0;
			final ArrayList<String> childNumOpts = new ArrayList<String>();
			if (inputInfo.maxPersonsPreRoom > 0) {
				for (int i = 0; i < inputInfo.childrensNumPreRoom.length; ++i) {
					if (inputInfo.childrensNumPreRoom[i] + guestInfo.adultsNum <= inputInfo.maxPersonsPreRoom) {
						childNumOpts
								.add(String.valueOf(inputInfo.childrensNumPreRoom[i]));
					}
				}
			} else {
				for (int i = 0; i < inputInfo.childrensNumPreRoom.length; ++i) {
					childNumOpts.add(String.valueOf(inputInfo.childrensNumPreRoom[i]));
				}
			}

			selectIndex = childNumOpts.indexOf(String.valueOf(guestInfo.childrenNum));
			DialogBuilder db = new DialogBuilder(getContext());
			db.setMessage("请选择儿童数").setSingleChoiceItems(
					childNumOpts.toArray(new String[childNumOpts.size()]), selectIndex,
					new ChildrenNumClickListener(this, childNumOpts, v)).create()
					.show();

		} else if (v.getId() == 103) {
			// Preselects bedTypeIndex from setData; this row exists only when bedTypeKeys is not
			// empty.
			String[] items = new String[bedTypeKeys.size()];
			DialogBuilder db = new DialogBuilder(getContext());
			db.setMessage("请选择床型").setSingleChoiceItems(
					bedTypeKeys.toArray(items), bedTypeIndex,
					new BedTypeClickListener(this, v)).create().show();
		} else {
			// Age rows have ids 150 + i for 0-based child i; the loop finds the tapped child and
			// opens its age list, checking the entry that matches the row's current text.
			for (int i = 0; i < guestInfo.childrenNum; i++) {
				if (v.getId() == 150 + i) {
					int selectIndex = 0;

					selectIndex = childAgeKeys.indexOf(((SimpleItemView) v)
							.getContent());
					String[] items = new String[childAgeKeys.size()];
					DialogBuilder db = new DialogBuilder(getContext());
					db.setMessage("请选择儿童" + (i + 1) + "年龄").setSingleChoiceItems(
							childAgeKeys.toArray(items), selectIndex,
							new ChildAgeClickListener(this, v, i)).create()
							.show();
					break;
				}
			}
		}
	}
}
