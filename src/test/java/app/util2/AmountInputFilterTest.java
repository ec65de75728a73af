/*
 * Types one character at the end of a field through DecimalDigitsInputFilter and
 * NumberRangeInputFilter. It follows the Android InputFilter rule: null keeps the typed text, an
 * empty string drops it, and any other text replaces it. The checks cover decimal places, both
 * separators, zero places, and a range given in either order.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decimal-places and range rules that price and quantity entry rest on. */
@RunWith(RobolectricTestRunner.class)
public class AmountInputFilterTest {

    /**
     * Calls filter as if typed were inserted at the cursor after the field's last character: dest
     * is the current text, and dstart and dend are both its length.
     */
    private static CharSequence type(android.text.InputFilter filter, String field, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(field), field.length(), field.length());
    }

    @Test
    public void decimalPlacesAreLimited() {
        DecimalDigitsInputFilter twoPlaces = new DecimalDigitsInputFilter(2);
        assertNull(type(twoPlaces, "1.2", "3"));
        // A third decimal is refused whether the separator is a point or a comma.
        assertEquals("", type(twoPlaces, "1.23", "4"));
        assertEquals("", type(twoPlaces, "1,23", "4"));
        // A whole number has no decimal part, so more digits are accepted.
        assertNull(type(twoPlaces, "123", "4"));
        // A separator typed into an empty field is replaced with "0.", so the value starts with a
        // digit.
        assertEquals("0.", type(twoPlaces, "", "."));
        // editing the integer part of a full amount is still allowed
        assertNull(twoPlaces.filter("9", 0, 1, new SpannedString("1.23"), 0, 0));
    }

    @Test
    public void zeroPlacesDropsTheSeparator() {
        DecimalDigitsInputFilter whole = new DecimalDigitsInputFilter(0);
        // With zero places, neither separator is ever accepted.
        assertEquals("", type(whole, "12", "."));
        assertEquals("", type(whole, "12", ","));
        assertNull(type(whole, "12", "3"));
    }

    @Test
    public void rangeAcceptsOnlyValuesInsideTheBounds() {
        NumberRangeInputFilter percent = new NumberRangeInputFilter("0", "100");
        assertNull(type(percent, "", "5"));
        // Typing 0 after 10 gives 100, which equals the upper bound and is accepted.
        assertNull(type(percent, "10", "0"));
        // Typing 1 after 100 would give 1001, above 100, so it is refused.
        assertEquals("", type(percent, "100", "1"));
        // Below the lower bound of 0 a minus sign is refused, and so is a non-digit, even in an
        // empty field.
        assertEquals("", type(percent, "", "-"));
        assertEquals("", type(percent, "", "x"));
        // Bounds given in reverse still act as 1 to 10: 7 is accepted, and 1 after 1, which gives
        // 11, is refused.
        NumberRangeInputFilter reversed = new NumberRangeInputFilter("10", "1");
        assertNull(type(reversed, "", "7"));
        assertEquals("", type(reversed, "1", "1"));
    }
}
