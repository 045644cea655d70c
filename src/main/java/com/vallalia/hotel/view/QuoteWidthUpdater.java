/*
 * Runnable that limits the vendor name's maximum width so the name fits in the quote row's area
 * beside the logo and compensation views.
 */
package com.vallalia.hotel.view;

final class QuoteWidthUpdater implements Runnable {
    
	final HotelDetailQuoteListItemView itemView;
	
    QuoteWidthUpdater(final HotelDetailQuoteListItemView itemView) {
        this.itemView = itemView;
    }
    
    public final void run() {
		int otaWidth = HotelDetailQuoteListItemView.getVisibleWidth(itemView.otaArea);
		int compensateWidth = HotelDetailQuoteListItemView.getVisibleWidth(itemView.otaLogoView) + HotelDetailQuoteListItemView.getVisibleWidth(itemView.compensateView);
		// Max width = area width − (logo width + compensation width) − 3. For example, 300 − (40 +
		// 60) − 3 = 197.
		itemView.vendorNameView.setMaxWidth(otaWidth - compensateWidth - 3);
    }
}
