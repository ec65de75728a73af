/*
 * Holds three consecutive int resource identifiers, all assigned when the class first loads.
 */
package app.res.second;

public final class ResourceIntD {
    public static final int firstResourceId;
    public static final int secondResourceId;
    public static final int thirdResourceId;

    static {
        firstResourceId = 2131165392;
        secondResourceId = 2131165393;
        thirdResourceId = 2131165394;
    }
}
