/*
 * Static helpers convert between boxed and primitive id collections, comma-separated id strings
 * and printer display flags. None of them keep state. joinIds and parseIdList pair up: joinIds
 * writes [4, 9] as "4,9" and parseIdList reads it back as [4, 9]. applyPrinterSettings and
 * printerSettingToMap use the same 24 string keys, so a settings map survives a round trip. A flag
 * added to one of them must be added to the other under the same key.
 */
package app.pos;

import android.text.TextUtils;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.POSPrinterSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ArrayConverter {

    /**
     * Unboxes each element in order; a null element makes the unboxing throw NullPointerException.
     */
    public static long[] toLongArray(List<Long> items) {
        long[] idArray = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            long id = items.get(i);
            idArray[i] = id;
        }
        return idArray;
    }

    /**
     * Boxes each value into a new ArrayList in the same order; an empty array gives an empty list.
     */
    public static List<Long> toLongList(long[] items) {
        List<Long> itemIds = new ArrayList<>();
        for (long id : items) {
            itemIds.add(id);
        }
        return itemIds;
    }

    /**
     * Collects getId() of each item in list order, so items with ids 5 and 2 give {5, 2}.
     */
    public static long[] toItemIdArray(List<Item> items) {
        long[] idArray = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            long id = items.get(i).getId();
            idArray[i] = id;
        }
        return idArray;
    }
    /**
     * Null or empty input returns an empty list, since TextUtils.isEmpty is true for both.
     */
    public static List<Long> parseIdList(String value) {
        List<Long> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // StringTokenizer skips empty tokens, so "1,,2" yields [1, 2]; a token such as " 2" or
            // "x" makes Long.parseLong throw NumberFormatException.
            StringTokenizer st = new StringTokenizer(value, ",");
            while (st.hasMoreTokens()) {
                long id = Long.parseLong(st.nextToken());
                idList.add(id);
            }
        }
        return idList;
    }

    /**
     * Each key becomes its decimal text, so 3 becomes "3". Each value is an Arrays.asList view
     * backed by the original array, so it has a fixed size and writes reach the array.
     */
    public static Map<String, List<String>> toStringListMap(Map<Integer, String[]> order) {
        Map<String, List<String>> map = new HashMap<>();
        for (Map.Entry<Integer, String[]> entry : order.entrySet()) {
            map.put(entry.getKey() + "", Arrays.asList(entry.getValue()));
        }
        return map;
    }

    /**
     * Reads each flag by key. Several keys differ from their setter names: displayTipGuide feeds
     * setEnableTipGuide and displaySequenceOrder feeds setDisplaySequence. A key absent from the
     * map is read as null.
     */
    public static void applyPrinterSettings(Map<String, Boolean> values, POSPrinterSetting target) {
        target.setDisplayCustomer(values.get("displayCustomer"));
        target.setDisplayTableName(values.get("displayTableName"));
        target.setDisplayStaffName(values.get("displayStaffName"));
        target.setDisplayGuestNumber(values.get("displayGuestNumber"));
        target.setDisplayInvoiceNumber(values.get("displayInvoiceNumber"));
        target.setDisplayOrderNumber(values.get("displayOrderNumber"));
        target.setDisplayOrderTime(values.get("displayOrderTime"));
        target.setDisplayTaxNumber(values.get("displayTaxNumber"));
        target.setEnableTipGuide(values.get("displayTipGuide"));
        target.setDisplayBarCode(values.get("displayBarcode"));
        target.setPrintSeparate(values.get("displayPrintSeparate"));
        target.setDisplayBothNames(values.get("displayBothName"));
        target.setDisplayCategoryName(values.get("displayCategoryName"));
        target.setDisplayCustomerName(values.get("displayCustomerName"));
        target.setDisplayCustomerDetail(values.get("displayCustomerDetail"));
        target.setDisplayItemZeroPrice(values.get("displayItemZeroPrice"));
        target.setDisplayKitchenNote(values.get("displayKitchenNote"));
        target.setDisplayKitchenAmount(values.get("displayKitchenAmount"));
        target.setDisplaySequence(values.get("displaySequenceOrder"));
        target.setDisplayQtyBeforeItem(values.get("displayQtyBeforeItem"));
        target.setDisplayOrderPrice(values.get("displayOrderPrice"));
        target.setDisplaySinglePrice(values.get("displaySinglePrice"));
        target.setDisplayItemQty(values.get("displayItemQty"));
        target.setDisplayTotalQty(values.get("displayTotalQty"));
    }

    /**
     * Splits on commas, parses each piece as an int key and joins the looked-up names with "," and
     * no space, so "3,7" with {3:A, 7:B} gives "A,B". A key missing from lookup appends the text
     * null. An empty idValue throws NumberFormatException, because "".split gives one empty piece.
     */
    public static String joinMappedNames(String idValue, Map<Integer, String> lookup) {
        StringBuilder sb = new StringBuilder();
        String[] ids = idValue.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (i == 0) {
                int key = Integer.parseInt(ids[i]);
                sb.append(lookup.get(key));
            } else {
                sb.append(",");
                int key = Integer.parseInt(ids[i]);
                sb.append(lookup.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Joins like joinMappedNames but takes keys directly and separates with ", ". An empty list
     * gives "" and a missing key appends null.
     */
    public static String joinMappedValues(List<?> keys, Map<?, String> lookup) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i == 0) {
                sb.append(lookup.get(keys.get(i)));
            } else {
                sb.append(", ");
                sb.append(lookup.get(keys.get(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Writes the same 24 keys that applyPrinterSettings reads, so a map built here can be applied
     * back to a setting unchanged.
     */
    public static Map<String, Boolean> printerSettingToMap(POSPrinterSetting target) {
        Map<String, Boolean> sf = new HashMap<>();
        sf.put("displayCustomer", target.isDisplayCustomer());
        sf.put("displayTableName", target.isDisplayTableName());
        sf.put("displayGuestNumber", target.isDisplayGuestNumber());
        sf.put("displayInvoiceNumber", target.isDisplayInvoiceNumber());
        sf.put("displayOrderNumber", target.isDisplayOrderNumber());
        sf.put("displayStaffName", target.isDisplayStaffName());
        sf.put("displayOrderTime", target.isDisplayOrderTime());
        sf.put("displayTaxNumber", target.isDisplayTaxNumber());
        sf.put("displayTipGuide", target.isEnableTipGuide());
        sf.put("displayBarcode", target.isDisplayBarCode());
        sf.put("displayPrintSeparate", target.isPrintSeparate());
        sf.put("displayBothName", target.isDisplayBothNames());
        sf.put("displayCategoryName", target.isDisplayCategoryName());
        sf.put("displayCustomerName", target.isDisplayCustomerName());
        sf.put("displayCustomerDetail", target.isDisplayCustomerDetail());
        sf.put("displayKitchenAmount", target.isDisplayKitchenAmount());
        sf.put("displayItemZeroPrice", target.isDisplayItemZeroPrice());
        sf.put("displayKitchenNote", target.isDisplayKitchenNote());
        sf.put("displayOrderPrice", target.isDisplayOrderPrice());
        sf.put("displayQtyBeforeItem", target.isDisplayQtyBeforeItem());
        sf.put("displaySinglePrice", target.isDisplaySinglePrice());
        sf.put("displaySequenceOrder", target.isDisplaySequence());
        sf.put("displayItemQty", target.isDisplayItemQty());
        sf.put("displayTotalQty", target.isDisplayTotalQty());
        return sf;
    }

    /**
     * A null or empty list gives ""; [4, 9] gives "4,9", which parseIdList reads back.
     */
    public static String joinIds(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                sb.append(ids.get(i));
                if (i != ids.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Null and empty sides are dropped: ("a", "b") gives "a,b", ("", "b") gives "b", and two empty
     * sides give "".
     */
    public static String joinNonEmpty(String left, String right) {
        if (TextUtils.isEmpty(left)) {
            if (TextUtils.isEmpty(right)) {
                return "";
            }
            return right;
        }
        if (TextUtils.isEmpty(right)) {
            return left;
        }
        return left + "," + right;
    }


}
