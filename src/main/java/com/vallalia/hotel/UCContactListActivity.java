/*
 * Shows the user's contacts in a list and lets the user open, add, pick or delete them, in one of
 * two modes read from the launch bundle as type. With type 0 every contact is listed, a tap opens
 * the edit screen and a long press offers deletion. With type 1 only contacts that have addresses
 * are listed, and a tap returns the chosen contact to the caller. The list comes either from a
 * ContactListResult passed in the bundle or from an UC_CONTACT_LIST request. The reply to that
 * request, the reply to a delete, and the results of the add and edit screens each replace
 * contactListResult and rebuild the adapter through showContacts.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.adapter.ContactAdapter;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.uc.UCContactListParam;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

public class UCContactListActivity extends BaseFlipActivity implements AdapterView.OnItemClickListener {
	@InjectView(viewId = R.id.uc_contact_root)
	private ViewGroup rootView;
	@InjectView(viewId = android.R.id.list)
	private ListView listView;
	@InjectView(viewId = R.id.ll_container)
	private LinearLayout container;
	@InjectView(viewId = android.R.id.empty)
	private TextView emptyView;
	@InjectView(viewId = R.id.btn_add_contact)
	private Button addButton;
	@InjectView(viewId = R.id.line_top)
	private View topLine;
	@InjectView(viewId = R.id.line_bottom)
	private View bottomLine;

	private ContactListResult contactListResult;
	private ContactAdapter adapter;
	private StateViewManager stateHelper;

	/**
	 * Built only when type is 1; onItemClick indexes into this list in that mode, so row positions
	 * match it rather than contactListResult.
	 */
	private ArrayList<Contact> filteredContacts;// 过滤后可以显示的联系人列表
	/** 0标识从查看常用联系人过来，1标识从填写订单过来 */
	private int type;
	/** 待订单填写界面选择的联系人 **/
	private Contact selectedContact;
	private TitleBarItem addItem;
	/** 待订单填写界面的国际E卡 **/
	private boolean interFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_contact_list);

		// contactListResult may be null here, in which case onCreate fetches it from the server
		// below instead of showing it at once.
		contactListResult = (ContactListResult) myBundle.getSerializable("ContactListResult");
		selectedContact = (Contact) myBundle.getSerializable("Contact");
		// type defaults to 0 when absent; a value other than 0 or 1 skips both title-bar branches
		// below.
		type = myBundle.getInt("type",0);
		interFlag = myBundle.getBoolean("isInterF");
		addItem = new TitleBarItem(getContext());
		addItem.setTextTypeItem(R.string.add_text, getResources().getColorStateList(R.drawable.selector_titlebar_title_color));
		// Both add controls route to onClick, but addItem is placed in the title bar only for type
		// 1 and addButton is visible only for type 0.
		addItem.setOnClickListener(new ActivityClickListener(this));
		addButton.setOnClickListener(new ActivityClickListener(this));

		if (type == 0) {// 常用联系人入口，显示添加按钮和删除按钮
			setTitleBar(getString(R.string.common_contact), true);
			addButton.setVisibility(View.VISIBLE);
			topLine.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.no_common_contact));
		} else if (type == 1) {// 联系人选取入口，显示添加按钮，没有删除按钮，配送地址用户
			setTitleBar("配送地址", true, addItem);
			addButton.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			emptyView.setText("暂无配送地址");
		}
		
		stateHelper = new StateViewManager(this, rootView, container);
		// The empty view is attached before any adapter is set, so the empty text appears whenever
		// the adapter has zero rows.
		listView.setEmptyView(emptyView);
		// A list handed in through the bundle is shown at once; otherwise it is requested and
		// shown when onMsgSearchComplete receives the reply.
		if (contactListResult == null) {
			loadContacts();
		} else {
			showContacts();
		}
		listView.setOnItemClickListener(this);
		// Long-press deletion is wired only for type 0; type 1 is a picker and gets no delete.
		if (type == 0) {
			listView.setOnItemLongClickListener(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		myBundle.putSerializable("type", type);
		myBundle.putSerializable("ContactListResult", contactListResult);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == addItem) {
			if (type == 0) {// 从常用联系人入口过来
				// Request code 0 means the add screen's result carries a fresh list, which
				// onActivityResult shows here.
				qStartActivityForResult(UCAddContactActivity.class, null, 0);
			} else if (type == 1) {// 从填写订单入口过来
				Bundle itemIntent = new Bundle();
				itemIntent.putInt("type", 1);
				itemIntent.putBoolean("isInterF", interFlag);
				// Request code 1 makes onActivityResult forward the add screen's extras straight
				// back to this screen's caller.
				qStartActivityForResult(UCAddContactActivity.class, itemIntent, 1);
			}
		} else if (v == addButton) {
			qStartActivityForResult(UCAddContactActivity.class, null, 0);
		}
	}
	
	@Override
	public void refreshData() {
		super.refreshData();
		// A refresh always goes back to the server, even if a list is already held.
		loadContacts();
	}

	/**
	 * Sets the state helper to state 5, then sends UC_CONTACT_LIST for the session's username and
	 * uuid; the reply arrives in onMsgSearchComplete and a network failure in onNetError.
	 */
	private void loadContacts() {
		stateHelper.setState(5);
		UCContactListParam contactParam = new UCContactListParam();
		contactParam.userName = UserSession.getInstance().getUsername();
		contactParam.uuid = UserSession.getInstance().getUuid();
		Request.startRequest(contactParam, ServiceMap.UC_CONTACT_LIST, mHandler);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		ContactListResult result = (ContactListResult) param.result;
		ServiceMap service = (ServiceMap) param.key;
		switch (service) {
		case UC_CONTACT_LIST:
			// Code 0 stores and shows the list. Code 600 clears the session: type 0 toasts and
			// closes, type 1 hands the failed result back to the caller with RESULT_OK, and any
			// other type toasts and opens a dialog in mode 3. Any other code shows the server's
			// description.
			if (result.bstatus.code == 0) {
				contactListResult = result;
				showContacts();
			} else if (result.bstatus.code == 600) {
				UserSession.getInstance().clearUserData();
				// 登录无效,
				if (type == 0) {// 从常用联系人入口过来
					showToast(getString(R.string.login_lose_efficacy));
					finish();
				} else if (type == 1) {// 从填写订单入口过来
					Bundle bundle = new Bundle();
					bundle.putSerializable("ContactListResult", result);
					qBackForResult(RESULT_OK, bundle);
				} else {
					showToast(getString(R.string.login_lose_efficacy));
					new AlertDialogBuilder(UCContactListActivity.this, 0, true).setMode(3).build().start();
				}

			} else {
				qShowAlertMessage(getString(R.string.notice), result.bstatus.des);
			}
			break;
		// A delete reply carries the list after deletion, so on success it replaces the stored
		// list the same way a load does.
		case UC_DEL_CONTACT:
			if (result.bstatus.code == 0) {
				contactListResult = result;
				showContacts();
			} else if (result.bstatus.code == 600) {
				UserSession.getInstance().clearUserData();
				showToast(getString(R.string.login_lose_efficacy));
				if (type == 0) {// 从常用联系人入口过来
					finish();
				} else {
					new AlertDialogBuilder(UCContactListActivity.this, 0, true).setMode(3).build().start();
				}
			} else {
				qShowAlertMessage(getString(R.string.notice), result.bstatus.des);
			}
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errorType) {
		// Any network error sets state 3, whichever request failed.
		stateHelper.setState(3);
	}

	/**
	 * Sets state 1, then rebuilds the adapter only when both data and contacts are non-null;
	 * otherwise the list keeps whatever adapter it had.
	 */
	private void showContacts() {
		stateHelper.setState(1);
		if (contactListResult.data != null && contactListResult.data.contacts != null) {

			// Example: contacts [A with two addresses, null, B with no addresses] give
			// filteredContacts [A], so row 0 maps to A.
			if (type == 1) {// 如果是订单填写进来，过滤联系人，地址字段为空不显示
				filteredContacts = new ArrayList<Contact>();
				for (int i = 0; i < contactListResult.data.contacts.size(); i++) {
					Contact c = contactListResult.data.contacts.get(i);
					if (c != null && !QArrays.isEmpty(c.addresses)) {
						filteredContacts.add(c);
					}
				}
				// The contact passed in by the caller goes to the adapter only in type 1; type 0
				// passes null.
				adapter = new ContactAdapter(UCContactListActivity.this, filteredContacts, selectedContact, type);
			} else {
				adapter = new ContactAdapter(UCContactListActivity.this, contactListResult.data.contacts, null, type);
			}
			// The bottom line is shown once there are rows and is not hidden again here.
			if (adapter.getCount() > 0) {
				bottomLine.setVisibility(View.VISIBLE);
			}
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Codes 0 (add) and 2 (edit) return a new list under
		// ContactListResult, code 1 forwards the extras back to this screen's caller, and code 3
		// reloads from the server.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0 || requestCode == 2) { // 从添加联系人界面返回,或者从修改联系人界面返回
				contactListResult = (ContactListResult) data.getExtras().getSerializable("ContactListResult");
				showContacts();
			} else if (requestCode == 1) {
				qBackForResult(RESULT_OK, data.getExtras());
			}else if (requestCode == 3) {//刷新数据
				loadContacts();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In type 0 the position indexes the full list and in type 1 the filtered list, matching
		// what each adapter was built from.
		if (type == 0) {
			Contact contact = contactListResult.data.contacts.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Contact", contact);
			qStartActivityForResult(UCModifyContactActivity.class, bundle, 2);
		} else if (type == 1) {
			Contact contact = filteredContacts.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Contact", contact);
			// 配送地址
			qBackForResult(RESULT_OK, bundle);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long id) {
		// The item is read from the adapter, so it is the row actually shown; the confirm button
		// hands it to ContactDeleteDialogListener, and returning true consumes the long press.
		Object o = arg0.getAdapter().getItem(pos);
		if (o != null && o instanceof Contact) {
			Contact contact = (Contact) o;
			new DialogBuilder(getContext()).setTitle(R.string.notice).setMessage("确定要删除联系人" + contact.name + "?")
					.setPositiveButton(R.string.sure, new ContactDeleteDialogListener(this, contact)).setNegativeButton(R.string.cancel, null).create().show();
		}
		return true;
	}

}
