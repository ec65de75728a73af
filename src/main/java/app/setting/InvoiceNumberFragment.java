/*
 * Preference screen for the invoice number. Tapping the preference reloads the settings, and
 * showInvoiceNumberDialog then displays the current number built from prefix, number and suffix.
 * Confirming hands the new parts to settingsHelper.updateInvoiceNumber, while saveInvoiceNumber
 * writes the parts to settings and clears the running number.
 */
package app.setting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import app.dialog.InvoiceNumberDialog;

import com.dormevo.retail.pos.server.R;

import java.util.Map;

public class InvoiceNumberFragment extends BaseServiceFeeFragment {
    private Preference invoiceNumberPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference_setting_invoice_number);
        super.onCreatePreferences(savedInstanceState, rootKey);
        invoiceNumberPref = findPreference("prefInvoiceNumber");
        invoiceNumberPref.setOnPreferenceClickListener(this);
    }

    /**
     * The current numbers come back through the settings helper, which hands them to
     * showInvoiceNumberDialog.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Base class handling runs first. Returning true marks every click as consumed.
        super.onPreferenceClick(preference);
        if (preference == invoiceNumberPref) {
            settingsHelper.loadSettings();
        }
        return true;
    }

    /**
     * Shows the invoice number dialog with the current number.
     */
    public void showInvoiceNumberDialog(Map<String, Object> map) {
        String prefInvoiceNum = (String) map.get("prefInvoiceNum");
        String prefInvoiceNumPrefix = (String) map.get("prefInvoiceNumPrefix");
        String prefInvoiceNumInitial = (String) map.get("prefInvoiceNumInitial");
        String prefInvoiceNumSuffix = (String) map.get("prefInvoiceNumSuffix");

        String currentNumberText;
        // With no running number stored, the initial value stands in. So prefix INV-, initial 001
        // and suffix -A show INV-001-A, and with number 042 stored it shows INV-042-A.
        if (TextUtils.isEmpty(prefInvoiceNum)) {
            currentNumberText = String.format(getString(R.string.msgCurrentNumber),
                    prefInvoiceNumPrefix + prefInvoiceNumInitial + prefInvoiceNumSuffix);
        } else {
            currentNumberText = String.format(getString(R.string.msgCurrentNumber),
                    prefInvoiceNumPrefix + prefInvoiceNum + prefInvoiceNumSuffix);
        }

        InvoiceNumberDialog invoiceDialog = new InvoiceNumberDialog(
                settingActivity, prefInvoiceNumPrefix, prefInvoiceNumInitial,
                prefInvoiceNumSuffix, currentNumberText);
        invoiceDialog.setConfirmListener(new InvoiceNumberDialog.InvoiceNumberListener() {
            @Override
            public void onConfirmed(String prefix, String initial, String suffix) {
                settingsHelper.updateInvoiceNumber(prefix, initial, suffix);
            }
        });
        invoiceDialog.show();
    }

    public void saveInvoiceNumber(String prefix, String initial, String suffix) {
        // Clearing prefInvoiceNum makes the next dialog, by the check in showInvoiceNumberDialog,
        // show the new initial value as current.
        settings.putString("prefInvoiceNum", "");
        settings.putString("prefInvoiceNumPrefix", prefix);
        settings.putString("prefInvoiceNumInitial", initial);
        settings.putString("prefInvoiceNumSuffix", suffix);
    }

}
