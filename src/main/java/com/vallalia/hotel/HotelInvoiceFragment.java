/*
 * Builds the invoice section of the hotel order form. It draws the section from the server's
 * invoiceInfo and writes the user's choices straight into the bookParam it shares with the hosting
 * HotelOrderFillActivity. The switch, the address pages opened for a result and the static
 * setInvoiceData hook all lead back to updateInvoiceView. Each redraw ends with a call to the
 * activity's updatePriceInfo. validateInvoice is the final pass before booking: it checks the
 * title and the address, fills or clears every invoice field, and caches the chosen contact for
 * the next order.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.model.response.InvoiceInfo;
import com.vallalia.hotel.model.response.InvoiceInfo.PostType;
import com.vallalia.hotel.model.response.Table;
import com.vallalia.hotel.model.response.WarmTip;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.AppCache;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.OnOffButton;
import com.vallalia.hotel.view.OnOffChangeListener;

public class HotelInvoiceFragment extends BaseFragment implements OnOffChangeListener {

    @InjectView(viewId = R.id.need_invoice)
    private OnOffButton needInvoiceSwitch;
    @InjectView(viewId = R.id.ll_content_invoice)
    private View invoiceContainer;
    @InjectView(viewId = R.id.ll_invoice_type)
    private LinearLayout invoiceTypeView;
    @InjectView(viewId = R.id.tv_invoice_type)
    private TextView invoiceTypeTextView;
    @InjectView(viewId = R.id.et_invoice_title)
    private EditText invoiceTitleEditView;
    @InjectView(viewId = R.id.ll_invoice_content)
    private LinearLayout invoiceContentView;
    @InjectView(viewId = R.id.tv_invoice_content)
    private TextView invoiceContentTextView;
    @InjectView(viewId = R.id.ll_invoice_post_type)
    private LinearLayout postTypeView;
    @InjectView(viewId = R.id.tv_invoice_post_type)
    private TextView postTypeTextView;
    @InjectView(viewId = R.id.ll_invoice_post_address)
    private LinearLayout postAddressView;
    @InjectView(viewId = R.id.tv_invoice_post_address)
    private TextView postAddressTextView;
    @InjectView(viewId = R.id.tv_invoice_price)
    private TextView invoicePriceView;
    @InjectView(viewId = R.id.tv_invoice_notice)
    TextView invoiceNoticeView;
    @InjectView(viewId = R.id.iv_unfold_invoice_notice)
    ImageView invoiceNoticeUnfoldBtn;
    @InjectView(viewId = R.id.ll_invoice_notice_area)
    LinearLayout invoiceNoticeFoldArea;
    @InjectView(viewId = R.id.ll_invoice_area)
    private LinearLayout invoiceArea;

    private final boolean invoiceDisabled = false;
    private HotelOrderFillActivity orderFillActivity;
    private HotelPreBookResult preBookResult;
    private HotelBookParam bookParam;
    /**
     * The three current picks stay null until the switch is first turned on, then default to the
     * first server entry. They are kept when the switch goes off, so an earlier pick comes back
     * when it is turned on again.
     */
    Table selectedInvoiceType;
    Table selectedInvoiceContent;
    PostType selectedPostType;
    /**
     * Either restored from the cached JSON or returned by an address page; only its first address
     * is ever used.
     */
    private Contact contact;
    InvoiceInfo invoiceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_hotel_invoice_area, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast directly, so this fragment only works inside HotelOrderFillActivity,
        // and onActivityCreated must run before any method that touches bookParam or invoiceInfo.
        orderFillActivity = (HotelOrderFillActivity) getContext();
        preBookResult = orderFillActivity.preBookResult;
        bookParam = orderFillActivity.bookParam;
        invoiceInfo = preBookResult.data.invoiceInfo;

        needInvoiceSwitch.setChecked(false);
        needInvoiceSwitch.setOnCheckedChangeListener(this);
        invoiceTypeView.setOnClickListener(new ActivityClickListener(this));
        invoiceContentView.setOnClickListener(new ActivityClickListener(this));
        postAddressView.setOnClickListener(new ActivityClickListener(this));
        postTypeView.setOnClickListener(new ActivityClickListener(this));

        // Drawing the off state first also writes isInvoice 0 and invoiceGetType 0 into bookParam
        // and refreshes the activity's prices.
        updateInvoiceView(false);
    }

    // Redraws the section after a pick from one of its dialogs, which open only while the switch is on.
    static void setInvoiceData(HotelInvoiceFragment fragment) {
        fragment.updateInvoiceView(true);
    }

    /**
     * With needInvoice set, invoiceGetType picks one of three layouts. Types 1 and 5 show the full
     * form of type, content, post type and address. Type 2 shows the server's pickup label and its
     * notice. Type 3 shows a fixed front-desk message. Any other type changes no child views but
     * still marks the order as wanting an invoice.
     */
    private void updateInvoiceView(boolean needInvoice) {
        if (needInvoice) {
            if (invoiceInfo.invoiceGetType == 1 || invoiceInfo.invoiceGetType == 5) {
                invoiceContainer.setVisibility(View.VISIBLE);

                if (QArrays.isEmpty(invoiceInfo.invoiceType)) {
                    invoiceTypeView.setVisibility(View.GONE);
                } else {
                    // A pick is only defaulted when none exists, so a choice made in the dialog
                    // survives later redraws.
                    if (selectedInvoiceType == null) {
                        selectedInvoiceType = invoiceInfo.invoiceType.get(0);
                    }
                    invoiceTypeTextView.setText(selectedInvoiceType.key);
                    // bookParam is written during the redraw, not just in validateInvoice, so the
                    // activity's price update already sees the current choice.
                    bookParam.invoiceType = selectedInvoiceType.value;
                    invoiceTypeView.setVisibility(View.VISIBLE);
                }

                if (QArrays.isEmpty(invoiceInfo.invoiceContent)) {
                    invoiceContentView.setVisibility(View.GONE);
                } else {
                    if (selectedInvoiceContent == null) {
                        selectedInvoiceContent = invoiceInfo.invoiceContent.get(0);
                    }
                    invoiceContentTextView.setText(selectedInvoiceContent.key);
                    bookParam.invoiceContent = selectedInvoiceContent.value;
                    invoiceContentView.setVisibility(View.VISIBLE);
                }

                // Without post types there is nothing to price or deliver, so the price, post type
                // and address rows are all hidden.
                if (QArrays.isEmpty(invoiceInfo.postType)) {
                    invoicePriceView.setVisibility(View.GONE);
                    postTypeView.setVisibility(View.GONE);
                    postAddressView.setVisibility(View.GONE);
                } else {
                    if (selectedPostType == null) {
                        selectedPostType = invoiceInfo.postType.get(0);
                    }

                    postTypeTextView.setText(selectedPostType.key);
                    bookParam.postType = selectedPostType.value;

                    if (selectedPostType.needPostAddress) {
                        postAddressView.setVisibility(View.VISIBLE);

                        // The cached address is read only while contact is null.
                        // refreshAddressText then re-enters updateInvoiceView(true), but contact
                        // is set by that point, so the nesting stops after one level.
                        if (contact == null) {
                            String contactString = AppCache.getString("hotel_order_fill.postAddress", "");
                            if (!TextUtils.isEmpty(contactString)) {
                                contact = JSON.parseObject(contactString, Contact.class);
                                refreshAddressText();
                            }
                        }
                    } else {
                        postAddressView.setVisibility(View.GONE);
                    }

                    // The postage is recomputed on every redraw from the current contact; it is 0
                    // until an address is known.
                    bookParam.invoicePostMoney = String.valueOf(calcPostMoney(selectedPostType));
                    postTypeView.setVisibility(View.VISIBLE);
                    invoicePriceView.setVisibility(View.VISIBLE);
                }

                if (invoiceInfo.invoicePostWarmTips != null) {
                    SpannableStringBuilder ss = new SpannableStringBuilder();
                    final WarmTip warmTip = invoiceInfo.invoicePostWarmTips;
                    ss.append(warmTip.text);

                    // Each colorSpan entry is a {start, end} pair. Pairs that start below 0, start
                    // after their end or end past the text are skipped, so a bad pair from the
                    // server cannot throw.
                    // Example: text of length 10 with {2, 12} is ignored.
                    for (int i = 0; warmTip.colorSpan != null && i < warmTip.colorSpan.length; i++) {
                        if (warmTip.colorSpan[i][0] >= 0 && warmTip.colorSpan[i][0] <= warmTip.colorSpan[i][1]
                                && warmTip.colorSpan[i][1] <= ss.length()) {
                            ss.setSpan(new ForegroundColorSpan(Color.RED), warmTip.colorSpan[i][0], warmTip.colorSpan[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    invoiceNoticeView.setText(ss);
                    invoiceNoticeView.setVisibility(View.VISIBLE);
                    invoiceNoticeView.setEllipsize(TextUtils.TruncateAt.END);
                    // Posting defers the notice task until after this call returns, instead of
                    // running it mid-update.
                    invoiceNoticeView.post(new InvoiceNoticeLayoutTask(this));
                } else {
                    invoiceNoticeView.setVisibility(View.GONE);
                }
            } else if (invoiceInfo.invoiceGetType == 2) {
                invoiceContainer.setVisibility(View.GONE);
                // Type 2 reuses the price row to show the pickup label, and the notice shows the
                // server's offline pickup tip.
                invoicePriceView.setText("领取方式:" + invoiceInfo.invoiceGetLabel);
                invoicePriceView.setVisibility(View.VISIBLE);
                invoiceNoticeView.setVisibility(View.VISIBLE);
                invoiceNoticeView.setText(invoiceInfo.invoiceOffLineGetWarmTip);
                invoiceNoticeView.setEllipsize(TextUtils.TruncateAt.END);
                invoiceNoticeView.post(new InvoiceNoticeFoldTask(this));
            } else if (invoiceInfo.invoiceGetType == 3) {
                invoiceContainer.setVisibility(View.GONE);
                invoicePriceView.setText("领取方式:请到酒店前台索取发票");
                invoicePriceView.setVisibility(View.VISIBLE);
                invoiceNoticeView.setVisibility(View.GONE);
            }
            ((View)invoicePriceView.getParent()).setVisibility(View.VISIBLE);
            // Every switched-on path records the invoice flag and the pickup type, even the types
            // that show no form.
            bookParam.isInvoice = 1;
            bookParam.invoiceGetType = invoiceInfo.invoiceGetType;
        } else {
            // Turning the switch off resets only these two fields; the detailed fields are cleared
            // later by validateInvoice.
            bookParam.isInvoice = 0;
            bookParam.invoiceGetType = 0;
            invoiceContainer.setVisibility(View.GONE);
            invoicePriceView.setVisibility(View.GONE);
            invoiceNoticeView.setVisibility(View.GONE);
            ((View) invoicePriceView.getParent()).setVisibility(View.GONE);
        }

        // The whole area is hidden only when both the notice and the price rows are gone. For
        // example, type 3 hides the notice but shows the price row, so the area stays visible.
        if (invoiceNoticeView.getVisibility() == View.GONE && invoicePriceView.getVisibility() == View.GONE) {
            invoiceArea.setVisibility(View.GONE);
        } else {
            invoiceArea.setVisibility(View.VISIBLE);
        }

        // Runs on every redraw, including the nested one from refreshAddressText, so the
        // activity's totals follow each change.
        orderFillActivity.updatePriceInfo();
    }

    /**
     * Does nothing while the switch is not yet injected or is off, and writes the text only after
     * a post type has been picked. For example, sign "¥" with "120" and "15" gives two lines
     * ending in ¥120 and ¥15.
     */
    public final void updatePriceText(final String invoiceMoney, final String postMoney) {
        if (needInvoiceSwitch == null || !needInvoiceSwitch.isChecked()) {
            return;
        }

        if (selectedPostType != null) {
            invoicePriceView.setText("发票金额：" + preBookResult.data.currencySign + invoiceMoney
                    + "\n"
                    + "配送费：" + preBookResult.data.currencySign + postMoney);
        }
    }

    @Override
    public void onClick(View v) {

        // Rows are told apart by comparing view instances, and each dialog lists the keys of the
        // matching server list in order.
        if (v.equals(invoiceContentView)) {
            if (!QArrays.isEmpty(invoiceInfo.invoiceContent)) {
                String[] content = new String[invoiceInfo.invoiceContent.size()];
                for (int i = 0; i < content.length; i++) {
                    content[i] = invoiceInfo.invoiceContent.get(i).key;
                }
                // indexOf returns -1 when nothing is picked yet or the pick is not in the list.
                final int selectedIndex = invoiceInfo.invoiceContent.indexOf(selectedInvoiceContent);

                DialogBuilder dialogBuilder = new DialogBuilder(getContext());
                dialogBuilder.setSingleChoiceItems(content, selectedIndex,
                        new InvoiceContentSelectListener(this)).create().show();
            }
        } else if (v.equals(postAddressView)) {
            Bundle bundle = new Bundle();
            // The current contact, if any, is passed along so the next page can start from it.
            bundle.putInt("type", 1);

            if (contact != null) {
                bundle.putSerializable("Contact", contact);
            }

            UserSession.getInstance();
            // Logged-in users pick from their contact list (request 1), others fill in a new
            // contact (request 2). onActivityResult handles both replies the same way.
            if (UserSession.isLoggedIn()) {
                qStartActivityForResult(UCContactListActivity.class, bundle, 1);
            } else {
                qStartActivityForResult(UCAddContactActivity.class, bundle, 2);
            }
        } else if (v.equals(postTypeView)) {
            if (!QArrays.isEmpty(invoiceInfo.postType)) {
                String[] content = new String[invoiceInfo.postType.size()];
                for (int i = 0; i < content.length; i++) {
                    content[i] = invoiceInfo.postType.get(i).key;
                }
                final int selectedIndex = invoiceInfo.postType.indexOf(selectedPostType);

                DialogBuilder dialogBuilder = new DialogBuilder(getContext());
                dialogBuilder.setSingleChoiceItems(content, selectedIndex,
                        new PostTypeSelectListener(this)).create().show();
            }
        } else if (v.equals(invoiceTypeView)) {
            if (!QArrays.isEmpty(invoiceInfo.invoiceType)) {
                String[] content = new String[invoiceInfo.invoiceType.size()];
                for (int i = 0; i < content.length; i++) {
                    content[i] = invoiceInfo.invoiceType.get(i).key;
                }
                final int selectedIndex = invoiceInfo.invoiceType.indexOf(selectedInvoiceType);

                DialogBuilder dialogBuilder = new DialogBuilder(getContext());
                dialogBuilder.setSingleChoiceItems(content, selectedIndex,
                        new InvoiceTypeSelectListener(this)).create().show();
            }
        }

        // The base class still sees every click after this fragment has handled it.
        super.onClick(v);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        // No service key is handled here; every response goes on to the base class.
        switch ((ServiceMap) param.key) {

        }
        super.onMsgSearchComplete(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Both address pages return the chosen contact under
        // "Contact", and the refresh also recomputes the postage through updateInvoiceView.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    contact = (Contact) data.getSerializableExtra("Contact");
                    refreshAddressText();
                    break;
            }
        }
    }

    /**
     * Uses the first address only. It counts as intra-city when any non-null entry of intraCitys
     * equals its province, city or district field (not the display names). For example, intraCitys
     * ["A"] with address.city "A" gives intraCityPostMoney, and no match gives otherCityPostMoney.
     */
    private int calcPostMoney(PostType selectedPostType) {
        // With no contact or no address the postage is 0, which is what bookParam gets before an
        // address is chosen.
        if (contact == null || QArrays.isEmpty(contact.addresses)) {
            return 0;
        }

        final UCAddContactParam$Address address = contact.addresses.get(0);
        boolean isIntraCity = false;
        for (String city : invoiceInfo.intraCitys) {
            if (city == null) {
                continue;
            }

            if (city.equals(address.province)) {
                isIntraCity = true;
                break;
            }
            if (city.equals(address.city)) {
                isIntraCity = true;
                break;
            }
            if (city.equals(address.district)) {
                isIntraCity = true;
                break;
            }
        }

        if (isIntraCity) {
            return selectedPostType.intraCityPostMoney;
        } else {
            return selectedPostType.otherCityPostMoney;
        }
    }

    /**
     * Renders "name tel" on one line, then the non-empty province, city and district names and the
     * detail run together, then a space and the zip code. A null contact clears the text.
     */
    private void refreshAddressText() {
        StringBuilder stringBuilder = new StringBuilder();

        if (contact != null) {
            stringBuilder.append(contact.name).append(" ").append(contact.tel).append("\n");
            if (!QArrays.isEmpty(contact.addresses)) {
                UCAddContactParam$Address contactAddress = contact.addresses.get(0);
                if (contactAddress != null) {
                    if (!TextUtils.isEmpty(contactAddress.provinceName)) {
                        stringBuilder.append(contactAddress.provinceName);
                    }
                    if (!TextUtils.isEmpty(contactAddress.cityName)) {
                        stringBuilder.append(contactAddress.cityName);
                    }
                    if (!TextUtils.isEmpty(contactAddress.districtName)) {
                        stringBuilder.append(contactAddress.districtName);
                    }
                    if (!TextUtils.isEmpty(contactAddress.detail)) {
                        stringBuilder.append(contactAddress.detail);
                    }
                    stringBuilder.append(" ").append(contactAddress.zipcode);
                }
            }
        }

        postAddressTextView.setText(stringBuilder.toString());
        // Redrawing here keeps the address row, the postage in bookParam and the activity's prices
        // in step with the new contact.
        updateInvoiceView(true);
    }

    /**
     * Returns false and shows a message when a check fails, otherwise true. Only types 1 and 5 are
     * checked; every other case fills or clears fields and passes.
     */
    public final boolean validateInvoice() {
        if (needInvoiceSwitch.isChecked()) {
            bookParam.isInvoice = 1;
            bookParam.invoiceGetType = invoiceInfo.invoiceGetType;
            if (invoiceInfo.invoiceGetType == 1 || invoiceInfo.invoiceGetType == 5) {
                bookParam.invoiceTitle = invoiceTitleEditView.getText().toString();
                // The title must be 2 to 21 characters inclusive: 1 or 22 characters fail, while 2
                // and 21 pass.
                if (bookParam.invoiceTitle.length() < 2 || bookParam.invoiceTitle.length() > 21) {
                    showErrorTip(invoiceTitleEditView, "发票抬头最少2个字，最多不超过21个字，请重新输入");
                    return false;
                }

                if (selectedInvoiceType != null) {
                    bookParam.invoiceType = selectedInvoiceType.value;
                }

                if (selectedInvoiceContent != null) {
                    bookParam.invoiceContent = selectedInvoiceContent.value;
                }

                if (selectedPostType != null) {
                    bookParam.postType = selectedPostType.value;
                    if (selectedPostType.needPostAddress) {
                        // Delivery types that need an address require a contact with at least one
                        // address before booking can go on.
                        if (contact == null || QArrays.isEmpty(contact.addresses)) {
                            qShowAlertMessage(R.string.notice, "请输入配送地址");
                            return false;
                        }

                        bookParam.invoiceContactName = contact.name;
                        bookParam.invoiceContactPhone = contact.tel;
                        UCAddContactParam$Address address = contact.addresses.get(0);
                        // The names are joined with "/". When the district is empty the trailing
                        // slash is removed, so province P and city C give "P/C/" and then "P/C".
                        // With all three empty the builder stays empty and nothing is deleted.
                        StringBuilder city = new StringBuilder();
                        if (!TextUtils.isEmpty(address.provinceName)) {
                            city.append(address.provinceName + "/");
                        }
                        if (!TextUtils.isEmpty(address.cityName)) {
                            city.append(address.cityName + "/");
                        }
                        if (!TextUtils.isEmpty(address.districtName)) {
                            city.append(address.districtName);
                        } else if (city.length() > 0) {
                            city.deleteCharAt(city.length() - 1);
                        }
                        bookParam.invoicePostCity = city.toString();
                        bookParam.invoicePostStreet = address.detail;
                        bookParam.invoiceZipCode = address.zipcode;
                        bookParam.invoicePostMoney = String.valueOf(calcPostMoney(selectedPostType));
                        // The contact is cached under the key that updateInvoiceView reads, so the
                        // next order starts with this address.
                        AppCache.putString("hotel_order_fill.postAddress", JSON.toJSONString(contact));
                    } else {
                        bookParam.invoiceContactName = null;
                        bookParam.invoiceContactPhone = null;
                        bookParam.invoicePostCity = null;
                        bookParam.invoicePostStreet = null;
                        bookParam.invoiceZipCode = null;
                        bookParam.invoicePostMoney = String.valueOf(calcPostMoney(selectedPostType));
                    }
                }
            } else {
                // The pickup-only types keep isInvoice 1 and their type, but every form and
                // delivery field is cleared so stale values from types 1 or 5 are not sent.
                bookParam.invoiceTitle = null;
                bookParam.invoiceType = null;
                bookParam.invoiceContent = null;
                bookParam.postType = null;
                bookParam.invoiceContactName = null;
                bookParam.invoiceContactPhone = null;
                bookParam.invoicePostCity = null;
                bookParam.invoicePostStreet = null;
                bookParam.invoiceZipCode = null;
                bookParam.invoicePostMoney = null;
            }
        } else {
            // Switch off clears every invoice field and resets the flag and type to 0.
            bookParam.isInvoice = 0;
            bookParam.invoiceGetType = 0;
            bookParam.invoiceTitle = null;
            bookParam.invoiceType = null;
            bookParam.invoiceContent = null;
            bookParam.postType = null;
            bookParam.invoiceContactName = null;
            bookParam.invoiceContactPhone = null;
            bookParam.invoicePostCity = null;
            bookParam.invoicePostStreet = null;
            bookParam.invoiceZipCode = null;
            bookParam.invoicePostMoney = null;
        }
        return true;
    }

    @Override
    public final void onCheckedChanged(OnOffButton onOffButton, boolean checked) {
        // Only the invoice switch triggers a redraw; the new checked state decides which layout is
        // drawn.
        if (onOffButton.equals(needInvoiceSwitch)) {
            updateInvoiceView(checked);
        }
    }
}
