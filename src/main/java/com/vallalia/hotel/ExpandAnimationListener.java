package com.vallalia.hotel;

/**
 * Turns the vouch page's price arrow up when its price panel opens.
 */
final class ExpandAnimationListener extends ArrowTurnListener {

    ExpandAnimationListener(TTSVouchFragment host) {
        super(host.arrowIcon, 180f);
    }
}
