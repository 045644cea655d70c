/*
 * Feeds an expandable list on a hotel detail screen: most groups are room types whose header shows
 * name, size, window and starting price, and whose children are a room-detail row followed by
 * vendor quotes. setRooms optionally narrows the data to quick-check-in vendors and refreshes; the
 * count, type and bind methods then derive rows from rooms, visibleVendorLimit and the
 * position-keyed expandedGroups map. When a collapsed room has more vendors than the limit, its
 * rows stop at the limit and end in a show-more row whose ExpandRoomClickListener expands the
 * group. A null or empty room list yields one notice group instead.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.response.HotelDetailPriceResult;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.ImageLoader;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.view.HotelDetailQuoteListItemView;

import java.util.ArrayList;
import java.util.List;

import qunar.lego.compat.BitmapHelper;
import com.Vallalia.sdk.pay.utils.CompatUtil;
import qunar.lego.utils.ObjectEmptyUtils;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$PhoneComponent;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Room;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$RoomImage;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Vendor;

/**
 * 酒店详情房型列表Adapter，每个房型下展示多家卖家的报价 <br/> <br/>
 * <p/>
 * group为房型 | 空房间提醒 | 底部缓冲区 <br/> children为房型详情和报价 <br/>
 */
public final class RoomListAdapter extends ExpandableAdapterBase {
    /**
     * Either the caller's list as passed or, in quick-check-in mode, a newly built filtered list;
     * null and empty both switch the adapter to the single notice group.
     */
    public List<HotelDetailPriceResult$Room> rooms;
    /**
     * Holds only the most recently created show-more row; each new one replaces it.
     */
    private View surplusView;

    /**
     * Group view types must stay within 0 to getGroupTypeCount() - 1 because the list recycles
     * views by type.
     */
    private static final int GROUP_TYPE_ROOM = 0;
    private static final int CHILD_TYPE_SURPLUS = 0;
    private static final int CHILD_TYPE_QUOTE = 1;
    private static final int CHILD_TYPE_ROOM_DETAIL = 2;
    /**
     * 空房间提醒
     */
    private View bizDescView;
    /**
     * Kept so the notice group can tell an empty filter result apart from a hotel with no rooms.
     */
    private boolean filterQuickCheckIn;
    private final View.OnClickListener clickListener;

    private static final int GROUP_TYPE_BIZDESC = 1;
    private static final int GROUP_TYPE_BUFFER_BOTTOM = 2;

    private String bizDesc;
    /**
     * Package-private so PhoneCallClickListener and PhoneCallConfirmListener can read the number
     * to dial.
     */
    HotelDetailPriceResult$PhoneComponent phoneComponent;
    /**
     * Read by RoomImageClickListener when it opens the gallery.
     */
    String hotelId;

    /**
     * When true an extra blank group is appended after the rooms; no method in this class sets it.
     */
    private boolean showSurplus = false;
    /**
     * How many quotes a collapsed room shows before the show-more row.
     */
    private int visibleVendorLimit = 3;

    /**
     * Keyed by group position, not by room, and setRooms leaves it untouched, so a position
     * expanded for one room list stays expanded after the list is replaced.
     */
    SparseArray<Boolean> expandedGroups = new SparseArray<Boolean>();
    /**
     * When true getGroupCount returns zero, hiding the notice group as well as the rooms.
     */
    private boolean hideGroups;

    public RoomListAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    public final void setRooms(List<HotelDetailPriceResult$Room> rooms, boolean filterQuickCheckIn) {
        this.filterQuickCheckIn = filterQuickCheckIn;
        if (filterQuickCheckIn) {
            this.rooms = filterQuickCheckIn(rooms);
        } else {
            this.rooms = rooms;
        }
        // Called in both branches so the list redraws from the new data.
        notifyDataSetChanged();
    }

    /**
     * Only stores the text; no refresh happens, so set it before setRooms or refresh separately.
     */
    public final void setBizDesc(String desc) {
        bizDesc = desc;
    }

    public final void setPhoneComponent(HotelDetailPriceResult$PhoneComponent phoneComponent) {
        this.phoneComponent = phoneComponent;
    }

    // 只保留极速订的报价，并以其中的最低价作为房型起价
    private static ArrayList<HotelDetailPriceResult$Room> filterQuickCheckIn(List<HotelDetailPriceResult$Room> rooms) {
        ArrayList<HotelDetailPriceResult$Room> copy = new ArrayList<HotelDetailPriceResult$Room>();
        if (!ObjectEmptyUtils.isEmpty2(rooms)) {
            for (HotelDetailPriceResult$Room room : rooms) {
                // Rooms without hasQuickCheckIn are dropped entirely, so the result may be shorter
                // than the input or empty.
                if (room.hasQuickCheckIn) {
                    HotelDetailPriceResult$Room clone = room.clone();

                    // -1 means no quick vendor seen yet; a room with none keeps -1 as its
                    // displayed mprice.
                    int quickCheckInStartPrice = -1;
                    for (HotelDetailPriceResult$Vendor vendor : room.vendors) {
                        if (vendor.quickCheckIn) {
                            clone.vendors.add(vendor.clone());

                            // An unparseable realPrice counts as Integer.MAX_VALUE, so it wins
                            // only if it is the first quick vendor; e.g. "320", "abc", "280" gives
                            // 320, stays 320, then 280.
                            int price = Integer.MAX_VALUE;
                            try {
                                price = Integer.parseInt(vendor.realPrice);
                            } catch (NumberFormatException e) {
                            }
                            if (quickCheckInStartPrice == -1 || price < quickCheckInStartPrice) {
                                quickCheckInStartPrice = price;
                            }
                        }
                    }
                    clone.mprice = quickCheckInStartPrice;
                    copy.add(clone);
                }
            }
        }
        return copy;
    }

    public final void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    @Override
    public final int getGroupCount() {
        // Example: 4 rooms give 4 groups, or 5 when showSurplus adds the buffer; null or empty
        // rooms give 1 notice group; hideGroups gives 0.
        return hideGroups ? 0 : (QArrays.isEmpty(rooms) ? 1 : (showSurplus ? rooms.size() + 1 : rooms.size()));
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Groups beyond rooms.size() (notice, buffer) and rooms with null vendors get no children,
        // not even the detail row.
        int count = 0;
        if (rooms != null && rooms.size() != 0 && groupPosition < rooms.size()) {
            boolean surplus;
            if (rooms.get(groupPosition).vendors != null) {
                count = rooms.get(groupPosition).vendors.size();

                surplus = hasSurplusVendors(groupPosition);
                if (surplus) {
                    // Example: 5 vendors, limit 3, collapsed gives 3 + 1 + 1 = 5 children (detail,
                    // three quotes, show-more); once expanded it gives 5 + 1 = 6.
                    count = visibleVendorLimit + 1;//+剩余
                }
                count += 1;//+房型
            }
        }
        return count;
    }

    /**
     * True only while the group is collapsed and its vendor count is above the limit; a count
     * equal to the limit shows every quote with no show-more row.
     */
    private boolean hasSurplusVendors(int groupPosition) {
        boolean surplus;
        boolean expanded = isExpanded(groupPosition);
        surplus = rooms != null && groupPosition < rooms.size()
                && rooms.get(groupPosition).vendors != null
                && rooms.get(groupPosition).vendors.size() > visibleVendorLimit
                && !expanded;
        return surplus;
    }

    /**
     * Any failure, such as null rooms or an out-of-range position, returns null, so notice and
     * buffer groups get null group data.
     */
    public final HotelDetailPriceResult$Room getRoom(int groupPosition) {
        try {
            return rooms.get(groupPosition);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Child 0 maps to index -1 and lands in the catch, so the detail row gets null child data; the
     * show-more row at position limit + 1 maps to vendors.get(limit).
     */
    public final HotelDetailPriceResult$Vendor getVendor(int groupPosition, int childPosition) {
        try {
            HotelDetailPriceResult$Room room = getRoom(groupPosition);
            int position = toZeroBased(childPosition);
            return room.vendors.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return getCombinedGroupId(groupPosition);
    }

    // 第0个child为房型详情，报价从第1个child开始
    public static int toZeroBased(int childPosition) {
        return childPosition - 1;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getRoom(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getVendor(groupPosition, childPosition);
    }

    @Override
    public final View createGroupView(Context context, ViewGroup parent, int groupType) {
        View view = null;

        // Room group rows are recycled per view type, so subviews are cached once here and looked
        // up in getGroupIndicator.
        if (groupType == GROUP_TYPE_ROOM) {
            view = inflateView(R.layout.item_hotel_room_group, parent);

            cacheView(view, R.id.indicator);// 标记是否展开

            cacheView(view, R.id.llContentArea);
            cacheView(view, R.id.txtName);
            cacheView(view, R.id.tvSize);
            cacheView(view, R.id.tvWindow);
            cacheView(view, R.id.txtPrice);
            cacheView(view, R.id.tx_network_price);
            cacheView(view, R.id.room_divider_top);
            cacheView(view, R.id.room_divider_bottom);

        } else if (groupType == GROUP_TYPE_BIZDESC) {
            // A single notice view is inflated once and returned for every notice group
            // afterwards.
            if (bizDescView == null) {
                bizDescView = inflater.inflate(R.layout.layout_hotel_detail_bizdesc, null);
            }
            view = bizDescView;
        } else if (groupType == GROUP_TYPE_BUFFER_BOTTOM) {
            // The buffer group is an empty view held at least 64dp tall.
            view = new View(context);
            view.setMinimumHeight(BitmapHelper.dip2px(context, 64));
        }
        return view;
    }

    @Override
    public final int getGroupType(int groupPosition) {
        int type = GROUP_TYPE_ROOM;

        // With no rooms the only group is the notice; otherwise only the last position becomes the
        // buffer, and only when showSurplus is set.
        if (QArrays.isEmpty(rooms)) {//空房间提醒
            type = GROUP_TYPE_BIZDESC;
        } else if (showSurplus && groupPosition == getGroupCount() - 1) {//缓充区
            type = GROUP_TYPE_BUFFER_BOTTOM;
        }

        return type;
    }

    @Override
    public final int getGroupTypeCount() {
        return 3;
    }

    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        boolean expanded = isExpanded(groupPosition);

        int type;
        // Position 0 is the detail row, matching the one-position shift in toZeroBased.
        if (childPosition == 0) {
            type = CHILD_TYPE_ROOM_DETAIL;
        } else if (childPosition == getChildrenCount(groupPosition) - 1
                && !expanded && hasSurplusVendors(groupPosition)) {
            type = CHILD_TYPE_SURPLUS;
        } else {
            type = CHILD_TYPE_QUOTE;
        }

        return type;
    }

    @Override
    public final int getChildTypeCount() {
        return 3;
    }

    @Override
    public final View createChildView(Context context, ViewGroup parent, int childType) {
        View view = null;

        switch (childType) {
            case CHILD_TYPE_QUOTE:
                view = new HotelDetailQuoteListItemView(context);
                break;

            case CHILD_TYPE_SURPLUS:
                surplusView = inflater.inflate(R.layout.item_show_surplus, null);
                view = surplusView;
                break;

            case CHILD_TYPE_ROOM_DETAIL:
                // Detail subviews are cached once per inflated row and fetched again in
                // bindChildView.
                view = inflateView(R.layout.item_hotel_room_head, parent);

                cacheView(view, R.id.llIconArea);
                cacheView(view, R.id.images_bed);
                cacheView(view, R.id.tvImgCount);
                cacheView(view, R.id.tvBedSize);
                cacheView(view, R.id.tvBedFloor);
                cacheView(view, R.id.tvBedType);
                cacheView(view, R.id.tvBedWindow);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    protected final Drawable getGroupIndicator(View view, Object groupData, int groupType, boolean expanded) {
        // Despite its name this method binds the whole group row and always returns null; room is
        // null for notice groups but only used in the room branch.
        HotelDetailPriceResult$Room room = (HotelDetailPriceResult$Room) groupData;
        if (groupType == GROUP_TYPE_ROOM) {
            TextView txtName = (TextView) getCachedView(view, R.id.txtName);
            TextView tvSize = (TextView) getCachedView(view, R.id.tvSize);
            TextView tvWindow = (TextView) getCachedView(view, R.id.tvWindow);
            TextView txtPrice = (TextView) getCachedView(view, R.id.txtPrice);
            TextView tx_network_price = (TextView) getCachedView(view, R.id.tx_network_price);
            View room_divider_top = getCachedView(view, R.id.room_divider_top);
            View room_divider_bottom = getCachedView(view, R.id.room_divider_bottom);

            txtName.setText(room.roomName);
            // Views are recycled, so GONE is reset to VISIBLE when a later room has a
            // value.
            if (TextUtils.isEmpty(room.area)) {
                tvSize.setVisibility(View.GONE);
            } else {
                tvSize.setVisibility(View.VISIBLE);
                tvSize.setText(room.area);
            }
            if (TextUtils.isEmpty(room.window)) {
                tvWindow.setVisibility(View.GONE);
            } else {
                tvWindow.setVisibility(View.VISIBLE);
                tvWindow.setText(room.window);
            }

            ImageView indicator = (ImageView) getCachedView(view, R.id.indicator);

            if (expanded) {
                indicator.setImageResource(R.drawable.icon_arrow_down);
            } else {
                indicator.setImageResource(R.drawable.icon_arrow_right);
            }

            // A fully booked room hides the expand arrow and shows the hotel_full string at 20dp
            // instead of a price.
            if (room.orderAll) {
                indicator.setVisibility(View.GONE);
                String hotelFull = context.getString(R.string.hotel_full);
                SpannableString hfStr = new SpannableString(hotelFull);
                hfStr.setSpan(new AbsoluteSizeSpan(20, true), 0, hotelFull.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtPrice.setText(hfStr);
            } else {
                indicator.setVisibility(View.VISIBLE);
                // Example: sign "¥" and mprice 280 give "¥280起": the sign (0..1) at 10dp, digits
                // (1..4) at 24dp, 起 (4..5) grey at 12dp. In filter mode mprice is the filtered
                // minimum.
                String price = room.currencySign + room.mprice + "起";
                SpannableString priceStr = new SpannableString(price);
                priceStr.setSpan(new AbsoluteSizeSpan(10, true), price.indexOf(room.currencySign), price.indexOf(room.currencySign) + room.currencySign.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceStr.setSpan(new AbsoluteSizeSpan(24, true), price.indexOf(room.currencySign) + room.currencySign.length(), price.indexOf("起"),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), price.indexOf("起"), price.indexOf("起") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceStr.setSpan(new AbsoluteSizeSpan(12, true), price.indexOf("起"), price.indexOf("起") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtPrice.setText(priceStr);
            }


            IdGenerator.bindText(tx_network_price, room.netWorkPrice);

            // The bottom divider is INVISIBLE rather than GONE when collapsed, so the header keeps
            // the same height either way.
            room_divider_top.setVisibility(View.VISIBLE);
            if (expanded) {
                room_divider_bottom.setVisibility(View.VISIBLE);
            } else {
                room_divider_bottom.setVisibility(View.INVISIBLE);
            }
        } else if (groupType == GROUP_TYPE_BIZDESC) {
            // The message depends on why the list is empty: in filter mode it asks to turn the
            // filter off and hides the call button.
            if (filterQuickCheckIn) {
                TextView text = (TextView) view.findViewById(R.id.tx_bizdesc);
                text.setText("对不起，没有找到极速订的报价\n关闭筛选可查看全部报价");
                view.findViewById(R.id.btn_phone).setVisibility(View.GONE);
            } else {
                TextView text = (TextView) view.findViewById(R.id.tx_bizdesc);
                text.setText(bizDesc);

                Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
                // The call button appears only when the component, its label and its number are
                // all present; a tap leads to a confirm dialog before dialing.
                if (phoneComponent != null && phoneComponent.componentText != null && phoneComponent.phoneNum != null) {
                    btn_phone.setVisibility(View.VISIBLE);
                    btn_phone.setText(phoneComponent.componentText);
                    btn_phone.setOnClickListener(new ActivityClickListener(new PhoneCallClickListener(this)));
                } else {
                    btn_phone.setVisibility(View.GONE);
                }
            }
        }
        return null;
    }

    @Override
    protected final void bindChildView(View view, Context context, Object groupData, Object childData, int childType, int groupPosition, int childPosition, boolean isLastChild) {
        HotelDetailPriceResult$Room room = (HotelDetailPriceResult$Room) groupData;
        HotelDetailPriceResult$Vendor vendor = (HotelDetailPriceResult$Vendor) childData;

        switch (childType) {
            case CHILD_TYPE_QUOTE:
                getVendor(groupPosition, childPosition);

                // showType picks the quote layout: payable quotes use orderType 5 or 6 as is, else
                // payType 0, 1, 2, 3 map to 1, 2, 7, 8; non-payable ones become 3 with a phone, 4
                // with status -1, else 0. A payable quote with another payType keeps its previous
                // showType.
                int showType;
                if (vendor.payable) {
                    if (vendor.orderType == 5) {
                        showType = 5;
                        vendor.showType = showType;
                    } else if (vendor.orderType == 6) {
                        showType = 6;
                        vendor.showType = showType;
                    } else if (vendor.payType == 0) {
                        showType = 1;
                        vendor.showType = showType;
                    } else if (vendor.payType == 1) {
                        showType = 2;
                        vendor.showType = showType;
                    } else if (vendor.payType == 2) {
                        showType = 7;
                        vendor.showType = showType;
                    } else if (vendor.payType == 3) {
                        showType = 8;
                        vendor.showType = showType;
                    }
                } else {
                    if (!TextUtils.isEmpty(vendor.phone)) {
                        showType = 3;
                        vendor.showType = showType;
                    } else {
                        if (vendor.status == -1) {
                            showType = 4;
                            vendor.showType = showType;
                        } else {
                            showType = 0;
                            vendor.showType = showType;
                        }
                    }
                }
                // Only the group's last child draws no bottom line.
                if (!isLastChild) {
                    vendor.showBottomLine = true;
                } else {
                    vendor.showBottomLine = false;
                }
                HotelDetailQuoteListItemView itemView = (HotelDetailQuoteListItemView) view;
                itemView.setDatas(vendor, false);
                // Both tap targets carry group position, child type and the raw child position,
                // which is one past the vendor index, so the shared listener must apply
                // toZeroBased.
                tagItemPositions(itemView.getLeftView(), childPosition, childType, groupPosition);
                tagItemPositions(itemView.getRightView(), childPosition, childType, groupPosition);
                break;

            case CHILD_TYPE_SURPLUS:
                // A new listener is set on every bind because a recycled show-more row can belong
                // to a different group.
                view.setOnClickListener(new ExpandRoomClickListener(this, groupPosition));
                break;

            case CHILD_TYPE_ROOM_DETAIL:
                ImageView ivRoom = (ImageView) getCachedView(view, R.id.images_bed);
                TextView tvImgCount = (TextView) getCachedView(view, R.id.tvImgCount);
                TextView tvBedSize = (TextView) getCachedView(view, R.id.tvBedSize);
                TextView tvBedFloor = (TextView) getCachedView(view, R.id.tvBedFloor);
                TextView tvWindow = (TextView) getCachedView(view, R.id.tvBedWindow);
                TextView tvBedType = (TextView) getCachedView(view, R.id.tvBedType);
                RelativeLayout rllcon = (RelativeLayout) getCachedView(view, R.id.llIconArea);

                String url = null;
                int count = QArrays.isEmpty(room.images) ? 0 : room.images.size();
                // Image area, count label and gallery tap appear only when the room has images;
                // otherwise the whole area is hidden.
                if (count != 0 && room.images.size() > 0) {
                    rllcon.setVisibility(View.VISIBLE);
                    // Height is fixed at 10/16 of screen width, e.g. 1080px wide gives 675px;
                    // existing params are reused, otherwise new ones fill the parent.
                    int imageHeight = QunarApp.screenWidth * 10 / 16;
                    ViewGroup.LayoutParams layoutParams = ivRoom.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.height = imageHeight;
                    ivRoom.setLayoutParams(layoutParams);

                    // Only the first image is loaded; a null first entry leaves the URL null.
                    HotelDetailPriceResult$RoomImage image = room.images.get(0);
                    if (image != null) {
                        url = image.url;
                    }
                    tvImgCount.setText(count + "张");
                    tvImgCount.setVisibility(View.VISIBLE);
                    rllcon.setOnClickListener(new ActivityClickListener(new RoomImageClickListener(this, room)));
                    ImageLoader.getInstance(context).loadImage(url, ivRoom, 0);
                } else {
                    rllcon.setVisibility(View.GONE);
                }

                // Missing details show the placeholder 空 instead of hiding the field, unlike the
                // group header, which hides empty size and window.
                if (TextUtils.isEmpty(room.area)) {
                    tvBedSize.setText("空");
                } else {
                    tvBedSize.setText(room.area);
                }

                if (TextUtils.isEmpty(room.floor)) {
                    tvBedFloor.setText("空");
                } else {
                    tvBedFloor.setText(room.floor);
                }

                if (TextUtils.isEmpty(room.bedType)) {
                    tvBedType.setText("空");
                } else {
                    tvBedType.setText(room.bedType);
                }

                if (TextUtils.isEmpty(room.window)) {
                    tvWindow.setText("空");
                } else {
                    tvWindow.setText(room.window);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the three positions as view tags and routes the click to the listener passed to the
     * constructor.
     */
    private void tagItemPositions(View btn, int childPosition, int childType,
                                  int groupPosition) {
        CompatUtil.setObjectToTag(R.id.child_position, btn, childPosition);
        CompatUtil.setObjectToTag(R.id.child_type, btn, childType);
        CompatUtil.setObjectToTag(R.id.group_position, btn, groupPosition);
        btn.setOnClickListener(clickListener);
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * No refresh here; counts and show-more rows change on the next redraw.
     */
    public final void setVisibleVendorLimit(int vendorCountLimit) {
        visibleVendorLimit = vendorCountLimit;
    }

    /**
     * A missing entry counts as collapsed; the null check keeps the Boolean from being unboxed
     * when null.
     */
    private boolean isExpanded(int pos) {
        return expandedGroups.get(pos) != null && expandedGroups.get(pos);
    }

    /**
     * Like the other setters apart from setRooms, this does not refresh the list.
     */
    public final void setHideGroups(boolean hideRoomGroups) {
        hideGroups = hideRoomGroups;
    }
}
