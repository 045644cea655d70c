package com.vallalia.hotel;

/**
 * Turns the vouch page's price arrow back down when its price panel closes.
 */
final class CollapseAnimationListener extends ArrowTurnListener {

    CollapseAnimationListener(TTSVouchFragment host) {
        super(host.arrowIcon, 0f);
    }
}
