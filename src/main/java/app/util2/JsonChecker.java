/*
 * Checks whether a JSON text contains a substring, also returning true for an empty array "[]" or
 * an empty object "{}".
 */
package app.util2;

public class JsonChecker {

    public static boolean containsValue(String jsonString, String searchValue) {
        // Both null and the literal text "null" give false.
        if (jsonString != null && !jsonString.equals("null")) {
            return jsonString.contains(searchValue) || "[]".equals(jsonString) || "{}".equals(jsonString);
        }
        return false;
    }
}
