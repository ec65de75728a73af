/*
 * Holds one int resource identifier, fixed in the static initializer.
 */
package app.res.first;

public final class ResourceIntA {
    public static final int resourceId;

    static {
        resourceId = 2130968922;
    }
}
