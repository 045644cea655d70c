/*
 * Shows the screen that follows a published hotel comment. onCreate reads the publish data and
 * flags from myBundle, then fills one or two rows for orders still awaiting a comment, or shows a
 * single home button when none are left. A click on a row's comment button opens the comment
 * editor for that order through startCommentEdit, which carries cat and the origin flags along.
 * The back arrow and the system back key both go through goBack, which chooses the return screen
 * from the origin flags that onCreate set.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.hotel.constants.MainConstants.INTENT_TO;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelCommentEditParam;
import com.vallalia.hotel.model.response.HotelCommentPublishResult;
import com.vallalia.hotel.model.response.HotelCommentPublishResult$UncmtOrder;
import com.vallalia.hotel.view.BizRecommedButton;
import com.vallalia.hotel.view.BizRecommedLayout;
import com.vallalia.hotel.view.DividingLineView;
import com.vallalia.hotel.view.TitleBarItem;
import com.vallalia.hotel.model.response.HotelCommentPublishResult$HotelCommentPublishData;

/**
 * 提交点评后，推荐其他点评的界面
 */
public class HotelCommentRecommendActivity extends BaseFlipActivity {
    @InjectView(viewId = R.id.hotel_commentrecommend_prompt)
    private TextView promptText;
    @InjectView(viewId = R.id.hotel_commentrecommend_des)
    private TextView desText;
    @InjectView(viewId = R.id.hotel_commentrecommand_norecommend)
    private RelativeLayout noRecommendLayout;
    @InjectView(viewId = R.id.hotel_commentrecommend_bizRecommedLayout)
    private BizRecommedLayout bizRecommendLayout;
    @InjectView(viewId = R.id.hotel_commentrecommend_hasrecommend)
    private LinearLayout hasRecommendLayout;
    @InjectView(viewId = R.id.hotel_commentrecomend_recommend1)
    private RelativeLayout recommendLayout1;
    @InjectView(viewId = R.id.hotel_commentrecomend_recommend2)
    private RelativeLayout recommendLayout2;
    @InjectView(viewId = R.id.hotel_commentrecommend_hotelname1)
    private TextView hotelName1;
    @InjectView(viewId = R.id.hotel_commentrecommend_hotelname2)
    private TextView hotelName2;
    @InjectView(viewId = R.id.hotel_commentrecommend_time1)
    private TextView time1;
    @InjectView(viewId = R.id.hotel_commentrecommend_time2)
    private TextView time2;
    @InjectView(viewId = R.id.hotel_commentrecommend_hosetype1)
    private TextView roomType1;
    @InjectView(viewId = R.id.hotel_commentrecommend_hosetype2)
    private TextView roomType2;
    @InjectView(viewId = R.id.hotel_commentrecommend_guests1)
    private TextView guests1;
    @InjectView(viewId = R.id.hotel_commentrecommend_guests2)
    private TextView guests2;
    @InjectView(viewId = R.id.hotel_commentrecommend_comment1)
    private Button comment1Button;
    @InjectView(viewId = R.id.hotel_commentrecommend_comment2)
    private Button comment2Button;
    @InjectView(viewId = R.id.hotel_commentrecommend_line)
    private DividingLineView dividingLine;

    /**
     * Publish result passed in under comment_result_key. onCreate returns early when it is null,
     * so bindFirstOrder and onClick read it without a check.
     */
    private HotelCommentPublishResult$HotelCommentPublishData publishData;
    /**
     * Copied into each comment-edit param in startCommentEdit.
     */
    private String cat;
    private String commentDes;
    /**
     * Only chooses the prompt wording: true selects the text for a comment uploaded together with
     * its pictures.
     */
    private boolean loadPictureSuccess;
    /**
     * Origin flags from myBundle. goBack checks them in the order scheme, order detail, detail, so
     * if scheme and detail are both true it returns home.
     */
    private boolean fromOrderDetail;
    private boolean fromDetail;
    private boolean fromScheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_comment_recommend);
        // Without publish data there is nothing to show, so the activity closes before it touches
        // any view, and the return keeps the rest of onCreate from dereferencing null.
        publishData = (HotelCommentPublishResult$HotelCommentPublishData) myBundle.getSerializable("comment_result_key");
        if (publishData == null) {
            finish();
            return;
        }
        loadPictureSuccess = myBundle.getBoolean("loadpicture_success_key");
        commentDes = myBundle.getString("comment_des_key");
        cat = myBundle.getString("cat_key");
        fromScheme = myBundle.getBoolean("is_form_scheme");
        fromOrderDetail = myBundle.getBoolean("is_from_orderdetail");
        fromDetail = myBundle.getBoolean("is_form_detail");
        setTitleBar("", true, new TitleBarItem[0]);
        if (!loadPictureSuccess) {
            promptText.setText("点评发表成功！");
        } else {
            promptText.setText("评论及图片已上传成功！");
        }
        desText.setText(commentDes);
        // Stays false when uncmtOrders is null or empty, which selects the no-recommend layout
        // below.
        boolean hasRecommend = false;
        if ((publishData.uncmtOrders != null)
                && (publishData.uncmtOrders.size() != 0)) {
            // Only one or two orders are laid out; a list of three or more shows its first two
            // orders in the two recommend rows.
            hasRecommend = (publishData.uncmtOrders.size() > 0) ? true : false;
        }

        if (hasRecommend) {
            hasRecommendLayout.setVisibility(View.VISIBLE);
            noRecommendLayout.setVisibility(View.GONE);
            // With exactly one order only the first row shows and the divider is hidden; two or
            // more orders take the else branch.
            if (publishData.uncmtOrders.size() == 1) {
                recommendLayout1.setVisibility(View.VISIBLE);
                recommendLayout2.setVisibility(View.GONE);
                dividingLine.setVisibility(View.GONE);
                bindFirstOrder();
            } else {
                recommendLayout1.setVisibility(View.VISIBLE);
                recommendLayout2.setVisibility(View.VISIBLE);
                dividingLine.setVisibility(View.VISIBLE);
                bindFirstOrder();
                // The second row is bound inline with the same fields as bindFirstOrder; for a
                // group order only its guest line is hidden and the time text is unchanged.
                HotelCommentPublishResult$UncmtOrder order2 = publishData.uncmtOrders.get(1);
                hotelName2.setText(order2.hotelName);
                time2.setText("时间：" + order2.checkInDate + " 入住");
                roomType2.setText("房型：" + order2.roomName);
                if(!order2.groupOrder){
                    guests2.setVisibility(View.VISIBLE);
                    guests2.setText("入住人：" + order2.getGuestString());
                }else{
                    guests2.setVisibility(View.GONE);
                }
                comment2Button.setOnClickListener(new ActivityClickListener(this));
            }
        } else {
            hasRecommendLayout.setVisibility(View.GONE);
            noRecommendLayout.setVisibility(View.VISIBLE);
            // No orders are left, so a single home button is built and added to
            // bizRecommendLayout.
            ActivityClickListener clickListener = new ActivityClickListener(this);
            BizRecommedButton backButton = new BizRecommedButton(this);
            // The view id reuses the drawable resource id so that onClick can recognise this
            // dynamically built button by that value.
            backButton.setId(R.drawable.icon_r_home);
            backButton.setLabel("回到首页");
            backButton.setIcon(R.drawable.icon_r_home);
            backButton.setOnClickListener(clickListener);
            bizRecommendLayout.addButton(backButton);
        }
    }

    /**
     * Fills the first recommend row from uncmtOrders.get(0); callers run it only when the list has
     * at least one entry. For a group order the time line drops the check-in suffix and the guest
     * line is hidden, otherwise the guests from getGuestString are listed.
     */
    private void bindFirstOrder() {
        HotelCommentPublishResult$UncmtOrder order = publishData.uncmtOrders.get(0);
        hotelName1.setText(order.hotelName);
        roomType1.setText("房型：" + order.roomName);
        if(!order.groupOrder){
            time1.setText("时间：" + order.checkInDate + " 入住");
            guests1.setVisibility(View.VISIBLE);
            guests1.setText("入住人：" + order.getGuestString());
        }else{
            time1.setText("时间：" + order.checkInDate);
            guests1.setVisibility(View.GONE);
        }
        comment1Button.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * Dispatches on the view id after the base class has handled the click; unknown ids fall to
     * the default case and do nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.drawable.icon_r_home:
                // The home button returns to HomeActivity with INTENT_TO.HOME in the bundle, the
                // same jump goBack makes when the screen was opened from a scheme.
                Bundle b = new Bundle();
                b.putSerializable("intent_to", INTENT_TO.HOME);
                qBackToActivity(HomeActivity.class, b);
                break;

            case R.id.ll_left_area:
                goBack();
                break;

            case R.id.hotel_commentrecommend_comment1:
                // Index 0 and 1 match the two rows; comment2 only gets a listener when at least two
                // orders exist, so get(1) is in range.
                HotelCommentPublishResult$UncmtOrder order = publishData.uncmtOrders.get(0);
                startCommentEdit(order);
                break;

            case R.id.hotel_commentrecommend_comment2:
                order = publishData.uncmtOrders.get(1);
                startCommentEdit(order);
                break;

            default:
                break;
        }
    }

    /**
     * Chooses the back target from the origin flags, and the first match wins: scheme goes home,
     * order detail goes back to HotelOrderDetailActivity, detail goes back to HotelDetailActivity
     * with an empty bundle, and otherwise it goes back to HotelCommentActivity. Example: with
     * fromOrderDetail and fromDetail both true it returns to the order detail screen.
     */
    private void goBack() {
        if (fromScheme) {
            Bundle b = new Bundle();
            b.putSerializable("intent_to", INTENT_TO.HOME);
            qBackToActivity(HomeActivity.class, b);
        }else if( fromOrderDetail){
            qBackToActivity(HotelOrderDetailActivity.class, null);            
        }else if (fromDetail) {
            qBackToActivity(HotelDetailActivity.class, new Bundle());
        } else {
            qBackToActivity(HotelCommentActivity.class, null);
        }       
    }

    /**
     * Builds the edit param from the order's hotelSeq and orderNo plus cat. All three origin flags
     * are forwarded only when fromDetail is set; otherwise the plain start is used.
     */
    private void startCommentEdit(HotelCommentPublishResult$UncmtOrder order) {
        HotelCommentEditParam param = new HotelCommentEditParam();
        param.hotelSeq = order.hotelSeq;
        param.orderNo = order.orderNo;
        param.cat = cat;
        if (fromDetail) {
            HotelCommentEditActivity.startWithFlags(getContext(), param, fromScheme, fromOrderDetail, fromDetail);
        } else {
            HotelCommentEditActivity.start(getContext(), param);
        }
    }

    /**
     * Routes the system back key through goBack instead of the default finish, so back lands on
     * the screen picked from the origin flags.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
}
