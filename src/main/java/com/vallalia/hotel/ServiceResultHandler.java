/*
 * Application-level handler that receives network request replies and routes them by service key,
 * using msg.what to choose the action. LOGIN replies update the client login status, and UE_LOG
 * replies update the UE log status and call removeSentUELog. The hotel-city, holiday and hot-city
 * update replies queue database-writing timer tasks on TempDbManager. ANDROIDERROR replies either
 * delete one uploaded temporary error log or restore the temporary logs. Messages whose obj is not
 * a NetworkParam, or whose key matches none of these, are ignored, and each update branch acts
 * only on 1317.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.citydb.TempDbManager;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.ExceptionLogParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.HolidaysResult;
import com.vallalia.hotel.model.response.HotCitysResult;
import com.vallalia.hotel.model.response.HotelCitysUpdateResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.Vallalia.sdk.pay.utils.QArrays;

final class ServiceResultHandler extends Handler {
    final QunarApp app;

    ServiceResultHandler(QunarApp app) {
        this.app = app;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other kind of message object falls through without effect.
        if (msg.obj instanceof NetworkParam) {
            NetworkParam param = (NetworkParam) msg.obj;
            // Keys are compared with ==, so param.key must be the same ServiceMap constant the
            // request was started with.
            if (param.key == ServiceMap.LOGIN) {
                switch (msg.what) {
                    // For login, 1313 sets the status to 2, 1316 sets it to -1, and 1317 sets it
                    // to 1.
                    case 1313:
                        this.app.setClientLoginStatus(2);
                        return;
                    // 1315 resets the status to -1 only while it is still 2. So a sequence of 1313
                    // then 1315 ends at -1, but a status already moved to 1 by 1317 is kept.
                    case 1315:
                        if (this.app.getClientLoginStatus() == 2) {
                            this.app.setClientLoginStatus(-1);
                            return;
                        }
                        return;
                    case 1316:
                        this.app.setClientLoginStatus(-1);
                        return;
                    case 1317:
                        // The status becomes 1 before dealLoginLogic runs, so it stays 1 even if
                        // that call throws; the exception is only logged.
                        this.app.setClientLoginStatus(1);
                        try {
                            this.app.dealLoginLogic(param);
                            return;
                        } catch (Exception e) {
                            ElapsedClock.logError();
                            return;
                        }
                    default:
                        return;
                }
            } else if (param.key == ServiceMap.UE_LOG) {
                switch (msg.what) {
                    // For UE_LOG, 1313 sets the status to 1, 1317 sets it to 2, and either 1316 or
                    // 1318 sets it to 0.
                    case 1313:
                        this.app.setUELogStatus(1);
                        return;
                    case 1315:
                        // 1315 clears a status of 2 back to 0 and leaves 0 or 1 unchanged, and
                        // removeSentUELog is called in every 1315 case.
                        if (this.app.getUELogStatus() == 2) {
                            this.app.setUELogStatus(0);
                        }
                        this.app.removeSentUELog();
                        return;
                    case 1316:
                    case 1318:
                        this.app.setUELogStatus(0);
                        return;
                    case 1317:
                        this.app.setUELogStatus(2);
                        return;
                    default:
                        return;
                }
            } else if (param.key == ServiceMap.UPDATE_HOTEL_CITY) {
                HotelCitysUpdateResult result = (HotelCitysUpdateResult) param.result;
                // Work is queued only when msg.what is 1317, the result is present, bstatus code
                // is 0 and patches is non-empty; a code-0 reply with no patches writes nothing.
                // Once result is non-null, bstatus and data must be too.
                if (msg.what == 1317 && result != null && result.bstatus.code == 0 && !QArrays.isEmpty(result.data.patches)) {
                    // The database write runs later as a task on TempDbManager rather than inside
                    // handleMessage.
                    TempDbManager.getInstance().addTask(new CitysPatchUpdateTask(this, result));
                    return;
                }
                return;
            } else if (param.key == ServiceMap.UPDATE_HOLIDAYS) {
                HolidaysResult result2 = (HolidaysResult) param.result;
                // Same gate as the city branch, with data.holidays as the list that must be
                // non-empty.
                if (msg.what == 1317 && result2 != null && result2.bstatus.code == 0 && !QArrays.isEmpty(result2.data.holidays)) {
                    TempDbManager.getInstance().addTask(new HolidaysUpdateTask(this, result2));
                    return;
                }
                return;
            } else if (param.key == ServiceMap.UPDATE_HOTCITYS) {
                HotCitysResult result3 = (HotCitysResult) param.result;
                // Unlike the city and holiday branches, there is no emptiness check on data, so
                // any successful code-0 reply is saved.
                if (msg.what == 1317 && result3 != null && result3.bstatus.code == 0) {
                    TempDbManager.getInstance().addTask(new HotCitysUpdateTask(this, result3));
                    return;
                }
                return;
            } else if (param.key == ServiceMap.ANDROIDERROR) {
                BaseResult aResult = param.result;
                // For ANDROIDERROR, both 1316 and a 1317 with a missing result or nonzero code
                // lead to restoreTempErrorLogs.
                switch (msg.what) {
                    case 1316:
                        this.app.restoreTempErrorLogs();
                        return;
                    case 1317:
                        if (aResult != null && aResult.bstatus.code == 0) {
                            // Only an ExceptionLogParam names the uploaded file. A successful
                            // reply carrying any other param neither deletes nor restores
                            // anything.
                            if ((param.param != null) && (param.param instanceof ExceptionLogParam)) {
                                ExceptionLogParam logParam = (ExceptionLogParam) param.param;
                                // The file deleted has "temp_" in front of the param's name; for
                                // example, getFileName "crash1" deletes "temp_crash1".
                                this.app.deleteErrorLog("temp_" + logParam.getFileName());
                                new StringBuilder("success..").append(logParam.getFileName());
                                ElapsedClock.logInfo();
                                return;
                            }
                            return;
                        }
                        this.app.restoreTempErrorLogs();
                        return;
                    default:
                        return;
                }
            } else {
                return;
            }
        }
    }
}
