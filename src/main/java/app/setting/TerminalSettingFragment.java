/*
 * Builds the terminal device screen, with rows for the receipt, kitchen, report, order and pick-up
 * printers, the customer display, a scale, the payment gateway and payment methods.
 * bindPreferences fills summaries from the app's current devices, then removes rows whose feature
 * check fails and rows that are hidden outright. Clicks on list-based rows ask settingsHelper to
 * load data. The public show...Chooser methods take a result map with the list under "serviceData"
 * and open a picker. The picker's callback writes the choice to settings, makes app reload it and
 * redraws the row summary.
 */
package app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.CustomerDisplayDialog;
import app.dialog.PaymentGatewayDialog2;
import app.dialog.PaymentMethodDialog2;
import app.dialog.PrinterSelectDialog;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.SettingScaleBluetoothActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;
import model.PosHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TerminalSettingFragment extends BaseServiceFeeFragment {

    private Preference cashierPrinterPref;
    private Preference kitchenPrinterPref;
    private Preference reportPrinterPref;
    private Preference orderPrinterPref;
    private Preference pickupPrinterPref;
    private Preference customerDisplayPref;
    private Preference scalePref;
    private Preference paymentGatewayPref;
    private Preference paymentMethodPref;
    /**
     * autoEmailPref is cast to CheckBoxPreference but is only ever removed from the screen.
     */
    private CheckBoxPreference autoEmailPref;

    /**
     * Must run after onCreatePreferences adds the XML, since every key is looked up and used
     * without a null check.
     */
    private void bindPreferences() {
        cashierPrinterPref = findPreference("prefPrinterCashier");
        cashierPrinterPref.setOnPreferenceClickListener(this);
        kitchenPrinterPref = findPreference("prefPrinterKitchen");
        kitchenPrinterPref.setOnPreferenceClickListener(this);
        reportPrinterPref = findPreference("prefPrinterReport");
        reportPrinterPref.setOnPreferenceClickListener(this);
        orderPrinterPref = findPreference("prefPrinterOrder");
        orderPrinterPref.setOnPreferenceClickListener(this);
        pickupPrinterPref = findPreference("prefPrinterPickUp");
        pickupPrinterPref.setOnPreferenceClickListener(this);
        customerDisplayPref = findPreference("prefCustomerDisplay");
        customerDisplayPref.setOnPreferenceClickListener(this);
        scalePref = findPreference("prefScale");
        scalePref.setOnPreferenceClickListener(this);
        paymentGatewayPref = findPreference("prefPaymentGateway");
        paymentGatewayPref.setOnPreferenceClickListener(this);
        paymentMethodPref = findPreference("prefPaymentMethod");
        paymentMethodPref.setOnPreferenceClickListener(this);
        autoEmailPref = (CheckBoxPreference) findPreference("prefAutoEmail");

        // set summary
        cashierPrinterPref.setSummary(app.getReceiptPrinter().getPrinterName());
        kitchenPrinterPref.setSummary(app.getKitchenPrinter().getPrinterName());

        orderPrinterPref.setSummary(app.getOrderPrinter().getPrinterName());
        pickupPrinterPref.setSummary(app.getPickupPrinter().getPrinterName());
        setPaymentMethodSummary(app.getPaymentMethods());
        paymentGatewayPref.setSummary(app.getPaymentGateway().getName());

        // remove preference if device do not support.
        if (!app.isFeatureEnabled(1019, 1)) {
            preferenceScreen.removePreference(cashierPrinterPref);
        }

        // Each row is checked against feature 1019 with its own second argument (1, 2, 4, 128, 8,
        // 32, 64), and a false result drops that row from preferenceScreen.
        if (!app.isFeatureEnabled(1019, 2)) {
            preferenceScreen.removePreference(kitchenPrinterPref);
        }

        if (!app.isFeatureEnabled(1019, 4)) {
            preferenceScreen.removePreference(orderPrinterPref);
        }

        if (!app.isFeatureEnabled(1019, 128)) {
            preferenceScreen.removePreference(pickupPrinterPref);
        }

        if (!app.isFeatureEnabled(1019, 8)) {
            preferenceScreen.removePreference(reportPrinterPref);
        }

        if (!app.isFeatureEnabled(1019, 32)) {
            preferenceScreen.removePreference(customerDisplayPref);
        }

        if (!app.isFeatureEnabled(1019, 64)) {
            preferenceScreen.removePreference(scalePref);
        }

        // these options are always hidden
        preferenceScreen.removePreference(paymentGatewayPref);
        preferenceScreen.removePreference(paymentMethodPref);
        preferenceScreen.removePreference(autoEmailPref);

        // These removals come after the feature checks, so these rows stay off the screen whatever
        // isFeatureEnabled returns.
        preferenceScreen.removePreference(orderPrinterPref);
        preferenceScreen.removePreference(pickupPrinterPref);
        preferenceScreen.removePreference(kitchenPrinterPref);
        preferenceScreen.removePreference(kitchenPrinterPref);
    }

    /**
     * The type code picks the settings key and reload call: 1 receipt, 2 kitchen, 7 order, 8
     * pick-up; any other code writes no setting. The dialog hands back the chosen printer id.
     */
    private void selectPrinter(final List<POSPrinterSetting> printerList, final int type) {
        PrinterSelectDialog dialog = new PrinterSelectDialog(settingActivity, printerList, type);
        dialog.setTitle(getString(R.string.lbSelectDevice));
        dialog.setCallback(new ActionDialog.ValueCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (type == 1) {
                    settings.putInt("prefPrinterReceiptId", result);
                    app.reloadReceiptPrinter();
                } else if (type == 2) {
                    settings.putInt("prefPrinterKitchenId", result);
                    app.reloadKitchenPrinter();
                } else if (type == 7) {
                    settings.putInt("prefPrinterOrderId", result);
                    app.reloadOrderPrinter();
                } else if (type == 8) {
                    settings.putInt("prefPrinterPickupId", result);
                    app.reloadPickupPrinter();
                }
                // Redraws from the same list the dialog showed, after the new id is stored, so the
                // summary reads back the saved value.
                setPrinterSummary(printerList, type);
            }
        });
        dialog.show();
    }

    /**
     * Scans the whole list for the stored id and clears the summary when none matches. Example:
     * type 7 with stored order id 5 and printers 3 and 5 shows printer 5's name; if the list held
     * only 3, the order row summary becomes empty.
     */
    private void setPrinterSummary(final List<POSPrinterSetting> printerList, int type) {
        int id = -1;
        if (type == 1) {
            id = settings.getReceiptPrinterId();
        } else if (type == 7) {
            id = settings.getOrderPrinterId();
        } else if (type == 8) {
            id = settings.getPickupPrinterId();
        }

        boolean isMiss = true;
        for (PrinterSetting p : printerList) {
            if (id == p.getId()) {
                if (type == 1) {
                    cashierPrinterPref.setSummary(p.getPrinterName());
                } else if (type == 2) {
                    kitchenPrinterPref.setSummary(p.getPrinterName());
                } else if (type == 7) {
                    orderPrinterPref.setSummary(p.getPrinterName());
                } else if (type == 8) {
                    pickupPrinterPref.setSummary(p.getPrinterName());
                }
                isMiss = false;
            }
        }
        if (isMiss) {
            if (type == 1) {
                cashierPrinterPref.setSummary("");
            } else if (type == 2) {
                kitchenPrinterPref.setSummary("");
            } else if (type == 7) {
                orderPrinterPref.setSummary("");
            } else if (type == 8) {
                pickupPrinterPref.setSummary("");
            }
        }
    }

    /**
     * PosHelper.choosePaymentMethods runs first with the stored ids, and the loop then reads
     * isChosen on each entry. Chosen names are joined with ", " in list order: A chosen, B not, C
     * chosen gives "A, C"; none chosen gives an empty summary.
     */
    private void setPaymentMethodSummary(List<PaymentMethod> paymentMethodList) {
        PosHelper.choosePaymentMethods(settings.getPaymentMethodIds(), paymentMethodList);
        String summary = "";
        for (int i = 0; i < paymentMethodList.size(); i++) {
            PaymentMethod p = paymentMethodList.get(i);
            if (p.isChosen()) {
                // The first chosen name starts the text; if that name is empty, the next one is
                // added without a leading separator.
                if (TextUtils.isEmpty(summary)) {
                    summary = p.getName();
                } else {
                    summary += ", " + p.getName();
                }
            }
        }
        paymentMethodPref.setSummary(summary);
    }

    private void showCustomerDisplayDialog() {
        CustomerDisplayDialog dialog = new CustomerDisplayDialog(settingActivity, settings);
        dialog.setTitle(getString(R.string.lbSetCustomerDisplay));
        dialog.setCallback(new ActionDialog.ValueCallback() {
            @Override
            public void onResult(Object result) {
                // The result value is not used; the summary is reread from
                // settings.getCustomerDisplayIp() after the dialog reports back.
                customerDisplayPref.setSummary(settings.getCustomerDisplayIp());
            }
        });
        dialog.show();
    }

    /**
     * An empty list shows a toast and no dialog. After a pick, the id is stored and the gateway is
     * reloaded, then the list is scanned for the id read back from settings; the first match sets
     * the summary, and a miss leaves it as it was.
     */
    public void showPaymentGatewayChooser(Map<String, Object> serviceReturn) {
        final List<PaymentGateway> list = (List<PaymentGateway>) serviceReturn.get("serviceData");
        if (list.isEmpty()) {
            Toast.makeText(settingActivity, getString(R.string.empty), Toast.LENGTH_LONG).show();
        } else {
            PaymentGatewayDialog2 dialog = new PaymentGatewayDialog2(settingActivity, list);
            dialog.setTitle(getString(R.string.lbSelectDevice));
            dialog.setCallback(new ActionDialog.ValueCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    settings.putInt("prefPaymentGatewayId", result);
                    app.reloadPaymentGateway();
                    for (PaymentGateway p : list) {
                        if (settings.getPaymentGatewayId() == p.getId()) {
                            paymentGatewayPref.setSummary(p.getName());
                            break;
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Only entries with isEnable() true reach the dialog; when none do, a toast appears instead.
     * The dialog returns the chosen ids as one string and whether any was chosen. Both are stored,
     * methods are reloaded and the summary is rebuilt from the enabled list only, so disabled
     * methods never appear in it.
     */
    public void showPaymentMethodChooser(Map<String, Object> serviceReturn) {
        List<PaymentMethod> list = (List<PaymentMethod>) serviceReturn.get("serviceData");
        final List<PaymentMethod> enableList = new ArrayList<>();
        for (PaymentMethod p : list) {
            if (p.isEnable()) {
                enableList.add(p);
            }
        }
        if (enableList.isEmpty()) {
            Toast.makeText(settingActivity, getString(R.string.empty), Toast.LENGTH_LONG).show();
        } else {
            PaymentMethodDialog2 dialog = new PaymentMethodDialog2(settingActivity, enableList);
            dialog.setTitle(getString(R.string.dlgTitlePaymentMethodChoose));
            dialog.setListener(new PaymentMethodDialog2.OnPaymentSelectedListener() {
                @Override
                public void onSelected(String ids, boolean anyChosen) {
                    settings.putBoolean("prefPaymentMethodEnable", anyChosen);
                    settings.putString("prefPaymentMethodIds", ids);
                    app.reloadPaymentMethods();
                    setPaymentMethodSummary(enableList);
                }
            });
            dialog.show();
        }
    }

    /**
     * The type code is passed unchanged to selectPrinter; an empty list shows a set-up-printer
     * toast instead of a picker.
     */
    public void showPrinterChooser(Map<String, Object> serviceReturn, int type) {
        List<POSPrinterSetting> list = (List<POSPrinterSetting>) serviceReturn.get("serviceData");
        if (list.isEmpty()) {
            Toast.makeText(settingActivity, getString(R.string.msgSetupPrinter), Toast.LENGTH_LONG).show();
        } else {
            selectPrinter(list, type);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        super.onPreferenceClick(preference);
        // Printer rows with a picker only ask settingsHelper for data here, passing the same type
        // codes that selectPrinter maps to settings keys.
        if (preference == cashierPrinterPref) {
            settingsHelper.loadPrinters(1);
        } else if (preference == kitchenPrinterPref) {
            settingsHelper.loadPrinters(2);
        } else if (preference == orderPrinterPref) {
            settingsHelper.loadPrinters(7);
        } else if (preference == pickupPrinterPref) {
            settingsHelper.loadPrinters(8);
        } else if (preference == reportPrinterPref) {
            // The report printer has no picker; it opens SettingPrinterActivity directly with
            // printerType 3 and printerId 30 in the extras.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 3);
            bundle.putInt("printerId", 30);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == customerDisplayPref) {
            showCustomerDisplayDialog();
        } else if (preference == scalePref) {
            // The scale screen opens through ActivityLauncher.startActivityIfConnected with the
            // feature name "com.dormevo.restpos.feature.scale".
            ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.feature.scale", SettingScaleBluetoothActivity.class, settingActivity);
        } else if (preference == paymentGatewayPref) {
            settingsHelper.loadPaymentGateways();
        } else if (preference == paymentMethodPref) {
            settingsHelper.loadPaymentMethods();
        }
        // Returning true marks every click handled, including rows with no branch.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be added before bindPreferences looks its keys up.
        addPreferencesFromResource(R.xml.preference_setting_terminal);
        super.onCreatePreferences(savedInstanceState, rootKey);
        bindPreferences();
    }

}
