/*
 * Lets the user tick guests for a booking from a list passed in under customers, counted against
 * customersMaxCount. updateCustomerNum shows how many more may be checked and runs again after
 * each import. Guests can also be imported from the address book with request code 1: a name that
 * matches an unchecked row checks that row, otherwise a new row is added at the top. The finish
 * button returns the checked customers and the adapter's form-type customers to the caller.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.adapter.HotelCustomerAdapter;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.HotelCustomer;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

import qunar.lego.compat.ContactHelper;

public class HotelCustomerListActivity  extends BaseFlipActivity{
	
	@InjectView(viewId = R.id.top_line_listview)
	private View topLine;
	
	@InjectView(viewId = R.id.tv_customer_num)
	private TextView customerNumText;
	
	
	@InjectView(viewId = android.R.id.list)
	private ListView customerList;
	
	@InjectView(viewId = R.id.ll_import_from_address_book)
	private LinearLayout importLayout;
	
	@InjectView(viewId = R.id.btnImportFromBook)
	private TextView importButton;
	
	@InjectView(viewId = R.id.btn_finish)
	private Button finishButton;
	
	/**
	 * Built once in onCreate over customers; the count, finish and import code read checked state
	 * from it.
	 */
	HotelCustomerAdapter customerAdapter;
	private ArrayList<HotelCustomer> customers;
	/**
	 * Item taps go to HotelCustomerItemClickListener, which is given this activity.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new HotelCustomerItemClickListener(this);
	
	/**
	 * Limit on checked guests, read from customersMaxCount; Bundle.getInt gives 0 when the key is
	 * missing.
	 */
	int maxCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_customer_list);
		setTitleBar("常用入住人",true);
		
		customers = (ArrayList)myBundle.getSerializable("customers");
		maxCount = myBundle.getInt("customersMaxCount");
		
		// A missing list becomes an empty one, so the adapter and imports can add to it.
		customers = null == customers ? new ArrayList<HotelCustomer>() : customers;
		
		customerAdapter = new HotelCustomerAdapter(this, customers);
		
		customerList.setAdapter(customerAdapter);
		
		updateCustomerNum();	
		
		importLayout.setOnClickListener(new ActivityClickListener(this));
		importButton.setOnClickListener(new ActivityClickListener(this));
		
		customerList.setOnItemClickListener(itemClickListener);
		finishButton.setOnClickListener(new ActivityClickListener(this));
		
		if(QArrays.isEmpty(customers)) {
			topLine.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows maxCount minus the checked count: with maxCount 2 and one guest checked the label
	 * reads 1.
	 */
	final void updateCustomerNum(){
		int checkedCount = null == customerAdapter ? 0 : customerAdapter.getCheckedCount();
		int remainNum = maxCount - checkedCount;
		customerNumText.setText(String.valueOf(remainNum));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(null == v){
			return;
		}
		// The import row and its inner button both start the same contact picker.
		if(v.equals(importLayout) || v.equals(importButton)) {
            try {
                startActivityForResult(ContactHelper.getIntent(), 1);
			} catch (Exception e) {
				e.printStackTrace();
				QDlgFragBuilder.create(this.getContext(), 
						getString(R.string.notice), 
						"没找到可用的通讯录软件", 
						getString(R.string.sure), 
						new HotelCustomerListDismissClickListener(this)).show();
			}
		}else if(v.equals(finishButton)){
			Bundle b = new Bundle();
			// Checked rows and the adapter's form-type rows go back under separate keys.
			b.putSerializable("checkedCustomers", customerAdapter.getCheckedCustomers());
			b.putSerializable("localCustomers", customerAdapter.getFormTypeCustomers());
			qBackForResult(RESULT_OK, b);
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; cancelled picks and other codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                        try {
                            Uri contactDataUri = data.getData();
                            CursorLoader cursorLoader = new CursorLoader(this,
                                    contactDataUri, null, null, null, null);
                            Cursor cursor = cursorLoader.loadInBackground();
                            cursor.moveToFirst();
                            String[] contactInfo = ContactHelper.getContactInfo(this, cursor);
                	        if (!QArrays.isArrayEmpty(contactInfo) && contactInfo.length == 2) {
	                	        HotelCustomer cstmr = new HotelCustomer();
	                        	cstmr.name = contactInfo[1];
                                // Room left is maxCount minus the checked count. Example: maxCount
                                // 1 with one guest checked gives 0, so the import takes the else
                                // branch below.
                                int maxNum = maxCount;
                                int checkedCount = null == customerAdapter ? 0 : customerAdapter.getCheckedCount();
                                if (maxNum - checkedCount > 0){
                                    // check an existing unchecked customer with the same name, else add the new one
                                    boolean isExist = false;
                                    for(int i=0,len=customerAdapter.getCount();i<len;i++){
                                        HotelCustomer c = (HotelCustomer) customerAdapter.getItem(i);
                                        // Only the first unchecked row with the same name gets
                                        // checked. An already checked namesake does not count, so
                                        // importing a checked name again, while room remains, adds
                                        // a new row.
                                        if(c.name.equals(cstmr.name) && !c.isChecked) {
                                            isExist = true;
                                            c.isChecked = true;
                                            break;
                                        }
                                    }
                                    if(!isExist){
                                        cstmr.isChecked = true;
                                        cstmr.form = 0;
                                        // Both branches give imported rows form 0 and insert them
                                        // at index 0, so they appear first.
                                        customers.add(0, cstmr);
                                    }
                                }else{
                                    // When no room is left, the contact is still added at the top
                                    // but unchecked, after the toast.
                                    showToast("每个房间只需指定一个入住人");
                                    cstmr.isChecked = false;
                                    cstmr.form = 0;
                                    customers.add(0, cstmr);
                                }
                                // Whichever branch ran, the list is redrawn and the remaining
                                // count is recomputed.
                                customerAdapter.notifyDataSetChanged();
                                updateCustomerNum();
                	        }
                        } catch (Exception e) {
                            // Errors such as a null intent or an empty cursor are only logged.
                            e.printStackTrace();
                        }
                	break;
            }
        }
    }
}
