/*
 * Settings, company and device operations that never check the server flag. They use
 * CompanySettingService and PrinterSettingService, built in the constructor, plus the preference
 * store reached through the inherited service object. Some methods write preferences directly and
 * build their own status map. Others forward to a source and return its map.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Company;

import java.util.HashMap;
import java.util.Map;

import app.service.CompanySettingService;
import app.service.PrinterSettingService;

/**
 * Settings, company records and devices of this register. The POS server has no client for
 * these, so both modes use the local database and the preferences.
 */
public class ScaleManager extends BaseFacade {
    /**
     * Handles the stored settings and the company records.
     */
    private final CompanySettingService settingSource;
    /**
     * Handles the device lists and the deletion of devices.
     */
    private final PrinterSettingService deviceSource;

    public ScaleManager(Context context) {
        super(context);
        settingSource = new CompanySettingService();
        deviceSource = new PrinterSettingService();
    }

    /**
     * The settings stored in the database, in the form AppPreferences.saveSettings takes.
     */
    public Map<String, String> loadSettings() {
        return settingSource.getSettings();
    }

    /**
     * The current preferences, each under its own key, with status "1".
     */
    public Map<String, Object> getSettings() {
        // The preference map is copied into a new HashMap, so the added "serviceStatus" entry
        // never lands in the map that getAllPreferences returned.
        Map<String, Object> result = new HashMap<>(service.getAllPreferences());
        result.put("serviceStatus", "1");
        return result;
    }

    public Map<String, Object> getSettingItem(int type) {
        // Answers with the same map as getSettings, so callers read the entry they need by its
        // key.
        return getSettings();
    }

    public Map<String, Object> getOrderNumber() {
        return getSettings();
    }

    /**
     * Copies the current preferences into the database settings.
     */
    public Map<String, Object> syncAll() {
        // Each preference entry becomes one saveSetting call, made in the map's iteration order.
        // Only after the loop does the status map come back.
        for (Map.Entry<String, String> entry : service.getAllPreferences().entrySet()) {
            settingSource.saveSetting(entry.getKey(), entry.getValue());
        }
        return success();
    }

    /**
     * Clears the running invoice number, so the next invoice starts from the initial number.
     */
    public Map<String, Object> resetInvoiceNumber() {
        service.clearInvoiceNum();
        return success();
    }

    /**
     * Clears the running order number, so the next order starts from the initial number.
     */
    public Map<String, Object> resetOrderNumber() {
        // The order number is reset by writing a value under "prefOrderNum". The invoice number,
        // by contrast, uses clearInvoiceNum.
        service.putString("prefOrderNum", "");
        return success();
    }

    public Map<String, Object> resetData() {
        return settingSource.clearSettings();
    }

    public boolean isTaxRequired(int taxId) {
        return settingSource.checkOption(taxId);
    }

    /**
     * Stores one setting under this key.
     */
    public Map<String, Object> saveSetting(String key, String value) {
        return settingSource.saveSetting(key, value);
    }

    public Map<String, Object> saveCompany(Company company) {
        return settingSource.updateCompany(company);
    }

    public Map<String, Object> updateCompany(Company company, int type) {
        return settingSource.updateCompanyBase(company, type);
    }

    /**
     * Stores the customer app account with the other preferences.
     */
    public Map<String, Object> saveAccount(String account, String password, String mode) {
        // The account and the password are stored under two separate preference keys, and the
        // account goes first.
        service.putString("customerAccount", account);
        service.putString("customerPassword", password);
        return success();
    }

    public Map<String, Object> loadDevices(int type) {
        return deviceSource.getPrinterSettingList(type);
    }

    /**
     * Removes the device with this id.
     */
    public Map<String, Object> deletePrinter(int id) {
        // Forwards straight to the device source and returns its map.
        return deviceSource.deletePrinter(id);
    }

    /**
     * Builds a new map on each call, so a caller that adds entries never affects later results.
     */
    private static Map<String, Object> success() {
        Map<String, Object> result = new HashMap<>();
        result.put("serviceStatus", "1");
        return result;
    }
}
