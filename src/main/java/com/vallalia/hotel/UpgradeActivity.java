/*
 * Downloads and installs an app upgrade described by the LoginResult in the bundle. onCreate shows
 * the upgrade note and builds a status-bar notification. If AppCache holds the URL and version of
 * an earlier download of this same upgrade, onCreate resumes it; otherwise the user starts it with
 * the download button. Each download runs as a DownloadTask kept in the static downloadTasks map
 * keyed by URL, and takeDownloadData stops and removes a running task so its DownloadData can feed
 * a new task. The start/pause button's text doubles as the download state, compared against static
 * labels set in onCreate, and the cancel button finds its URL in its tag.
 */
package com.vallalia.hotel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.LoginResult;
import com.vallalia.hotel.receiver.NetConnChangeReceiver;
import com.vallalia.hotel.task.net.DownloadData;
import com.vallalia.hotel.task.net.DownloadTask;
import com.vallalia.hotel.task.net.DownloadTask.DownloadProgressChangeListener;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.DeviceInfoUtil;
import com.vallalia.hotel.view.TitleBarItem;
import com.vallalia.hotel.view.TitleBarNew;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import qunar.lego.compat.BitmapHelper;

public class UpgradeActivity extends BaseActivity {

    @InjectView(viewId = R.id.ll_force)
    private ViewGroup forceLayout;

    @InjectView(viewId = R.id.txtInfo)
    private TextView infoText;

    @InjectView(viewId = R.id.btn_webview)
    private Button webButton;

    @InjectView(viewId = R.id.btn_download)
    private Button downloadButton;
    
    @InjectView(viewId = R.id.ll_list)
    private ViewGroup listLayout;
    
    @InjectView(viewId = R.id.ll_upgradeManager)
    private ViewGroup managerLayout;
    
    @InjectView(viewId = R.id.iv_progress)
    private ImageView progressImage;

    @InjectView(viewId = R.id.txtProgress)
    TextView progressText;
    
    @InjectView(viewId = R.id.txtFileSize)
    TextView fileSizeText;

    @InjectView(viewId = R.id.btnStartOrPause)
    private Button startOrPauseButton;

    @InjectView(viewId = R.id.btnCancleDownload)
    private Button cancelButton;
    
    private ClipDrawable progressDrawable;
    
    NotificationManager notificationManager;
    
    Notification notification;
    
    /**
     * Static, so a running task stays reachable across instances of this activity; entries are
     * added in startDownload and removed wherever a task is stopped.
     */
    public static Map<String, DownloadTask> downloadTasks= new HashMap<String, DownloadTask>();
    
    private String currentUrl;

    private LoginResult loginResult = null;
    
    private TitleBarItem closeItem;

    /**
     * Set by the web button; onDestroy checks it to open a web page after quitApp.
     */
    private boolean openWebOnDestroy;
    
    /**
     * The three labels are loaded from string resources in onCreate and must be set before
     * updateActionButton runs, since it compares text against them with equals.
     */
    static String installLabel;

    static String startLabel;
    
    private static String pauseLabel;
    
    public boolean backPressed = false;
   
    private String newVersion ="";
    
    /**
     * Maps the label to the button's look: install and start show the start icon, and pause shows
     * the pause icon. Cancel is hidden only for install, when there is nothing left to cancel, and
     * text matching no label changes only the text.
     */
    void updateActionButton(String text){
        startOrPauseButton.setText(text);
        if(installLabel.equals(text)){
            startOrPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
            cancelButton.setVisibility(View.GONE);
        }else if(pauseLabel.equals(text)){
            startOrPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_down, 0, 0, 0);
            cancelButton.setVisibility(View.VISIBLE);
        }else if(startLabel.equals(text)){
            startOrPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start_down, 0, 0, 0);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }
    
    void installApk(DownloadData d){
        
        updateActionButton(installLabel);
        // Clears the download notification, which uses id 1 as in onCreate.
        notificationManager.cancel(1);
        final File file = d.savefile;
        // A file with zero length is skipped, so nothing is launched for a download that wrote no
        // bytes.
        if (file.length() > 0) {
            if ("internal storage".equals(d.saveLocation)) {
                // For internal storage, the directory gets mode 705 and the file 604. This gives
                // other users execute and read on the directory and read on the file, so the
                // package installer running outside this app can open it.
                String[] s1 = { "chmod", "705", file.getParentFile().getAbsolutePath() };
                String[] s2 = { "chmod", "604", file.getAbsolutePath() };
                DeviceInfoUtil.execCommand(s1);
                DeviceInfoUtil.execCommand(s2);
            }
            Uri uri = Uri.fromFile(d.savefile);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(i);
        }
    }
    
    /**
     * Returns the data to start from for url. An existing task for that URL is stopped and removed
     * so its DownloadData, with its progress, is reused. A URL without a task gets fresh
     * DownloadData for newVersion, and tasks for other URLs are stopped and removed.
     */
    private DownloadData takeDownloadData(String url){
        DownloadTask task =null;
        DownloadData d =null;
        if(downloadTasks.containsKey(url) && downloadTasks.get(url)!=null){
            task=downloadTasks.get(url);
            task.setStop(true);
            d =task.getDownloadData(); 
            downloadTasks.remove(url);
        }else{
            d = new DownloadData(url, newVersion, UpgradeActivity.this);
            if(downloadTasks.size()>0){
            	for(String keyUrl : downloadTasks.keySet()){
            		downloadTasks.get(keyUrl).setStop(true);
            		downloadTasks.remove(keyUrl);
            	}	
            }
        }
        return d;
    }
    
    /**
     * Yields 0 until both the expected size and the saved file are non-zero. The long cast keeps
     * downloaded * 100 from overflowing int: for example, 30,000,000 of 60,000,000 bytes gives
     * 3,000,000,000 / 60,000,000 = 50.
     */
    static int getProgressPercent(DownloadData d) {
        return d.filesize > 0 && d.savefile.length() > 0 ? (int) ((long) d.downloaded * 100 / d.filesize) : 0;
    }

    @Override
    public void onClick(View v) {
        // The title bar's close item is handled first, returning before v is cast to TextView.
        if (v.getId() == R.id.button3) {
            onBackPressed();
            return;
        }
        TextView b = (TextView) v;
        DownloadData d=null;
        String url = null;
        switch (b.getId()) {
        
            case R.id.btn_download:
                if(!NetConnChangeReceiver.isNetworkConnected(UpgradeActivity.this)) {
                    qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
                    break;
                }
                // Only the first upgrade address is used.
                this.currentUrl = loginResult.data.upgradeInfo.upgradeAddress.get(0);
                resumeDownload(takeDownloadData(currentUrl));
                break;
            case R.id.btn_webview:
                // The flag makes onDestroy open the web page once quitApp tears the activity down.
                openWebOnDestroy =true;
                quitApp();
                break;

            case R.id.btnStartOrPause:
                
                // Start: any old task for the URL is stopped and its data handed to a new task, so
                // the download continues from its recorded progress.
                if(b.getText().equals(startLabel)){
                    startDownload(takeDownloadData(currentUrl));
                    updateActionButton(pauseLabel);
                }else if(b.getText().equals(pauseLabel)){
                    
                    // Pause: the task is stopped and removed from the map, and every notification
                    // is cleared.
                    if(this.currentUrl !=null && downloadTasks.containsKey(this.currentUrl)){
	                    DownloadTask task =downloadTasks.get(this.currentUrl);
	                    task.setStop(true);
	                    downloadTasks.remove(this.currentUrl);
                    }
                    notificationManager.cancelAll();
                    updateActionButton(startLabel);
                }else{
                    // With neither the start nor the pause label showing, the button holds the
                    // install label, so the downloaded file is installed.
                    installApk(takeDownloadData(currentUrl));
                }
                
                break;

            case R.id.btnCancleDownload:
                // resumeDownload sets the tag to the URL being downloaded; without a tag the tap
                // does nothing.
                if(b.getTag()!=null){
                   url = b.getTag().toString();
                    if(downloadTasks.containsKey(url) && downloadTasks.get(url)!=null){
                        DownloadTask task =downloadTasks.get(url);
                        task.setStop(true);
                        d=task.getDownloadData();
                        downloadTasks.remove(url);
                    }else{
                        d = new DownloadData(url, newVersion, UpgradeActivity.this);
                    }
                    // Progress, size and path are reset and the partial file deleted before
                    // saveDatas is called with the reset values.
                    d.downloaded =0;
                    d.filesize=0;
                    d.filepath="";
                    
                    if(d.savefile.exists()){
                        d.savefile.delete();
                    }
                    
                    d.saveDatas();

                    // Clearing both keys stops onCreate from resuming this download next time.
                    AppCache.putString("url_for_upgrade", "");
                    AppCache.putString("new_version", "");
                    
                    notificationManager.cancelAll();
                    managerLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }
            
                break;
            
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElapsedClock.constantZero2();
        installLabel = this.getString(R.string.setup);
        pauseLabel = this.getString(R.string.download_pause);
        startLabel = this.getString(R.string.download_start);
        setContentView(R.layout.activity_upgrade);
        getWindow().setBackgroundDrawable(new ColorDrawable(0)); // activity的背景透明
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        loginResult = (LoginResult)myBundle.getSerializable("loginResult");
        // Without upgrade data, finish is called and none of the setup below runs.
        if(loginResult == null){
            finish();
        }else{
            newVersion = loginResult.data.upgradeInfo.nversion;
            
            // An optional upgrade gets a close item in the title bar; a forced one shows the web
            // button instead and no close item.
            if (!loginResult.data.upgradeInfo.force) {
                closeItem = new TitleBarItem(this);
                closeItem.setId(R.id.button3);
                closeItem.setImageTypeItem(R.drawable.ic_close_down);
                closeItem.setOnClickListener(new ActivityClickListener(this));
                setTitleBar(getString(R.string.misc_title_upgrade), false, closeItem);
            } else {
                webButton.setVisibility(View.VISIBLE);
                setTitleBar(getString(R.string.misc_title_upgrade), false);
            }
            
           
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int icon = android.R.drawable.stat_sys_download;// 通过R.drawable下载图标的相关Java代码
            CharSequence tickerText = getString(R.string.download_start); // 通知信息，会在手机最上方状态栏中显示
            long when = System.currentTimeMillis();

            notification = new Notification(icon, tickerText, when);
            // AUTO_CANCEL removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView = new RemoteViews(getPackageName(), R.layout.layout_upgrade_notify);

            if (Build.VERSION.SDK_INT > 18) { // 4.3 以上版本
                notification.contentView.setImageViewResource(android.R.id.icon, R.drawable.ic_notify);
            }

            // The notification's bar runs from 0 to 100, the same range getProgressPercent
            // returns.
            notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
            notificationManager.cancel(1);

            Intent contentIntent = new Intent();
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pending = PendingIntent.getActivity(this, 0, contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentIntent = pending;

    
            forceLayout.setVisibility(loginResult.data.upgradeInfo.force ? View.VISIBLE : View.GONE);
            infoText.setText(loginResult.data.upgradeInfo.upgradeNote);
            ColorDrawable colorDrawable = new ColorDrawable(0xff00a9b9);
            // Clipping from the left makes the colored bar grow rightwards as its level rises;
            // setProgressLevel drives it.
            progressDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressText = (TextView) findViewById(R.id.txtProgress);
    
            downloadButton.setOnClickListener(new ActivityClickListener(this));
            webButton.setOnClickListener(new ActivityClickListener(this));
    
            startOrPauseButton.setOnClickListener(new ActivityClickListener(this));
            cancelButton.setOnClickListener(new ActivityClickListener(this));
            
            String url = AppCache.getString("url_for_upgrade", "");
            String tempNewVersion = AppCache.getString("new_version", "");
            
            // Resumes only when the saved URL is still among the current upgrade addresses and the
            // saved version equals nversion. Otherwise the saved pair is cleared, so a download of
            // another version isn't resumed.
            if (url != "" && loginResult.data.upgradeInfo.upgradeAddress.contains(url) && tempNewVersion.equals(newVersion)) {
                this.currentUrl = url;
                resumeDownload(takeDownloadData(currentUrl));
            } else {
            	AppCache.putString("url_for_upgrade", "");
            	AppCache.putString("new_version", "");
            }
        }
    }

    
    @Override
    public ViewGroup genRealRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        // White ANDed with 0x77000000 keeps only alpha 0x77 and zeroes the RGB, giving a
        // translucent black backdrop around the dialog.
        root.setBackgroundColor(Color.WHITE & 0x77000000);
        int p = BitmapHelper.px(20);
        root.setPadding(p, p, p, p);
        return root;
    }

    @Override
    public ViewGroup genRootView() {
        ViewGroup root = super.genRootView();
        // The inner root gets a rounded background and smaller padding, so the content sits as a
        // card inside the dimmed outer root.
        root.setBackgroundResource(R.drawable.shape_round_rect_alpha);
        int p = BitmapHelper.px(5);
        root.setPadding(p, p, p, p);
        return root;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces the base layout with two roots: the outer dimmed root holds the card root,
        // which holds the title bar and the inflated layout. Each is added at MATCH_PARENT width
        // (-1) and WRAP_CONTENT height (-2).
        ViewGroup realRoot = genRealRootView();

        mRoot = genRootView();

        mTitleBar = new TitleBarNew(this);
        mRoot.addView(mTitleBar, -1, -2);
        mRoot.addView(getLayoutInflater().inflate(layoutResID, mRoot, false), -1, -2);

        realRoot.addView(mRoot, -1, -2);

        getWindow().setContentView(realRoot);
        mTitleBar.setVisibility(View.GONE);
        // Injection must follow inflation, since the @InjectView fields are found in the view tree
        // just built; onCreate calls this before touching any of them.
        ViewInjector.inject(this);
    }

    @Override
    public void onBackPressed() {
        // A fragment back stack entry is popped first. Only when none exists does back leave,
        // finishing an optional upgrade but quitting the app for a forced one.
        backPressed = true;
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (!loginResult.data.upgradeInfo.force) {
                finish();
            } else {
                quitApp();
            }
        }
    }

    private final DownloadProgressChangeListener progressListener = new DownloadProgressListener(this);
    
    void setProgressLevel(int p) {
        // ClipDrawable levels run from 0 to 10000, so the percent is scaled by 100: 25% becomes
        // level 2500, showing a quarter of the bar.
        progressDrawable.setLevel(p * 100);
        progressImage.setBackgroundDrawable(progressDrawable);
    }

    private void startDownload(DownloadData d) {
        if (d == null) {
            String tag = UpgradeActivity.this.getClass().getSimpleName();
            ElapsedClock.constantZero2();
        } else {
            // Each call starts a new task. The URL and version are saved to AppCache so onCreate
            // can resume after a relaunch, and the task is registered under currentUrl so pause
            // and cancel can stop it.
            DownloadTask task = new DownloadTask(d, progressListener);
            task.execute();
            
            AppCache.putString("url_for_upgrade", currentUrl);
            AppCache.putString("new_version", newVersion);
            downloadTasks.put(currentUrl, task);
        }
    }

    private void resumeDownload(DownloadData d) {
        if (d == null) {
            String tag = UpgradeActivity.this.getClass().getSimpleName();
            ElapsedClock.constantZero2();
        } else {
            // The bar and text show the recorded progress before any new bytes arrive.
            int percent = getProgressPercent(d);
            setProgressLevel(percent);
    
            progressText.setText(percent + "%");
            listLayout.setVisibility(View.GONE);
            managerLayout.setVisibility(View.VISIBLE);
            // A complete file isn't downloaded again; the button switches straight to install.
            if (percent == 100) {
                
                updateActionButton(installLabel);
            } else {
                updateActionButton(pauseLabel);
                startDownload(d);
            }
            // The cancel branch of onClick reads this tag to find the URL to reset.
            cancelButton.setTag(currentUrl);
        }
    }

    final Handler progressHandler = new UpgradeMessageHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Opens the page only after a tap on the web button, once the activity is being destroyed.
        if (openWebOnDestroy)
            qOpenWebView("http://m.travel.example");
    }

}
