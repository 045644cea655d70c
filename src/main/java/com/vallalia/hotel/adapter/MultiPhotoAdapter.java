/*
 * Grid adapter for picking photos by file path. Each cell shows the image with a checkbox, and
 * tapping the cell toggles that path in pendingPhotos, with at most nine selected. The checkbox is
 * non-clickable and has a do-nothing listener, so only the cell's own click changes the selection.
 * The SelectionListener hears the new count only when a tap changes the list size.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.R;
import com.vallalia.hotel.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 用于多选照片场景中的图片列表，最多可选9张。
 * 
 */
public final class MultiPhotoAdapter extends BaseListAdapter implements View.OnClickListener {

	private final int itemSize;

	private final SelectionListener listener;

	public ArrayList<String> selectedPhotos;

	final View.OnClickListener checkListener = new NoopClickListener(this);

	private ArrayList<String> pendingPhotos;

	public MultiPhotoAdapter(Context context, ArrayList<String> data, int itemSize, ArrayList<String> pendingPhotos,
			SelectionListener listener) {
		super(context, data);
		// selectedPhotos refers to the caller's data list itself.
		this.selectedPhotos = data;
		this.itemSize = itemSize;
		this.pendingPhotos = pendingPhotos;
		this.listener = listener;
	}

	@Override
	protected View createView(Context context, ViewGroup parent) {
		View view = inflateView(R.layout.item_multi_photo, parent);
		View check = findCachedView(view, R.id.checkBox1);
		View imageView = findCachedView(view, R.id.imageView);
		// Each image is a square of itemSize pixels per side.
		imageView.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
		view.setOnClickListener(this);
		check.setOnClickListener(checkListener);
		check.setClickable(false);
		return view;
	}

	@Override
	protected void bindView(View view, Context context, Object data, int position) {
		String path = (String) data;
		ImageView imageView = (ImageView) findCachedView(view, R.id.imageView);
		CheckBox check = (CheckBox) findCachedView(view, R.id.checkBox1);
		// The checkbox state comes from pendingPhotos rather than the recycled view, so reused
		// cells show the right state.
		check.setChecked(pendingPhotos != null && pendingPhotos.contains(path));
		ImageLoader.getInstance(context).loadImage("file://" + path, imageView, 0);
		// The path is stored on the checkbox so onClick can recover it from the tapped cell.
		check.setTag(path);
	}

	public void onClick(View v) {
		CheckBox check = (CheckBox) findCachedView(v, R.id.checkBox1);
		String path = (String) check.getTag();
		// The size is read before the change so the listener is told only about real changes; a
		// null list counts as zero.
		int oldSize = pendingPhotos == null ? 0 : pendingPhotos.size();
		if (check.isChecked()) {
			check.setChecked(false);
			pendingPhotos.remove(path);
		} else {
			// For example, with nine paths pending, tapping an unchecked cell shows a toast and
			// returns without notifying the listener.
			if (oldSize < 9) {
				check.setChecked(true);
				if (pendingPhotos == null) {
					// The list is created on the first selection when none was passed in.
					pendingPhotos = new ArrayList<String>();
				}
				pendingPhotos.add(path);
			} else {
			((BaseActivity) getContext()).showToast("最多只能选择9张图片");
				return;
			}
		}
		int newSize = pendingPhotos == null ? 0 : pendingPhotos.size();
		if (listener != null) {
			if (oldSize != newSize)
				listener.onCountChanged(newSize);
		}
	}
	
	public ArrayList<String> getPendingPhotos(){
		return pendingPhotos;
	}
}
