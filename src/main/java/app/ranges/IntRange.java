/*
 * Closed int range with step 1, adding inclusive membership tests and value equality in which all
 * empty ranges are equal to each other. EMPTY uses first 1 and last 0, so it is empty.
 */
package app.ranges;

import app.internal.DefaultConstructorMarker;

public final class IntRange extends IntProgression {
    public static final IntRangeCompanion Companion;
    private static final IntRange EMPTY;

    static {
        IntRangeCompanion intRangeCompanion = new IntRangeCompanion(null);
        Companion = intRangeCompanion;
        EMPTY = new IntRange(1, 0);
    }

    public IntRange(int start, int end) {
        super(start, end, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Bounds are compared only when at least one side is non-empty, so a range with first
            // 5 and last 4 equals EMPTY.
            if (!this.isEmpty() || !((IntRange) other).isEmpty()) {
                if (getFirst() != ((IntRange) other).getFirst()) {
                    return false;
                }
                if (getLast() != ((IntRange) other).getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Inclusive at both ends; on an empty range no value can pass both tests.
     */
    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, keeping hashCode in line with equals; with first 2 and
        // last 3 the hash is 2*31+3 = 65.
        return this.isEmpty() ? -1 : getFirst() * 31 + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class IntRangeCompanion {
        private IntRangeCompanion() {
        }

        public IntRangeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
