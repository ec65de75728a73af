/*
 * Tests whether a string parses as a boolean, a float or an int, using the standard Java parsers.
 */
package app.util2;

public class TypeChecker {

    public static boolean isBoolean(String value) {
        // Case-insensitive, so "TRUE" passes. A null value throws NullPointerException.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
    }

    public static boolean isFloat(String value) {
        try {
            // Float.parseFloat also accepts forms like "1e3", "NaN" and "Infinity". A null value
            // throws NullPointerException, which this catch does not handle.
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isInteger(String value) {
        try {
            // Decimals, and values outside the int range such as "2147483648", return false.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
