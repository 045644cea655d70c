/*
 * Supplies tabs from an array of image tags, one tab per tag, titled with that tag's tag text;
 * icon and width are always reported as 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.model.response.HotelImageResult$Tag;
import com.vallalia.hotel.view.TabProvider;

public final class HotelImageTagAdapter implements TabProvider {
    private final HotelImageResult$Tag[] tags;
    
    public HotelImageTagAdapter(HotelImageResult$Tag[] tags) {
        this.tags = tags;
    }
    
    @Override
    public final int getCount() {
        // tags must not be null, or this throws.
        return this.tags.length;
    }
    
    @Override
    public final CharSequence getPageTitle(int position) {
        return this.tags[position].tag;
    }
    
    @Override
    public final int getPageIcon(int position) {
        return 0;
    }
    
    @Override
    public final int getPageWidth(int position) {
        return 0;
    }
}
