/*
 * Turns text into numbers and flags with a fixed fallback. Each numeric parser trims the text and
 * returns 0 when the text is null, blank or not a number. Callers therefore never see an
 * exception, but they cannot tell a typed 0 from bad input. The many one-line methods for each
 * result type all delegate to parseDouble or parseInt, so a change to either of those changes
 * every method built on it.
 */
package app.util;

/**
 * Static parsing of user and file input: blank or unreadable text counts as 0.
 */
public class NumberParser {

    public static double parseDouble(String s) {
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN". A null s throws
            // inside the try and also ends as 0.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parse(String s) {
        return parseDouble(s);
    }

    public static double parseDecimal(String s) {
        return parseDouble(s);
    }

    public static double parseQuantity(String s) {
        return parseDouble(s);
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }

    public static float parseFloat(String s) {
        // The narrowing cast rounds to the nearest float, so "0.1" gives 0.1f, not the exact
        // double.
        return (float) parseDouble(s);
    }

    public static long parseLong(String s) {
        try {
            // Text beyond the long range, such as "9223372036854775808", fails to parse and gives
            // 0 rather than a clipped value.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseId(String s) {
        return parseInt(s);
    }

    public static int parseInt(String s) {
        try {
            // A decimal such as "2.5" is not an int, so it gives 0, not 2.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInteger(String s) {
        return parseInt(s);
    }

    public static int parseNumber(String s) {
        return parseInt(s);
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static int parseDecimalPlace(String s) {
        return parseInt(s);
    }

    /**
     * "true" (any case), as the CSV exports write it, and "1" are true; anything else is false.
     */
    public static boolean parseBoolean(String s) {
        return s != null && ("1".equals(s.trim()) || "true".equalsIgnoreCase(s.trim()));
    }

    /**
     * The sign inside the brackets of a currency shown as code(sign), e.g. "USD($)" gives "$";
     * text without brackets is returned as it is.
     */
    public static String getCurrencySign(String currency) {
        int open = currency.indexOf('(');
        int close = currency.lastIndexOf(')');
        // Without a "(" open is -1. A ")" standing before the "(" leaves close at or below open.
        // Both cases skip the substring and return the text whole.
        if (open >= 0 && close > open) {
            return currency.substring(open + 1, close);
        }
        return currency;
    }
}
