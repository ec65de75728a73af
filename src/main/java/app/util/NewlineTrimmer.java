/*
 * Drops exactly one trailing newline, so text ending in two keeps one; an empty string passes
 * through.
 */
package app.util;

public class NewlineTrimmer {
    public static String removeTrailingNewline(String input) {
        if (input.length() > 0 && input.charAt(input.length()-1)=='\n') {
            input = (String) input.subSequence(0, input.length()-1);
        }
        return input;
    }
}
