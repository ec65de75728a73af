/*
 * Small string cleanups: one strips a single leading separator, and the other collapses multi-line
 * text into one line.
 */
package app.util2;

import android.text.TextUtils;

import java.util.Scanner;

public class StringCleaner {

    public static String removeLeadingSeparator(String inputString) {
        // Removes at most one leading ',' or ';'. ",;x" becomes ";x", and null or empty input is
        // returned as is.
        if (!TextUtils.isEmpty(inputString) && (inputString.charAt(0) == ',' || inputString.charAt(0) == ';')) {
            return inputString.substring(1);
        }
        return inputString;
    }

    public static String joinLines(String input) {
        String result = "";
        if (!TextUtils.isEmpty(input)) {
            Scanner scanner = new Scanner(input);
            StringBuilder builder = new StringBuilder();
            // Lines are concatenated with nothing between them. "a\nb" becomes "ab".
            while (scanner.hasNextLine()) {
                builder.append(scanner.nextLine());
            }
            result = builder.toString();
        }
        return result;
    }

}
