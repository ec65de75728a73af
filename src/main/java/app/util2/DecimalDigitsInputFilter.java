/*
 * Rejects keystrokes that would put more than the configured number of digits after the first '.'
 * or ','. A lone separator typed into an empty field gets a leading zero. Returning null accepts
 * the edit unchanged, and returning "" drops it.
 */
package app.util2;

import android.text.InputFilter;
import android.text.Spanned;

// Limits how many digits may follow the decimal separator ('.' or ',').
public class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalPlaces;

    public DecimalDigitsInputFilter(int digits) {
        this.decimalPlaces = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        // Empty source means a deletion, which is always accepted.
        if (source.length() != 0) {
            // Replacing a selected range is accepted without checking the digit count.
            if (dend - dstart > 0) {
                return null;
            }
            if (this.decimalPlaces == 0) {
                if (source.equals(".") || source.equals(",")) {
                    return "";
                }
                return null;
            }
            // newText is the field content as it would be after the edit. Typing "." into an empty
            // field gives ".", so the insert becomes "0.".
            String newText = spanned.subSequence(0, dstart) + source.toString() + spanned.subSequence(dend, spanned.length());
            if (newText.equals(".") || newText.equals(",")) {
                return "0" + source;
            }
            int length = spanned.length();
            int separatorIndex = -1;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                }
                char ch = spanned.charAt(position);
                if (ch == '.' || ch == ',') {
                    separatorIndex = position;
                    break;
                } else {
                    position++;
                }
            }
            // No separator, or a separator in the first position, leaves the digit count
            // unchecked.
            if (separatorIndex <= 0) {
                return null;
            }
            // Edits at or before the separator do not add decimals.
            if (dend <= separatorIndex) {
                return null;
            }
            // Counts the separator plus the existing decimals, before the insertion. With 2
            // places, "1.2" gives 3 - 1 = 2 and is accepted, while "1.25" gives 4 - 1 = 3 and is
            // rejected.
            if (length - separatorIndex > this.decimalPlaces) {
                return "";
            }
            return null;
        }
        return null;
    }
}
