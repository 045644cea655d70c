package qunar.sdk.mapapi;

/**
 * How the map shows and follows the user's position.
 */
public enum QunarLocationConfigeration {
    /** 普通态: the position is shown and the map stays where it is */
    NORMAL,
    /** 跟随态: the map follows the position */
    FOLLOWING,
    /** 罗盘态: the map follows the position and turns with the heading */
    COMPASS
}
