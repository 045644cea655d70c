/*
 * Lets the user on the order fill screen pick one of the offered red envelopes, or none, and
 * applies the choice to the booking request. It takes the pre-book result and the booking param
 * from the hosting HotelOrderFillActivity, so that activity must have set both before
 * onActivityCreated runs. A tap on the area opens a single-choice dialog of packets plus an
 * opt-out entry. The chosen position goes through selectRedpacket, which edits the shared booking
 * param in place and then asks the activity to recompute the price.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.model.response.RedEnvelopeInfo;

/**
 * 用于分离红包相关逻辑的Fragment
 */
public class HotelRedEnvelopeFragment extends BaseFragment {

    @InjectView(viewId = R.id.tv_hotel_order_redenvelope)
    private View redEnvelopeView;          //订单填写使用红包的控件
    @InjectView(viewId = R.id.tv_hotel_order_redenvelope_value)
    private TextView redEnvelopeValueText; //选择的红包值
    @InjectView(viewId = R.id.tv_hotel_order_redenvelope_explain)
    private TextView redEnvelopeExplainText; //使用红包说明
    @InjectView(viewId = R.id.tv_hotel_order_redenvelope_explain_logo)
    private ImageView redEnvelopeExplainLogo; //使用红包说明标致

    /**
     * Taken from the context by a cast, so this fragment only works when hosted by
     * HotelOrderFillActivity.
     */
    private HotelOrderFillActivity orderFillActivity;  //订单填写Activity

    private HotelPreBookResult preBookResult;               //预定接口数据返回
    /**
     * The same object the activity holds, so its red envelope fields set here are the ones the
     * activity sees.
     */
    private HotelBookParam bookParam;                       //预定接口请求参数
    private RedEnvelopeInfo redEnvelopeInfo;                //红包数据
    /**
     * Null whenever no red envelope is in use.
     */
    private RedEnvelopeInfo.Redpacket selectedRedpacket;    //用户选择的红包


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_hotel_redenvelope_area, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        orderFillActivity = (HotelOrderFillActivity) getContext();
        preBookResult = orderFillActivity.preBookResult;
        bookParam = orderFillActivity.bookParam;

        redEnvelopeInfo = preBookResult.data.redEnvelopeInfo;
        // With an empty redpackets list, selectRedpacket(0) also ends in the no-packet branch,
        // because 0 >= 0.
        if (redEnvelopeInfo.isSelect) {  //如果显示"已使用"选项，则默认显示使用红包
            selectRedpacket(0);
        } else {
            // Passing size, one past the last packet, starts with no red envelope in use.
            selectRedpacket(redEnvelopeInfo.redpackets.size());
        }

        redEnvelopeView.setOnClickListener(new ActivityClickListener(this));
        redEnvelopeExplainText.setText(redEnvelopeInfo.redEnvelopeTitle);
        redEnvelopeExplainLogo.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(redEnvelopeView)) {
            // The array has one extra slot for the opt-out entry. With 3 packets it has 4 entries
            // and index 3 is the opt-out, which matches the index >= size rule in selectRedpacket.
            String items[] = new String[redEnvelopeInfo.redpackets.size() + 1];
            for (int i=0; i < redEnvelopeInfo.redpackets.size(); i++) {
                RedEnvelopeInfo.Redpacket redpacket = redEnvelopeInfo.redpackets.get(i);
                items[i] = "￥" + redpacket.paramValue + " " + redpacket.toDate + "到期";
            }
            items[items.length - 1] = "不使用红包";

            // indexOf gives -1 when selectedRedpacket is null.
            int selectItem = redEnvelopeInfo.redpackets.indexOf(selectedRedpacket);
            new DialogBuilder(getContext())
                    .setSingleChoiceItems(items, selectItem, new RedEnvelopeSelectListener(this))
                    .create().show();
        } else if (v.equals(redEnvelopeExplainLogo)) {
            // The tip is shown only when there is explanation text.
            if (!TextUtils.isEmpty(redEnvelopeInfo.redEnvelopeText)) {
                showTipText(redEnvelopeInfo.redEnvelopeText);
            }
        }
    }


    /**
     * The position follows the dialog's item order: below size picks that packet and copies its
     * value, id and ext into bookParam. A position of size or more clears all four red envelope
     * fields. In both cases updatePriceInfo runs last, so the price is recomputed from the updated
     * bookParam.
     */
    final void selectRedpacket(int position) {
        if(position >= redEnvelopeInfo.redpackets.size()) {
            selectedRedpacket = null;
            bookParam.usedRedEnvelope = false;
            bookParam.redEvelopParamValue = null;
            bookParam.redEvelopId = 0;
            bookParam.redEvelopExt = null;
            redEnvelopeValueText.setText("未使用");
        } else {
            selectedRedpacket = redEnvelopeInfo.redpackets.get(position);
            bookParam.usedRedEnvelope = true;
            bookParam.redEvelopParamValue = selectedRedpacket.paramValue;
            bookParam.redEvelopId = selectedRedpacket.id;
            bookParam.redEvelopExt =  selectedRedpacket.redpacketsExt;
            redEnvelopeValueText.setText("￥" + selectedRedpacket.paramValue);
        }

        orderFillActivity.updatePriceInfo();
    }
}
