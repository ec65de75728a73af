/*
 * Builds the default and sample data the POS works from: a sample order and company, a printer
 * setting for a given print type, maps of receipt display flags, the user types, the default role
 * permissions and a super-admin user. createDefaultRolePermissions declares per-role tables of
 * function ids and bits to clear, appends one extra cashier row through appendRow, and hands them
 * to buildRolePermissions. That method expands the tables over every function id in a resource
 * array for each type from createUserTypes. createPrinterSetting fills a setting by print type and
 * then applies the kitchen flag map from createKitchenPrintFlags through ArrayConverter.
 */
package model;

import android.content.Context;
import android.content.res.Resources;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.RolePermission;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.DateUtil;
import app.pos.AppPreferences;
import app.pos.ArrayConverter;
import app.util.AppSettings;

public class DefaultData {

    /**
     * Returns a new outer array one slot longer with row placed last; the existing rows are copied
     * by reference, not cloned. A null array throws NullPointerException, and a null row returns
     * the given array itself. Example: the 19-row cashier table becomes a 20-row table.
     */
    private static Integer[][] appendRow(Integer[] row, Integer[][] array) {
        if (array == null) {
            throw new NullPointerException("can not null");
        }
        if (row == null) {
            return array;
        }
        Integer[][] result = new Integer[array.length + 1][];
        System.arraycopy(array, 0, result, 0, array.length);
        result[array.length] = row;
        return result;
    }

    /**
     * Each permission row holds a function id followed by the permission bits to clear;
     * a bit value of 0 clears every permission of that function.
     */
    private static List<RolePermission> buildRolePermissions(Context context, Integer[][] managerPerm,
                                                             Integer[][] cashierPerm, Integer[][] serverPerm) {
        List<RolePermission> list = new ArrayList<>();

        // Function ids come from a resource array, and each id's index in it is later stored as
        // the permission's sequence.
        int[] permissionFunctionArray = context.getResources().getIntArray(
                R.array.permissionFunctionIdRetailValue);

        // Produces one RolePermission per user type per function id, so the list size is the type
        // count times the array length.
        List<UserType> userTypes = createUserTypes(context);
        for (UserType userType : userTypes) {
            for (int i = 0; i < permissionFunctionArray.length; i++) {
                Integer[][] permArray = null;
                int functionId = permissionFunctionArray[i];
                // Every role starts from the full permission set and only loses bits, so a
                // function absent from a role's table keeps all permissions.
                int permission = PermissionGroups.allPermissions;

                // Role id 1 uses the manager table, 2 the cashier table and 3 the server table. Id
                // 4 gets a fixed value with no table: 4 for function 1006 and 0 for all others.
                // Any other id, such as the administrator's 0, falls through with permArray null
                // and keeps allPermissions everywhere.
                switch (userType.getId()) {
                    case 1:
                        permArray = managerPerm;
                        break;
                    case 2:
                        permArray = cashierPerm;
                        break;
                    case 3:
                        permArray = serverPerm;
                        break;
                    case 4:
                        if (functionId == 1006) {
                            permission = 4;
                        } else {
                            permission = 0;
                        }
                }

                if (permArray != null) {
                    for (Integer[] perm : permArray) {
                        // Every row whose first entry matches is applied, not only the first one.
                        // Repeated rows such as the doubled 1018 are therefore harmless, because
                        // clearing the same bits twice gives the same value.
                        if (perm[0] == functionId) {
                            for (int j = 1; j < perm.length; j++) {
                                // A 0 entry zeroes the whole function and ends that row. Without
                                // it, an entry 0 would clear nothing, since x & ~0 is x. Example:
                                // row {1014, 1, 2, 4} gives allPermissions & ~1 & ~2 & ~4,
                                // removing the three lowest bits.
                                if (perm[j] == 0) {
                                    permission = 0;
                                    break;
                                }
                                permission = permission & (~perm[j]);
                            }
                        }
                    }
                }

                RolePermission rolePermission = new RolePermission();
                rolePermission.setRole(userType.getId());
                rolePermission.setFunctionId(functionId);
                rolePermission.setFunctionValue(permission);
                // The sequence is the function's position in the resource array, so the same
                // sequence repeats once for each role.
                rolePermission.setSequence(i);
                list.add(rolePermission);
            }
        }
        return list;
    }

    /**
     * The sample figures are consistent. Subtotal 126 is 50×1 + 38×2 + 0×1. Amount 133 is 126 − 10
     * discount + 7 tax + 10 service. The end time is the current time, while the item times are
     * fixed strings.
     */
    public static Order createSampleOrder(Context context) {
        Resources res = context.getResources();
        Order order = new Order();
        order.setId(1L);
        order.setWaiterName(res.getString(R.string.lbCashier));
        order.setInvoiceNum("A-00001");
        order.setTableId(1L);
        order.setOrderType(8);
        order.setAmount(133);
        order.setPersonNum(3);
        order.setEndTime(DateUtil.getCurrentDateTime());
        order.setSubTotal(126);
        order.setDiscountAmt(10);
        order.setDiscountReason(res.getString(R.string.lbDiscount));
        order.setTax1Amt(7);
        order.setTax1TotalAmt(133);
        order.setTax1Name(context.getString(R.string.lbTax));
        order.setTaxStatus(1);
        order.setServiceAmt(10);
        order.setServiceFeeName(res.getString(R.string.lbSurcharge));

        List<OrderItem> orderItemList = new ArrayList<>();
        OrderItem oi = new OrderItem();
        oi.setItemName(res.getString(R.string.retailOrderItemName1));
        oi.setItemId(1L);
        oi.setQty(1);
        oi.setPrice(50);
        oi.setOrderTime("2013-09-11 09:01");
        oi.setEndTime("2013-09-11 10:01");
        orderItemList.add(oi);

        OrderItem oi2 = new OrderItem();
        oi2.setItemName(res.getString(R.string.retailOrderItemName2));
        oi2.setItemId(2L);
        oi2.setQty(2);
        oi2.setPrice(38);
        oi2.setOrderTime("2013-09-11 09:02");
        oi2.setEndTime("2013-09-11 10:02");
        orderItemList.add(oi2);

        OrderItem oi3 = new OrderItem();
        oi3.setItemName(res.getString(R.string.retailOrderItemName3));
        oi3.setItemId(3L);
        oi3.setQty(1);
        oi3.setPrice(0);
        oi3.setOrderTime("2013-09-11 09:02");
        oi3.setEndTime("2013-09-11 10:02");
        orderItemList.add(oi3);
        order.setOrderItems(orderItemList);

        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setAmount(133);
        orderPayment.setPaidAmt(200);
        // Change is paid minus amount: 200 − 133 = 67.
        orderPayment.setChangeAmt(67);
        orderPayment.setCashierName(context.getString(R.string.lbManager));
        orderPayment.setPaymentMethodName(context.getString(R.string.lbCash));
        List<OrderPayment> paymentsList = new ArrayList<>();
        paymentsList.add(orderPayment);
        order.setOrderPayments(paymentsList);

        Customer c = new Customer();
        c.setAddress1(res.getString(R.string.lbAddress1));
        c.setAddress2(res.getString(R.string.lbAddress2));
        c.setName(res.getString(R.string.lbCustomer));
        c.setTel("12345678");
        order.setCustomer(c);

        return order;
    }

    /**
     * Contact, currency and tax-number fields are empty strings rather than null. The day spans
     * 00:00 to 23:59, amounts use two decimal places, and the three gratuity choices are 10, 15
     * and 20.
     */
    public static Company createSampleCompany(Context context) {
        Company company = new Company();
        Resources res = context.getResources();
        company.setId(1);
        company.setName(res.getString(R.string.companyName));
        company.setAddress1("");
        company.setAddress2("");
        company.setEmail("");
        company.setTel("");
        company.setCurrency("");
        company.setTaxNumber("");
        company.setTimeIn("00:00");
        company.setTimeOut("23:59");
        company.setTax1(10);
        company.setTax1Name(res.getString(R.string.lbTax));
        company.setTax2Name("");
        company.setTax3Name("");
        company.setDecimalPlace(2);
        company.setGratuityEnable(true);
        company.setGratuityPercentage1(10);
        company.setGratuityPercentage2(15);
        company.setGratuityPercentage3(20);
        return company;
    }

    /**
     * Holds the same 23 keys as createAllHiddenPrintFlags, all false. createKitchenPrintFlags uses
     * it as its base so that any key it does not set stays false.
     */
    private static Map defaultPrintDisplayFlags() {
        Map<String, Boolean> value = new HashMap<>();
        value.put("displayCustomer", false);
        value.put("displayTableName", false);
        value.put("displayGuestNumber", false);
        value.put("displayInvoiceNumber", false);
        value.put("displayOrderNumber", false);
        value.put("displayStaffName", false);
        value.put("displayOrderTime", false);
        value.put("displayTaxNumber", false);
        value.put("displayBarcode", false);
        value.put("displayTipGuide", false);
        value.put("displayOrderPrice", false);
        value.put("displayItemZeroPrice", false);
        value.put("displaySequenceOrder", false);
        value.put("displayQtyBeforeItem", false);
        value.put("displayCustomerName", false);
        value.put("displayCustomerDetail", false);
        value.put("displayKitchenAmount", false);
        value.put("displayPrintSeparate", false);
        value.put("displayBothName", false);
        value.put("displayCategoryName", false);
        value.put("displaySinglePrice", false);
        value.put("displayItemQty", false);
        value.put("displayTotalQty", false);
        return value;
    }

    public static POSPrinterSetting createPrinterSetting(Context context, int type) {
        AppSettings appPref = new AppPreferences(context);
        POSPrinterSetting setting = new POSPrinterSetting();
        setting.setHeader(context.getString(R.string.lbStoreHeader));
        setting.setPrintType(type);
        setting.setFooter(context.getString(R.string.lbFooter));

        // The print type selects the printer name; a type not listed here leaves the name unset.
        // Type 1 also disables the cash drawer, and type 8 replaces the header with its own label.
        if (setting.getPrintType() == 1) {
            setting.setPrinterName(context.getString(R.string.lbReceipt));
            setting.setEnableDrawer(false);
        } else if (setting.getPrintType() == 7) {
            setting.setPrinterName(context.getString(R.string.lbOrderPrinter));
        } else if (setting.getPrintType() == 8) {
            setting.setHeader(context.getString(R.string.lbTakeOutPrinter));
            setting.setPrinterName(context.getString(R.string.lbTakeOutPrinter));
        } else if (setting.getPrintType() == 3) {
            setting.setPrinterName(context.getString(R.string.lbReport));
        } else if (setting.getPrintType() == 2) {
            setting.setPrinterName(context.getString(R.string.lbKitchen));
        } else if (setting.getPrintType() == 9) {
            setting.setPrinterName(context.getString(R.string.lbWristband));
        }

        setting.setPort(9100);
        // Printer commands are stored as comma-separated hex byte strings, and port 9100 is the
        // raw network printing port.
        setting.setCommInitial("1b,40");
        setting.setCommCut("1d,56,00");
        setting.setCommDrawer("1b,70,00,19,fa");
        setting.setCommBeep("1b,42,05,05");

        // Type 2 gets font 25 and every other type 23. For type 9, the block further down
        // overrides this with 38.
        if (setting.getPrintType() == 2) {
            setting.setFontSize(25);
        } else {
            setting.setFontSize(23);
        }
        // setting connected type.
        setting.setConnType(0);
        setting.setPrintNum(1);
        setting.setMarginTop(4);
        setting.setMarginBottom(10);
        setting.setMarginLeft(2);
        setting.setMarginRight(2);

        // This must run after the general margin defaults above, because type 9 replaces the font
        // size, all four margins and the paper size. Every other type keeps those defaults and
        // gets paper width 48.
        if (setting.getPrintType() == 9) {
            setting.setPaperWidth(280);
            setting.setPaperHeight(30);
            setting.setFontSize(38);
            setting.setMarginTop(2);
            setting.setMarginBottom(2);
            setting.setMarginLeft(80);
            setting.setMarginRight(2);
        } else {
            setting.setPaperWidth(48);
        }

        setting.setPrinterType(30);
        // The language value is turned into a string by concatenating it with the empty string.
        setting.setLang("" + appPref.getLanguage());
        // The kitchen flag map is applied to every print type, not only kitchen printers, and it
        // is applied last.
        Map kitchenMap = DefaultData.createKitchenPrintFlags();

        ArrayConverter.applyPrinterSettings(kitchenMap, setting);
        return setting;
    }

    /**
     * Builds a fresh map on each call, so a caller can change it without affecting other callers.
     * It has the same 23 keys as the defaults, all false.
     */
    public static Map createAllHiddenPrintFlags() {
        Map<String, Boolean> value = new HashMap<>();
        value.put("displayCustomer", false);
        value.put("displayTableName", false);
        value.put("displayGuestNumber", false);
        value.put("displayInvoiceNumber", false);
        value.put("displayOrderNumber", false);
        value.put("displayStaffName", false);
        value.put("displayOrderTime", false);
        value.put("displayTaxNumber", false);
        value.put("displayBarcode", false);
        value.put("displayTipGuide", false);
        value.put("displayItemZeroPrice", false);
        value.put("displaySequenceOrder", false);
        value.put("displayOrderPrice", false);
        value.put("displayQtyBeforeItem", false);
        value.put("displayCustomerName", false);
        value.put("displayCustomerDetail", false);
        value.put("displayKitchenAmount", false);
        value.put("displayPrintSeparate", false);
        value.put("displayBothName", false);
        value.put("displayCategoryName", false);
        value.put("displaySinglePrice", false);
        value.put("displayItemQty", false);
        value.put("displayTotalQty", false);
        return value;
    }

    /**
     * Starts from the all-false defaults and overwrites most keys. displayOrderPrice is never set,
     * so it stays false. displayKitchenNote is added here, so this map has 24 keys against the
     * base's 23.
     */
    public static Map createKitchenPrintFlags() {
        Map<String, Boolean> value = defaultPrintDisplayFlags();
        value.put("displayCustomer", true);
        value.put("displayTableName", false);
        value.put("displayGuestNumber", false);
        value.put("displayInvoiceNumber", true);
        value.put("displayOrderNumber", false);
        value.put("displayStaffName", true);
        value.put("displayOrderTime", true);
        value.put("displayTaxNumber", true);
        value.put("displayBarcode", true);
        value.put("displayTipGuide", false);
        value.put("displayItemZeroPrice", true);
        value.put("displaySequenceOrder", false);
        value.put("displayKitchenNote", false);
        value.put("displayQtyBeforeItem", false);
        value.put("displayCustomerName", false);
        value.put("displayCustomerDetail", false);
        value.put("displayKitchenAmount", false);
        value.put("displayPrintSeparate", false);
        value.put("displayBothName", false);
        value.put("displayCategoryName", false);
        value.put("displaySinglePrice", true);
        value.put("displayItemQty", true);
        value.put("displayTotalQty", true);
        return value;
    }

    /**
     * Each row is a function id followed by bits to clear, with 0 meaning the whole function. The
     * manager loses bit 4 of 1006 and bit 1 of 1015, and loses all of 1016.
     */
    public static List<RolePermission> createDefaultRolePermissions(Context context) {
        // we provide default permission for manager
        Integer[][] managerPerm = new Integer[][]{
                {1006, 4},
                {1016, 0},
                {1015, 1}
        };

        // The cashier table blocks most functions outright. It keeps only some bits of 1014, 1028
        // and 1019, and of 1012 through the row appended at the call below.
        Integer[][] cashierPerm = new Integer[][]{
                {1001, 0},
                {1002, 0},
                {1003, 0},
                {1006, 0},
                {1004, 0},
                {1007, 0},
                {1014, 1, 2, 4},
                {1013, 0},
                {1016, 0},
                {1018, 0},
                {1018, 0},
                {1028, 2},
                {1019, 1, 2, 256, 4, 8, 128, 16, 32, 64},
                {1022, 0},
                {1023, 0},
                {1011, 0},
                {1017, 0},
                {1017, 0},
                {1015, 0},
        };

        // This table is passed as the server table, so buildRolePermissions applies it to role id
        // 3.
        Integer[][] otherPerm = new Integer[][]{
                {1006, 0},
                {1008, 0},
                {1009, 0},
                {1010, 0},
                {1016, 0},
                {1013, 0},
                {1014, 1, 2, 4},
                {1018, 0},
                {1022, 0},
                {1023, 0},
                {1028, 1, 2, 8},
                {1012, 4, 2, 64, 8, 128},
                {1020, 0},
                {1011, 0},
                {1019, 1, 2, 256, 4, 8, 128, 16},
                {1005, 1},
                {1017, 0},
                {1017, 0},
                {1015, 0}
        };

        // The 1012 row is appended to the cashier table here, not declared in it, giving 20 rows.
        return buildRolePermissions(context, managerPerm,
                appendRow(new Integer[]{1012, 2, 64, 4, 8}, cashierPerm), otherPerm);
    }

    /**
     * Returns ids 0, 1 and 2, all opening on page 1. These ids are the values buildRolePermissions
     * switches on.
     */
    public static List<UserType> createUserTypes(Context context) {
        List<UserType> list = new ArrayList<>();

        UserType adminType = new UserType();
        adminType.setId(0);
        adminType.setName(context.getString(R.string.lbAdministrator));
        adminType.setFirstPage(1);
        list.add(adminType);

        UserType managerType = new UserType();
        managerType.setId(1);
        managerType.setName(context.getString(R.string.lbManager));
        managerType.setFirstPage(1);
        list.add(managerType);

        UserType cashierType = new UserType();
        cashierType.setId(2);
        cashierType.setName(context.getString(R.string.lbCashier));
        cashierType.setFirstPage(1);
        list.add(cashierType);

        return list;
    }

    /**
     * Id −1 is outside the ids the other defaults use. Role 0 matches the administrator type in
     * createUserTypes, so this user keeps every permission from buildRolePermissions.
     */
    public static User createSuperAdmin(Context context) {
        User user = new User();
        user.setId(-1);
        user.setAccount(context.getString(R.string.lbSuperAdmin));
        user.setPassword("SUPER_ADMIN_PASSWORD");
        user.setRole(0);
        user.setEnable(true);
        return user;
    }
}
