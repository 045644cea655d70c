package com.Vallalia.sdk.pay.utils;

/**
 * The colours of the cashier's screens, which are built in code.
 */
public final class ThemeColors {

    /** The window behind the cashier's panel. */
    public static final int PAGE_BACKGROUND_COLOR = 0xffe8e8e8;

    /** The panel and its rows. */
    public static final int CONTENT_BACKGROUND_COLOR = 0xffffffff;

    /** Hints in empty input fields. */
    public static final int HINT_TEXT_COLOR = 0xffaaaaaa;

    /** The body of the card form and its dialogs. */
    public static final int backgroundColor = 0xfff7f7f7;

    /** Behind the web pay page. */
    public static final int pageBackground = 0xfff2f2f2;

    public static final int textColor = 0xff333333;

    /** Dimmer text, thin dividers and disabled labels. */
    public static final int secondaryColor = 0xff999999;

    /** Dividers between rows and hints of text rows. */
    public static final int dividerColor = 0xffd9d9d9;

    /** Action text, such as the done button of the web pay page. */
    public static final int accent = 0xffff7a00;

    public static final int accentPressed = 0xffb35500;

    private ThemeColors() {
    }
}
