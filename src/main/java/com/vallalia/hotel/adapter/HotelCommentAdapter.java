/*
 * Binds hotel comment rows: title, star rating, author, date, a strip of thumbnails and content
 * that can be collapsed. Each thumbnail click goes to the caller's shared itemClickListener. The
 * row position is carried in the comment_tags_area tag and the image index in the plain tag.
 * Content longer than 100 characters starts truncated, and a CommentExpandListener on the whole
 * row toggles it. The item's expanded flag keeps that state when rows are recycled.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.HotelCommentListResult;
import com.vallalia.hotel.utils.ImageLoader;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.view.RankView;

import java.util.List;

public final class HotelCommentAdapter extends BaseListAdapter {

    /**
     * Used both as each thumbnail's layout height and as the width and height requested from
     * ImageLoader.
     */
    private final int imageSize;
    private final View.OnClickListener itemClickListener;

    public HotelCommentAdapter(Context context, List<HotelCommentListResult.HotelCommentItem> data, View.OnClickListener itemClickListener, int imageSize) {
        super(context, data);
        this.itemClickListener = itemClickListener;
        this.imageSize = imageSize;
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        // The ids registered here are the same ones bindView reads back with getCachedView.
        View view = inflateView(R.layout.item_hotel_comment, parent);

        findCachedView(view, R.id.tx_comment_title);
        findCachedView(view, R.id.remark);
        findCachedView(view, R.id.tx_comment_content);
        findCachedView(view, R.id.tx_nickname);
        findCachedView(view, R.id.tx_time);
        findCachedView(view, R.id.tx_slide);
        findCachedView(view, R.id.images_layout);

        return view;
    }

    @Override
    protected void bindView(final View view, final Context context, final Object data, final int position) {
        final HotelCommentListResult.HotelCommentItem item = (HotelCommentListResult.HotelCommentItem) data;

        final TextView titleView = (TextView) getCachedView(view, R.id.tx_comment_title);
        final RankView remarkView = (RankView) getCachedView(view, R.id.remark);
        final TextView contentView = (TextView) getCachedView(view, R.id.tx_comment_content);
        final TextView nicknameView = (TextView) getCachedView(view, R.id.tx_nickname);
        final TextView timeView = (TextView) getCachedView(view, R.id.tx_time);
        final ImageView arrowView = (ImageView) getCachedView(view, R.id.tx_slide);

        //评论图片布局父view
        final ViewGroup imagesLayout = (ViewGroup) getCachedView(view, R.id.images_layout);

        // With no images, the whole strip is hidden.
        if (QArrays.isEmpty(item.imgs)) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);

            //多于5张，且多余的放在+中
            if (item.imgs.size() > 5) {
                // The strip is expected to have six children: five image slots at indexes 0–4 and
                // a "more" view at index 5.
                ImageView imageView;
                // Example: with 8 images, slots 0–3 show images 0–3, slot 4 is hidden, and the
                // more view at index 5 carries tag 4. A tap on it reports index 4, the first image
                // without a thumbnail.
                for (int i = 0; i < 4; i++) {
                    imageView = (ImageView) imagesLayout.getChildAt(i);

                    // The height is set again on every bind because the view may be recycled from
                    // another row.
                    imageView.getLayoutParams().height = imageSize;
                    imageView.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance(context).loadImageSized(item.imgs.get(i).smallUrl, imageView,
                            R.drawable.placeholder, imageSize, imageSize);

                    imageView.setOnClickListener(itemClickListener);
                    // Two tags are set: the keyed tag holds the row position and the default tag
                    // holds the image index within that row.
                    imageView.setTag(R.id.comment_tags_area, position);
                    imageView.setTag(i);
                }

                ((ImageView) imagesLayout.getChildAt(4)).setVisibility(View.GONE);

                View moreView = imagesLayout.getChildAt(5);
                moreView.getLayoutParams().height = imageSize;
                moreView.setVisibility(View.VISIBLE);

                moreView.setOnClickListener(itemClickListener);
                moreView.setTag(R.id.comment_tags_area, position);
                moreView.setTag(4);
            } else {
                ImageView imageView;
                // With five images or fewer, unused slots become INVISIBLE rather than GONE, which
                // keeps their space in the layout.
                for (int i = 0; i < 5; i++) {
                    imageView = (ImageView) imagesLayout.getChildAt(i);
                    if (i < item.imgs.size()) {
                        imageView.getLayoutParams().height = imageSize;
                        imageView.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance(context).loadImageSized(item.imgs.get(i).smallUrl, imageView,
                                R.drawable.placeholder, imageSize, imageSize);

                        imageView.setOnClickListener(itemClickListener);
                        imageView.setTag(R.id.comment_tags_area, position);
                        imageView.setTag(i);

                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                // Every image fits in the five slots, so the more view is not needed here.
                imagesLayout.getChildAt(5).setVisibility(View.GONE);
            }
        }

        titleView.setText(item.title);

        //评论星星
        remarkView.setInvalidTouch(true);
        // A score of 0 or less is written back to the item as 0 and the stars are hidden, so later
        // reads of item.score see 0.
        if (item.score > 0) {
            remarkView.setRating(item.score);
            remarkView.setVisibility(View.VISIBLE);
        } else {
            item.score = 0;
            remarkView.setRating(item.score);
            remarkView.setVisibility(View.GONE);
        }

        nicknameView.setText(item.author);
        timeView.setText(item.date);
        // The arrow is shown by default and is hidden below only for short collapsed content.
        arrowView.setVisibility(View.VISIBLE);

        if (item.expanded) {
            arrowView.setBackgroundResource(R.drawable.arrow_up_red);
            contentView.setText(item.content);
            // Each bind attaches a new listener tied to this row's current views and item, so it
            // can collapse the text again.
            view.setOnClickListener(new CommentExpandListener(contentView, arrowView, item, item.content));
        } else {
            arrowView.setBackgroundResource(R.drawable.arrow_down_red);
            // Example: 150-character content shows its first 100 characters plus "…" and stays
            // clickable. Null content, or content of 100 characters or fewer, is shown as it is
            // with the arrow hidden.
            if (item.content != null && item.content.length() > 100) {
                contentView.setText(item.content.substring(0, 100) + "…");
                arrowView.setVisibility(View.VISIBLE);
                view.setOnClickListener(new CommentExpandListener(contentView, arrowView, item, item.content));
            } else {
                contentView.setText(item.content);
                arrowView.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from keeping a listener for a
                // previous item.
                view.setOnClickListener(null);
            }
        }
    }

}
