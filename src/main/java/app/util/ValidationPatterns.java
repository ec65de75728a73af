/*
 * Holds compiled patterns for email and IPv4 fields. The several names of each are one and the
 * same Pattern object, so matching behaves identically whichever name a screen uses.
 */
package app.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns input fields are checked with, under the names the screens use.
 */
public class ValidationPatterns {

    public static final Pattern EMAIL = Patterns.EMAIL_ADDRESS;
    public static final Pattern EMAIL_ADDRESS = EMAIL;
    public static final Pattern EMAIL_PATTERN = EMAIL;
    public static final Pattern emailPattern = EMAIL;

    /** Four dot-separated numbers of 0 to 255, e.g. 192.168.1.20. */
    public static final Pattern IP_ADDRESS = Pattern.compile(
            "((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])");
    /**
     * The pattern has no anchors. Test a whole field with matcher().matches(), since find() also
     * succeeds on text such as "1.2.3.4.5".
     */
    public static final Pattern ipPattern = IP_ADDRESS;
}
