/*
 * Holds one int, set in a static block so it is not a compile-time constant.
 */
package app.res3;

public final class LayoutIds {
    public static final int dateFormatValue;
    static {
        dateFormatValue = 2130903050;
    }
}
