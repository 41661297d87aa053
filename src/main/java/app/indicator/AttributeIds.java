/*
 * Publishes three constant integer arrays through public static fields; each lists its values in
 * ascending order, and several values recur across the arrays.
 */
package app.indicator;

public final class AttributeIds {

    public static final int[] ATTRIBUTES_DEFAULT = new int[] {
        2130968981,
        2130968982,
        2130968983,
        2130968984,
        2130968985,
        2130968986,
        2130968989,
        2130969554,
        2130969605
    };
    public static final int[] ATTRIBUTES_ALT = new int[] {
        2130968955,
        2130968981,
        2130968982,
        2130968983,
        2130968985,
        2130968986,
        2130968987,
        2130968988,
        2130969691
    };
    /**
     * Equals the alternate array with its first and last entries removed, leaving seven values.
     */
    public static final int[] ATTRIBUTES_COMPACT = new int[] {
        2130968981,
        2130968982,
        2130968983,
        2130968985,
        2130968986,
        2130968987,
        2130968988
    };
}
