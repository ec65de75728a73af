/*
 * Public entry points that pass each min, max and downTo call unchanged to the same-named static
 * in RangeOpsBaseKt. That class is package-private, so code outside app.ranges reaches the helpers
 * through this class.
 */
package app.ranges;

public final class RangeOpsKt extends RangeOpsBaseKt {
    public static int maxInt(int receiver, int other) {
        return RangeOpsBaseKt.maxInt(receiver, other);
    }

    public static long maxLong(long receiver, long other) {
        return RangeOpsBaseKt.maxLong(receiver, other);
    }

    public static int minInt(int receiver, int other) {
        return RangeOpsBaseKt.minInt(receiver, other);
    }

    public static long minLong(long receiver, long other) {
        return RangeOpsBaseKt.minLong(receiver, other);
    }

    public static IntProgression downTo(int receiver, int to) {
        return RangeOpsBaseKt.downTo(receiver, to);
    }
}
