/*
 * Steps the number in an EditText up or down by one, or cuts it to a fraction, parsing with
 * NumberParser. The result is written back through NumberFormatter2 with the given fraction
 * argument; the default variants pass 2.
 */
package app.util;

import android.widget.EditText;

public class NumericEditTextHelper {
    public static void incrementDefault(EditText editText) {
        increment(editText, 2);
    }

    public static void increment(EditText editText,int fraction) {
        String text = editText.getText().toString();
        double newValue = NumberParser.parseDouble(text) + 1;
        editText.setText(NumberFormatter2.format(newValue, fraction));
    }

    public static void decrement(EditText editText,int fraction) {
        String text = editText.getText().toString();
        double newValue = NumberParser.parseDouble(text) - 1;
        editText.setText(NumberFormatter2.format(newValue, fraction));
    }

    public static void wrapFractionDefault(EditText editText) {
        wrapFraction(editText,2);
    }

    public static void wrapFraction(EditText editText, int fraction) {
        String text = editText.getText().toString();
        double value = NumberParser.parseDouble(text);
        double frac;
        // Values of 1 or more lose exactly 1, not their whole part, so 1.25 becomes 0.25 but 2.5
        // becomes 1.5; values of 0 or below become 0.
        if (value <= 0) {
            frac = 0;
        } else if (value >= 1) {
            frac = value - 1;
        } else {
            frac = value;
        }
        editText.setText(NumberFormatter2.format(frac, fraction));
    }
}
