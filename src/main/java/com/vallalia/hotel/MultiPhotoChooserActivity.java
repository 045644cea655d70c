/*
 * Lets the user pick images from the device's external media store, shown in a grid of four
 * columns. The starting selection arrives and leaves under the "selectedList" key.
 * MultiPhotoAdapter tracks the picks and reports the count through onCountChanged, which shows it
 * in the title view. Confirm returns the adapter's pending list.
 */
package com.vallalia.hotel;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.vallalia.hotel.adapter.MultiPhotoAdapter;
import com.vallalia.hotel.adapter.SelectionListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

import qunar.lego.compat.BitmapHelper;

public class MultiPhotoChooserActivity extends BaseActivity implements SelectionListener {
    @InjectView(viewId = R.id.gridview)
    private GridView photoGrid;
    @InjectView(viewId = R.id.textView)
    private TextView titleView;
    @InjectView(viewId = R.id.tvSelectCount)
    private TextView selectCountView;
    @InjectView(viewId = R.id.btn_sure)
    private View confirmView;
    @InjectView(viewId = android.R.id.empty)
    private View emptyView;

    private ArrayList<String> allPhotos;
    private ArrayList<String> selectedPaths;
    private MultiPhotoAdapter photoAdapter;

    /**
     * Starts the chooser with request code 3 and the current selection, which may be null.
     */
    public static void launch(BaseActivity from, ArrayList<String> selectedList) {
        Bundle b = new Bundle();
        b.putStringArrayList("selectedList", selectedList);
        from.qStartActivityForResult(MultiPhotoChooserActivity.class, b, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_photo_chooser);

        // data
        selectedPaths = myBundle.getStringArrayList("selectedList");
        // With no list passed in, the count starts at 0.
        final int initCount = selectedPaths == null ? 0 : selectedPaths.size();

        confirmView.setOnClickListener(new ActivityClickListener(MultiPhotoChooserActivity.this));

        // ui
        setTitleBar("选择图片 ", true, new TitleBarItem[0]);
        // The count text shows a limit of 9 after the slash.
        selectCountView.setText("/" + getString(R.string.hotel_count_of_selected_photo, 9));
        onCountChanged(initCount);

        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
        // Lists images newest first by date taken. Rows with a null path or a path ending in .png
        // or .PNG are skipped, but each row is still recorded through ElapsedClock.
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        allPhotos = new ArrayList<String>();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                if (path != null && !path.endsWith(".png") && !path.endsWith(".PNG")) {
                    allPhotos.add(path);
                }
                ElapsedClock.markPhotoScanned();
            }
        }
        // Four columns share the screen width minus the grid padding and three gaps of 2 dp. For
        // example, at 1080 px with no padding and 2 dp equal to 6 px, (1080 - 18) / 4 gives 265 by
        // integer division.
        final int viewWidth = (QunarApp.screenWidth - photoGrid.getPaddingLeft() - photoGrid.getPaddingRight() - BitmapHelper.dip2px(getContext(), 2) * 3) / 4;
        photoGrid.setColumnWidth(viewWidth);
        photoGrid.setEmptyView(emptyView);
        photoAdapter = new MultiPhotoAdapter(this, allPhotos, viewWidth, selectedPaths, this);
        photoGrid.setAdapter(photoAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(confirmView)) {
            // Returns the adapter's pending list, not the list passed in.
            selectedPaths = photoAdapter.getPendingPhotos();
            Bundle b = new Bundle();
            b.putStringArrayList("selectedList", selectedPaths);
            qBackForResult(RESULT_OK, b);
        }
    }

    @Override
    public final void onCountChanged(int selectedCount) {
        titleView.setText(String.valueOf(selectedCount));
    }

}
