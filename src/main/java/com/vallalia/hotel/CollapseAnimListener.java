package com.vallalia.hotel;

/**
 * Turns the order confirm page's price arrow back down when its price panel closes.
 */
final class CollapseAnimListener extends ArrowTurnListener {

    CollapseAnimListener(HotelOrderConfirmActivity host) {
        super(host.arrowView, 0f);
    }
}
