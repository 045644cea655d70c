/*
 * Opened by GPushReceiver when a tapped notification has no url. It reads the id extra and
 * requests the full message with PUSH_MSGBYID. On a successful result it marks the message read
 * and opens the message url for the types jump, lastmin and fstatus. Outcomes end through end:
 * success or cancel calls finish, while errors and bad results return to HomeActivity.
 */
package com.vallalia.hotel.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.HomeActivity;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.push.PushMsgByIdParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.push.PushMsgByIdResult;
import com.vallalia.hotel.task.HandlerCallbacks$ActivityCallback;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

public class PushDisguiserActivity extends BaseActivity {
    private static final String TAG = PushDisguiserActivity.class.getSimpleName();

    /**
     * Responses to both requests made here come back through this handler to the callbacks below.
     */
    private final Handler mHandler = new Handler(new HandlerCallbacks$ActivityCallback(this));

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ElapsedClock.constantZero2();
        
        String id = null;
		try {
			// If there are no extras, the exception is caught and id stays null, which leads to
			// end(false).
			Bundle bundle = getIntent().getExtras();
			id = bundle.getString("id");
		} catch (Exception e) {
			ElapsedClock.constantZero8();
		}
        if(TextUtils.isEmpty(id)){
        	ElapsedClock.constantZero8();
        	end(false);
        }else{
        	doRequest(id);
        }
    }
    
    public void doRequest(String id) {
        PushMsgByIdParam param = new PushMsgByIdParam();
        param.id = id;
        Request.startRequest(param, ServiceMap.PUSH_MSGBYID, mHandler,
                RequestFeature.BLOCK, RequestFeature.CANCELABLE);
    }

    @Override
    protected boolean needLoginRequset() {
        return false;
    }

    @Override
    protected void onResume() {
        ElapsedClock.constantZero2();
        super.onResume();
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        onCloseProgress(param);
        // A network error closes the progress indicator and returns to HomeActivity.
        end(true);
    }

    @Override
    public void onNetCancel() {
        super.onNetCancel();
        end(false);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (null == param || null == param.key) {
        	ElapsedClock.constantZero8();
        	end(false);
            return;
        }
        // Only PUSH_MSGBYID is handled. The PUSH_MSG_READ response from handlePushMsg also arrives
        // here and does nothing.
        if (param.key == ServiceMap.PUSH_MSGBYID) {
            if (null == param.result) {
            	ElapsedClock.constantZero8();
            	end(true);
                return;
            }

            BaseResult baseResult = param.result;
            // A bstatus code of 0 means success; any other code, or a result of another type,
            // returns home.
            if (0 == baseResult.bstatus.code) {
                if (baseResult instanceof PushMsgByIdResult) {
                    PushMsgByIdResult result = (PushMsgByIdResult) baseResult;
                    handlePushMsg(result);
                } else {
                	ElapsedClock.constantZero8();
                	end(true);
                }
            } else {
            	ElapsedClock.constantZero8();
            	end(true);
            }
        }
    }

    public void handlePushMsg(final PushMsgByIdResult result){
    	if(result == null || result.data == null || result.data.message == null){
    		ElapsedClock.constantZero8();
    		end(true);
    		return;
    	}else{//请求已读消息
        	PushMsgByIdParam param = new PushMsgByIdParam();
            param.id = result.data.message.msgid;
            // Marks the message read using the msgid from the server, not the extra id.
            Request.startRequest(param, ServiceMap.PUSH_MSG_READ, mHandler,
                    RequestFeature.CANCELABLE, RequestFeature.ADD_ONORDER);
             
        	// Only these three types open the url; "wap" and any other type are marked read and
        	// finish without opening anything.
        	if ("jump".equals(result.data.message.type) ||
    				"lastmin".equals(result.data.message.type) ||
    				"fstatus".equals(result.data.message.type)){
        		try {
    				Intent intent = Intent.parseUri(result.data.message.url, 0);
    				intent.putExtra("noQuitConfirm", false);
    				startActivity(intent);
    			} catch (Exception e) {
    				// If the url cannot be parsed or started, HomeActivity opens instead.
    				Intent intent = new Intent(QunarApp.getContext(), HomeActivity.class);
    				startActivity(intent);
    			}
        		
        	}else if("wap".equals(result.data.message.type)){
        		//暂不处理
        	}
        	// Finishes after any launch above, so the user does not come back to this screen.
        	end(false);
    	}
    }
    
    /**
     * true goes back to HomeActivity through qBackToActivity and false just finishes; any
     * Throwable from either is caught.
     */
    public void end(boolean toHome){
    	try {
    		if(toHome){
    			qBackToActivity(HomeActivity.class, null);
    		}else{
    			finish();
    		}
		} catch (Throwable e) {
			ElapsedClock.constantZero8();
		}
    }
    
    @Override
    protected void onDestroy() {
        ElapsedClock.constantZero2();
        super.onDestroy();
    }

}
