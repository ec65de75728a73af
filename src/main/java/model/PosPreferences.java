package model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dormevo.license.util.LicenseException;
import com.dormevo.pos.bean.Account;
import com.dormevo.pos.bean.MailServer;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.core.LocaleCodes;
import app.pos.AppPreferences;
import com.dormevo.license.util.DeviceIdProvider;
import app.crypto.ExpiryCipher;

/**
 * Typed accessors over the shared preference store: each getter returns the stored value under a
 * fixed key, or its built-in default when the key was never written.
 */
public class PosPreferences extends AppPreferences {
    /**
     * cipher for cloud report expire date.
     */
    private ExpiryCipher cipher;
    private final Context context;


    public PosPreferences(Context context) {
        super(context);
        this.context = context;
        try {
            // If the cipher cannot be created, the failure is only logged and the field stays
            // null, so later expiry-date reads fall into their catch path.
            cipher = new ExpiryCipher();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
    /**
     * @return email for cloud report
     */
    public String getCloudReportEmail() {
        return preferences.getString("cloudReportEmail", "");
    }
    /**
     * @return company name
     */
    public String getCompanyName() {
        return preferences.getString("prefCompanyName", "");
    }

    /**
     * @return cash discount name
     */
    public String getCashDiscountName() {
        // The fallback label comes from string resources, so it follows the device locale until a
        // name is saved.
        return preferences.getString("prefCashDiscountName", context.getString(R.string.lb_process_fee));
    }

    public boolean isCategoryOrientation() {
        return preferences.getBoolean("prefCategoryOrientation", true);
    }

    public boolean isCashDiscountAdd() {
        return preferences.getBoolean("prefCashDiscountIsAdd", true);
    }


    public float getCashDiscountPercentage() {
        return preferences.getFloat("prefCashDiscountPercentage", 0f);
    }

    /**
     * Simple mode: the item editor leaves out the stock settings (stop sale, warning quantity)
     * when no inventory is kept.
     */
    public boolean isSimpleMode() {
        return preferences.getBoolean("prefSimpleMode", false);
    }

    public boolean isCategoryOnlyModel() {
        return preferences.getBoolean("prefCategoryOnlyModel", false);
    }

    public boolean isUsePayInOutExpense() {
        return preferences.getBoolean("prefUsePayInOutExpense", true);
    }

    public String getExportFolderUri() {
        // Defaults to null, not an empty string, so callers can tell that no folder has been
        // picked yet.
        return preferences.getString("prefExportFolderUri", null);
    }

    public void setExportFolderUri(String folderPath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefExportFolderUri", folderPath);
        // apply() writes to disk asynchronously; the in-memory value is visible to getters at
        // once.
        editor.apply();
    }

    public String getInvoicePath() {
        return preferences.getString("prefInvoicePath", "");
    }

    public void setInvoicePath(String path) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefInvoicePath", path);
        editor.apply();
    }
    /**
     * set company name.
     *
     * @param name company name
     */
    public void setCompanyName(String name){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefCompanyName", name);
        editor.apply();
    }

    /**
     * set whether pay in/out expense is used.
     *
     * @param use use pay in/out expense
     */
    public void setUsePayInOutExpense(boolean use){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("prefUsePayInOutExpense", use);
        editor.apply();
    }


    /**
     * @return password for cloud report
     */
    public String getCloudReportPassword() {
        return preferences.getString("cloudReportPwd", "");
    }

    /**
     * Returns the decrypted expiry date, or an empty string when none is stored. If decryption
     * throws, the value read from storage is returned as it stands. This happens when the cipher
     * is null or the text does not decrypt.
     */
    public String getCloudReportExpireDate() {
        String endDate = "";
        try {
            endDate = preferences.getString("cloudReportExpireDate", "");
            endDate = cipher.decrypt(endDate);
        } catch (Exception e) {
            // The raw value is wrapped in markers so that empty or whitespace-only input is
            // visible in the crash log.
            CrashReporter.logExceptionWithKeys(e, new String[][]{{"expiry date:", ">>"+endDate+"<<"}});
        }
        return endDate;
    }

    /**
     * Treated as expired unless a non-empty date parses to a non-negative time. For example, a
     * parse result of -1 gives -1 + 1 = 0, which counts as expired, while 0 counts as valid.
     */
    public boolean isLicenseExpired() {
        // Starting from true means an empty date or a LicenseException both leave the result as
        // expired.
        boolean isExpired = true;
        String endDate = getCloudReportExpireDate();
        try {
            if (!TextUtils.isEmpty(endDate)) {
                long endTime = DeviceIdProvider.parseDate(endDate,0);
                // Equivalent to endTime >= 0 for every value except Long.MAX_VALUE, where adding 1
                // wraps to a negative number.
                if (endTime + 1 > 0) {
                    isExpired = false;
                }
            }
        } catch (LicenseException e) {
            CrashReporter.logException(e);
        }
        return isExpired;
    }

    /**
     * @return cloud company id
     */
    public Long getCloudReportCompanyId() {
        // -1 means no cloud account is linked; clearCloudAccount writes the same value back.
        return preferences.getLong("cloudReportCompanyId", -1);
    }



    /**
     * get last updateTime that be sync.
     *
     * @return lastSyncTime
     */
    public String getCloudReportLastSync() {
        return preferences.getString("cloudReportLastSync", "");
    }
    /**
     * @return boolean enable table bar tab
     */
    public boolean isBarTab() {
        return preferences.getBoolean("prefBarTab", true);
    }
    /**
     * @return default Oder Printer's id
     */
    public int getOrderPrinterId() {
        // Printer id defaults differ per printer role and are returned when the user has not
        // picked a printer.
        return preferences.getInt("prefPrinterOrderId", 32);
    }
    /**
     * @return default Kitchen Printer's id
     */
    public int getKitchenPrinterId() {
        return preferences.getInt("prefPrinterKitchenId", 21);
    }
    /**
     * @return default Receipt Printer's id
     */
    public int getReceiptPrinterId() {
        return preferences.getInt("prefPrinterReceiptId", 11);
    }
    /**
     * @return default Pickup Printer's id
     */
    public int getPickupPrinterId() {
        return preferences.getInt("prefPrinterPickupId", 31);
    }
    /**
     * Email setting.
     * @return mail server setting
     */
    public MailServer getMailServer() {
        // Each call builds a new MailServer from the current stored values, with empty strings and
        // a disabled flag for unset keys.
        MailServer mailServer = new MailServer();
        mailServer.setSmtpServer(preferences.getString("serverMailSmtpServer", ""));
        mailServer.setSmtpPort(preferences.getString("serverMailSmtpPort", ""));
        mailServer.setUser(preferences.getString("serverMailAccount", ""));
        mailServer.setPassword(preferences.getString("serverMailPassword", ""));
        mailServer.setRecipients(preferences.getString("autoMailRecipient", ""));
        mailServer.setEnable(preferences.getBoolean("autoMailEnable", false));
        return mailServer;
    }
    /**
     * if auto email is enabled.
     *
     * @return autoEmail
     */
    public boolean isAutoEmail() {
        return preferences.getBoolean("prefAutoEmail", false);
    }

    /**
     * get tabName.
     *
     * @return tabName
     */
    public String getTabName() {
        return preferences.getString("prefTabName", context.getString(R.string.menuBarTab));
    }

    /**
     * get takeout name.
     *
     * @return takeout name
     */
    public String getTakeoutName() {
        return preferences.getString("prefTakeoutName", context.getString(R.string.lbTakeout));
    }

    /**
     * get config credit card receipt print number.
     *
     * @return number
     */
    public int getPrintCreditCardReceiptNum() {
        return preferences.getInt("prefPrintCreditCardReceiptNum", 0);
    }

    public String getPaymentMethodIds() {
        return preferences.getString("prefPaymentMethodIds", "");
    }

    public boolean isMgrItemSearchName() {
        return preferences.getBoolean("prefMgrItemSearchName", false);
    }

    public boolean isPaymentMethodEnable() {
        return preferences.getBoolean("prefPaymentMethodEnable", true);
    }

    public boolean isEmailReceipt() {
        return preferences.getBoolean("prefEmailReceipt", false);
    }

    public boolean isChooseStaff() {
        return preferences.getBoolean("prefChooseStaff", false);
    }

    public boolean isEuReceipt() {
        return preferences.getBoolean("prefEUReceipt", false);
    }

    public int getTableMaxPersonNumber() {
        // Up to 12 persons per table unless configured otherwise.
        return preferences.getInt("prefTableMaxPersonNumber", 12);
    }

    public int getPaymentGatewayId() {
        return preferences.getInt("prefPaymentGatewayId", 1);
    }


    public int getDisplayPaymentLeftWeight() {
        // A stored 0 means "not configured": the weight then comes from the integer resource, so a
        // weight of 0 can never be saved.
        int weight = preferences.getInt("prefDisplayPaymentLeftWeight", 0);
        if (weight == 0) {
            // The payment screen shares the take-order left-weight resource as its fallback.
            weight = context.getResources().getInteger(R.integer.take_order_left_weight);
        }
        return weight;
    }

    public int getDisplayPaymentRightWeight() {
        int weight = preferences.getInt("prefDisplayPaymentRightWeight", 0);
        if (weight == 0) {
            // The payment screen shares the take-order right-weight resource as its fallback.
            weight = context.getResources().getInteger(R.integer.take_order_right_weight);
        }
        return weight;
    }

    public int getDisplayItemColumns() {
        // 0 is returned unchanged when unset; callers decide what a column count of 0 means.
        return preferences.getInt("prefDisplayItemColumns", 0);
    }

    public int getDisplayTakeOrderLeftWeight() {
        int weight = preferences.getInt("prefDisplayTakeOrderLeftWeight", 0);
        if (weight == 0) {
            weight = context.getResources().getInteger(R.integer.take_order_left_weight);
        }
        return weight;
    }

    public int getDisplayTakeOrderRightWeight() {
        int weight = preferences.getInt("prefDisplayTakeOrderRightWeight", 0);
        if (weight == 0) {
            weight = context.getResources().getInteger(R.integer.take_order_right_weight);
        }
        return weight;
    }

    public int getDisplayTableColumns() {
        return preferences.getInt("prefDisplayTableColumns", 0);
    }

    /**
     * All five values are written in one editor and one apply(), so they are stored together.
     */
    public void saveKooxlSettings(String kooxlUrl, String kooxlEmail, String kooxlPassword, boolean kooxlEnable, boolean kooxlAuto) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefKooxlUrl", kooxlUrl);
        editor.putString("prefKooxlEmail", kooxlEmail);
        editor.putString("prefKooxlPassword", kooxlPassword);
        editor.putBoolean("prefKooxlEnable", kooxlEnable);
        editor.putBoolean("prefKooxlAuto", kooxlAuto);
        editor.apply();
    }

    public String getKooxlUrl() {
        return preferences.getString("prefKooxlUrl", "https://restaurant.kooxl.com");
    }

    public String getKooxlEmail() {
        return preferences.getString("prefKooxlEmail", "");
    }

    public String getKooxlPassword() {
        return preferences.getString("prefKooxlPassword", "");
    }

    public boolean isKooxlAuto() {
        return preferences.getBoolean("prefKooxlAuto", false);
    }

    public boolean isKooxlEnable() {
        return preferences.getBoolean("prefKooxlEnable", false);
    }

    public void saveCloudAccount(Account account) {
        if (account == null) {
            // A null account is ignored, leaving the stored cloud account untouched.
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cloudReportEmail", account.getEmail());
        editor.putString("cloudReportPwd", account.getPassword());
        // Company id is stored as a long to match getCloudReportCompanyId.
        editor.putLong("cloudReportCompanyId", account.getId());
        editor.putString("cloudReportNickName", account.getCompanyName());
        editor.apply();
    }

    /**
     * Overwrites with the same values the getters use as defaults instead of removing the keys, so
     * reads after clearing match a never-linked state.
     */
    public void clearCloudAccount() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cloudReportEmail", "");
        editor.putString("cloudReportPwd", "");
        editor.putLong("cloudReportCompanyId", -1);
        editor.putString("cloudReportNickName", "");
        editor.apply();
    }

    /**
     * Whether member prices are applied when a customer with a member type is on the order.
     */
    public boolean isMemberPriceEnabled() {
        return preferences.getBoolean("prefMemberPrice", true);
    }

    /**
     * Whether this device takes payments; off, the payment screen only shows the order.
     */
    public boolean isPaymentAllowed() {
        return preferences.getBoolean("prefPaymentAllowed", true);
    }

    /**
     * Receipt option "1" prints the receipt after a payment without asking.
     */
    public boolean isAutoPrintReceipt() {
        return "1".equals(getPrintReceiptOption());
    }

    /**
     * Every getter reads the store, so there is nothing to reload.
     */
    public void refresh() {
    }

    /**
     * Whether the dine-in minimum charge is added to an order by itself.
     */
    public boolean isAutoMinimumCharge() {
        return preferences.getBoolean("prefIsAutoMinimumCharge", false);
    }

    /**
     * The printer adapter's host when a printer has none yet: the POS server's machine.
     */
    public String getDefaultHostingIp() {
        return getServerIp();
    }

    /**
     * A stored boolean such as a report section's flag; a key never written counts as on.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    /**
     * The locale code (e.g. "en_US") of the chosen language.
     */
    public String getLanguageCode() {
        return LocaleCodes.localeCode(getLanguage());
    }

    /**
     * Whether the table screen reloads its tables every five seconds.
     */
    public boolean isAutoRefreshTable() {
        return preferences.getBoolean("prefAutoRefreshTable", false);
    }

    /**
     * Which columns a receipt export adds after the order fields (model.ReportRowBuilder.getColumns).
     */
    public int getExportOption() {
        return preferences.getInt("prefExportOption", 0);
    }

    /**
     * The rate the tax report counts its figures at, a percentage (see getReportTaxRate).
     */
    public void setReportTaxRate(float rate) {
        preferences.edit().putFloat("prefReportTaxRate", rate).apply();
    }

    /**
     * The chosen date format and time format together, e.g. "yyyy-MM-dd HH:mm".
     */
    public String getDateTimeFormat() {
        return getDateFormat() + " " + getTimeFormat();
    }

    /**
     * Whether the pre-order details leave out the invoice number of a type 1 order.
     */
    public boolean isHideInvoiceNumber() {
        return preferences.getBoolean("prefHideInvoiceNumber", false);
    }

    /**
     * Whether the login screen shows its login hint; off, it only asks for the password.
     */
    public boolean isPasswordLoginEnabled() {
        return preferences.getBoolean("prefPasswordLogin", true);
    }

}
