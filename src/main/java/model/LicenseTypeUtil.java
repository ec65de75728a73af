/*
 * Reports the license type as the fixed value 2; ColumnIdTable maps this value to TYPE_2_IDS.
 */
package model;

public class LicenseTypeUtil {
    public static int getLicenseType() {
        return 2;
    }
}
