/*
 * Runs the hotel comment screen, where the user gives a star rating, writes text and attaches up
 * to nine photos, then publishes. onCreate reads the launch bundle and either requests the comment
 * data (HOTEL_COMMENT_EDIT) or shows a result already in the bundle. Photo slots are view groups
 * in two rows; each slot carries its index as its tag and its file path as the R.id.image tag, and
 * refreshImageLayout keeps filled slots packed at the front. Publishing chains uploadImage and
 * uploadNext over uploadPaths with uploadIndex, caches each result in mUploadResults by original
 * path, then calls publishComment. The upload cache and capture URI are saved across activity
 * recreation.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.storage.CacheDirUtils;
import com.vallalia.hotel.storage.FileNameUtils;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.listener.RefreshListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.dlg.QProgressDialogFragment;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.HotelCommentEditParam;
import com.vallalia.hotel.model.param.HotelCommentImageUploadParam;
import com.vallalia.hotel.model.param.HotelCommentPublishParam;
import com.vallalia.hotel.model.response.HotelCommentEditResult;
import com.vallalia.hotel.model.response.HotelCommentImageUploadResult;
import com.vallalia.hotel.model.response.HotelCommentPublishResult;
import com.vallalia.hotel.task.ParamPart;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.BitmapUtils;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.utils.MediaScanHelper;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.RankView;
import com.vallalia.hotel.view.TimerListener;
import com.vallalia.hotel.view.TitleBarItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qunar.lego.compat.BitmapHelper;

public class HotelCommentEditActivity extends BaseFlipActivity implements RefreshListener, TimerListener {

    /**
     * Cache folder for the downscaled copies made by compressImage; set on the first compression
     * and deleted, if it exists, in onDestroy.
     */
    private File tempDir;

    @InjectView(viewId = R.id.edit_comment_root)
    private ViewGroup editCommentRoot;

    @InjectView(viewId = R.id.scrollView)
    ScrollView scrollView;

    @InjectView(viewId = R.id.ll_container)
    private ViewGroup llContainer;

    @InjectView(viewId = R.id.image)
    private ImageView hotelLogo;

    @InjectView(viewId = R.id.tx_title)
    private TextView titleText;

    @InjectView(viewId = R.id.tx_score)
    private TextView scoreText;

    @InjectView(viewId = R.id.tx_score_char)
    private TextView scoreCharText;

    @InjectView(viewId = R.id.tx_comment_count)
    private TextView commentCountText;

    @InjectView(viewId = R.id.remark)
    private RankView rankView;

    @InjectView(viewId = R.id.et_comment)
    EditText commentEdit;

    @InjectView(viewId = R.id.tx_remain)
    TextView remainText;

    private TitleBarItem titleBarItem;

    /**
     * First row of photo slots; its children are tagged with indices starting at 0.
     */
    @InjectView(viewId = R.id.line1)
    private ViewGroup line1Container;

    /**
     * Second row of photo slots; its indices continue after the last index of line1Container.
     */
    @InjectView(viewId = R.id.line2)
    ViewGroup line2Container;

    @InjectView(viewId = R.id.tv_score)
    private TextView scoreValueText;

    /**
     * Launch parameters; required, since the page finishes without them, and also the source of
     * hotelSeq, orderNo and cat when publishing.
     */
    private HotelCommentEditParam editParam;

    /**
     * Comment data from the server; null until HOTEL_COMMENT_EDIT succeeds or a "result" bundle
     * entry supplies it, and onClick will not publish without it.
     */
    HotelCommentEditResult editResult;

    /**
     * Switches the content area between states: 5 while the edit data loads, 3 on its error, 1
     * once it is shown.
     */
    private StateViewManager photoGridHelper;

    /**
     * This flag and the two below are only passed on unchanged to HotelCommentRecommendActivity
     * after a successful publish.
     */
    boolean isFormScheme;

    private boolean isFromOrderDetail;

    private boolean isFormDetail;

    /**
     * Opens the page with all three flags false.
     */
    public static void start(ActivityHost activity, HotelCommentEditParam param) {
        HotelCommentEditActivity.startWithScheme(activity, param, false);
    }

    /**
     * The scheme flag is always false here; the boolean argument becomes the order-detail flag.
     */
    public static void startWithScheme(ActivityHost activity, HotelCommentEditParam param, boolean isFromOrderDetail) {
        startWithFlags(activity, param, false, isFromOrderDetail, false);
    }

    public static void startWithFlags(ActivityHost activity, HotelCommentEditParam param, boolean forScheme,
                                      boolean isFormOrderDetail, boolean isFormDetail) {
        // These bundle keys must match the ones onCreate reads back.
        Bundle b = new Bundle();
        b.putSerializable("param", param);
        b.putBoolean("is_form_scheme", forScheme);
        b.putBoolean("is_from_orderdetail", isFormOrderDetail);
        b.putBoolean("is_form_detail", isFormDetail);
        activity.qStartActivity(HotelCommentEditActivity.class, b);
    }

    /**
     * Opens the camera; the photo is written to a new file in the cache photo folder.
     */
    final void capturePhoto() {
        // The "output" extra tells the camera app to write the full photo to captureUri instead of
        // returning a thumbnail.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(CacheDirUtils.getCacheRoot(getContext()), "hotelPhoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time-based name gives each capture its own file; captureUri is a field because the
        // result arrives later in onActivityResult, and it is saved in onSaveInstanceState so it
        // survives recreation while the camera is open.
        captureUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + "_origin.jpg"));
        intent.putExtra("output", captureUri);
        intent.putExtra("android.intent.extra.sizeLimit", 65536);
        startActivityForResult(intent, ACTION_CAPTURE);
    }

    final void choosePhotos() {
        // Hands the chooser the paths currently shown in the slots; the chosen list comes back
        // under SELECT_PHOTE_REQUESTCODE.
        MultiPhotoChooserActivity.launch(this, getSelectedPaths());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_edit_comment);

        editParam = (HotelCommentEditParam) myBundle.getSerializable("param");
        if (null == editParam) {
            finish();
            return;
        }

        // Restores the upload cache so images already uploaded before a recreation are not sent
        // again.
        if ((mUploadResults = (HashMap<String, HotelCommentImageUploadResult>) myBundle.getSerializable("mUploadResults")) == null) {
            mUploadResults = new HashMap<String, HotelCommentImageUploadResult>();
        }

        captureUri = myBundle.getParcelable("capture_path");
        editResult = (HotelCommentEditResult) myBundle.getSerializable("result");
        isFormScheme = myBundle.getBoolean("is_form_scheme", false);
        isFromOrderDetail = myBundle.getBoolean("is_from_orderdetail", false);
        isFormDetail =  myBundle.getBoolean("is_form_detail", false);

        titleBarItem = new TitleBarItem(this);
        titleBarItem.setTextTypeItem(getString(R.string.hotel_comment_publish));
        titleBarItem.setOnClickListener(new ActivityClickListener(this));
        setTitleBar(getString(R.string.hotel_comment_on), true, titleBarItem);

        photoGridHelper = new StateViewManager(this, editCommentRoot, llContainer);
        commentEdit.addTextChangedListener(new HotelCommentEditTextWatcher(this));
        HotelCommentEditScrollClickListener textClickListener = new HotelCommentEditScrollClickListener(this);
        commentEdit.setOnClickListener(textClickListener);
        commentEdit.requestFocus();
        // With a restored result no request is made, so the page fills from the bundle alone.
        if (null == editResult) {
            requestData();
        } else {
            showEditResult(editResult);
        }

        rankView.setOnRankChangeListener(this);
        // Tags slots in order across both rows; for example, if line1Container holds five slots
        // they get 0 to 4 and the second row's get 5 onward.
        bindImageGroup(0, line1Container);
        bindImageGroup(line1Container.getChildCount(), line2Container);
        // With no paths yet, this shows the add icon in slot 0 and hides the rest.
        refreshImageLayout();
        // dip5 holds 15dp converted to pixels and serves as the gap between slots.
        final int dip5 = BitmapHelper.dip2px(this, 15.0F);
        // Five slots per row share the padded width with five gaps; for example, 1080px width,
        // 30px padding each side and a 45px gap give (1080 - 60 - 225) / 5 = 159px per slot.
        final int width = (QunarApp.screenWidth - llContainer.getPaddingLeft() - llContainer.getPaddingRight()
                - dip5 * 5) / 5;
        // Slots are made square by setting height to the computed width, and get the gap as top
        // and right margin; the layout params are changed in place before the first layout pass.
        for (int i = 0; i < line1Container.getChildCount(); i++) {
            ImageView iv = (ImageView) line1Container.getChildAt(i).findViewById(R.id.image);
            iv.getLayoutParams().height = width;
            ((FrameLayout.LayoutParams) iv.getLayoutParams()).topMargin = dip5;
            ((FrameLayout.LayoutParams) iv.getLayoutParams()).rightMargin = dip5;
        }
        for (int i = 0; i < line2Container.getChildCount(); i++) {
            ImageView iv = (ImageView) line2Container.getChildAt(i).findViewById(R.id.image);
            iv.getLayoutParams().height = width;
            ((FrameLayout.LayoutParams) iv.getLayoutParams()).topMargin = dip5;
            ((FrameLayout.LayoutParams) iv.getLayoutParams()).rightMargin = dip5;
        }
    }

    /**
     * Maps each original local path (not the compressed copy) to its upload result; uploadImage
     * skips any path already present, and uploadNext builds the publish list from it.
     */
    private HashMap<String, HotelCommentImageUploadResult> mUploadResults = new HashMap<String, HotelCommentImageUploadResult>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("mUploadResults", mUploadResults);
        outState.putParcelable("capture_path", captureUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Picks the row by comparing the index with the first row's size, then returns the child whose
     * tag equals the index, or null if none does; getSelectedPaths and the chooser result need a
     * slot for every index 0 to 8.
     */
    private ViewGroup getImageGroup(int index) {
        ViewGroup parent = index < line1Container.getChildCount() ? line1Container : line2Container;
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup temp = (ViewGroup) parent.getChildAt(i);
            if (((Integer) temp.getTag()) - index == 0) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Each slot's tag is sequence plus its position, and both its image and delete views get click
     * handlers bound to that slot.
     */
    private void bindImageGroup(int sequence, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup temp = (ViewGroup) parent.getChildAt(i);
            temp.setTag(sequence + i);
            View imageView = temp.findViewById(R.id.image);
            View delView = temp.findViewById(R.id.del);
            imageView.setOnClickListener(new ActivityClickListener(new HotelCommentImagePickClickListener(this, delView, temp)));
            delView.setOnClickListener(new ActivityClickListener(new HotelCommentImageClearClickListener(this, temp)));
        }
    }

    /**
     * 调整图片位置
     */
    final void refreshImageLayout() {
        // First pass packs the photos: each empty slot takes the path of the nearest later filled
        // slot, which is then cleared; for example, [A, empty, B, empty, ...] becomes [A, B,
        // empty, ...].
        for (int i = 0; i < 9; ++i) {
            ViewGroup group = getImageGroup(i);
            if (group != null) {
                String path = (String) group.getTag(R.id.image);
                if (TextUtils.isEmpty(path)) {
                    int j = i + 1;
                    for (; j < 9; ++j) {
                        ViewGroup temp = getImageGroup(j);
                        String temppath = (String) temp.getTag(R.id.image);
                        if (!TextUtils.isEmpty(temppath)) {
                            setGroupImage(group, temppath);
                            setGroupImage(temp, null);
                            break;
                        }
                    }
                    // No later slot held a photo, so the slot is reset to the add icon.
                    if (j == 9) {
                        setGroupImage(group, null);
                    }
                }
            }
        }
        // Second pass shows every slot up to and including the first empty one and hides the rest,
        // so exactly one add icon is visible while space remains.
        boolean findEmpty = false;
        int emptyIndex = 0;
        for (int j = 0; j < 9; ++j) {
            ViewGroup temp = getImageGroup(j);
            if (temp != null) {
                if (findEmpty) {
                    temp.setVisibility(View.INVISIBLE);
                } else {
                    if (j <= 8) {
                        temp.setVisibility(View.VISIBLE);
                    } else {
                        temp.setVisibility(View.INVISIBLE);
                    }
                    String temppath = (String) temp.getTag(R.id.image);
                    if (TextUtils.isEmpty(temppath)) {
                        findEmpty = true;
                        emptyIndex = j;
                    }
                }
            }
        }
        // The second row is hidden when the first empty slot is in the first row; for example,
        // three photos with five slots per row give emptyIndex 3, so only the first row shows.
        // With all nine filled, findEmpty stays false and the row is shown.
        if (findEmpty && emptyIndex < line1Container.getChildCount()) {
            line2Container.setVisibility(View.INVISIBLE);
        } else {
            line2Container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The R.id.image tag is the record of which file a slot holds; getSelectedPaths and both
     * layout passes read it. A null or empty path shows the add icon and hides the delete button.
     */
    private static void setGroupImage(ViewGroup group, String path) {
        group.setTag(R.id.image, path);
        View delView = group.findViewById(R.id.del);
        ImageView imageView = (ImageView) group.findViewById(R.id.image);
        if (TextUtils.isEmpty(path)) {
            delView.setVisibility(View.INVISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.icon_addpic);
        } else {
            // The bitmap is decoded at a sample size sized to the view's current width, not at
            // full resolution.
            imageView.setImageBitmap(BitmapUtils.decodeSampled(new File(path), imageView.getWidth()));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the result, caps comment length, and restores the user's earlier
     * rating and text so an existing comment can be edited.
     */
    private void showEditResult(HotelCommentEditResult result) {
        editResult = result;
        ImageLoader.getInstance(this).loadImage(this.editResult.data.hotelLogo, hotelLogo, R.drawable.placeholder);
        titleText.setText(editResult.data.hotelName);
        scoreText.setText(editResult.data.score);
        // An empty score hides both the number and its suffix label.
        if(TextUtils.isEmpty(editResult.data.score)) {
            scoreText.setVisibility(View.GONE);
            scoreCharText.setVisibility(View.GONE);
        } else {
            scoreText.setVisibility(View.VISIBLE);
            scoreCharText.setVisibility(View.VISIBLE);
        }
        commentCountText.setText(editResult.data.commentTotal + "");
        // The length filter stops typing beyond maxContentLength; onClick still checks the
        // minimum.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(editResult.data.maxContentLength)};
        commentEdit.setFilters(filters);
        rankView.setRating(editResult.data.userScore);
        commentEdit.setText(editResult.data.userComment);
        rankView.getSnappedRating();
        // Updates the score label to match the rating just set.
        onTick();
    }

    @Override
    public void onNetStart(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case HOTEL_COMMENT_EDIT:
                // Only the edit-data request uses the grid's loading state; other requests get the
                // base behaviour.
                photoGridHelper.setState(5);
                break;
            default:
                super.onNetStart(param);
        }
    }

    @Override
    public void onShowProgress(NetworkParam param) {
        // Publish and upload share one progress dialog found under the upload key's name, so a
        // chain of uploads followed by a publish updates one dialog's message and cancel listener
        // instead of stacking dialogs.
        switch ((ServiceMap) param.key) {
            case HOTEL_COMMENT_PUBLISH:
            case HOTEL_COMMENT_IMAGE_UPLOAD:
                String name = ServiceMap.HOTEL_COMMENT_IMAGE_UPLOAD.name();
                QProgressDialogFragment fragment = (QProgressDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(name);
                // The cancel listener is rebuilt for each request so cancelling acts on the
                // request now running.
                HotelCommentNetworkCancelListener dismissListener = new HotelCommentNetworkCancelListener(this, param);
                if (fragment == null) {
                    QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble, dismissListener).show(
                            getSupportFragmentManager(), name);
                } else {
                    fragment.setMessage(param.progressMessage);
                    fragment.setCancelable(param.cancelAble);
                    fragment.setCancelListener(dismissListener);
                }
                break;
            default:
                super.onShowProgress(param);
        }
    }

    @Override
    public void onCloseProgress(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case HOTEL_COMMENT_PUBLISH:
                // Publish closes the shared dialog by the tag it was shown under.
                onCloseProgress(ServiceMap.HOTEL_COMMENT_IMAGE_UPLOAD.name());
                break;
            default:
                super.onCloseProgress(param);
        }
    }

    @Override
    public void onNetError(NetworkParam param, int arg1) {
        switch ((ServiceMap) param.key) {
            case HOTEL_COMMENT_EDIT:
                super.onNetError(param, arg1);
                // The base handler runs first, then the grid moves to its error state.
                photoGridHelper.setState(3);
                break;
            case HOTEL_COMMENT_IMAGE_UPLOAD:
                // For a blocking upload the chain stops here: uploadNext is not called, the dialog
                // closes, and the user is told to pick the images again.
                if (param.block) {
                    qShowAlertMessage(R.string.notice, "服务中断：由于网络原因，本次上传失败，请您重新选择图片。");
                    onCloseProgress(ServiceMap.HOTEL_COMMENT_IMAGE_UPLOAD.name());
                }
                break;
            default:
                super.onNetError(param, arg1);
        }
    }

    /**
     * Steps to the next selected path; past the end it gathers cached results in the order the
     * photos now appear, so a photo removed meanwhile is dropped. For example, three selected with
     * one failed gives two results and a dialog reporting one failure.
     */
    private void uploadNext() {
        ++uploadIndex;
        if (uploadIndex < uploadPaths.size()) {
            uploadImage(uploadPaths.get(uploadIndex));
        } else {
            List<HotelCommentImageUploadResult> tempList = new ArrayList<>();
            ArrayList<String> uiImageList = getSelectedPaths();
            for (String path : uiImageList) {
                for (String uploadPath : mUploadResults.keySet()) {
                    if (path.equals(uploadPath)) {
                        tempList.add(mUploadResults.get(uploadPath));
                        break;
                    }
                }
            }
            if (uploadPaths.size() > tempList.size()) {
                onCloseProgress(ServiceMap.HOTEL_COMMENT_IMAGE_UPLOAD.name());
                String message = "您的图片有" + (uploadPaths.size() - tempList.size()) + "张发布失败，是否重新上传失败图片？";
                // One button publishes with the results gathered so far; the other starts a retry
                // of the failed images.
                HotelCommentItemsDialogClickListener listener = new HotelCommentItemsDialogClickListener(this, tempList);
                QDlgFragBuilder.create(getContext(), getString(R.string.notice), message,
                        "就这样发布", listener, "重新上传", new HotelCommentConfirmSelectionClickListener(this)).show();
            } else {
                publishComment(tempList);
            }
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case HOTEL_COMMENT_EDIT:
                HotelCommentEditResult result = (HotelCommentEditResult) param.result;
                // Code 0 shows the data; 600 clears the stored user data and offers login; any
                // other code shows the message with a handler that closes the page.
                if (result.bstatus.code == 0) {
                    photoGridHelper.setState(1);
                    showEditResult(result);
                } else if (result.bstatus.code == 600) {
                    UserSession.getInstance();
                    UserSession.clearUserData();
                    new DialogBuilder(getContext()).setMessage(getString(R.string.notice)).setTitle(result.bstatus.des)
                            .setPositiveButton(R.string.uc_login, new HotelCommentSubmitParamClickListener(this, param))
                            .show();
                } else {
                    new DialogBuilder(getContext()).setMessage(getString(R.string.notice)).setTitle(result.bstatus.des)
                            .setNegativeButton(R.string.sure, new HotelCommentFinishDialogClickListener(this)).show();
                }
                break;
            case HOTEL_COMMENT_PUBLISH:
                HotelCommentPublishResult publishResult = (HotelCommentPublishResult) param.result;
                if (publishResult.bstatus.code == 0) {
                    // On success the local copy gets the server's score and text before moving on
                    // to the recommend page, and this page finishes.
                    editResult.data.userScore = publishResult.data.score;
                    editResult.data.userComment = publishResult.data.comment;
                    Bundle b = new Bundle();
                    // True when images were chosen and at least one upload result is cached,
                    // including results kept from earlier attempts.
                    boolean loadSuccess = !QArrays.isEmpty(uploadPaths) && mUploadResults.size() > 0;
                    b.putBoolean("loadpicture_success_key", loadSuccess);
                    b.putSerializable("comment_result_key", publishResult.data);
                    b.putSerializable("comment_des_key", publishResult.bstatus.des);
                    b.putString("cat_key", editParam.cat);
                    b.putBoolean("is_form_scheme", isFormScheme);
                    b.putBoolean("is_from_orderdetail", isFromOrderDetail);
                    b.putBoolean("is_form_detail", isFormDetail);
                    qStartActivity(HotelCommentRecommendActivity.class, b);
                    finish();
                } else if (publishResult.bstatus.code == 600) {
                    UserSession.getInstance();
                    UserSession.clearUserData();
                    new DialogBuilder(getContext()).setMessage(getString(R.string.notice))
                            .setTitle(publishResult.bstatus.des)
                            .setPositiveButton(R.string.uc_login, new HotelCommentEditDialogClickListener(this)).show();
                } else if(publishResult.bstatus.code == 13) {
                    editResult.data.userScore = publishResult.data.score;
                    editResult.data.userComment = publishResult.data.comment;
                    new DialogBuilder(getContext()).setMessage(getString(R.string.notice)).setTitle(publishResult.bstatus.des)
                            .setNegativeButton(R.string.sure, null).show();
                } else {
                    new DialogBuilder(getContext()).setMessage(getString(R.string.notice)).setTitle(publishResult.bstatus.des)
                            .setNegativeButton(R.string.sure, null)
                            .setOnDismissListener(new HotelCommentEditDismissListener(this)).show();
                }
                break;
            case HOTEL_COMMENT_IMAGE_UPLOAD:
                // Only code 0 records the result, keyed by the original path stored in param.ext;
                // any other code moves on, so that image later counts as failed in uploadNext.
                switch (param.result.bstatus.code) {
                    case 0:
                        String path = (String) param.ext;
                        mUploadResults.put(path, (HotelCommentImageUploadResult) param.result);
                        break;
                    default:
                        break;
                }
                uploadNext();
                break;
        }
    }

    /**
     * The reply arrives in onMsgSearchComplete under HOTEL_COMMENT_EDIT.
     */
    public final void requestData() {
        Request.startRequest(editParam, ServiceMap.HOTEL_COMMENT_EDIT, mHandler);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's publish item is handled; without loaded data the click only hides
        // the keyboard.
        if (v == titleBarItem) {
            if (null != editResult && null != editResult.data) {
                // Length is counted on trimmed text, so spaces alone never meet the minimum,
                // though publishComment sends the untrimmed text.
                int length = commentEdit.getText().toString().trim().length();
                // 满足字数
                boolean validLength = editResult.data.minContentLength <= length
                        && editResult.data.maxContentLength >= length;
                new StringBuilder("getProgressRating = ").append(rankView.getSnappedRating());
                ElapsedClock.debug();
                // A zero rating is reported before any length problem, so the score toast takes
                // priority.
                boolean validScore = rankView.getSnappedRating() > 0;
                if (!validScore) {// 满足评分
                    showToast(getString(R.string.hotel_comment_publish_score_input));
                } else if (!validLength) {
                    showToast(getString(R.string.hotel_comment_publish_conten_input, editResult.data.minContentLength));
                } else {
                    // Takes a snapshot of the selected paths for the whole chain; changing slots
                    // later does not change the list being uploaded.
                    uploadPaths = getSelectedPaths();
                    uploadIndex = 0;
                    if (!QArrays.isEmpty(uploadPaths)) {
                        uploadImage(uploadPaths.get(uploadIndex));
                    } else {
                        // With no photos the comment is published at once and imgs is left unset.
                        publishComment((List<HotelCommentImageUploadResult>) null);
                    }
                }

                hideSoftInput();
            } else {
                hideSoftInput();
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reloads the comment data on refresh.
        requestData();
    }

    /**
     * Only images whose longer side exceeds 800px are re-encoded as JPEG at quality 80; others,
     * and any that fail, upload from the original path. For example, 3000x2000 is downscaled,
     * while 640x480 is returned unchanged.
     */
    private String compressImage(String path) {
        String newPath = path;
        String originalPath = new String(path);
        FileOutputStream fos = null;
        File temp = new File(originalPath);
        BitmapFactory.Options options = BitmapUtils.decodeBounds(originalPath);
        int check = 800;
        if (Math.max(options.outHeight, options.outWidth) > check) {
            Bitmap bmp = null;
            try {
                bmp = BitmapUtils.decodeSampled(temp, 800.0F);
                tempDir = CacheDirUtils.getCacheDir(getContext(), "upload");
                // The name is a hash of the source path, so uploading the same photo again
                // overwrites its earlier copy.
                File file = new File(tempDir, FileNameUtils.hashName(path) + ".jpg");
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                newPath = file.getAbsolutePath();
            } catch (Exception e) {
                // newPath still holds the original path here, so the upload falls back to the
                // full-size file.
                ElapsedClock.error();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        ElapsedClock.error();
                    }
                }
                // Only the written file is needed, so the bitmap's memory is freed at once.
                if (bmp != null) {
                    bmp.recycle();
                }
            }
        }
        return newPath;
    }

    /**
     * Rewinds the upload chain to the first selected image before a retry; uploadImage skips the
     * images that already have a result.
     */
    final void setBitmap() {
        uploadIndex = 0;
    }

    /**
     * A cached result or a missing file skips straight to uploadNext, so a missing file counts as
     * failed. Otherwise one multipart request is sent, and its response calls uploadNext, so
     * uploads run one at a time.
     */
    final void uploadImage(String path) {
        HotelCommentImageUploadResult result = mUploadResults.get(path);
        if (null != result) {
            uploadNext();
        } else {
            if (!new File(path).exists()) {
                uploadNext();
                return;
            }
            HotelCommentImageUploadParam param = new HotelCommentImageUploadParam();
            NetworkParam np = Request.getRequest(param, ServiceMap.HOTEL_COMMENT_IMAGE_UPLOAD,
                    Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_CANCELSAMET,
                    Request.RequestFeature.BLOCK);
            np.hostPath = AppCache.getString("HOTELPICURL", "http://ud.client.travelsite.example/ud");
            // ext keeps the original path, so the result is cached under the slot's path rather
            // than the compressed copy's.
            np.ext = path;
            String compressImagePath = compressImage(path);
            ParamPart uploadParam = new ParamPart();
            uploadParam.setValue("file", new File(compressImagePath));
            np.paramParts = new ArrayList<>(2);
            np.paramParts.add(uploadParam);
            // The progress text counts from 1; for example, uploadIndex 1 of four paths shows 2/4.
            np.progressMessage = "正在上传" + (uploadIndex + 1) + "/" + uploadPaths.size() + "张图";
            Request.startRequest(np, mHandler);
        }
    }

    /**
     * Takes the hotel, order and category from editParam and the comment id from editResult, which
     * must already be loaded; the rating is truncated to an int, and images keep the order of
     * results.
     */
    final void publishComment(List<HotelCommentImageUploadResult> results) {
        HotelCommentPublishParam publishParam = new HotelCommentPublishParam();
        publishParam.hotelSeq = editParam.hotelSeq;
        publishParam.commentId = editResult.data.commentId;
        publishParam.comment = commentEdit.getText().toString();
        publishParam.score = (int) rankView.getSnappedRating();
        publishParam.orderNo = editParam.orderNo;
        publishParam.cat = editParam.cat;
        if (!QArrays.isEmpty(results)) {
            publishParam.imgs = new ArrayList<>(results.size());
            for (HotelCommentImageUploadResult temp : results) {
                publishParam.imgs.add(temp.data);
            }
        }

        // The progress message appears in the shared dialog set up in onShowProgress.
        Request.startRequest(publishParam, ServiceMap.HOTEL_COMMENT_PUBLISH, mHandler, "正在发布评论...",
                Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_CANCELSAMET,
                Request.RequestFeature.BLOCK);
    }

    @Override
    protected void onDestroy() {
        // Removes the upload cache folder made by compressImage when the page is destroyed.
        if (null != tempDir && tempDir.exists()) {
            tempDir.delete();
        }
        super.onDestroy();
    }

    private static final int SELECT_PHOTE_REQUESTCODE = 3;

    private static final int REQUEST_COMMENT_DATA = 1;

    private static final int ACTION_CAPTURE = 2;

    /**
     * File URI the camera writes the latest capture to.
     */
    Uri captureUri;

    /**
     * Slot index that the camera result is placed into.
     */
    int currentIndex;

    /**
     * Paths being uploaded in the current publish attempt, fixed when the publish starts.
     */
    List<String> uploadPaths;

    /**
     * Position in uploadPaths; setBitmap resets it to 0 for a retry.
     */
    int uploadIndex;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned JSON is parsed as the edit data; code 0 shows it, any other code shows its
        // message and closes the page, and a cancel, empty data or parse error also closes it.
        if (requestCode == REQUEST_COMMENT_DATA) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                String jsonData = data.getExtras().getString("jsonData");
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        HotelCommentEditResult result = JSON.parseObject(jsonData, HotelCommentEditResult.class);
                        if (result.bstatus.code == 0) {
                            photoGridHelper.setState(1);
                            showEditResult(result);
                            return;
                        }
                        showToast(result.bstatus.des);
                        finish();
                        return;
                    } catch (Exception e) {
                        // malformed data: fall through and close the page
                    }
                }
                finish();
            } else {
                finish();
            }
        } else if (requestCode == ACTION_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (captureUri != null) {
                    String path = captureUri.getPath();
                    new MediaScanHelper(this, captureUri.getPath(), "image/jpeg");
                    // The photo goes into currentIndex and is then packed forward; for example,
                    // with slots 0 and 1 filled, a capture placed in slot 4 ends up in slot 2.
                    ViewGroup group = getImageGroup(currentIndex);
                    setGroupImage(group, path);
                    refreshImageLayout();
                }
            }
        } else if(requestCode == SELECT_PHOTE_REQUESTCODE) {
            if(resultCode == Activity.RESULT_OK) {
                // The chooser's list replaces all nine slots: entries past the ninth are ignored
                // and unused slots are cleared.
                ArrayList<String> imageList = data.getStringArrayListExtra("selectedList");
                if(imageList == null) {
                    imageList = new ArrayList<>(9);
                }
                for (int i = 0; i < 9; ++i) {
                    String path = i < imageList.size() ? imageList.get(i) : null;
                    ViewGroup group = getImageGroup(i);
                    setGroupImage(group, path);
                }
                line1Container.requestLayout();
                line2Container.requestLayout();
                refreshImageLayout();
            }
        }
    }


    /**
     * Reads the path tag of slots 0 to 8 in order, skipping empty ones, so the list follows
     * on-screen order.
     */
    final ArrayList<String> getSelectedPaths() {
        ArrayList<String> imageList = new ArrayList<>(9);
        for (int i = 0; i < 9; ++i) {
            ViewGroup group = getImageGroup(i);
            String path = (String) group.getTag(R.id.image);
            if (!TextUtils.isEmpty(path)) {
                imageList.add(path);
            }
        }
        return imageList;
    }

    @Override
    public final void onTick() {
        // The rating is truncated to an int; zero hides the whole score row, and any other value
        // is shown as a number.
        int ratin = (int) rankView.getSnappedRating();
        if (ratin == 0) {
            ((View) scoreValueText.getParent()).setVisibility(View.GONE);
        } else {
            ((View) scoreValueText.getParent()).setVisibility(View.VISIBLE);
            scoreValueText.setText(String.valueOf(ratin));
        }
    }

}
