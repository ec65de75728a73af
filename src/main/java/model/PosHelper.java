/*
 * Static helpers shared by POS screens. They build order items, modifiers and payments from
 * catalog items, and they encode and decode comma-separated id lists into flags and modifier-group
 * settings. Other helpers map numeric codes to display strings, and small Android helpers handle
 * license storage, screen layout, touch simulation and folder permissions. saveModifierGroups and
 * applyItemModifierGroups are inverses over an item's three parallel comma strings: group ids,
 * minimum quantities and maximum quantities. Most methods read only their arguments;
 * createOrderPayment also reads the logged-in user from the app instance.
 */
package model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.dialog2.TwoButtonDialog;
import app.pos.OrderItemUtils;
import app.pos.PromotionDispatcher;
import app.util.CsvFileOpener;
import app.util.NumberParser;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.util2.JsonChecker;
import com.dormevo.license.util.LicenseException;
import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KDSCook;
import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.pos.bean.RolePermission;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import com.dormevo.license.util.DeviceIdProvider;
import license.LicenseRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The helper class that provides various methods for project.
 */
public class PosHelper extends OrderItemUtils {

    /**
     * Builds a license request stamped with the current time in milliseconds and stores it twice
     * through DeviceIdProvider, first as JSON and then as the object. A LicenseException from
     * either store is logged and swallowed, so the caller gets no signal, and the second store is
     * skipped if the first throws.
     */
    public static void saveLicense(Context context, String licenseKey, String licenseEmail) {
        long now = new Date().getTime();

        LicenseRequest licenseRequest = new LicenseRequest(
                licenseKey,
                "10001",
                licenseEmail,
                now
        );

        try {
            DeviceIdProvider.storeLicenseKey(context, licenseRequest.toJson());
            DeviceIdProvider.storeLicense(context, licenseRequest);
        } catch (LicenseException e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Uses the activity's window width when given an Activity, otherwise the display width from
     * resources; columnWidth must be in pixels like that width.
     */
    public static int columnCount(Context context, float columnWidth) {
        int width;
        if (context instanceof Activity) {
            width = getScreenWidth((Activity) context);
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Adding 0.5 before the int cast rounds to the nearest whole column, e.g. 1080 px over
        // columns of 275 px gives 3.93, which becomes 4.
        return  (int) ((width / columnWidth) + 0.5);
    }
    /**
     * Each modifier whose group id matches counts once, so repeated picks of one modifier add up;
     * an empty list gives 0.
     */
    public static int countModifiersInGroup(List<OrderModifier> modifiers, final long modifierGroupId) {
        int modifierCount = 0;
        for (OrderModifier orderModifier : modifiers) {
            if (orderModifier.getModifierGroupId() == modifierGroupId) {
                modifierCount++;
            }
        }
        return modifierCount;
    }

    /**
     * Only the positive button acts: it opens the folder picker through CsvFileOpener, while
     * dismissing the dialog does nothing.
     */
    public static void showSelectFolderDialog(final Activity activity) {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.selectFolderSummary);
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                CsvFileOpener.openFolder(activity, null);
            }
        });
        dialog.show();
    }

    /**
     * choose payment methods user select for orders.
     * @param ppIds payment method ids
     * @param payments payment methods
     */
    public static void choosePaymentMethods(String ppIds, List<PaymentMethod> payments) {
        // An empty or null id string means no restriction, so every method is chosen.
        if (TextUtils.isEmpty(ppIds)) {
            for (PaymentMethod p : payments) {
                p.setChosen(true);
            }
        } else {
            // Methods are only ever set chosen here, never cleared, so flags left from earlier use
            // stay set; e.g. "2,5" marks the methods with ids 2 and 5 and leaves the rest as they
            // were.
            String[] tmp = ppIds.split(",");
            for (String p : tmp) {
                for (PaymentMethod pm : payments) {
                    // Ids are matched as strings against the decimal form of each method id, so an
                    // entry with a space, such as " 5", never matches.
                    if (p.equals("" + pm.getId())) {
                        pm.setChosen(true);
                    }
                }
            }
        }
    }

    // click the view to call the click event
    public static void simulateClick(View mView) {
        if (mView == null) {
            return;
        }
        // MotionEvent requires passing in float
        float x = 0, y = 0;
        // Both events are stamped from the current uptime plus fixed offsets. The down event is
        // dispatched before the up event, both at the view's top-left corner (0,0), so the view
        // sees a press followed by a release.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        long downTime2 = SystemClock.uptimeMillis() + 200;
        // Up event, dispatched after the down event
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x,
                y, 0);
        // Down event
        MotionEvent motionEvent2 = MotionEvent.obtain(eventTime, downTime2, MotionEvent.ACTION_DOWN,
                x, y, 0);
        mView.dispatchTouchEvent(motionEvent2);
        mView.dispatchTouchEvent(motionEvent);
    }

    /**
     * Returns a new list holding a clone of each element in order, so edits to the copies leave
     * the source list and its items as they are, as far as Item.clone copies.
     */
    public static List<Item> cloneItems2(List<Item> source) {
        List<Item> destination = new ArrayList<>();
        for (Item item : source) {
            destination.add(item.clone());
        }
        return destination;
    }

    public static List<RolePermission> cloneRolePermissions(List<RolePermission> source) {
        List<RolePermission> destination = new ArrayList<>();
        for (RolePermission rp : source) {
            destination.add(rp.clone());
        }
        return destination;
    }

    public static List<UserType> cloneUserTypes(List<UserType> source) {
        List<UserType> destination = new ArrayList<>();
        for (UserType userType : source) {
            destination.add(userType.clone());
        }
        return destination;
    }

    /**
     * Names come back in category order; the raw List type holds only Strings.
     */
    public static List getCategoryNames(List<Category> categories){
        List<String> list = new ArrayList<>();
        for (Category c : categories) {
            list.add(c.getName());
        }
        return list;
    }

    /**
     * checks is read by position and must have at least list.size() entries. Ids at checked
     * positions are joined with commas and the trailing comma is cut. For example, checks
     * [true,false,true] over [4,7,9] gives "4,9", and nothing checked gives an empty string.
     */
    public static String joinCheckedIds(boolean[] checks, List<Integer> list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (checks[i]) {
                ids.append(list.get(i)).append(",");
            }
        }
        String tmp = ids.toString();
        if (!TextUtils.isEmpty(tmp)) {
            tmp = tmp.substring(0, tmp.lastIndexOf(","));
        }

        return tmp;
    }

    public static List getFieldNames(List<Field> list){
        List<String> names = new ArrayList<>();
        for (Field c : list) {
            names.add(c.getName());
        }
        return names;
    }

    /**
     * The modifier's quantity follows the order item's quantity, so a line of 3 gets a modifier
     * with qty 3; price, cost, type and group come from the catalog modifier.
     */
    public static OrderModifier createOrderModifier(OrderItem orderItem, Modifier modifier) {

        OrderModifier orderModifier = new OrderModifier();
        orderModifier.setItemid(orderItem.getItemId());
        orderModifier.setModifierName(modifier.getName());
        orderModifier.setModifierId(modifier.getId());
        orderModifier.setQty(orderItem.getQty());
        orderModifier.setPrice(modifier.getPrice());
        orderModifier.setCost(modifier.getCost());
        orderModifier.setModifierName(modifier.getName());
        orderModifier.setType(modifier.getType());
        orderModifier.setModifierGroupId(modifier.getGroupId());
        return orderModifier;
    }

    /**
     * Returns a clone of every group, in the given order, and marks as picked the clones whose id
     * is listed on the item; the source groups are not changed.
     */
    public static List<ModifierGroup> applyItemModifierGroups(Item item, List<ModifierGroup> groups){
        List<ModifierGroup> list = new ArrayList<>();
        String ids = item.getModifierGroupIds();
        String qtys = item.getModifierGroupMinQtys();
        String qtys2= item.getModifierGroupMaxQtys();
        String[] tmp = null;
        String[] qtyArr = null;
        String[] qtyArr2 = null;
        if (!TextUtils.isEmpty(ids)) {
            tmp = ids.split(",");
        }
        if (!TextUtils.isEmpty(qtys)) {
            qtyArr = qtys.split(",");
        }
        if (!TextUtils.isEmpty(qtys2)) {
            qtyArr2 = qtys2.split(",");
        }

        for(int i = 0; i < groups.size(); i++) {
            ModifierGroup g1 = groups.get(i);
            ModifierGroup g2 = g1.clone();
            if (tmp != null) {
                // The min and max strings are read at the same position j as the matched id, so
                // the three comma lists must stay parallel. For example, ids "4,9", mins "0,1" and
                // maxes "2,3" give group 9 min 1 and max 3.
                for (int j = 0; j < tmp.length; j++) {
                    if (tmp[j].equals(g2.getId() + "")) {
                        g2.setPicked(true);
                        if (qtyArr != null) {
                            g2.setDefaultModifierMinQty(NumberParser.parseNumber(qtyArr[j]));
                        }
                        if (qtyArr2 != null) {
                            g2.setDefaultModifierMaxQty(NumberParser.parseNumber(qtyArr2[j]));
                        }
                        // Stops at the first match, so a duplicated id takes the quantities of its
                        // first occurrence.
                        break;
                    }
                }
            }
            list.add(g2);
        }
        return list;
    }

    /**
     * Copies the catalog item's name, price, tax, printer, modifier and kitchen settings into a
     * new line. Quantity and remaining quantity both start at qty, the category supplies id, name
     * and sequence, and the order time is the current time.
     */
    public static OrderItem createOrderItem(Category category,  Item item, double qty) {
        OrderItem orderItem = new OrderItem();
        orderItem.setItemId(item.getId());
        orderItem.setItemName(item.getName());
        orderItem.setKitchenItemName(item.getKitchenItemName());
        orderItem.setKitchenDisplayIds(item.getKitchenDisplayIds());
        orderItem.setQty(qty);
        orderItem.setRemainingQty(qty);
        orderItem.setPrice(item.getPrice());
        orderItem.setDepartmentName(item.getDepartmentName());
        orderItem.setCategoryId(category.getId());
        orderItem.setCategoryName(category.getName());
        orderItem.setCategorySequence(category.getSequence());
        orderItem.setCurrentOrderTime(DateUtil.currentTime());
        orderItem.setPrinterIds(item.getPrinterIds());
        orderItem.setModifierGroupIds(item.getModifierGroupIds());
        orderItem.setModifierGroupMinQtys(item.getModifierGroupMinQtys());
        orderItem.setModifierGroupMaxQtys(item.getModifierGroupMaxQtys());
        orderItem.setKitchenNoteGroupId(item.getKitchenNoteGroupIds());
        orderItem.setWarn(item.getStopSale());
        orderItem.setWarnQty(item.getWarnQty());
        orderItem.setKitchenNoteMust(item.isKitchenNoteMust());
        orderItem.setCost(item.getCost());
        orderItem.setStopSaleZeroQty(item.isStopSaleZeroQty());
        orderItem.setLocalPrinter(item.isLocalPrinter());
        // tax
        orderItem.setTax1Id(item.getTax1Id());
        orderItem.setTax2Id(item.getTax2Id());
        orderItem.setTax3Id(item.getTax3Id());
        orderItem.setTakeoutTax1Id(item.getTakeoutTax1Id());
        orderItem.setTakeoutTax2Id(item.getTakeoutTax2Id());
        orderItem.setTakeoutTax3Id(item.getTakeoutTax3Id());

        // member
        orderItem.setMemberPrice1(item.getMemberPrice1());
        orderItem.setMemberPrice2(item.getMemberPrice2());
        orderItem.setMemberPrice3(item.getMemberPrice3());

        // discount
        orderItem.setDiscountable(item.isDiscountable());
        // A new line always starts with discount type 0; only the discountable flag comes from the
        // item.
        orderItem.setDiscountType(0);

        orderItem.setUnit(item.getUnit());
        orderItem.setCourseId(item.getCourseId());
        orderItem.setCourseName(item.getCourseName());
        return orderItem;
    }


    /**
     * find customer according to tel
     */
    public static Customer findCustomerByTel(List<Customer> customers, String tel) {
        // tel must be non-null because equals is called on it; the first customer with an equal
        // tel wins, and null means no match.
        for (Customer c : customers) {
            if (tel.equals(c.getTel())) {
                return c;
            }
        }
        return null;
    }

    /**
     * get index of field from field list
     */
    public static int indexOfField(List<Field> list, String name) {
        // Returns 0 both when the first field matches and when no field matches, so a result of 0
        // does not show that the name exists.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            Field r = list.get(i);
            if (r.getName().equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * get index in string list
     */
    public static int indexOfString(List<String> list, String string) {
        // As with indexOfField, 0 is returned both for a match at the first position and for no
        // match.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            String r = list.get(i);
            if (r.equals(string)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * A null group selects the first entry, which needs a non-empty list; otherwise the entry with
     * the same table group id is returned, or null if there is none.
     */
    public static TableGroup findTableGroup(List<TableGroup> list, TableGroup group) {
        if (group == null) {
            return list.get(0);
        } else {
            for (TableGroup g : list) {
                if (group.getTableGroupId() == g.getTableGroupId()) {
                    return g;
                }
            }
        }
        return null;
    }
    /**
     * Matches by id, not by object identity, and returns 0 when no user matches.
     */
    public static int indexOfUser(List<User> list, User user) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            User r = list.get(i);
            if (r.getId() == user.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Appends a tier label for tags 0, 1 and 2 to the server version label; any other tag leaves
     * the label alone. The formatted version number is placed in front, separated by a space.
     */
    public static String getVersionText(Activity context, int versionTag) {
        String version = context.getString(R.string.serverVersion);

        if(versionTag == 0) {
            version += context.getString(R.string.basicVersion);
        } else if(versionTag == 1) {
            version += context.getString(R.string.advanceVersion);
        } else if(versionTag == 2) {
            version += context.getString(R.string.premiumnVersion);
        }

        String versionNum = String.format(context.getString(R.string.versionNum), "11.4.18");
        return versionNum + " " + version;
    }

    /**
     * Marks each value whose id appears in the comma-separated string.
     */
    public static  boolean[] parseCheckedFlags(String ids, List<Integer> values) {
        // One flag per value, read by position, all starting unchecked.
        boolean[] flags = new boolean[values.size()];
        for (int i = 0; i < values.size(); i++) {
            flags[i] = false;
        }
        if (!TextUtils.isEmpty(ids)) {
            // Each listed id goes through Integer.parseInt, so a non-numeric entry throws
            // NumberFormatException, and the list value is unboxed for the comparison. For
            // example, ids "3,5" over values [5,4,3] gives [true,false,true].
            String[] tmp = ids.split(",");

            for (String id : tmp) {
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j) == Integer.parseInt(id)) {
                        flags[j] = true;
                    }
                }
            }
        }
        return flags;
    }

    /**
     * Returns an all-false array sized to values, the state before any id is checked.
     */
    public static boolean[] createUncheckedFlags(List<Integer> values) {
        boolean[] flag = new boolean[values.size()];
        for (int i = 0; i < values.size(); i++) {
            flag[i] = false;
        }
        return flag;
    }
    /**
     * Order type 1 uses the take-out price, and types 2 and 7 use the delivery price. A special
     * price of 0 counts as unset and falls back to the base price; e.g. base 10 with take-out 0
     * yields 10 for type 1.
     */
    public static double getItemPriceByOrderType(int orderType, Item item) {
        double price = item.getPrice();
        if (orderType == 1) {
            if (item.getTakeOutPrice() != 0) {
                price = item.getTakeOutPrice();
            }
        } else if (orderType == 2 || orderType == 7) {
            if (item.getDeliveryPrice() != 0) {
                price = item.getDeliveryPrice();
            }
        }
        return price;
    }

    /**
     * Joining the values with conversion by map, e.g, [1,2] to [item1, item2] with map that contains
     * key:1 and value: item1
     */
    public static String joinMappedNames(String s, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(s)) {
            // Only the whole string is trimmed, so a space after a comma stays part of the next
            // key. A key missing from the map appends the text "null", as StringBuilder does for a
            // null value.
            String[] values = s.trim().split(",");
            for (int i = 0; i < values.length; i++) {
                String tagId = values[i];
                if (i == 0) {
                    sb.append(map.get(tagId));
                } else {
                    sb.append(", ").append(map.get(tagId));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each matching branch returns at once, so the mixed if and else-if chain acts as a lookup for
     * types 1 to 9; any other type yields an empty string.
     */
    public static String getInventoryTitle(Context context, int reportType) {
        if(1 == reportType){
            return context.getString(R.string.inventoryLocationTitle);
        } else if(2 == reportType){
            return context.getString(R.string.inventoryVendorTitle);
        } else if(3 == reportType){
            return context.getString(R.string.inventoryPurchaseTitle);
        } else if(4 == reportType){
            return context.getString(R.string.inventoryReturnTitle);
        } if(5 == reportType){
            return context.getString(R.string.inventoryAdjustQtyTitle);
        } if(6 == reportType){
            return context.getString(R.string.inventoryCountTitle);
        } if(8 == reportType){
            return context.getString(R.string.inventoryAdjustCostTitle);
        }
        else if (7 == reportType) {
            return context.getString(R.string.inventoryAnalysisTitle);
        } else if (9 == reportType) {
            return context.getString(R.string.inventoryRecord);
        }
        return "";
    }

    /**
     * calculate total price for each item.
     */
    public static double getItemTotalPrice(OrderItem item) {
        // Adds each modifier's price once to the item's unit price, without multiplying by any
        // quantity; e.g. price 8 with modifiers 1.5 and 0.5 gives 10. The modifier list must be
        // non-null.
        double totalPrice = item.getPrice();
        List<OrderModifier> modifiers = item.getOrderModifiers();
        for (OrderModifier m : modifiers) {
            totalPrice += m.getPrice();
        }

        return totalPrice;
    }

    /**
     * An id not listed here returns an empty string.
     */
    public static String getPrinterTypeName(Context context, int id) {
        String name = "";
        if(id == 10) {
            name = context.getString(R.string.lbPrinterTypeStarLan);
        } else if(id == 11) {
            name = context.getString(R.string.lbPrinterTypeStarUsb);
        } else if(id == 12) {
            name = context.getString(R.string.lbPrinterTypeStarBT);
        } else if(id == 13) {
            name = context.getString(R.string.lbPrinterTypeStarBTPortable);
        } else if(id == 50) {
            name = context.getString(R.string.lbPrinterTypeStarBTMPOS);
        } else if(id == 51) {
            name = context.getString(R.string.lbPrinterTypeStarUsbMPOS);
        } else if(id == 20) {
            name = context.getString(R.string.lbPrinterTypeEponLan);
        } else if(id == 21) {
            name = context.getString(R.string.lbPrinterTypeEponUsb);
        } else if(id == 22) {
            name = context.getString(R.string.lbPrinterTypeEponBT);
        } else if(id == 30) {
            name = context.getString(R.string.lbPrinterTypePC);
        } else if (id == 60) {
            name = context.getString(R.string.lbPrinterTypeSunmiBuildinBT);
        } else if (id == 61) {
            name = context.getString(R.string.lbPrinterTypeSunmiBuildinAPI);
        } else if(id == 33) {
            name = context.getString(R.string.lbPrinterTypeOtherUsb);
        } else if(id == 32) {
            name = context.getString(R.string.lbPrinterTypeOtherBT);
        } else if(id == 31) {
            name = context.getString(R.string.lbPrinterTypeOtherLan);
        }
        return name;
    }
    /**
     * names of the printers other than the current one, comma-separated
     */
    public static String getOtherPrinterNames(List<POSPrinterSetting> printers, POSPrinterSetting current) {

        // Printers are compared by id, so the current setting need not be the same object as its
        // list entry.
        List<PrinterSetting> list = new ArrayList<>();
        for (PrinterSetting p : printers) {
            if (current.getId() != p.getId()) {
                list.add(p);
            }
        }
        // Names are joined with ", " in list order; if only the current printer exists, the result
        // is empty.
        String otherNames = "";
        for (int i = 0; i < list.size(); i++) {
            PrinterSetting printer = list.get(i);
            if (i == 0) {
                otherNames = printer.getPrinterName();
            } else {
                otherNames = otherNames + ", " + printer.getPrinterName();
            }
        }
        return otherNames;
    }

    /**
     * On API level 30 and up the width comes from the window's current bounds; older levels use
     * the display metrics width.
     */
    private static int getScreenWidth(Activity activity) {
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            width = bounds.width();
        } else {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * Stops at the first value above zero, so "0,0,2" is true and "0,-1" is false. An empty or
     * null string is false, and a non-numeric entry reached before any positive value throws
     * NumberFormatException.
     */
    public static boolean hasPositiveValue(String values) {
        boolean hasQty = false;
        if (!TextUtils.isEmpty(values)) {
            String[] tmp = values.split(",");
            for (int i = 0; i < tmp.length; i++) {
                int val = Integer.parseInt(tmp[i]);
                if (val > 0) {
                    hasQty = true;
                    break;
                }
            }
        }
        return hasQty;
    }
    /**
     * dayOfWeek is a Calendar day constant, as returned by Calendar.get(Calendar.DAY_OF_WEEK); any
     * other value leaves the promotion disabled.
     */
    public static boolean isDayEnabled(int dayOfWeek, PromotionDiscount promotion) {
        boolean enabled = false;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                enabled = promotion.isSun();
                break;
            case Calendar.MONDAY:
                enabled = promotion.isMon();
                break;
            case Calendar.TUESDAY:
                enabled = promotion.isTue();
                break;
            case Calendar.WEDNESDAY:
                enabled = promotion.isWed();
                break;
            case Calendar.THURSDAY:
                enabled = promotion.isThu();
                break;
            case Calendar.FRIDAY:
                enabled = promotion.isFri();
                break;
            case Calendar.SATURDAY:
                enabled = promotion.isSat();
                break;
            default:
                break;
        }
        return enabled;
    }

    /**
     * Null or empty promotions leave the order items unchanged; otherwise a new dispatcher applies
     * them, with resetAutoDiscount passed through.
     */
    public static void applyPromotionDiscounts(final List<PromotionDiscount> promoAdds, boolean resetAutoDiscount, List<OrderItem> orderItems) {
        if (promoAdds == null || promoAdds.isEmpty()) {
            return;
        }
        PromotionDispatcher promoDispatcher = new PromotionDispatcher();
        promoDispatcher.applyPromotions(resetAutoDiscount, promoAdds, orderItems);
    }

    public static void persistUriPermission(Activity activity, Intent intent, PosPreferences preferences) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Keep only the read and write grant flags.
        int takeFlags = intent.getFlags();
        takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // takePersistableUriPermission throws if the grant cannot be persisted, and then the
        // folder uri is not written to the preferences.
        activity.getContentResolver().takePersistableUriPermission(uri, takeFlags);
        preferences.setExportFolderUri(uri.toString());
    }

    /**
     * Writes the picked groups back to the item as three comma lists in the same order, the
     * inverse of applyItemModifierGroups. For example, picked groups 4 (min 0, max 2) and 9 (min
     * 1, max 3) give "4,9", "0,1" and "2,3". A null list leaves the item unchanged, while having
     * no picked group writes three empty strings.
     */
    public static void saveModifierGroups(Item item, List<ModifierGroup> list) {
        if (list != null) {
            StringBuilder ids = new StringBuilder();
            StringBuilder qty = new StringBuilder();
            StringBuilder qty2 = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                ModifierGroup group = list.get(i);
                if (group.isPicked()) {
                    // An id list that is still empty marks the first picked group, which is
                    // written without a leading comma.
                    if(ids.length() == 0) {
                        ids.append(group.getId());
                        qty.append(group.getDefaultModifierMinQty());
                        qty2.append(group.getDefaultModifierMaxQty());
                    } else {
                        ids.append(",").append(group.getId());
                        qty.append(",").append(group.getDefaultModifierMinQty());
                        qty2.append(",").append(group.getDefaultModifierMaxQty());
                    }
                }
            }

            item.setModifierGroupIds(ids.toString());
            item.setModifierGroupMinQtys(qty.toString());
            item.setModifierGroupMaxQtys(qty2.toString());
        }
    }

    /**
     * Applies the min and max qtys to the groups whose ids are listed.
     */
    public static List<ModifierGroup> applyModifierGroupQtys(List<ModifierGroup> groups, List<String>ids, List<String> qty, List<String> qty2
    ) {
        // Quantities are applied only when the id count equals the group count; otherwise the
        // groups come back unchanged. qty and qty2 are read at the id's position, so they must be
        // at least as long as ids.
        if(ids.size() == groups.size()) {
            for(ModifierGroup g : groups) {
                // Groups are changed in place, and the same list is returned.
                int index = ids.indexOf(g.getId() + "");
                if(index >= 0) {
                    g.setDefaultModifierMinQty(NumberParser.parseNumber(qty.get(index)));
                    g.setDefaultModifierMaxQty(NumberParser.parseNumber(qty2.get(index)));
                }
            }
        }

        return groups;
    }

    /**
     * Takes the name and type of the first default payment method and copies its open-drawer flag
     * onto the order; with no default method those stay unset and the order's flag is untouched.
     * Paid and due amounts both equal the order amount, and the cashier is the logged-in user's
     * account.
     */
    public static OrderPayment createOrderPayment(Order order,  List<PaymentMethod> paymentMethods) {
        OrderPayment payment = new OrderPayment();
        payment.setOrderId(order.getId());
        // set payment method information
        for (PaymentMethod p : paymentMethods) {
            if (p.isBeDefault()) {
                payment.setPaymentMethodName(p.getName());
                payment.setPaymentMethodType(p.getType());
                order.setOpenDrawer(p.isOpenDrawer());
                break;
            }
        }
        payment.setPaidAmt(order.getAmount());
        payment.setAmount(order.getAmount());
        payment.setCashierName(POSApp.getInstance().getLoginUser().getAccount());
        payment.setPaymentTime(DateUtil.currentDate());
        return payment;
    }

    /**
     * Returns null when the "orderId" check fails, when the parsed map has no "kdsCook" entry, or
     * when the JSON is malformed, which is logged rather than thrown.
     */
    public static KDSCook parseKdsCook(final String json) {
        KDSCook kdsCook = null;
        try {
            Gson gson = new Gson();
            Map<String, KDSCook> pushMap;
            if (JsonChecker.containsValue(json, "orderId")) {
                pushMap = gson.fromJson(json, new TypeToken<HashMap<String, KDSCook>>() {
                }.getType());
                kdsCook = pushMap.get("kdsCook");
            }
        } catch (JsonSyntaxException e) {
            CrashReporter.logException(e);
        }
        return kdsCook;
    }

    /**
     * Refreshes an existing line with the item's current catalog data. Unlike createOrderItem, it
     * keeps the line's quantity, price, category, course and discount type, but it resets the
     * order time to now and the status to 0.
     */
    public static void updateOrderItemFromItem(OrderItem orderItem, Item item) {
        orderItem.setItemName(item.getName());
        orderItem.setKitchenItemName(item.getKitchenItemName());
        orderItem.setKitchenDisplayIds(item.getKitchenDisplayIds());
        orderItem.setCurrentOrderTime(DateUtil.currentTime());
        orderItem.setPrinterIds(item.getPrinterIds());
        orderItem.setModifierGroupIds(item.getModifierGroupIds());
        orderItem.setModifierGroupMinQtys(item.getModifierGroupMinQtys());
        orderItem.setModifierGroupMaxQtys(item.getModifierGroupMaxQtys());
        orderItem.setKitchenNoteGroupId(item.getKitchenNoteGroupIds());
        orderItem.setWarn(item.getStopSale());
        orderItem.setWarnQty(item.getWarnQty());
        orderItem.setKitchenNoteMust(item.isKitchenNoteMust());
        orderItem.setCost(item.getCost());
        orderItem.setStopSaleZeroQty(item.isStopSaleZeroQty());
        orderItem.setLocalPrinter(item.isLocalPrinter());
        // tax
        orderItem.setTax1Id(item.getTax1Id());
        orderItem.setTax2Id(item.getTax2Id());
        orderItem.setTax3Id(item.getTax3Id());
        orderItem.setTakeoutTax1Id(item.getTakeoutTax1Id());
        orderItem.setTakeoutTax2Id(item.getTakeoutTax2Id());
        orderItem.setTakeoutTax3Id(item.getTakeoutTax3Id());

        // member
        orderItem.setMemberPrice1(item.getMemberPrice1());
        orderItem.setMemberPrice2(item.getMemberPrice2());
        orderItem.setMemberPrice3(item.getMemberPrice3());

        // discount
        orderItem.setDiscountable(item.isDiscountable());
        orderItem.setUnit(item.getUnit());
        orderItem.setStatus(0);
    }
}
