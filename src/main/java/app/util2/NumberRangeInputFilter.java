/*
 * Limits a numeric text field to an inclusive range given as strings. It accepts values inside the
 * range, and also shorter non-negative prefixes that could still reach it by typing more digits.
 * Anything that fails to parse is rejected.
 */
package app.util2;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeInputFilter implements InputFilter {
    private final int maxValue;
    private final int minValue;

    public NumberRangeInputFilter(String min, String max) {
        // Non-numeric bounds throw NumberFormatException when the filter is constructed.
        this.minValue = Integer.parseInt(min);
        this.maxValue = Integer.parseInt(max);
    }

    private boolean isInRange(int bound1, int bound2, int value) {
        // The bounds may be given in either order, and both ends count as inside.
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

    /**
     * True when a non-negative value below the range could still enter it by typing more digits.
     */
    private boolean canStillReachRange(int value) {
        int lo = Math.min(this.minValue, this.maxValue);
        int hi = Math.max(this.minValue, this.maxValue);
        if (value < 0 || value >= lo) {
            return false;
        }
        // Each pass appends one more digit. low takes all zeros and high takes all nines. With
        // range 10..50 and value 3, the first pass checks 3, then 39 >= 10 succeeds. The loop ends
        // once the smallest extension exceeds hi.
        for (long low = value, high = value; low <= hi; low *= 10, high = high * 10 + 9) {
            if (high >= lo) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        try {
            // Parsing the source alone first makes any non-digit insert, such as "-" or ".", fall
            // into the catch and be rejected.
            int value = Integer.parseInt(source.toString());
            if (dstart > 0) {
                // The candidate is the existing text with the source appended at the end, whatever
                // the cursor position. With "4" present and "2" typed, it checks 42.
                value = Integer.parseInt(spanned.toString() + source);
            }
            if (isInRange(this.minValue, this.maxValue, value) || canStillReachRange(value)) {
                return null;
            }
            return "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
