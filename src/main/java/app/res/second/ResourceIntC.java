/*
 * Holds a single int resource identifier set during class initialization.
 */
package app.res.second;

public final class ResourceIntC {
    public static final int resourceId;

    static {
        resourceId = 2130969589;
    }
}
