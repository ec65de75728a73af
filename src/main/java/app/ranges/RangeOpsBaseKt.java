/*
 * Static helpers that pick the larger or smaller of two ints or longs and build a descending int
 * progression. When both values are equal, the receiver is returned, which for these primitives
 * gives the same value either way.
 */
package app.ranges;

class RangeOpsBaseKt extends RangeSupport {
    public static int maxInt(int receiver, int other) {
        return receiver < other ? other : receiver;
    }

    public static long maxLong(long receiver, long other) {
        return receiver < other ? other : receiver;
    }

    public static int minInt(int receiver, int other) {
        return receiver > other ? other : receiver;
    }

    public static long minLong(long receiver, long other) {
        return receiver > other ? other : receiver;
    }

    // Descending progression from receiver to the given bound, step -1
    public static IntProgression downTo(int receiver, int to) {
        return IntProgression.Companion.fromClosedRange(receiver, to, -1);
    }
}
