package app.res3;

public final class LayoutIds {
    public static final int layoutId;
    static {
        // Kept as a static initializer value rather than a compile-time constant.
        layoutId = 2130903050;
    }
}
