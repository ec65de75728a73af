/*
 * Maps a license type code to the list of column IDs that apply to it. Each list is a static
 * array, and the lookup returns that array itself rather than a copy. Codes 1, 2, 12 and 13 have
 * their own lists, code 10 gets the shared empty array, and every other code falls back to the
 * full default list.
 */
package model;

public class ColumnIdTable extends ColumnIdBase {

    /**
     * Fallback list for any license type that no case in getColumnIds names.
     */
    private static final int[] DEFAULT_IDS = new int[]{
            10201,
            10301,
            10401,
            10501,
            11201,
            12101,
            11501,
            10801,
            10802,
            10803,
            10901,
            10914,
            10914,
            11401,
    };

    private static final int[] TYPE_1_IDS = new int[]{
            10501,
            11201,
            12101,
            11501,
            10803,
            10914,
    };

    private static final int[] TYPE_2_IDS = new int[]{
            10803
    };

    private static final int[] TYPE_13_IDS = new int[]{
            10501,
            11201,
            12101,
            11501,
            10803,
            10914,
    };

    private static final int[] TYPE_12_IDS = new int[]{
            10803,
            12101,
    };

    private static final int[] OTHER_IDS = new int[]{
            11501,
            12101,
            10803,
            10914
    };

    /**
     * Example: licenseType 10 returns EMPTY_IDS, 12 returns {10803, 12101}, and 3 returns
     * DEFAULT_IDS. The caller gets the static array itself, so writing into it changes what every
     * later call returns.
     */
    public static int[] getColumnIds(int licenseType) {
        int[] ids;
        switch (licenseType) {
            case 10:
                ids = EMPTY_IDS;
                break;
            case 1:
                ids = TYPE_1_IDS;
                break;
            case 2:
                ids = TYPE_2_IDS;
                break;
            case 12:
                ids = TYPE_12_IDS;
                break;
            case 13:
                ids = TYPE_13_IDS;
                break;
            default:
                ids = DEFAULT_IDS;
                break;
        }
        return ids;
    }

}
