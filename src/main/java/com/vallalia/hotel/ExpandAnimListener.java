package com.vallalia.hotel;

/**
 * Turns the order confirm page's price arrow up when its price panel opens.
 */
final class ExpandAnimListener extends ArrowTurnListener {

    ExpandAnimListener(HotelOrderConfirmActivity host) {
        super(host.arrowView, 180f);
    }
}
