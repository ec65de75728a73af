/*
 * Static lookup helpers for parallel arrays and small value conversions. Each index search returns
 * the first matching position, and falls back to 0 when nothing matches, so a miss cannot be told
 * apart from a match at the first slot.
 */
package app.util2;

public class ArrayUtils {

    /**
     * Scans left to right and stops at the first equal element. For {4, 7, 7} and 7 it returns 1,
     * and for 9 it returns 0.
     */
    public static int indexOf(int[] values, int searchValue) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == searchValue) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Compares with equals on each element, so a null element reached before a match throws
     * NullPointerException.
     */
    public static int indexOfString(String[] values, String searchValue) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(searchValue)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Finds the position of value in values and returns the label at that position. An unknown
     * value yields labels[0]. labels must be at least as long as values.
     */
    public static String getStringByValue(String[] labels, int[] values, int value) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) {
                index = i;
                break;
            }
        }
        return labels[index];
    }

    /**
     * Gives the same result as indexOf, with the comparison written the other way round.
     */
    public static int indexOfValue(int[] values, int searchValue) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (searchValue == values[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Returns the value at the given index, or an empty string when the array is shorter.
     */
    public static String valueAt(String[] values, int index) {
        return index < values.length ? values[index] : "";
    }

    public static boolean isOne(int i) {
        return i == 1;
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }
}
