/*
 * Runs as an Android InputFilter on each edit. It scans only the inserted range of source, start
 * up to end, and either accepts that range unchanged or replaces it with the characters that
 * passed.
 */
package app.util2;

import android.text.InputFilter;
import android.text.Spanned;

// Keeps an account name to letters, digits and the marks . _ - @: any other character typed or
// pasted is dropped.
public class AccountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        // Character.isLetterOrDigit passes letters and digits of any script, so "é" is kept as
        // well as "e".
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-' || c == '@') {
                kept.append(c);
            }
        }
        // null keeps the input as it was typed when nothing had to be dropped.
        return kept.length() == end - start ? null : kept.toString();
    }
}
