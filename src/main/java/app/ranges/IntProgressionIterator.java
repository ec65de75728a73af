/*
 * Yields ints from start by a fixed step, ending with the value equal to end.
 */
package app.ranges;

import app.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasNextFlag;
    private int nextValue;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasNext = true;
        // A positive step needs start <= end and any other step needs start >= end; otherwise
        // nothing is yielded.
        if (step > 0 ? start > end : start < end) {
            hasNext = false;
        }
        this.hasNextFlag = hasNext;
        this.nextValue = !hasNext ? end : start;
    }

    @Override
    public int nextInt() {
        int nextValue = this.nextValue;
        // E.g. start 1, end 7, step 3 gives 1, 4, 7, and the flag is cleared on 7; an empty
        // iterator parks nextValue at end and throws here.
        if (nextValue == this.end) {
            if (!this.hasNextFlag) {
                throw new NoSuchElementException();
            }
            this.hasNextFlag = false;
        } else {
            this.nextValue = this.step + nextValue;
        }
        return nextValue;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextFlag;
    }
}
