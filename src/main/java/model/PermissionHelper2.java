/*
 * Answers permission questions against per-group bit masks held by POSApp. The item and bill
 * checks turn a role into a column with mapRoleToIndex, read the needed bit from a table and ask
 * POSApp about the group at that index in functionIds. isFunctionHidden tests a group's mask
 * against PermissionGroups' bits. clearPermissionBits strips group bits from a caller's map.
 */
package model;

import android.text.TextUtils;

import com.dormevo.pos.bean.FunctionDetail;
import com.dormevo.restpos.POSApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionHelper2 {

    /**
     * Indexed by mapRoleToIndex's result: 0 is 1001, 1 is 1002, 2 and 5 are 1003, 3 is 1004 and 4
     * is 1030. clearPermissionBits' parameter has the same name and hides this field there.
     */
    private static final int[] functionIds = {1001, 1002, 1003, 1004, 1030, 1003};

    /**
     * Changes the map in place: a single-element entry sets its group to 0, and a longer one
     * clears only the listed bits. For example, id 10914 gives {1019, 64}, so a 1019 value of 73
     * becomes 9. Absent groups, unknown ids and a null or empty array leave the map unchanged.
     */
    public static void clearPermissionBits(Map<Integer, Integer> permissionMap, int[] functionIds) {

        int[][] f = buildFunctionGroups(functionIds);
        if (null != f && f.length != 0) {
            int permission;
            for (int[] ids : f) {
                Integer i = permissionMap.get(ids[0]);
                if (i == null) {
                    continue;
                }
                permission = i;
                if (ids.length == 1) {
                    permissionMap.put(ids[0], 0);
                } else {
                    for (int j = 1; j < ids.length; j++) {
                        permission = permission & (~ids[j]);
                        permissionMap.put(ids[0], permission);
                    }
                }
            }
        }
    }

    /**
     * A group is hidden when its mask is 0 or when none of its listed bits is set, so a group with
     * no listed bits is always hidden. For example, group 1010 with mask 1 is hidden because it
     * lists only 2 and 4.
     */
    public static boolean isFunctionHidden(int group) {
        int permission = POSApp.getInstance().getPermission(group);
        if (permission == 0) return true;
        List<FunctionDetail> details = PermissionGroups.getFunctionDetails(group);
        for (FunctionDetail d : details) {
            if ((permission & d.getValue()) == d.getValue())
                return false;      // false is not hidden
        }
        return true;
    }

    /**
     * permission is a row index from 0 to 3, and any other value throws
     * ArrayIndexOutOfBoundsException. Row 0 is pmBillDiscount (16777216, 32768 and 4194304 for
     * 1001, 1002 and 1004), and row 2, gratuity, has a bit only for 1001.
     */
    public static boolean hasBillPermission(int role, int permission) {
        // rows: bill permission, columns: role index
        int[][] map = new int[][]{
                {16777216, 32768, 2048, 4194304, 0, 512},
                {8388608, 16384, 1024, 2097152, 0, 256},
                {33554432, 0, 0, 0, 0, 0},
                {1048576, 65536, 4096, 8388608, 0, 1024},
        };
        int index = mapRoleToIndex(role);
        if (map[permission][index] == 0) {
            return false;
        }
        return POSApp.getInstance().hasPermission(functionIds[index], map[permission][index]);
    }

    /**
     * function is a row index from 0 to 21. Row 13, for instance, holds pmWaiterOwnOrders as 8,
     * 2048 and 32768 for groups 1001, 1002 and 1004.
     */
    public static boolean hasItemPermission(int role, int function) {
        if (TextUtils.isEmpty("" + role)) {
            throw new NullPointerException("can not be empty");
        }
        // rows: function, columns: role index
        int[][] map = new int[][]{
                {1, 1, 0, 1, 2, 0}, {2, 2, 2, 2, 2, 2}, {4, 4, 0, 4, 2, 0}, {16, 0, 0, 0, 0, 0},
                {32, 0, 0, 16, 0, 0}, {256, 8, 0, 64, 2, 0}, {512, 16, 8, 128, 2, 4}, {4096, 128, 16, 1024, 2, 128},
                {1024, 32, 512, 256, 0, 0}, {2048, 0, 0, 512, 0, 0}, {16384, 1024, 32, 4096, 2, 8},
                {128, 0, 0, 16384, 0, 0}, {8192, 512, 1, 2048, 2, 1}, {8, 2048, 0, 32768, 2, 0},
                {32768, 256, 0, 8192, 0, 0}, {64, 0, 0, 32, 0, 0}, {65536, 4096, 64, 65536, 2, 16},
                {131072, 8192, 128, 131072, 0, 32}, {262144, 0, 0, 262144, 0, 0}, {524288, 0, 0, 524288, 0, 0},
                {2097152, 0, 0, 0, 0, 0}, {4194304, 0, 0, 4194304, 0, 0}
        };
        int index = mapRoleToIndex(role);
        // A zero cell gives false without consulting POSApp.
        if (map[function][index] == 0) {
            return false;
        }
        return POSApp.getInstance().hasPermission(functionIds[index], map[function][index]);
    }

    /**
     * Roles not listed, including 0, fall back to column 0 and so to group 1001.
     */
    private static int mapRoleToIndex(int role) {
        switch (role) {
            case 2:
            case 7:
                return 1;
            case 1:
                return 2;
            case 3:
                return 3;
            case 10:
                return 4;
            case 8:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one int[] per recognized id,
     * with the group first and any bits to clear after it; 11201 adds two entries.
     */
    private static int[][] buildFunctionGroups(int[] permission) {
        if (null == permission || permission.length == 0) {
            return null;
        }
        List<int[]> fList = new ArrayList<>();

        for (int i : permission) {
            switch (i) {
                case 10101:
                    fList.add(new int[]{1002});
                    break;
                case 10102:
                    fList.add(new int[]{1004});
                    break;
                case 10201:
                    fList.add(new int[]{1008});
                    break;
                case 10301:
                    fList.add(new int[]{1009});
                    break;
                case 10401:
                    fList.add(new int[]{1011});
                    break;
                case 10501:
                    fList.add(new int[]{1022});
                    break;
                case 10601:
                    fList.add(new int[]{1007});
                    break;
                case 10801:
                    fList.add(new int[]{1018, 4});
                    break;
                case 10901:
                    fList.add(new int[]{1019, 8});
                    break;
                case 10914:
                    fList.add(new int[]{1019, 64});
                    break;
                case 10915:
                    fList.add(new int[]{1019, 4});
                    break;
                case 10916:
                    fList.add(new int[]{1019, 128});
                    break;
                case 11001:
                    fList.add(new int[]{1016});
                    break;
                case 11201:
                    fList.add(new int[]{1027});
                    fList.add(new int[]{1010, 4});
                    break;
                case 11301:
                    fList.add(new int[]{1006});
                    break;
                case 11401:
                    fList.add(new int[]{1014});
                    break;
                case 11501:
                    fList.add(new int[]{1028});
                    break;
                case 11601:
                    fList.add(new int[]{1029});
                    break;
                case 11701:
                    fList.add(new int[]{1030});
                    break;
                default:
                    break;
            }
        }
        int[][] f = new int[fList.size()][];

        int index = 0;
        for (int[] ff : fList) {
            f[index] = ff;
            index++;
        }
        return f;
    }

}
