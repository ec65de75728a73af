/*
 * Shows each printable order field of the current printer setting as a checkable chip and writes
 * the chip states back to the setting. fillViews reads the ten flags into a map keyed by name,
 * builds one chip per title in the orderPrintField string array, paired by index with a key list,
 * and each chip updates its own map entry. saveSettings copies the map into printerSetting, and
 * isReady runs it only after validateInputs passes. When the host activity auto-saves, fillViews
 * ends by saving the printer.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintLayoutFragment extends PrinterSettingFragment{

    /**
     * saveSettings reads every key, so fillViews must have filled the map first; a missing entry
     * would throw NullPointerException when unboxed.
     */
    private Map<String,Boolean> fieldVisibility;
    private ChipGroup fieldChipGroup;
    private SettingPrinterActivity printerActivity;

    private void bindChipGroup() {
        // rootView comes from the parent class and must be inflated before fillViews runs.
        fieldChipGroup = rootView.findViewById(R.id.chipGroupShowField);
    }

    @Override
    protected boolean isReady() {
        // Settings are written only after the inputs pass; a failed check returns false without
        // touching printerSetting here.
        if (validateInputs()) {
            saveSettings();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initData() {
        fillViews();
    }

    @Override
    void saveSettings() {
        // Parent settings are saved first, then the ten layout flags.
        super.saveSettings();

        printerSetting.setDisplayTableName(fieldVisibility.get("displayTableName"));
        printerSetting.setDisplayGuestNumber(fieldVisibility.get("displayGuestNumber"));
        printerSetting.setDisplayStaffName(fieldVisibility.get("displayStaffName"));
        printerSetting.setDisplayInvoiceNumber(fieldVisibility.get("displayInvoiceNumber"));
        printerSetting.setDisplayOrderTime(fieldVisibility.get("displayOrderTime"));
        // Map key "displaySequenceOrder" feeds setDisplaySequence; the names differ, so a rename
        // must change both places.
        printerSetting.setDisplaySequence(fieldVisibility.get("displaySequenceOrder"));
        printerSetting.setDisplayItemZeroPrice(fieldVisibility.get("displayItemZeroPrice"));
        printerSetting.setDisplayOrderPrice(fieldVisibility.get("displayOrderPrice"));
        printerSetting.setDisplayKitchenNote(fieldVisibility.get("displayKitchenNote"));
        printerSetting.setDisplayQtyBeforeItem(fieldVisibility.get("displayQtyBeforeItem"));
    }

    @Override
    void fillViews() {
        super.fillViews();

        bindChipGroup();

        // Current visibility of each printable field.
        fieldVisibility = new HashMap<>();
        fieldVisibility.put("displayTableName", printerSetting.isDisplayTableName());
        fieldVisibility.put("displayGuestNumber", printerSetting.isDisplayGuestNumber());
        fieldVisibility.put("displayStaffName", printerSetting.isDisplayStaffName());
        fieldVisibility.put("displayInvoiceNumber", printerSetting.isDisplayInvoiceNumber());
        fieldVisibility.put("displayOrderTime", printerSetting.isDisplayOrderTime());
        fieldVisibility.put("displaySequenceOrder", printerSetting.isDisplaySequence());
        fieldVisibility.put("displayItemZeroPrice", printerSetting.isDisplayItemZeroPrice());
        fieldVisibility.put("displayOrderPrice", printerSetting.isDisplayOrderPrice());
        fieldVisibility.put("displayKitchenNote", printerSetting.isDisplayKitchenNote());
        fieldVisibility.put("displayQtyBeforeItem", printerSetting.isDisplayQtyBeforeItem());

        // Order must follow the orderPrintField array, since title i and state i are paired by
        // position; that array may hold at most ten entries or checkedList.get throws.
        List<String> keys = Arrays.asList("displayTableName", "displayGuestNumber", "displayStaffName", "displayInvoiceNumber",
                "displayOrderTime", "displaySequenceOrder", "displayItemZeroPrice", "displayOrderPrice", "displayKitchenNote",
                "displayQtyBeforeItem");

        List<String> stringTitles = Arrays.asList(resources.getStringArray(R.array.orderPrintField));

        List<Boolean> checkedList = new ArrayList<>();
        for(String key:keys){
            checkedList.add(fieldVisibility.get(key));
        }

        LayoutInflater inflater = LayoutInflater.from(printerActivity);

        // Clears chips from an earlier fill so repeated calls do not add duplicates.
        fieldChipGroup.removeAllViews();

        for (int i = 0; i < stringTitles.size(); i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.adapter_chip, fieldChipGroup, false);
            chip.setText(stringTitles.get(i));
            chip.setChecked(checkedList.get(i));
            // Final copy of the loop index, captured by the listener to find this chip's key.
            final int index = i;
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    fieldVisibility.put(keys.get(index),chip.isChecked());
                }
            });
            fieldChipGroup.addView(chip);
        }

        // isReady also saves the settings, so auto-save writes the freshly loaded flags straight
        // back and then saves the printer.
        if(printerActivity.isAutoSave() && isReady()) {
            printerActivity.savePrinter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set after super.onAttach; fillViews uses it for the inflater and the auto-save check, so
        // attach must come first, and a host of another type throws ClassCastException.
        printerActivity = (SettingPrinterActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        printerActivity.setTitle(getString(R.string.lbPrinterLayout));

        // Header, footer and language sections of the root view are hidden because this screen
        // edits only field visibility.
        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printerLangLayout).setVisibility(View.GONE);
    }
}
