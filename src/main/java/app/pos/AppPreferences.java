/*
 * Typed getters and setters over the app's shared preferences, each tied to one fixed key and a
 * default used when the key is unset. Most setters write through an editor and apply(), which
 * updates memory at once and writes to disk in the background. getAllPreferences exports the keys
 * listed in prefKeys and licenseKeys as strings, and saveSettings writes such a string map back,
 * inferring each value's type and skipping license keys. SharedPreferences getters throw
 * ClassCastException when a key holds another type, so the type saveSettings picks for a key must
 * match the getter that reads it.
 */
package app.pos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.AppSettings;
import app.util.NumberParser;
import app.util2.TypeChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppPreferences extends AppSettings {
    /**
     * Used only by getAllPreferences, which opens the default shared preferences from it rather
     * than reading the inherited preferences field.
     */
    private final Context context;
    /**
     * Keys exported by getAllPreferences; a stored key not listed here is left out of the export.
     * Some keys are listed more than once, which does not change a contains check.
     */
    private final List<String> prefKeys;
    /**
     * License and app-info keys: getAllPreferences exports them, but saveSettings skips them, so
     * importing a map never overwrites them.
     */
    private final List<String> licenseKeys;

    public AppPreferences(Context context) {
        super(context);
        this.context = context;
        prefKeys = new ArrayList<>(Arrays.asList("prefTakeOut", "prefTakeOutRequireName",
                "prefTakeoutAfterCloseOrder", "prefTabRequireName",
                "prefReservation", "prefUseCashInOutPrint",
                "prefUseExpensePrint", "prefQuickPay",
                "prefItemUseBarcode", "prefBarcodeScanner",
                "prefPrintReceiptOptionRetail", "prefAutoPrintOrder",
                "prefKitchenFutureOrder", "prefKitchenPrintFooter",
                "prefPrintVoidOrderItem", "prefConfirmPay",
                "prefPartialPayPrint", "prefShowVoidOrderItem",
                "prefCombineReceiptItem", "prefCombineKitchenItem",
                "prefReceiptItemSort", "prefKitchenItemSort",
                "prefKitchenItemSortCategory",
                "prefOrderModifierSort", "prefKDSOrderSort", "prefKitchenItemSortLine",
                "prefTimeFormat", "prefDateFormat", "prefTableDefaultPersonNumber",
                "prefReservationTime", "prefSeparateItem",
                "prefShowItemDiscount", "prefShowSinglePrice", "prefIsOpenPunch",
                "prefUseCashInOutPrint", "prefUseHoldReason", "prefUseDeliveryCallId",
                "prefUseEndOfDayReport", "prefUseAutoResetOrderNum", "prefReportTaxRate",
                "prefOrderNum", "prefInvoiceNumPrefix", "prefInvoiceNumInitial",
                "prefInvoiceNumSuffix", "prefInvoiceNum", "prefOrderNumInitial",
                "showDefaultAccount", "prefMinimumCharge", "prefMinimumChargeType",
                "prefTableDefaultPersonNumber", "prefTableMaxPersonNumber",
                "prefChooseStaff", "prefCourse", "prefHold",
                "prefIsAutoMinimumCharge", "prefTabName",
                "serverMailSmtpServer", "serverMailSmtpPort", "serverMailAccount",
                "serverMailPassword", "autoMailRecipient", "autoMailEnable",
                "prefDelivery", "prefDeliverySearchName",
                "prefDeliveryDefaultName", "prefDeliveryDefaultPickup", "prefBarTab",
                "prefTabRequireName", "prefPrintReceiptOption", "prefRememberPassword",
                "customerAccount", "customerPassword", "isBindCustomerApp",
                "prefCombineReceiptItem", "prefUseVoidReason", "prefUseStaffSalary",
                "prefAutoClockOut", "prefPrintHoldItem", "prefUseInventoryMinus",
                "prefInventoryManageModule", "prefPrintReceiptOptionRetail",
                "prefShowKDSHistory", "prefEmailReceipt", "prefPrintCreditCardReceiptNum",
                "prefUseCashInOutPrint", "prefUseExpensePrint", "prefUseInventoryPrint",
                "prefTakeOutPrintSeparate"));

        licenseKeys = new ArrayList<>(Arrays.asList("licenseActivationKey",
                "licenseDeviceId",
                "licenseLicenseId",
                "licenseCompanyName",
                "licenseRemoveCount",
                "licenseDeviceModel",
                "licenseDeviceLocale",
                "licenseFirstInstallDate",
                "licensePeriod",
                "licensePaymentType",
                "licenseFunctionType",
                "licenseDbFavor",
                "licenseAppVersion",
                "licenseMajorVersion",
                "appInfo",
                "licenseSignedData"
        ));
    }

    /**
     * This key is not in prefKeys, so getAllPreferences does not export it.
     */
    public float getCreditCardCharge() {
        return preferences.getFloat("prefCreditCardCharge", 3.837f);
    }
    public boolean isUseCashInOutPrint() {
		return preferences.getBoolean("prefUseCashInOutPrint", true);
	}
    public String getCustomerDisplayIp() {
        return preferences.getString("customerDisplayIp", "");
    }
    public boolean isUseClockPrint() {
        return preferences.getBoolean("prefUseClockPrint", true);
    }
    /**
     * Read as a string so leading zeros survive. saveSettings keeps it a string through
     * notUpdateStr, because "00001" stored as the int 1 would make this getString throw.
     */
    public String getInvoiceNumInitial() {
        return preferences.getString("prefInvoiceNumInitial", "00001");
    }
    public boolean isUseEndOfDayReport() {
		return preferences.getBoolean("prefUseEndOfDayReport", false);
	}
    public String getOrderNumInitial() {
        return preferences.getString("prefOrderNumInitial", "00001");
    }
    public boolean isUseExpensePrint() {
        return preferences.getBoolean("prefUseExpensePrint", true);
    }
    /**
     * Stored as a string, not an int, which is why saveSettings lists this key in notUpdateStr;
     * NumberParser turns the text into the module number.
     */
    public int getInventoryManageModule() {
        return NumberParser.parseInt(preferences.getString("prefInventoryManageModule", "0"));
    }
    public boolean isUseHoldReason() {
        return preferences.getBoolean("prefUseHoldReason", true);
    }
    /**
     * Returns an empty string both when the key was never set and after clearInvoiceNum, so
     * callers cannot tell the two apart.
     */
    public String getInvoiceNum() {
        return preferences.getString("prefInvoiceNum", "");
    }
    public boolean isUseInventoryPrint() {
        return preferences.getBoolean("prefUseInventoryPrint", false);
    }
    public int getItemFontSize() {
        return preferences.getInt("prefItemFontSize", 14);
    }
    public boolean isUseStaffSalary() {
        return preferences.getBoolean("prefUseStaffSalary", true);
    }
    public int getBackupKeepDay() {
        return preferences.getInt("backupKeepDay", 1);
    }
    public boolean isUseVoidReason() {
        return preferences.getBoolean("prefUseVoidReason", true);
    }
    /**
     * Read with getFloat, so saveSettings lists this key in notUpdateInt: an imported "5" then
     * falls through to the float branch instead of being stored as an int.
     */
    public float getMinimumCharge() {
        return preferences.getFloat("prefMinimumCharge", 0.0f);
    }
    public int getNumOfWifi() {
        return preferences.getInt("NumOfWifi", 0);
    }
    /**
     * Read with getInt; its key is in notUpdateFloat, so an import never stores it as a float.
     */
    public int getMinimumChargeType() {
        return preferences.getInt("prefMinimumChargeType", 1);
    }
    public boolean isPrintVoidOrderItem() {
        return preferences.getBoolean("prefPrintVoidOrderItem", true);
    }
    public String getOrderNum() {
        return preferences.getString("prefOrderNum", "");
    }
    public int getPrinter1() {
        return preferences.getInt("Printer1", 0);
    }
    public boolean isKiosk() {
        return preferences.getBoolean("prefKiosk", false);
    }
    public int getPrinter2() {
        return preferences.getInt("Printer2", 0);
    }
    public boolean isKitchenItemSort() {
        return preferences.getBoolean("prefKitchenItemSort", false);
    }
    public int getPrinter3() {
        return preferences.getInt("Printer3", 0);
    }
    public boolean isKitchenItemSortCategory() {
		return preferences.getBoolean("prefKitchenItemSortCategory", false);
	}
    public int getPrinter4() {
        return preferences.getInt("Printer4", 0);
    }
    public boolean isOrderModifierSort() {
		return preferences.getBoolean("prefOrderModifierSort", true);
	}
    public int getPrinter5() {
        return preferences.getInt("Printer5", 0);
    }
    public boolean isReservation() {
        return preferences.getBoolean("prefReservation", true);
    }
    public int getPrinter6() {
        return preferences.getInt("Printer6", 0);
    }
    /**
     * Read with getInt; listed in notUpdateFloat for the same reason as getMinimumChargeType.
     */
    public int getReservationTime() {
        return preferences.getInt("prefReservationTime", 30);
    }
    public int getPrinter7() {
        return preferences.getInt("Printer7", 0);
    }
    public boolean isTabRequireName() {
        return preferences.getBoolean("prefTabRequireName", true);
    }
    public boolean isConfirmPay() {
        return preferences.getBoolean("prefConfirmPay", false);
    }
    public boolean isTakeOut() {
        return preferences.getBoolean("prefTakeOut", true);
    }
    /**
     * Writes an empty string rather than removing the key, so getInvoiceNum returns "" and the key
     * still appears in getAllPreferences.
     */
    public void clearInvoiceNum() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefInvoiceNum", "");
        editor.apply();
    }
    public boolean isTakeOutPrintSeparate() {
		return preferences.getBoolean("prefTakeOutPrintSeparate", false);
	}

    /**
     * Stores the JSON text as given, without parsing it. appInfo is a license key, so
     * getAllPreferences exports it but saveSettings never overwrites it.
     */
    public void setAppInfo(String json) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("appInfo", json);
        editor.apply();
    }

    /**
     * Reads a value of any type through getAll and converts it by string concatenation, so a
     * missing key yields the text "null" and a float 1.5f yields "1.5".
     */
    public String getRawValue(String key) {
        return preferences.getAll().get(key) + "";
    }

    public void setBackupLatestTime(String latestTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("backupLatestTime", latestTime);
        editor.apply();
    }
    public String getInvoiceNumPrefix() {
        return preferences.getString("prefInvoiceNumPrefix", "");
    }

    /**
     * Read back by getBackupModel with getInt, whose default is 3; saveSettings keeps this key out
     * of the float branch.
     */
    public void setBackupModel(int model) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("backup_model", model);
        editor.apply();
    }
    public String getUserPassword() {
        return preferences.getString("pref_user_password", "000000");
    }

    public void setBackupNextTime(String nextTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("backupNextTime", nextTime);
        editor.apply();
    }
    /**
     * Read with getFloat; listed in notUpdateInt, so a whole-number import such as "8" is stored
     * as 8.0f.
     */
    public float getReportTaxRate() {
        return preferences.getFloat("prefReportTaxRate", 100f);
    }

    /**
     * Read back by getBackupTimePeriod with getInt, default 48; saveSettings keeps this key out of
     * the float branch.
     */
    public void setBackupTimePeriod(int backupTimePeriod) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("backupTime_period", backupTimePeriod);
        editor.apply();
    }
    public String getServerIp() {
        return preferences.getString("serverIp", "");
    }

    public void setBackupTimeClock(String clock) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("backupTime_clock", clock);
        editor.apply();
    }
    /**
     * Stored as a string, which saveSettings preserves through notUpdateStr, and parsed on each
     * call. The unset default gives 300; a non-numeric stored value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getSessionAutoLogout() {
        String val = preferences.getString("prefSessionAutoLogout", "300");
        return Integer.parseInt(val);
    }


    /**
     * Read back by getAutoClockOut as a float; saveSettings routes this key away from the int
     * branch for the same reason.
     */
    public void setAutoClockOut(float time) {
        putFloat("prefAutoClockOut", time);
    }
    public String getInvoiceNumSuffix() {
        return preferences.getString("prefInvoiceNumSuffix", "");
    }

    public void setKdsServerStart(boolean isStart) {
        preferences.edit().putBoolean("prefKDSServerStart", isStart).apply();
    }
    public int getTableDefaultPersonNumber() {
        return preferences.getInt("prefTableDefaultPersonNumber", 0);
    }

    public void setBackupKeepDay(int keepDay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("backupKeepDay", keepDay);
        editor.apply();
    }
    /**
     * A stored true, which is also the default, selects the 24-hour pattern. False selects a
     * 12-hour pattern with an AM/PM marker, written in date-format pattern letters.
     */
    public String getTimeFormat() {
        String timeFormat = "HH:mm";
        boolean is24 = preferences.getBoolean("prefTimeFormat", true);
        if (!is24) {
            timeFormat = "hh:mm a";
        }
        return timeFormat;
    }

    public void setMinimumCharge(float val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("prefMinimumCharge", val);
        editor.apply();
    }
    /**
     * Reads the same key as getTimeFormat but with a false default. When the key was never
     * written, this returns the 12-hour "hh:mm:ss a" while getTimeFormat returns "HH:mm".
     */
    public String getTimeFormatWithSeconds() {
        String timeFormat = "HH:mm:ss";
        boolean is24 = preferences.getBoolean("prefTimeFormat", false);
        if (!is24) {
            timeFormat = "hh:mm:ss a";
        }
        return timeFormat;
    }

    public void setPort(String port) {
        preferences.edit().putString("prefPort", port).apply();
    }

    /** The port of the kitchen display server while it runs (KdsServerManager), else "". */
    public String getPort() {
        return preferences.getString("prefPort", "");
    }
    /**
     * Builds a string-valued map of only the listed keys: first those in prefKeys, then those in
     * licenseKeys. Values are turned into text by concatenation, so a boolean becomes "true" and
     * an int 30 becomes "30". The result has the shape saveSettings accepts, and saveSettings
     * infers the types again from these strings.
     */
    public Map<String, String> getAllPreferences() {
        // This local variable shadows the inherited preferences field; it reads the default shared
        // preferences for the stored context.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, String> settings = new HashMap<>();
        Map<String, ?> allData = preferences.getAll();
        for (Map.Entry<String,?> entry : allData.entrySet()) {
            String key = entry.getKey();
            if (prefKeys.contains(key)) {
                settings.put(key, entry.getValue() + "");
            }
        }
        // Second pass over the same snapshot; a key in both lists would only be written twice with
        // the same value.
        for (Map.Entry<String,?> entry : allData.entrySet()) {
            String key = entry.getKey();
            if (licenseKeys.contains(key)) {
                settings.put(key, entry.getValue() + "");
            }
        }
        return settings;
    }

    public void setServerIp(String serverIp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("serverIp", serverIp);
        editor.apply();
    }
    public boolean isAutoPrintOrder() {
        return preferences.getBoolean("prefAutoPrintOrder", true);
    }
    public boolean isShowDefaultAccount() {
		return preferences.getBoolean("showDefaultAccount", true);
	}
    public boolean isBindCustomerApp() {
        return preferences.getBoolean("isBindCustomerApp", false);
    }
    public boolean isShowOrderItemTime() {
        return preferences.getBoolean("prefShowOrderItemTime", false);
    }
    /**
     * Generic boolean lookup with a false default; a key that holds a non-boolean value makes
     * getBoolean throw ClassCastException.
     */
    public boolean isPreferenceEnabled(String prefKey) {
        return preferences.getBoolean(prefKey, false);
    }
    public boolean isReceiptAdvertise() {
        return preferences.getBoolean("prefReceiptAdvertise", true);
    }
    public String getActionAfterSendOrder() {
        return preferences.getString("prefActionAfterSendOrder", "0");
    }
    public boolean isCustomerDisplayEnabled() {
        return preferences.getBoolean("enableCustomerDisplay", false);
    }
    public boolean isShowVoidOrderItem() {
        return preferences.getBoolean("prefShowVoidOrderItem", false);
    }
    public boolean isUseInventoryMinus() {
        return preferences.getBoolean("prefUseInventoryMinus", true);
    }
    public boolean isHideOrderInfo() {
        return preferences.getBoolean("prefIsHideOrderInfo", true);
    }
    public boolean isReceiptItemSort() {
        return preferences.getBoolean("prefReceiptItemSort", true);
    }
    public boolean isPrintReceiptOptionRetail() {
        return preferences.getBoolean("prefPrintReceiptOptionRetail", true);
    }

    public boolean isKitchenPrintFooter() {
        return preferences.getBoolean("prefKitchenPrintFooter", false);
    }

    /**
     * Stores the given settings, typed by their values; license keys are skipped.
     */
    public void saveSettings(Map<String, String> settings) {
        SharedPreferences prefs = preferences;
        SharedPreferences.Editor editor = prefs.edit();
        // Keys read elsewhere with getString must stay strings even when they look numeric. For
        // example, "prefInvoiceNumInitial" = "00001" would otherwise be stored as the int 1, which
        // loses the zeros and makes getString throw.
        List<String> notUpdateStr = new ArrayList<>();
        notUpdateStr.add("prefPrintReceiptOption");
        notUpdateStr.add("prefInvoiceNumPrefix");
        notUpdateStr.add("prefInvoiceNumInitial");
        notUpdateStr.add("prefInvoiceNumSuffix");
        notUpdateStr.add("prefInvoiceNum");
        notUpdateStr.add("prefOrderNum");
        notUpdateStr.add("prefOrderNumInitial");
        notUpdateStr.add("prefSessionAutoLogout");
        notUpdateStr.add("prefInventoryManageModule");
        notUpdateStr.add("prefTabName");
        notUpdateStr.add("serverMailSmtpServer");
        notUpdateStr.add("serverMailSmtpPort");
        notUpdateStr.add("serverMailAccount");
        notUpdateStr.add("serverMailPassword");

        // Keys read with getInt are kept out of the float branch, so a decimal such as "30.5" for
        // them is stored as a string rather than a float.
        List<String> notUpdateFloat = new ArrayList<>();
        notUpdateFloat.add("prefReservationTime");
        notUpdateFloat.add("prefTableDefaultPersonNumber");
        notUpdateFloat.add("backupTime_period");
        notUpdateFloat.add("backup_model");
        notUpdateFloat.add("prefMinimumChargeType");

        // Keys read with getFloat are kept out of the int branch, so a whole value like "5" falls
        // through to putFloat as 5.0f.
        List<String> notUpdateInt = new ArrayList<>();
        notUpdateInt.add("prefAutoClockOut");
        notUpdateInt.add("prefMinimumCharge");
        notUpdateInt.add("prefReportTaxRate");

        // Each entry is typed by its text, tested in the order boolean, int, float, string. The
        // boolean test ignores the exclusion lists, so a listed key whose value
        // TypeChecker.isBoolean accepts is still stored as a boolean.
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            String val = entry.getValue();
            String key = entry.getKey();
            // License keys are never written, so importing an exported map leaves license data as
            // it was.
            if(licenseKeys.contains(key)){
                continue;
            }
            if (TypeChecker.isBoolean(val)) {
                // boolean type
                editor.putBoolean(key, Boolean.parseBoolean(val));
            } else if (TypeChecker.isInteger(val) && !notUpdateStr.contains(key) && !notUpdateInt.contains(key)) {
                // Integer type
                editor.putInt(key, Integer.parseInt(val));
            } else if (TypeChecker.isFloat(val) && !notUpdateStr.contains(key) && !notUpdateFloat.contains(key)) {
                // Float type
                editor.putFloat(key, Float.parseFloat(val));
            } else {
                // String type
                editor.putString(key, val);
            }
        }
        // A single apply for all entries, so the whole batch lands in memory together. Keys absent
        // from the map keep their stored values.
        editor.apply();
    }

    public String getPrintReceiptOption() {
        return preferences.getString("prefPrintReceiptOption", "0");
    }

    public boolean isActionAfterPayment() {
        return preferences.getBoolean("prefActionAfterPayment", false);
    }

    public boolean isBarcodeScanner() {
        return preferences.getBoolean("prefBarcodeScanner", false);
    }

    public boolean isCombineKitchenItem() {
        return preferences.getBoolean("prefCombineKitchenItem", false);
    }

    public boolean isMonitorCourse() {
        return preferences.getBoolean("prefMonitorCourse", false);
    }
    public boolean isCourse() {
        return preferences.getBoolean("prefCourse", false);
    }

    public boolean isCombineReceiptItem() {
        return preferences.getBoolean("prefCombineReceiptItem", true);
    }

    public boolean isPrintHoldItem() {
        return preferences.getBoolean("prefPrintHoldItem", true);
    }
    public boolean isHold() {
        return preferences.getBoolean("prefHold", false);
    }

    public boolean isDeliverySearchName() {
        return preferences.getBoolean("prefDeliverySearchName", false);
    }

    public boolean isPartialPayPrint() {
        return preferences.getBoolean("prefPartialPayPrint", false);
    }

    public boolean isItemUseBarcode() {
        return preferences.getBoolean("prefItemUseBarcode", true);
    }

    public boolean isDelivery() {
        return preferences.getBoolean("prefDelivery", true);
    }

    public boolean isRememberPassword() {
        return preferences.getBoolean("prefRememberPassword", false);
    }

    public boolean isSeparateItem() {
        return preferences.getBoolean("prefSeparateItem", true);
    }

    public boolean isDeliveryDefaultName() {
        return preferences.getBoolean("prefDeliveryDefaultName", false);
    }

    public boolean isOpenPunch() {
        return preferences.getBoolean("prefIsOpenPunch", false);
    }

    public boolean isDeliveryDefaultPickup() {
        return preferences.getBoolean("prefDeliveryDefaultPickup", false);
    }

    public boolean isKitchenFutureOrder() {
        return preferences.getBoolean("prefKitchenFutureOrder", true);
    }

    public int getBackupModel() {
        return preferences.getInt("backup_model", 3);
    }
    public boolean isEnableServer() {
        return preferences.getBoolean("enableServer", false);
    }

    public String getBackupLatestTime() {
        return preferences.getString("backupLatestTime", "");
    }
    public boolean isServerConnect() {
        return preferences.getBoolean("prefServerConnect", false);
    }

    public String getBackupNextTime() {
        return preferences.getString("backupNextTime", "");
    }
    public boolean isShowItemDiscount() {
        return preferences.getBoolean("prefShowItemDiscount", true);
    }

    public String getAutoBackupPath() {
        return preferences.getString("autoBackupPath", "");
    }
    public boolean isQuickPay() {
        return preferences.getBoolean("prefQuickPay", false);
    }

    public int getBackupTimePeriod() {
        return preferences.getInt("backupTime_period", 48);
    }
    public boolean isShowSinglePrice() {
        return preferences.getBoolean("prefShowSinglePrice", false);
    }

    public String getBackupTimeClock() {
        return preferences.getString("backupTime_clock", "02:00");
    }
    public boolean isTakeoutAfterCloseOrder() {
        return preferences.getBoolean("prefTakeoutAfterCloseOrder", true);
    }

    /**
     * Float read that matches setAutoClockOut; returns 0 when the key is unset.
     */
    public float getAutoClockOut() {
        return preferences.getFloat("prefAutoClockOut", 0);
    }

    public boolean isTakeOutRequireName() {
        return preferences.getBoolean("prefTakeOutRequireName", false);
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes keys changes what
     * getAllPreferences exports.
     */
    public List<String> getPrefKeys() {
        return prefKeys;
    }

    public boolean isKdsOrderSort() {
        return preferences.getBoolean("prefKDSOrderSort", true);
    }




}
