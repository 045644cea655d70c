/*
 * Shows room images full screen in a swipeable pager with a "current/total" indicator. start()
 * packs the image list, a title, a start position and a display type into the bundle, and onCreate
 * reads them back, closing the screen when there is no list. Each page is a RoomImageFragment that
 * loads its image into a zoomable view and labels it according to the type.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.response.HotelDetailPriceResult;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.view.photoview.PhotoView;

import java.util.ArrayList;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$RoomImage;

public class HotelRoomImageGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The type is handed on to every page and chooses which labels that page shows.
     */
    public static void start(ActivityHost cb, ArrayList<HotelDetailPriceResult$RoomImage> images, String title,
            int currentPosition, int type) {
        Bundle b = new Bundle();
        b.putSerializable("images", images);
        b.putString("title", title);
        b.putInt("position", currentPosition);
        b.putInt("type", type);
        cb.qStartActivity(HotelRoomImageGalleryActivity.class, b);
    }

    @InjectView(viewId = R.id.pager)
    private ViewPager pager;

    @InjectView(viewId = R.id.txIndicator)
    private TextView indicatorText;

    private ArrayList<HotelDetailPriceResult$RoomImage> images;
    private String title;
    private int position;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_hotel_room_image_gallery);

        title = myBundle.getString("title");
        position = myBundle.getInt("position");
        type = myBundle.getInt("type");
        // An unchecked cast; the list must be the ArrayList packed by start().
        images = (ArrayList<HotelDetailPriceResult$RoomImage>) myBundle.getSerializable("images");
        if (images == null) {
            finish();
            return;
        }

        pager.setOnPageChangeListener(this);
        // The adapter gets the same list the indicator counts, so page indexes match image
        // indexes.
        pager.setAdapter(new RoomImagePagerAdapter(getSupportFragmentManager(), images, type));
        pager.setCurrentItem(position);

        // Called directly so the indicator is set for the starting page; for position 2 of 5
        // images it reads 3/5.
        onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are zero-based, hence the +1.
        indicatorText.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public static class RoomImageFragment extends BaseFragment {

        @InjectView(viewId = R.id.image_zoom_view)
        private PhotoView imageView;

        @InjectView(viewId = R.id.tx_title)
        private TextView titleText;

        @InjectView(viewId = R.id.tx_source)
        private TextView sourceText;

        @InjectView(viewId = R.id.tx_desc)
        private View descView;

        private HotelDetailPriceResult$RoomImage image;
        private int type;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            image = (HotelDetailPriceResult$RoomImage) myBundle.getSerializable("image");
            // The type defaults to 0, the room-info labelling, when the bundle has none.
            type = myBundle.getInt("type", 0);

            ImageLoader.getInstance(getContext()).loadImage(image.url, imageView, 0);

            // Type 0 labels the room and author and shows the description view. Type 1 labels
            // title and tag, limits the title width, keeps the tag to one line and hides the
            // description. Any other value leaves the labels as inflated.
            if (type == 0) {
                titleText.setText("客房信息：" + image.title);
                sourceText.setText("图片来源：" + image.author);
                descView.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                titleText.setText("图片标题：" + image.title);
                titleText.setMaxEms(35);
                sourceText.setText("图片标签：" + image.author);
                sourceText.setSingleLine(true);
                descView.setVisibility(View.GONE);
            }

            // The attacher can be null, so the double-tap listener is set only when one exists.
            if (imageView.getAttacher() != null) {
                imageView.getAttacher().setOnDoubleTapListener(new RoomImageTapListener(this));
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Writes the image back under the key onActivityCreated reads.
            myBundle.putSerializable("image", image);
            super.onSaveInstanceState(outState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.frag_hotel_room_image, container, false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the drawable so the view no longer references the loaded image once the page
            // is destroyed.
            if (imageView != null)
                imageView.setImageDrawable(null);
        }
    }

}
