/*
 * Pager adapter that shows one zoomable page per image. Each page is inflated from
 * frag_hotel_image, its PhotoView loads the image url through ImageLoader, and taps go to
 * HotelImageTapListener. Pages are added to and removed from the container directly, and the
 * inflated root also serves as the page key.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.HotelImageResult$Img;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.view.photoview.PhotoView;

import java.util.List;

final class HotelImagePagerAdapter extends PagerAdapter {
    /**
     * Package-visible so HotelImageTapListener can check whether it is an Activity.
     */
    Context context;
    private final List<HotelImageResult$Img> images;
    
    public HotelImagePagerAdapter(Context ctx, List<HotelImageResult$Img> images) {
        this.context = ctx;
        this.images = images;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
    	ElapsedClock.trace();
    	View photoViewLayout = View.inflate(this.context, R.layout.frag_hotel_image, null);
    	HotelImageResult$Img img = this.images.get(position);
    	PhotoView photoView = (PhotoView) photoViewLayout.findViewById(R.id.image_zoom_view);
    	ImageLoader.getInstance(this.context).loadImage(img.url, photoView, 0);
        // The tap listener is attached only when the PhotoView exposes an attacher.
        if (photoView.getAttacher() != null) {
        	photoView.getAttacher().setOnDoubleTapListener(new HotelImageTapListener(this));
        }
        container.addView(photoViewLayout);
    	
        // The returned root is the key that isViewFromObject compares by identity with each page
        // view.
        return photoViewLayout;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    	ElapsedClock.trace();
        container.removeView((View) object);
        if (object instanceof PhotoView) {
        	PhotoView photoView = (PhotoView) object;
            photoView.setImageDrawable(null);
        }
    }
    
    @Override
    public final int getCount() {
    	 // A null image list yields zero pages rather than an exception.
    	 if (this.images == null) {
             return 0;
         }
         return this.images.size();
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
