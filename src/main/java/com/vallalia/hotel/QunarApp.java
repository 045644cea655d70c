/*
 * Application object that, in the main process only, prepares the session, deletes temp.db, starts
 * a background startup thread and listens for connectivity changes. Live activities are tracked
 * through weak references, both in an insertion-ordered map keyed by activity class and in a list
 * that onClose uses to finish them. dealLoginLogic acts on a successful login response: push
 * settings, the upgrade screen or file cleanup, city database versions and cookie refresh.
 * Behaviour logs accumulate in one checksum-named file counted in AppCache and are sent in
 * batches; crash logs are written per crash by saveLog and uploaded, deleted or restored through
 * temp_ renames.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lantalio.identifier.Identifier;
import com.vallalia.hotel.cache.CityDbHelper;
import com.vallalia.hotel.cache.CityRepository;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.ExceptionLogParam;
import com.vallalia.hotel.model.param.UELogParam;
import com.vallalia.hotel.model.response.Global;
import com.vallalia.hotel.model.response.LoginResult;
import com.vallalia.hotel.push.PushProxy;
import com.vallalia.hotel.receiver.NetConnChangeReceiver;
import com.vallalia.hotel.storage.CacheDirUtils;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.CookieRefresher;
import com.vallalia.hotel.utils.SessionInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import qunar.lego.utils.DateTimeUtils;
import qunar.lego.utils.ObjectEmptyUtils;
import qunar.lego.utils.Twoeggs;

public class QunarApp extends Application implements ClientStatusProvider, UELogSender, Thread.UncaughtExceptionHandler {
	public static int screenWidth;
	public static int screenHeight;

	public String ext;
	public Global global;
	public Locale locale;
	
	// client 登录状态
	private int clientLoginStatus = -1;

	// 记录用户行为日志发送状态值
	private int ueLogStatus = 0;

	/**
	 * Set only by onCreate in the main process; getContext dereferences it without a null check,
	 * so every caller depends on that having run.
	 */
	private static WeakReference<QunarApp> instance;

	/**
	 * One weak entry per activity class in insertion order; putting an existing key again keeps
	 * its old position, and that order decides what getLastContext treats as last.
	 */
	private final LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>> contextObjects = new LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>>();

	/**
	 * Every setActiveContext call appends here and nothing in this class removes entries, so
	 * onClose can still finish activities whose map entry was reset.
	 */
	private final LinkedList<WeakReference<Context>> openedActivities = new LinkedList<WeakReference<Context>>();
	
	/**
	 * Registered at most once by onCreate and set back to null by onClose, so a repeated onClose
	 * does not unregister it twice.
	 */
	private NetConnChangeReceiver netConnChangeReceiver;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 统一处理异常
		Thread.currentThread().setUncaughtExceptionHandler(this);
	    // 只在主进程中初始化
	    String processName =getCurrentProcessName(this);

        // A null name means the process lookup failed; it is treated as the main process, so setup
        // still runs.
        if (processName == null
            || processName.equalsIgnoreCase(getPackageName())) {
            instance = new WeakReference<QunarApp>(this);

			SessionInfo.getInstance();

			/** 获取locale */
			try {
				// If this fails locale stays null; dealErrorMsg dereferences it, so crash reports
				// then fail inside saveLog, whose catch drops them.
				this.locale = getResources().getConfiguration().locale;
			} catch (Exception e) {
			}

			/** 删除temp.db */
			File file = getDatabasePath("temp.db");
			// temp.db is removed on every main-process start.
			if (file != null && file.exists()) {
				file.delete();
			}

			// 后台启动任务
            new Thread(new StartupBackgroundTask(this)).start();
            
			// 监听网络连接变化
			if(netConnChangeReceiver == null){
				// Paired with onClose, which unregisters it; the null check prevents a second
				// registration.
				netConnChangeReceiver =new NetConnChangeReceiver();
				IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				QunarApp.this.registerReceiver(netConnChangeReceiver,filter);
			}

            // 获取Identifier数据
            Identifier.getInstance(this).identify("10020");
        }
	}
	
	/**
	 * 得到当前进程名字
	 */	 
	private  String getCurrentProcessName(Context ctx) {
	    // Finds this process by matching its pid against the running processes; returns null when
	    // no entry matches or the lookup throws.
	    String processName = null;
	    try {	        
	        int pid = android.os.Process.myPid();
	        ActivityManager mActivityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {	
	            if (appProcess.pid == pid) {
	                processName = appProcess.processName;
	                break;
	            }
	        }
	    }catch(Exception e) {
	    }
	    return processName;
	}

	public static QunarApp getContext() {
		// Throws NullPointerException if onCreate has not stored the instance, as in processes
		// other than the main one.
		return instance.get();
	}

	/**
	 * Keys are copied first so entries can be removed while walking from newest to oldest
	 * insertion; collected contexts are evicted and the first live one is returned, e.g. keys A,
	 * B, C with C collected removes C and returns B's context.
	 */
	public synchronized Context getLastContext() {
		ArrayList<Class<? extends BaseActivity>> keys = new ArrayList<Class<? extends BaseActivity>>(contextObjects.keySet());
		WeakReference<Context> wrc;
		Context ctx;
		ListIterator<Class<? extends BaseActivity>> iterator = keys.listIterator(keys.size());
		while (iterator.hasPrevious()) {
			Class<? extends BaseActivity> key = iterator.previous();
			wrc = contextObjects.get(key);
			if (wrc == null) {
				return null;
			}
			ctx = wrc.get();
			if (ctx != null) {
				return ctx;
			} else {
				contextObjects.remove(key);
			}
		}
		return null;
	}

	public synchronized Context getActiveContext(Class<? extends BaseActivity> key) {
		// Returns null for an unknown class or a collected context, evicting the latter so later
		// lookups miss directly.
		WeakReference<Context> contextObject = contextObjects.get(key);
		Context ctx;
		if (contextObject == null) {
			ctx = null;
		} else {
			ctx = contextObject.get();
			if (ctx == null) {
				contextObjects.remove(key);
			}
		}
		return ctx;
	}

	public synchronized void setActiveContext(Class<? extends BaseActivity> key, Context ctx) {
		// The same weak reference goes into both collections, so neither of them keeps the
		// activity alive.
		WeakReference<Context> weakReference = new WeakReference<Context>(ctx);
		contextObjects.put(key, weakReference);
		openedActivities.add(weakReference);
	}

	public synchronized void resetActiveContext(Class<? extends BaseActivity> key) {
		// Only the map entry goes; the openedActivities entry stays, so onClose still finishes it.
		contextObjects.remove(key);
	}

	/** 
	 * 设置登录的状态
	 * @param loginStatus
	 */
	public void setClientLoginStatus(int loginStatus) {
		this.clientLoginStatus = loginStatus;
	}

	/**
	 * 获取登录的状态
	 */
	@Override
	public int getClientLoginStatus() {
		return this.clientLoginStatus;
	}

	/**
	 * Every request started in this class posts its results to this handler, created during field
	 * initialisation.
	 */
	public Handler handler = new ServiceResultHandler(this);

	@Override
	public Handler getHandler() {
		return this.handler;
	}

    /**
     * 在返回登录后的响应后的操作 被网络调用
     * @param param
     */
	@SuppressWarnings("deprecation")
	public void dealLoginLogic(NetworkParam param) {
        ElapsedClock.constantZero2();
		LoginResult lr = (LoginResult) param.result;
		// Only a response with bstatus.code 0 is acted on; any other code returns with nothing
		// changed. The cast above assumes param.result is a LoginResult.
		if (lr.bstatus.code == 0) {
			// set push tag
			Set<String> tags = new HashSet<String>();
			tags.add("");
			tags.add("");
			tags.add(new StringBuilder().append("").append("").toString());

			// Push is enabled exactly when pushClose is false; tags, alias and the lastmin request
			// are sent only then, with the stored lastminRemind switch, default true, choosing
			// PUSH_RLASTMIN over PUSH_CLASTMIN.
			PushProxy.get().setEnablePush(!lr.data.pushClose);
			if (!lr.data.pushClose) {

				// 设置push tag , 别名
				PushProxy.get().setTags(tags);
				// The alias is the session guid with each '-' turned into '_', e.g. ab-cd becomes
				// ab_cd; without a guid neither alias nor the extra request is sent.
				if (!TextUtils.isEmpty(SessionInfo.getInstance().guid)) {
                    PushProxy.get().setAlias(SessionInfo.getInstance().guid.replaceAll("-","_"));
                    // 发送绑定消息(别名 和 标志)
                    PushProxy.get().sendExtraRequest(null);
                }

				// 读取“上次火速杀”push开关，发request
				Request.startRequest(
						null,
						AppCache.getBoolean("lastminRemind", true) ? ServiceMap.PUSH_RLASTMIN
								: ServiceMap.PUSH_CLASTMIN, getHandler());
			}

			// A positive upgradeFlag opens UpgradeActivity with the whole LoginResult;
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
			// Application context.
			if (lr.data.upgradeInfo != null
					&& lr.data.upgradeInfo.upgradeFlag > 0) {

                ElapsedClock.constantZero2();
				Bundle bundle = new Bundle();
				bundle.putSerializable("loginResult", lr);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getLastContext(), UpgradeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} else {
				// No upgrade pending: the stored upgrade URL and version are cleared, and files
				// matched by ApkFileFilter in the files directory and by QunarAndroidFileFilter in
				// shared_prefs are deleted.
				AppCache.putString("url_for_upgrade", "");
				AppCache.putString("new_version", "");
				// Any exception here, a null file listing included, ends the cleanup silently; the
				// city version and cookie steps below still run.
				try {
					File fileFolder = QunarApp.getContext().getFilesDir();
					if (fileFolder != null && fileFolder.exists()
							&& fileFolder.isDirectory()) {
						File[] files = fileFolder
								.listFiles(new ApkFileFilter(this));
						for (File file : files) {
							file.delete();
						}
					}
					File qunarfile = new File("/data/data/" + getPackageName()
							+ "/shared_prefs/");
					if (qunarfile.isDirectory()) {
						File[] files = qunarfile
								.listFiles(new QunarAndroidFileFilter(this));
						for (File file : files) {
							file.delete();
						}
					}
				} catch (Exception e) {
					ElapsedClock.noop4();
				}
			}
			// 初始化差分城市库版本回调
			if (CityDbHelper.isDatabaseReady(getApplicationContext())) {
				CityRepository.getInstance(QunarApp.getContext()).loadCityVersion(
						new HotelCityVersionCallback(this, lr));

				CityRepository.getInstance(QunarApp.getContext())
						.loadHolidayVersion(
								new HolidaysVersionCallback(this, lr));
				CityRepository.getInstance(QunarApp.getContext())
						.loadHotCityVersion(
								new HotCityVersionCallback(this, lr));
			}
			try {
				// The tslgapm value is stored before cookies are refreshed; a failure in either is
				// swallowed.
				AppCache.putString("", String.valueOf(DateTimeUtils.tslgapm));
                new StringBuilder("the tslgapm come back ! ").append(DateTimeUtils.tslgapm);
			       ElapsedClock.constantZero2();
				CookieRefresher cookieRefresher = new CookieRefresher();
				cookieRefresher.refreshCookie();
			} catch (Exception e) {
                ElapsedClock.noop4();
			}
		}
	}

	@Override
	public String getNetworkInfo() {
		// Returns the active network's type name, or null when no network is active.
		String networkName = null;
		ConnectivityManager connectivity = (ConnectivityManager) (getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
		if (activeInfo != null) {
			networkName = activeInfo.getTypeName();
		}
		return networkName;
	}

	/** 关闭client */
	public void onClose() {
		// 给客户端传的参数如果是-1实际上为未登录
		setClientLoginStatus(-1);

		// 关闭client 同时关闭 activity
		for (WeakReference<Context> activityRef : openedActivities) {
			// Every still-referenced Activity is finished, including ones whose map entry was
			// reset; collected references and non-Activity contexts are skipped.
			if (activityRef.get() != null && activityRef.get() instanceof Activity) {
				((Activity) activityRef.get()).finish();
			}
		}
		// unregisterReceiver throws for a receiver that is not registered, so the field is nulled
		// to make a repeated onClose skip this step.
		if(netConnChangeReceiver != null){
			this.unregisterReceiver(netConnChangeReceiver);
			netConnChangeReceiver = null;
		}
	}

	/**
	 * 用户行为日志 工具方法：是否向服务端发送请求 日志条数达到9条，或checkFailedTimes为true时发送。
	 */
	public static void startUELogRequest(boolean checkFailedTimes) {
		try {
			// Sends only when the count is non-zero and either reaches 9 or the caller forces it,
			// and only while the status is 0: count 5 with false waits, count 5 with true sends,
			// count 0 never sends. Any exception, such as a missing instance, is swallowed.
			int uelogCount = AppCache
					.getInt("ue_log_count", 0);
			if (uelogCount != 0
					&& (uelogCount >= 9 || checkFailedTimes)) {
				UELogSender ue = QunarApp.getContext();
				if (ue.getUELogStatus() == 0) {
					ue.sendUELog();
				}
			}
		} catch (Exception e) {
		}
	}

	/** 记录发送UeLog发送状态:0空闲可发送,1发送中不可发送 */
	public void setUELogStatus(int UELogStatus) {
		// sendUELog does nothing while this is 1, and removeSentUELog acts only while it is 0.
		this.ueLogStatus = UELogStatus;
	}

	@Override
	public int getUELogStatus() {
		return this.ueLogStatus;
	}

	@Override
	public void sendUELog() {
		// Batches the current log file: its name moves to the temp key, count and current name are
		// reset, the content is checked against the checksum carried in the name, and on a match
		// it is sent as a UE_LOG request.
		if (AppCache.getBoolean("uelog_switch", true)
				&& getUELogStatus() != 1) {
			File ueLogFile = null;
	        BufferedReader br = null;
			try {
				String uelogFileName = AppCache.getString(
						"ue_log_file_name", "");
				if (TextUtils.isEmpty(uelogFileName)) {
					return;
				}
				ueLogFile = CacheDirUtils.getDir(QunarApp.getContext(), uelogFileName);
				if (ueLogFile != null && ueLogFile.exists()) {
					// The name minus its extension is passed through Twoeggs.da, and the part
					// before the first '_' is kept as the checksum stored by appendUELog.
					String uelogCheckCodeFile = uelogFileName.substring(0, uelogFileName.lastIndexOf("."));
					uelogCheckCodeFile = Twoeggs.da(uelogCheckCodeFile);
					String[] uelogCheckCodeArray = uelogCheckCodeFile.split("_");
					uelogCheckCodeFile = uelogCheckCodeArray[0];
					File uelogBackUpFile = new File(ueLogFile.getParentFile(), uelogFileName);
					// Reset before reading, so appends arriving during the send start a new file
					// instead of joining this batch.
					AppCache.putInt("ue_log_count", 0);
					AppCache.putString("ue_log_file_name", "");
					// The file stays on disk under the name kept in ue_log_file_name_temp until
					// removeSentUELog deletes it.
					AppCache.putString("ue_log_file_name_temp", uelogFileName);
					ueLogFile.renameTo(uelogBackUpFile);
					br = new BufferedReader(new InputStreamReader(new FileInputStream(uelogBackUpFile)));
	                StringBuilder sbContent = new StringBuilder();
	                String line;
	                // Lines are joined without separators before the checksum is recomputed.
	                while ((line = br.readLine()) != null) {
	                    sbContent.append(line);
	                }
	                String uelog = sbContent.toString();
	        		String newUelogCheckCode = String.valueOf(Twoeggs.getCrc32(uelog));
	        		// A mismatched checksum discards the batch: the file is deleted, the temp key
	        		// cleared and nothing is sent.
	        		if (!uelogCheckCodeFile.equals(newUelogCheckCode)) {
	        			if (uelogBackUpFile != null && uelogBackUpFile.exists()) {
							uelogBackUpFile.delete();
							AppCache.putString("ue_log_file_name_temp", "");
						}
						AppCache.putInt("ue_log_count",	0);
						AppCache.putString("ue_log_file_name", "");
						return;
	        		}
	        		// The joined content is passed through Twoeggs.da into behaviors and queued
	        		// with ADD_ONORDER; the response goes to handler.
	        		UELogParam param = new UELogParam();
	        		param.behaviors = Twoeggs.da(sbContent.toString());
					Request.startRequest(param,
							ServiceMap.UE_LOG, handler,
							Request.RequestFeature.ADD_ONORDER);
				}
			} catch (Exception e) {
				if (br != null) {
					try {
						br.close();
					} catch (IOException es) {
						es.printStackTrace();
					}
				}
				return;
			} finally {
		        if (br != null) {
		  	        try {
		  	            br.close();
		  	            br = null;
		  	        } catch (IOException es) {
		  	            es.printStackTrace();
		  	        }
		        }
			}
		}
	}
	
    public void removeSentUELog() {
        // Deletes the batch file named by the temp key; the key is cleared only when the delete
        // succeeds, so a failed delete is tried again on the next call.
        if (AppCache.getBoolean("uelog_switch", true)
                && getUELogStatus() == 0) {
            String tempFileName = "";
            tempFileName = AppCache.getString(
                    "ue_log_file_name_temp", "");
            if (TextUtils.isEmpty(tempFileName)) {
                return;
            }
            File tempFile = CacheDirUtils.getDir(QunarApp.getContext(), tempFileName);
            if (tempFile.exists() && tempFile.delete()) {
                AppCache.putString("ue_log_file_name_temp", "");
                QunarApp.class.getSimpleName();
                ElapsedClock.logEvent();
            } else {
                QunarApp.class.getSimpleName();
                ElapsedClock.logEvent();
            }
        }
    }
	
	public void removeCurrentUELog() {
		// Discards the unsent log file; count and current name are reset only if the delete
		// succeeds.
		if (AppCache.getBoolean("uelog_switch", true)) {
			String uelogFileName = AppCache.getString(
					"ue_log_file_name", "");
			if (TextUtils.isEmpty(uelogFileName)) {
				return;
			}
			File ueLogFile = CacheDirUtils.getDir(QunarApp.getContext(), uelogFileName);
			if (ueLogFile != null && ueLogFile.exists()) {
				if (ueLogFile.delete()) {
					AppCache.putInt("ue_log_count", 0);
					AppCache.putString("ue_log_file_name", "");
					QunarApp.class.getSimpleName();
					ElapsedClock.logEvent();
				} else {
					QunarApp.class.getSimpleName();
					ElapsedClock.logEvent();
				}
			}
		}
	}

	/**
	 * 记录用户行为日志 工具方法：将日志追加到本地文件中，最多记录26次。
	 */
	public void appendUELog(String logMessage) {
		// Rewrites the whole log file per call: the old content is read and that file deleted,
		// then the combined text goes to a new file named from its checksum and the current time,
		// and the count rises by one.
		if (AppCache.getBoolean("uelog_switch", true)) {
			BufferedReader br = null;
			BufferedWriter bw = null;
			synchronized (logMessage) {
				// The cap lets counts 0 to 25 append, so at most 26 entries accumulate between
				// sends; at 26 further messages are dropped.
				if (AppCache.getInt("ue_log_count", 0) > 25) {
					return;
				}
				try {
					StringBuilder sbContent = new StringBuilder();
					StringBuilder logMsg = new StringBuilder();
					String uelogFileName = AppCache.getString(
							"ue_log_file_name", "");
                    if (!TextUtils.isEmpty(uelogFileName)) {
                        File uelogFile = CacheDirUtils.getDir(QunarApp.getContext(), uelogFileName);
                        if (uelogFile.exists()) {
                            br = new BufferedReader(new InputStreamReader(new FileInputStream(uelogFile)));
                            String bLine;
                            while ((bLine = br.readLine()) != null) {
                                sbContent.append(bLine);
                            }
                            uelogFile.delete();
                        }
                    }
					// Old content goes through Twoeggs.da, the new message is appended, and the
					// result goes through Twoeggs.ea before writing.
					logMsg.append(Twoeggs.da(sbContent.toString())).append(logMessage);
					logMessage = Twoeggs.ea(logMsg.toString());
					// The checksum covers exactly the text written, which lets sendUELog recompute
					// it from the file.
					String uelogCheckCode = String.valueOf(Twoeggs.getCrc32(logMessage));
					// The checksum and timestamp are joined by '_', then Twoeggs.ea and a .txt
					// extension make the file name stored under ue_log_file_name.
					uelogFileName = uelogCheckCode + "_" + DateTimeUtils.printCalendarByPattern(
							Calendar.getInstance(), "");
					uelogFileName = Twoeggs.ea(uelogFileName) + ".txt";
					File ueLogFile = CacheDirUtils.getDir(QunarApp.getContext(), uelogFileName);
					bw = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(ueLogFile)));
					bw.write(logMessage);
					bw.flush();
					AppCache
							.putString("ue_log_file_name",
									uelogFileName);
					AppCache.putInt(
							"ue_log_count",
							AppCache.getInt("ue_log_count",
									0) + 1);
				} catch (IOException e) {
					e.getMessage();
					ElapsedClock.logError();
				} finally {
					if (br != null) {
						try {
							br.close();
							br = null;
						} catch (IOException e) {
						}
					}
					if (bw != null) {
						try {
							bw.close();
							bw = null;
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * 本地异常记录
	 * 
	 * @see {@link UncaughtExceptionHandler#uncaughtException(Thread, Throwable)}
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The log is saved first, then the default handler gets the exception so normal crash
		// handling still runs; this handler was set only on the thread that ran onCreate.
		saveLog(ex);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread,
				ex);
	}

	/**
	 * 保存的log文件名为：加密后的("log" + 内容crc32) + "_" + 时间
	 * 
	 * @param args
	 *            额外的信息，每项一行
	 */
	public void saveLog (Throwable e, Object... args) {
        e.getMessage();
        ElapsedClock.logError();
        BufferedWriter out__ = null;
        try {
            // Defaults to true here but to false in sel, deleteErrorLog and restoreTempErrorLogs,
            // so without a stored value crash logs are written but not uploaded, deleted or
            // restored.
            if (AppCache.getBoolean("common_errorlog",
                    true)) {
                File folder = CacheDirUtils.getDir(QunarApp.getContext(), "");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The file is first named from the current time and opened for appending, then
                // renamed once its checksum is known.
                File logFile = new File(folder, DateTimeUtils
                        .printCalendarByPattern(Calendar.getInstance(),
                                ""));
                out__ = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(logFile, true)));
                // If building the message throws, the catch leaves the timestamp-named file
                // without the log prefix.
                String content = dealErrorMsg(e, logFile, args);
                // Line breaks are removed, so the text handed to Twoeggs.ea and getCrc32 has none.
                content = content.replaceAll("\n", "");
                out__.write(Twoeggs.ea(content));
                out__.flush();
                String errorLogCheckCode = String.valueOf(Twoeggs
                        .getCrc32(content));
                String names = logFile.getName();
                // Final name: Twoeggs.ea of log plus the checksum, then '_' and the timestamp
                // name; sel only uploads files of this shape.
                names = Twoeggs.ea("log" + errorLogCheckCode) + "_" + names;
                logFile.renameTo(new File(logFile.getParentFile(), names));
            }
        } catch (Exception exception) {
        } finally {
            if (out__ != null) {
                try {
                    out__.close();
                    out__ = null;
                } catch (IOException e1) {
                }
            }
        }
	}

	@SuppressWarnings("deprecation")
	private String dealErrorMsg(Throwable e, File logFile , Object... args)
			throws PackageManager.NameNotFoundException, IllegalAccessException {
		// Builds the report: a '-'-separated header of package, current time, versionCode,
		// versionName and the same 10020 passed to Identifier, then IMEI, each Build field as
		// lowercase name=value, country, language, each extra arg on its own line, a blank line
		// and the stack trace.
		StringBuilder sb = new StringBuilder();
		if (logFile.exists()) {
			sb.append("");
		}
		
		PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
				0);
		sb.append(pi.packageName);
		sb.append("-");
		sb.append(DateTimeUtils.printCalendarByPattern(DateTimeUtils
				.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss"));
		sb.append("-");
		sb.append(pi.versionCode);
		sb.append("-");
		sb.append(pi.versionName);
		sb.append("-");
		sb.append("10020");
		sb.append("-");
		sb.append("");
		sb.append("-");
		sb.append("");
		sb.append("\n");
		
        sb.append("imei:");
        sb.append(NetworkManager.getIMEI());
		sb.append("\n");
		for (Field field : Build.class.getDeclaredFields()) {
			// setAccessible lets private Build fields be read too; get(null) assumes each field is
			// static.
			field.setAccessible(true);
			sb.append(field.getName().toLowerCase(locale));
			sb.append("=");
			sb.append(field.get(null).toString());
			sb.append("\n");
		}
		sb.append("country=").append(locale.getCountry()).append("\n");
		sb.append("language=").append(locale.getLanguage()).append("\n");
		if (!ObjectEmptyUtils.isEmpty2((Object) args)) {
			for (Object element : args) {
				sb.append(String.valueOf(element)).append("\n");
			}
		}
		sb.append("\n");
		StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace, true));
		sb.append(stackTrace.toString());
		return sb.toString();
	}

	/** 发送本地保存的崩溃日志 */
	public void sel() {
		// Uploads saved crash logs: each qualifying file is renamed with a temp_ prefix, read, and
		// either deleted as too large or sent when its content checksum matches the one in its
		// name.
		if (AppCache.getBoolean("common_errorlog",
				false)) {
		
			File[] fileArray = gef();
			if (fileArray != null) {
			    BufferedReader br = null;
			    try {
			        for (int i = 0; i < fileArray.length; ++i) {
                        // A name without '_' makes substring throw, and the outer catch then ends
                        // the loop for all remaining files.
                        String file_content_crc32 = Twoeggs.da(fileArray[i]
                                .getName().substring(0,
                                        fileArray[i].getName().indexOf("_")));
                        // Files already renamed to temp_, and names whose prefix after Twoeggs.da
                        // does not start with log, are skipped.
                        if (fileArray[i].getName().startsWith("temp_")
                                || !file_content_crc32.startsWith("log")) {
                            continue;
                        }
                        File tmpFile = new File(fileArray[i].getParentFile(),
                                "temp_" + fileArray[i].getName());
                        // A leftover temp file of the same name is removed first so the rename can
                        // take its place.
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        fileArray[i].renameTo(tmpFile);
                        br = new BufferedReader(new InputStreamReader(
                                new FileInputStream(tmpFile)));
                        StringBuilder sbContent = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sbContent.append(line);
                        }
                        String logContent = Twoeggs.da(sbContent.toString());
                        // Integer division: content of 7168 bytes or more (7168/1024 = 7 > 6) is
                        // deleted unsent, while 7000 bytes gives 6 and is kept.
                        if (logContent.toString().getBytes().length / 1024 > 6) {
                            tmpFile.delete();
                        } else {
                            // A mismatched checksum leaves the temp_ file in place for
                            // restoreTempErrorLogs or deleteErrorLog.
                            if (String.valueOf(Twoeggs.getCrc32(logContent))
                                    .equals(file_content_crc32.replace("log",
                                            ""))) {
                                // 校验通过，上传
                                ExceptionLogParam errorLogParam = new ExceptionLogParam();
                                errorLogParam.error = logContent;
                                // getName still returns the name from before the rename, without
                                // temp_.
                                errorLogParam.setFileName(fileArray[i].getName());
                                Request.startRequest(errorLogParam,
                                        ServiceMap.ANDROIDERROR, handler,
                                        Request.RequestFeature.ADD_ONORDER);
                                try {
                                    br.close();
                                    br = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                            br = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    br = null;
                }
            }
		}
	}

	public void deleteErrorLog(String logFileName) {
		// A null or empty name deletes each file that starts with temp_ and whose text before the
		// first '_', after Twoeggs.da, starts with log; otherwise only the file with exactly that
		// name is deleted.
		if (AppCache.getBoolean("common_errorlog",
				false)) {
			try {
				File[] fileArray = gef();
				if (fileArray != null) {
					if(logFileName == null || TextUtils.isEmpty(logFileName)){
						for (int i = 0; i < fileArray.length; ++i) {
							String file_content_crc32 = Twoeggs.da(fileArray[i]
									.getName().substring(0,
											fileArray[i].getName().indexOf("_")));
							if (fileArray[i].getName().startsWith("temp_")
									&& file_content_crc32.startsWith("log")) {
								fileArray[i].delete();
							} else {
								continue;
							}
						}
					}else {
						for (int i = 0; i < fileArray.length; ++i) {
							if(fileArray[i].getName().equals(logFileName)){
								fileArray[i].delete();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// 恢复上次没有发送出去的崩溃log文件
	public void restoreTempErrorLogs() {
		// Renames every temp_ file back so sel can retry it; replace drops each occurrence of
		// temp_, e.g. temp_abc_1 becomes abc_1.
		if (AppCache.getBoolean("common_errorlog",
				false)) {
			try {
				File[] fileArray = gef();

				if (fileArray != null) {
					for (int i = 0; i < fileArray.length; ++i) {
						if (fileArray[i].getName().startsWith("temp_")) {
							File restoreFile = new File(fileArray[i]
									.getParentFile(), fileArray[i].getName()
									.replace("temp_", ""));
							fileArray[i].renameTo(restoreFile);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public File[] gef() {
		// Lists the directory from the same CacheDirUtils.getDir call that saveLog writes into,
		// returning null instead of an empty array so callers need only a null check.
		File[] fileArray = null;
		File fileList = CacheDirUtils.getDir(QunarApp
				.getContext(), "");

		// 文件夹不存在
		if (fileList == null || !fileList.exists()) {
			return null;
		}

		fileArray = fileList.listFiles();

		// 文件夹清空了
		if (fileArray == null || fileArray.length == 0) {
			return null;
		}
		return fileArray;
	}
}
