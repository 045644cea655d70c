/*
 * Shows the signed-in user's hotel orders in two pull-to-refresh lists, one for the last three
 * months (query type 3) and one for older orders (query type 4), with only one visible at a time.
 * switchType picks the list and either renders a result restored from the fragment's bundle or
 * calls requestOrders. Pull-to-refresh, the load-more footer and refreshData also go through
 * requestOrders, which tags each request with a request type: 0 for refresh, 1 for next page, 2
 * for first load. That tag comes back as param.ext, and onCacheHit, onMsgSearchComplete and
 * onNetError use it with the query type to pick the list and the state view. handleOrderResult
 * then replaces or appends the stored result and rebuilds the adapters; long-press asks to delete
 * an order and tap opens its detail screen.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vallalia.hotel.adapter.CommentFooterAdapter;
import com.vallalia.hotel.adapter.HotelOrderListAdapter;
import com.vallalia.hotel.adapter.LoadState;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.callback.HotelListCallback;
import com.vallalia.hotel.listener.RefreshListener;
import com.vallalia.hotel.model.param.HotelOrderDetailParam;
import com.vallalia.hotel.model.param.HotelOrderListParam;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelOrderListItem;
import com.vallalia.hotel.model.response.HotelOrderListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.AppCache;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.QDescView;

import java.util.Calendar;

import qunar.lego.utils.DateTimeUtils;

/**
 * 酒店订单管理 列表
 */
public class HotelOrderNetFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemLongClickListener, HotelListCallback, RefreshListener {

    /**
     * Root frame handed to StateViewManager as both of its view arguments, so state views are
     * shown inside it over the lists.
     */
    @InjectView(viewId = R.id.order_net_root)
    private FrameLayout rootLayout;

    /**
     * List for query type 3; visible only while orderType is 3.
     */
    @InjectView(viewId = R.id.order_net_lv_recent)
    private PullToRefreshListView recentList;

    /**
     * List for query type 4; both lists share this fragment as listener, and onRefresh tells them
     * apart by identity.
     */
    @InjectView(viewId = R.id.order_net_lv_history)
    private PullToRefreshListView historyList;

    /**
     * Delete hint banner; showDeleteTips keeps it visible until its slide-out animation has ended
     * once.
     */
    @InjectView(viewId = R.id.message)
    View tipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the results that onSaveInstanceState put into myBundle; when they are null,
        // switchType fetches from the network instead of rendering them.
        recentResult = (HotelOrderListResult) myBundle
                .getSerializable("recentOrderListResult");
        historyResult = (HotelOrderListResult) myBundle
                .getSerializable("historyOrderListResult");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_hotel_order_net, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // orderType has to be read before switchType runs, and both lists need their listeners
        // before any data arrives.
        orderType = myBundle.getInt("type");
        recentList.setOnItemClickListener(this);
        recentList.setOnItemLongClickListener(this);
        recentList.setOnRefreshListener(this);

        historyList.setOnItemClickListener(this);
        historyList.setOnItemLongClickListener(this);
        historyList.setOnRefreshListener(this);
        // stateHelper exists only from here on; requestOrders checks it for null, but
        // handleOrderResult and onNetError use it directly.
        stateHelper = new StateViewManager(this, rootLayout, rootLayout);
        // switchType both shows the chosen list and loads its data.
        switchType(orderType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes into myBundle, the same bundle onCreate reads the results back from.
        myBundle.putSerializable("recentOrderListResult", recentResult);
        myBundle.putSerializable("historyOrderListResult", historyResult);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Tag 0 is used when the visible list already has rows, so they stay on screen while
        // reloading; an empty or missing adapter gets tag 2, which sets state 5 instead of state
        // 1.
        if (orderType == 3) {
            if (recentAdapter != null && !recentAdapter.isEmpty()) {
                requestOrders(orderType, 0);
            } else {
                requestOrders(orderType, 2);
            }
        } else if (orderType == 4) {
            if (historyAdapter != null && !historyAdapter.isEmpty()) {
                requestOrders(orderType, 0);
            } else {
                requestOrders(orderType, 2);
            }
        }
    }

    @Override
    public void refreshLogin() {
        super.refreshLogin();
        // Starts the fast login screen for a result with request code 2; onActivityResult calls
        // stopRefreshing when it returns RESULT_OK.
        Bundle bundle = new Bundle();
        bundle.putInt("loginT", 0);
        bundle.putBoolean("isForResult", true);
        qStartActivityForResult(UCFastLoginActivity.class, bundle, 2);
    }

    @Override
    public void onCacheHit(NetworkParam param) {
        // A cached order list only marks its list as cache-served; it is drawn only for the
        // first-load tag 2, because refresh and load-more already have rows on screen.
        switch ((ServiceMap) param.key) {
            case HOTEL_ORDER_LIST:
                HotelOrderListParam queryParam = (HotelOrderListParam) param.param;
                switch (queryParam.orderQueryType) {
                    case 3:
                        recentCacheHit = true;
                        break;
                    case 4:
                        historyCacheHit = true;
                        break;
                }

                // The live response can still follow, and onMsgSearchComplete then clears the
                // cache flag before drawing it.
                switch ((Integer) param.ext) {
                    case 2:
                        handleOrderResult((HotelOrderListResult) param.result,
                                queryParam.orderQueryType,
                                ((Integer) param.ext).intValue());
                        break;
                }
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errType) {
        switch ((ServiceMap) param.key) {
            case HOTEL_ORDER_LIST:
                HotelOrderListParam queryParam = (HotelOrderListParam) param.param;
                if (queryParam.orderQueryType == 3) {
                    // Nothing cached on screen: tags 0 and 2 switch to state 3, tag 1 marks the
                    // footer failed, and only tag 0 also closes the pull-to-refresh header.
                    if (!recentCacheHit) {
                        switch ((Integer) param.ext) {
                            case 0:
                                stateHelper.setState(3);
                                recentList.onRefreshComplete();
                                break;

                            case 1:
                                recentWrapperAdapter.setLoadState(LoadState.FAILED);
                                break;

                            case 2:
                                stateHelper.setState(3);
                                break;
                        }
                    } else {

                        // Cached rows are already visible, so the list is kept (state 1), the
                        // header closed and a toast says only part of the data failed; a load-more
                        // also marks the footer failed.
                        switch ((Integer) param.ext) {
                            case 1:
                                recentWrapperAdapter.setLoadState(LoadState.FAILED);
                                break;
                        }
                        recentList.onRefreshComplete();
                        stateHelper.setState(1);
                        showToast("网络不太给力，部分信息加载失败，请稍后重试");
                    }
                } else if (queryParam.orderQueryType == 4) {
                    // Same handling as the type 3 branch, applied to the type 4 list and its
                    // footer.
                    if (!historyCacheHit) {
                        switch ((Integer) param.ext) {
                            case 0:
                                stateHelper.setState(3);
                                historyList.onRefreshComplete();
                                break;

                            case 1:
                                historyWrapperAdapter.setLoadState(LoadState.FAILED);
                                break;

                            case 2:
                                stateHelper.setState(3);
                                break;
                        }
                    } else {
                        switch ((Integer) param.ext) {
                            case 1:
                                historyWrapperAdapter.setLoadState(LoadState.FAILED);
                                break;
                        }
                        historyList.onRefreshComplete();
                        stateHelper.setState(1);
                        showToast("网络不太给力，部分信息加载失败，请稍后重试");

                    }
                }
                break;
            // Services other than the order list fall back to the base fragment's error handling.
            default:
                super.onNetError(param, errType);
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        switch ((ServiceMap) param.key) {
            case HOTEL_ORDER_LIST: {
                HotelOrderListParam queryParam = (HotelOrderListParam) param.param;
                // A live response supersedes any cached one, so the flag is cleared first;
                // handleOrderResult then builds the footer-wrapped adapter that can load more
                // pages.
                switch (queryParam.orderQueryType) {
                    case 3:// 即时订单
                        recentCacheHit = false;
                        break;
                    case 4:// 预定订单
                        historyCacheHit = false;
                        break;
                }
                handleOrderResult((HotelOrderListResult) param.result,
                        queryParam.orderQueryType,
                        ((Integer) param.ext).intValue());
                break;
            }
            // Delete result; any failure code except 600 is offered to ActionDialogHelper first,
            // and if that shows a dialog the method returns without further handling.
            case HOTEL_ORDER_DELETE: {
                if (param.result.bstatus.code != 0) {
                    // Code 600 drops both stored results and the session's user data, then offers
                    // to log in again.
                    if (param.result.bstatus.code == 600) {
                        recentResult = null;
                        historyResult = null;
                        UserSession.getInstance();
                        UserSession.clearUserData();
                        showNoticeDialog(param.result.bstatus.des);
                    } else if (ActionDialogHelper.showActionDialog(
                            HotelOrderNetFragment.this, param.result.bstatus,
                            1)) {
                        return;
                    } else {
                        qShowAlertMessage(R.string.notice,
                                param.result.bstatus.des);
                        recentResult = null;
                        historyResult = null;
                        stopRefreshing();
                    }
                } else {
                    // On success the stored results are dropped and stopRefreshing puts the
                    // visible list into refreshing, which in this pull-to-refresh library also
                    // fires onRefresh and so reloads page one.
                    qShowAlertMessage(R.string.notice, param.result.bstatus.des);
                    recentResult = null;
                    historyResult = null;
                    stopRefreshing();
                }
            }
                break;
        }
    }

    @Override
    public final void onLoadMore() {
        if (orderType == 3) {
            requestOrders(3, 1);
        } else if (orderType == 4) {
            requestOrders(4, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // imgSize is width and height joined by a comma; a 1080 by 1920 screen gives "1080,1920".
        HotelOrderDetailParam orderDetailParam = new HotelOrderDetailParam();
        orderDetailParam.imgSize = QunarApp.screenWidth + ","
                + QunarApp.screenHeight;
        // The item is taken from the parent's adapter, not a field, so any header or footer
        // wrapper maps the position; the cast requires the row to be a HotelOrderListItem.
        HotelOrderListItem item = (HotelOrderListItem) parent.getAdapter()
                .getItem(position);
        orderDetailParam.queryType = 1;
        orderDetailParam.wrapperId = item.wrapperId;
        orderDetailParam.contactPhone = item.contactPhone;
        orderDetailParam.orderNo = item.orderNo;
        orderDetailParam.extra = item.extra;

        // User id, name and uuid are added only when logged in; otherwise the request carries just
        // the order fields copied above.
        UserSession.getInstance();
        if (UserSession.isLoggedIn()) {
            UserSession.getInstance();
            orderDetailParam.userId = UserSession.getUserid();
            UserSession.getInstance();
            orderDetailParam.userName = UserSession.getUsername();
            UserSession.getInstance();
            orderDetailParam.uuid = UserSession.getUuid();
        }
        HotelOrderDetailActivity.startForResult(this, orderDetailParam, null);
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both lists report here, so the source view selects the query type; tag 0 reloads page
        // one.
        if (refreshView.equals(recentList)) {
            requestOrders(3, 0);
        } else if (refreshView.equals(historyList)) {
            requestOrders(4, 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // A row may be a HotelOrderListItem or a HotelLocalOrdersItem; either can carry its own
        // deleteWarn, which replaces the default question only when non-empty.
        Object object = parent.getAdapter().getItem(position);
        if (object != null) {
            String warning = "确定要删除该订单吗？";
            if (object instanceof HotelOrderListItem) {
                HotelOrderListItem item = (HotelOrderListItem) object;
                if (!TextUtils.isEmpty(item.deleteWarn)) {
                    warning = item.deleteWarn;
                }
            } else if (object instanceof HotelLocalOrdersItem) {
                HotelLocalOrdersItem item = (HotelLocalOrdersItem) object;
                if (!TextUtils.isEmpty(item.deleteWarn)) {
                    warning = item.deleteWarn;
                }
            }
            // The listener gets this fragment and the pressed row and is attached to the confirm
            // button; cancel has no listener.
            NetOrderDeleteListener listener = new NetOrderDeleteListener(this,
                    object);
            QDlgFragBuilder.create(
                    getContext(), // This refers to the Activity where you are
                                  // going to show the dialog.
                    getString(R.string.order_manage), warning,
                    getString(R.string.sure), listener,
                    getString(R.string.cancel), null).show();
        }
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the login started by refreshLogin; code 3 is handled the same way, and both
        // react only to RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                stopRefreshing();
            } else if (requestCode == 3) {
                stopRefreshing();
            }
        }
    }

    public final void onReload() {
        // Reloading only means putting the visible list into refreshing.
        stopRefreshing();
    }

    /**
     * Shows only the chosen list; a stored result is drawn at once as tag 0 and setRefreshing then
     * asks for fresh data, while without one tag 2 fetches page one.
     */
    public final void switchType(int type) {
        orderType = type;
        if (3 == type) {
            recentList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            if (this.recentResult != null) {
                handleOrderResult(this.recentResult,
                        3, 0);
                this.recentList.setRefreshing();
            } else {
                requestOrders(3, 2);
            }
        } else if (4 == type) {
            recentList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            if (this.historyResult != null) {
                handleOrderResult(this.historyResult,
                        4, 0);
                this.historyList.setRefreshing();
            } else {
                requestOrders(4, 2);
            }
        }
    }

    /**
     * Builds an order-list query: orderQueryType chooses the date window, and type becomes the tag
     * returned in param.ext that tells the callbacks which flow the response belongs to.
     */
    private void requestOrders(final int orderQueryType, final int type) {
        final HotelOrderListParam param = new HotelOrderListParam();
        param.orderQueryType = orderQueryType;
        Calendar calendar = DateTimeUtils.getCurrentDateTime();
        // Type 3 window runs from three months before today up to today, both formatted as
        // yyyy-MM-dd.
        if (orderQueryType == 3) {
            param.toDate = DateTimeUtils.printCalendarByPattern(calendar,
                    "yyyy-MM-dd");
            calendar.add(Calendar.MONTH, -3);
            param.fromDate = DateTimeUtils.printCalendarByPattern(calendar,
                    "yyyy-MM-dd");
        } else if (orderQueryType == 4) {
            // Type 4 window ends where type 3 starts, three months ago, and reaches a further 40
            // years back, so the two lists meet at the same boundary date.
            calendar.add(Calendar.MONTH, -3);
            param.toDate = DateTimeUtils.printCalendarByPattern(calendar,
                    "yyyy-MM-dd");
            calendar.add(Calendar.YEAR, -40);
            param.fromDate = DateTimeUtils.printCalendarByPattern(calendar,
                    "yyyy-MM-dd");
        } else {
            // Any other query type is sent as -1 with no dates.
            param.orderQueryType = -1;
        }
        // Tags 0 and 2 ask for page one and set state 1 or state 5; tag 1 derives the next page
        // from the rows already held.
        switch (type) {
            case 0:
                param.pageIndex = 1;
                if (stateHelper != null)
                    stateHelper.setState(1);
                break;
            case 2:
                param.pageIndex = 1;
                if (stateHelper != null)
                    stateHelper.setState(5);
                break;
            case 1:
                // Needs the stored result of that list, so load-more follows a successful load;
                // with 20 orders held and a pageSize of 10 this gives 20 / 10 + 1 = page 3.
                int count = orderQueryType == 3 ? recentResult.data.orders
                        .size() : historyResult.data.orders.size();
                param.pageIndex = (count / param.pageSize) + 1;
                break;
        }
        UserSession.getInstance();
        param.userName = UserSession.getUsername();
        UserSession.getInstance();
        param.uuid = UserSession.getUuid();
        // The tag is boxed as the request's ext value; every callback unboxes it to choose between
        // refresh, next page and first load.
        Request.startRequest(param, Integer.valueOf(type),
                ServiceMap.HOTEL_ORDER_LIST, mHandler,
                RequestFeature.ADD_CANCELPRE, RequestFeature.CANCELABLE);
    }

    /**
     * Codes 0 and 1 count as success: tag 1 appends the page to the stored result and tags 0 and 2
     * replace it; other codes show the server's message, with 600 handled as an expired login.
     */
    private void handleOrderResult(HotelOrderListResult orderListResult,
            int orderQueryType, int requestType) {
        switch (orderQueryType) {
            case 3: {// 最近订单
                // Loading is ended on every outcome before the status code is examined.
                stateHelper.setState(1);
                recentList.onRefreshComplete();
                if (orderListResult.bstatus.code == 0
                        || orderListResult.bstatus.code == 1) {
                    switch (requestType) {
                        case 1:
                            // Next page: status and total count come from the new response, and
                            // its orders are appended to the list the adapter already holds, so
                            // notifyDataSetChanged is enough before the footer gets the new total.
                            this.recentResult.bstatus = orderListResult.bstatus;
                            this.recentResult.data.count = orderListResult.data.count;
                            if (orderListResult.data != null
                                    && !QArrays
                                            .isEmpty(orderListResult.data.orders)) {
                                this.recentResult.data.orders
                                        .addAll(orderListResult.data.orders);
                                recentAdapter.notifyDataSetChanged();
                            }
                            recentWrapperAdapter
                                    .setTotalCount(this.recentResult.data.count);
                            break;
                        case 0:
                        case 2:
                            // Replace: the response becomes the stored result; when it has orders
                            // the delete hint may show and new adapters are built.
                            this.recentResult = orderListResult;
                            if (orderListResult.data != null
                                    && !QArrays.isEmpty(this.recentResult.data.orders)) {
                                showDeleteTips();
                                // Cache-served data gets a bare adapter with no load-more footer;
                                // the live response that follows rebuilds it with the footer
                                // wrapper.
                                if (recentCacheHit) {
                                    recentAdapter = new HotelOrderListAdapter(
                                            getActivity());
                                    recentAdapter
                                            .setOrders(this.recentResult.data.orders);
                                    recentList.setAdapter(recentAdapter);
                                } else {
                                    recentAdapter = new HotelOrderListAdapter(
                                            getActivity());
                                    recentAdapter
                                            .setOrders(this.recentResult.data.orders);
                                    recentWrapperAdapter = new CommentFooterAdapter(
                                            getActivity(), recentAdapter,
                                            this.recentResult.data.count);
                                    recentWrapperAdapter.setLoadMoreCallback(this);
                                    recentList.setAdapter(recentWrapperAdapter);
                                }
                            } else {
                                // No orders: an existing adapter is given the empty list and the
                                // server's description becomes the list's empty view.
                                if (recentAdapter != null) {
                                    recentAdapter
                                            .setOrders(recentResult.data.orders);
                                    recentWrapperAdapter = new CommentFooterAdapter(
                                            getActivity(), recentAdapter,
                                            recentResult.data.count);
                                    recentAdapter.notifyDataSetChanged();
                                    recentWrapperAdapter.notifyDataSetChanged();
                                }
                                recentList.setEmptyView(createEmptyView(this.recentResult.bstatus.des));
                            }
                            break;
                    }

                } else {
                    // Expired login: user data is cleared; a failed load-more marks the footer and
                    // offers a login dialog, while a first load or refresh switches to state 7.
                    if (orderListResult.bstatus.code == 600) {// 登录失效
                        UserSession.getInstance();
                        UserSession.clearUserData();
                        // True for tags 0 and 2, false for tag 1.
                        boolean bShowState = (requestType == 0 ? true
                                : false)
                                | (requestType == 2 ? true
                                        : false);
                        if (requestType == 1) {
                            recentWrapperAdapter.setLoadState(LoadState.FAILED);
                            showNoticeDialog(orderListResult.bstatus.des);
                        } else if (bShowState) {
                            stateHelper.setState(7);
                        }
                    } else {
                        // Other error codes show the server's description as a toast; a load-more
                        // also marks its footer failed.
                        if (requestType == 1) {
                            recentWrapperAdapter.setLoadState(LoadState.FAILED);
                        }
                        showToast(orderListResult.bstatus.des);
                    }
                }
                break;
            }
            case 4: {// 历史订单
                // Same flow as the type 3 case, for the history list and its adapters.
                stateHelper.setState(1);
                historyList.onRefreshComplete();
                if (orderListResult.bstatus.code == 0
                        || orderListResult.bstatus.code == 1) {
                    switch (requestType) {
                        case 0:
                        case 2:
                            this.historyResult = orderListResult;
                            if (orderListResult.data != null
                                    && !QArrays
                                            .isEmpty(orderListResult.data.orders)) {
                                showDeleteTips();
                                // As for the recent list, cached data gets no footer and the live
                                // response adds it.
                                if (historyCacheHit) {
                                    historyAdapter = new HotelOrderListAdapter(
                                            getActivity());
                                    historyAdapter
                                            .setOrders(this.historyResult.data.orders);
                                    historyList.setAdapter(historyAdapter);
                                } else {
                                    historyAdapter = new HotelOrderListAdapter(
                                            getActivity());
                                    historyAdapter
                                            .setOrders(this.historyResult.data.orders);
                                    historyWrapperAdapter = new CommentFooterAdapter(
                                            getActivity(), historyAdapter,
                                            this.historyResult.data.count);
                                    historyList.setAdapter(historyWrapperAdapter);

                                    historyWrapperAdapter.setLoadMoreCallback(this);
                                }
                            } else {
                                if (historyAdapter != null) {
                                    historyAdapter
                                            .setOrders(historyResult.data.orders);
                                    historyWrapperAdapter = new CommentFooterAdapter(
                                            getActivity(), historyAdapter,
                                            historyResult.data.count);
                                    historyAdapter.notifyDataSetChanged();
                                    historyWrapperAdapter.notifyDataSetChanged();
                                }
                                historyList.setEmptyView(createEmptyView(this.historyResult.bstatus.des));
                            }
                            break;

                        case 1:
                            this.historyResult.bstatus = orderListResult.bstatus;
                            this.historyResult.data.count = orderListResult.data.count;
                            if (orderListResult.data != null
                                    && !QArrays
                                            .isEmpty(orderListResult.data.orders)) {
                                this.historyResult.data.orders
                                        .addAll(orderListResult.data.orders);
                                historyAdapter.notifyDataSetChanged();
                            }
                            historyWrapperAdapter
                                    .setTotalCount(this.historyResult.data.count);
                            break;
                    }

                } else {
                    // Expired login: a load-more marks the footer failed and offers login, a first
                    // load or refresh switches to state 7.
                    if (orderListResult.bstatus.code == 600) {// 登录失效
                        boolean bShowState = (requestType == 0 ? true
                                : false)
                                | (requestType == 2 ? true
                                        : false);
                        if (requestType == 1) {
                            historyWrapperAdapter.setLoadState(LoadState.FAILED);
                            showNoticeDialog(orderListResult.bstatus.des);
                        } else if (bShowState) {
                            stateHelper.setState(7);
                        }
                    } else {
                        if (requestType == 1) {
                            historyWrapperAdapter.setLoadState(LoadState.FAILED);
                        }
                        showToast(orderListResult.bstatus.des);
                    }
                }
                break;
            }
        }
    }

    /**
     * Confirm leads to LoginRedirectListener and cancel to NoopDialogListener, both bound to this
     * fragment.
     */
    private void showNoticeDialog(String des) {
        LoginRedirectListener listener = new LoginRedirectListener(this);
        QDlgFragBuilder.create(
                getContext(), // This refers to the Activity where you are going
                              // to show the dialog.
                getString(R.string.notice), des, getString(R.string.uc_login),
                listener, getString(R.string.cancel),
                new NoopDialogListener(this)).show();
    }

    /**
     * Empty-list view that shows the server's status description.
     */
    private QDescView createEmptyView(String des) {
        QDescView descView = new QDescView(getActivity());
        descView.setData(des);
        return descView;
    }

    /**
     * 3 or 4 once switchType has run; refreshData, onLoadMore, stopRefreshing and the delete hint
     * all act on the list it selects.
     */
    private int orderType;
    /**
     * Latest full result per list; load-more appends into it and a delete response sets both to
     * null.
     */
    private HotelOrderListResult recentResult;
    private HotelOrderListResult historyResult;
    /**
     * Inner adapters hold the rows, and each wrapper adds the load-more footer around its adapter.
     */
    private HotelOrderListAdapter recentAdapter;
    private CommentFooterAdapter recentWrapperAdapter;
    private HotelOrderListAdapter historyAdapter;
    private CommentFooterAdapter historyWrapperAdapter;

    /**
     * True while a list shows cached data and no live response for it has arrived; this decides
     * the error handling and whether the footer wrapper is used.
     */
    private boolean recentCacheHit = false;
    private boolean historyCacheHit = false;

    private StateViewManager stateHelper;

    /**
     * Puts the visible list into refreshing, which with this library also calls onRefresh and
     * reloads page one.
     */
    private void stopRefreshing() {
        if (orderType == 3) {
            recentList.setRefreshing();
        } else if (orderType == 4) {
            historyList.setRefreshing();
        }
    }

    /**
     * The stored "show_del_tips" value is used directly as a visibility; the default 0 equals
     * View.VISIBLE, so the hint shows until GONE has been saved.
     */
    private void showDeleteTips() {
        if (tipsView.getVisibility() != View.VISIBLE) {
            int value = AppCache.getInt("show_del_tips", 0);
            tipsView.setVisibility(value);
            if (tipsView.getVisibility() == View.VISIBLE) {
                // After 5000 ms the hint slides up by its own height over 1500 ms, unless the
                // current list has no orders by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // orderType is read when the task runs, so it checks whichever list is
                        // current at that moment.
                        if (QArrays.isEmpty(orderType == 3 ?
                                        recentResult.data.orders : historyResult.data.orders)) {
                            return;
                        }
                        TranslateAnimation da = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -1);
                        da.setDuration(1500);
                        AnimationSet as = new AnimationSet(false);
                        as.addAnimation(da);
                        as.setFillBefore(false);
                        as.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Hiding and saving GONE here means later calls skip the hint for
                                // good.
                                tipsView.setVisibility(View.GONE);
                                AppCache.putInt("show_del_tips", View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                        });
                        tipsView.startAnimation(as);
                        tipsView.setVisibility(View.VISIBLE);
                    }
                }, 5 * 1000);
            }
        }
    }

}
