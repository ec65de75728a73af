/*
 * Holds one int resource identifier, assigned once when the class loads.
 */
package app.res.first;

public final class ResourceIntB {
    public static final int resourceId;

    static {
        resourceId = 2131952853;
    }
}
