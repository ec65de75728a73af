/*
 * Edits the receipt layout: header and footer text, plus one chip per optional receipt field that
 * turns that field on or off. fillViews loads the texts from printerSetting and rebuilds
 * checkedMap, the label list and the key list. It then draws one chip per label, and each chip
 * writes its state into checkedMap under the key at the same index. saveSettings copies the texts
 * and the checkedMap entries back into printerSetting. If the host activity has a save pending,
 * fillViews then validates, saves and asks the activity to store the printer.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.pos.ArrayConverter;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrinterReceiptFragment extends PrinterSettingFragment {

    private SettingPrinterActivity printerActivity;
    private EditText headerEdit;
    private EditText footerEdit;

    private ChipGroup chipGroup;
    private List<String> fieldLabels;
    private List<String> fieldKeys;
    private Map<String, Boolean> checkedMap;

    /**
     * Labels come from the retail string array, in an order that lines up index by index with the
     * retail key list from buildFieldKeys.
     */
    private List<String> loadFieldLabels() {
        // Always use retail field arrays
        return new ArrayList<>(Arrays.asList(
                resources.getStringArray(R.array.receiptPrintFieldRetail)));
    }

    /**
     * Returns the retail keys, which pair with fieldLabels by index. When tax is off, both the tax
     * key and its label are dropped, so the pairing holds. For example, with tax off the 12 keys
     * become 11, and the tax label is removed from fieldLabels as well.
     */
    private List<String> buildFieldKeys() {
        List<String> allKeys = new ArrayList<>(Arrays.asList(
                "displayCustomer",
                "displayTableName",
                "displayGuestNumber",
                "displayInvoiceNumber",
                "displayOrderNumber",
                "displayStaffName",
                "displayOrderTime",
                "displayTaxNumber",
                "displaySequenceOrder",
                "displayItemZeroPrice",
                "displaySinglePrice",
                "displayItemQty",
                "displayQtyBeforeItem",
                "displayKitchenNote",
                "displayTotalQty",
                "displayTipGuide",
                "displayBarcode"
        ));
        // Retail field keys
        List<String> keys = new ArrayList<>(Arrays.asList(
                "displayCustomer",
                "displayInvoiceNumber",
                "displayStaffName",
                "displayOrderTime",
                "displayTaxNumber",
                "displaySequenceOrder",
                "displayItemZeroPrice",
                "displaySinglePrice",
                "displayItemQty",
                "displayQtyBeforeItem",
                "displayTotalQty",
                "displayBarcode"
        ));
        // Remove optional entries disabled in config
        if (!company.isTaxEnable()) {
            removeField(keys, "displayTaxNumber");
            removeField(fieldLabels, getString(R.string.displayTaxNumber));
        }
        if (!company.isGratuityEnable()) {
            removeField(keys, "displayTipGuide");
            removeField(fieldLabels, getString(R.string.displayEnableTip));
        }
        return keys;
    }

    private void initFieldData() {
        checkedMap = ArrayConverter.printerSettingToMap(printerSetting);
        fieldLabels = loadFieldLabels();
        // Order matters: labels must be loaded before keys, because buildFieldKeys removes entries
        // from fieldLabels.
        fieldKeys = buildFieldKeys();
    }

    private void findViews() {
        headerEdit = rootView.findViewById(R.id.printHeader);
        footerEdit = rootView.findViewById(R.id.printFooter);
        chipGroup = rootView.findViewById(R.id.chipGroupShowField);
        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Removes only the first element equal to fieldName, and leaves the list unchanged when
     * nothing matches.
     */
    private void removeField(List<String> fields, String fieldName) {
        Iterator<String> iterator = fields.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (fieldName.equals(s)) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    protected boolean isReady() {
        if (validateInputs()) {
            saveSettings();
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        fillViews();
    }

    @Override
    void saveSettings() {
        super.saveSettings();
        printerSetting.setHeader(headerEdit.getText().toString());
        printerSetting.setFooter(footerEdit.getText().toString());

        printerSetting.setDisplayInvoiceNumber(checkedMap.get("displayInvoiceNumber"));
        printerSetting.setDisplayStaffName(checkedMap.get("displayStaffName"));
        printerSetting.setDisplayOrderTime(checkedMap.get("displayOrderTime"));
        // With tax disabled there is no tax chip, so the stored tax flag is left as it was.
        if (company.isTaxEnable()) {
            printerSetting.setDisplayTaxNumber(checkedMap.get("displayTaxNumber"));
        }
        printerSetting.setDisplayCustomer(checkedMap.get("displayCustomer"));
        printerSetting.setDisplayBarCode(checkedMap.get("displayBarcode"));
        printerSetting.setDisplayItemZeroPrice(checkedMap.get("displayItemZeroPrice"));

        printerSetting.setDisplayKitchenNote(checkedMap.get("displayKitchenNote"));
        printerSetting.setDisplaySequence(checkedMap.get("displaySequenceOrder"));
        printerSetting.setDisplayItemQty(checkedMap.get("displayItemQty"));
        printerSetting.setDisplayTotalQty(checkedMap.get("displayTotalQty"));
        printerSetting.setDisplaySinglePrice(checkedMap.get("displaySinglePrice"));
        printerSetting.setDisplayQtyBeforeItem(checkedMap.get("displayQtyBeforeItem"));

    }

    @Override
    void fillViews() {
        super.fillViews();
        findViews();
        headerEdit.setText(printerSetting.getHeader());
        footerEdit.setText(printerSetting.getFooter());

        // Rebuilding here reads checkedMap again from printerSetting. Any chip change not yet
        // saved is therefore replaced by the stored value each time the views are filled.
        initFieldData();

        // Collects each key's flag in key order, so entry i lines up with label i in the chip loop
        // below.
        List<Boolean> checkedList = new ArrayList<>();
        for (String key : fieldKeys) {
            checkedList.add(checkedMap.get(key));
        }

        //display show field
        LayoutInflater inflater = LayoutInflater.from(printerActivity);
        // Clearing first keeps repeated fillViews calls from adding a second set of chips.
        chipGroup.removeAllViews();
        for (int i = 0; i < fieldLabels.size(); i++) {
            // index is a final copy of i, so each listener keeps the position it was made for.
            final int index = i;
            Chip chip = (Chip) inflater.inflate(R.layout.adapter_chip, chipGroup, false);
            chip.setText(fieldLabels.get(i));
            chip.setChecked(checkedList.get(i));
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkedMap.put(fieldKeys.get(index), chip.isChecked());
                }
            });
            chipGroup.addView(chip);
        }

        // Runs after the chips exist and checkedMap is loaded, so saveSettings reads the current
        // flags.
        if (printerActivity.isSaveRequested()) {
            if (isReady()) {
                printerActivity.savePrinter();
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        printerActivity.setTitle(getString(R.string.lbPrinterLayout));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept in its own field, and fillViews uses it for the inflater and the pending-save
        // check. The cast throws ClassCastException unless the host is a SettingPrinterActivity.
        this.printerActivity = (SettingPrinterActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
