/*
 * Kitchen-printer variant of the printer settings screen. fillViews hides the header and footer,
 * shows the separate-item option, and builds one chip per printable field. Each chip writes its
 * checked state into the shared printerFlags map under a key. isReady validates and saves, and
 * when the host activity already has a save pending, fillViews finishes that save at once.
 */
package app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.dormevo.retail.pos.server.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import model.PermissionHelper2;

public class PrinterKitchenFragment2 extends PrinterSettingFragment {

    @Override
    protected boolean isReady() {
        // Saves only after validation succeeds. The return value tells the caller whether the save
        // happened.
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
    void fillViews() {
        super.fillViews();

        ChipGroup layoutGroup = rootView.findViewById(R.id.chipGroupShowField);
        // Keys must line up position by position with the kitchenPrintField labels, because chip i
        // uses label i and key i.
        List<String> flagKeys = new ArrayList<>(
                Arrays.asList("displayTableName", "displayGuestNumber", "displayOrderNumber", "displayCustomerName",
                        "displayCustomerDetail", "displayStaffName", "displayOrderTime", "displayKitchenAmount","displayBothName"));
        List<String> labels = Arrays.asList(resources.getStringArray(R.array.kitchenPrintField));
        // Copied into an ArrayList because removeItem removes through an iterator, and the
        // fixed-size Arrays.asList list would throw UnsupportedOperationException.
        List<String> fields = new ArrayList<>(labels);

        rootView.findViewById(R.id.printHeaderLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printFooterLayout).setVisibility(View.GONE);

        rootView.findViewById(R.id.ll_separate_item).setVisibility(View.VISIBLE);
        // When feature 1029 is hidden or its bit 1 is not granted, the barcode entry is removed by
        // value from both the keys and the labels.
        if (PermissionHelper2.isFunctionHidden(1029)
                || !app.hasPermission(1029, 1)) {
            removeItem(flagKeys, "displayBarcode");
            removeItem(fields, getString(R.string.displayBarCode));
        }

        List<Boolean> values = new ArrayList<>();
        for (String item : flagKeys){
            // Every key must be present in printerFlags, because a missing key gives null and
            // setChecked then fails while unboxing it.
            values.add(printerFlags.get(item));
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Clears earlier chips so that calling fillViews again does not duplicate them.
        layoutGroup.removeAllViews();
        // The loop is bounded by the label count, so values and flagKeys must be at least that
        // long.
        for (int i = 0; i < fields.size(); i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.adapter_chip, layoutGroup, false);
            chip.setText(fields.get(i));
            chip.setChecked(values.get(i));
            // A final copy of i that the anonymous listener can capture.
            int finalI = i;
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    printerFlags.put( flagKeys.get(finalI),chip.isChecked());
                }
            });
            layoutGroup.addView(chip);
        }

        // The "displayPrintSeparate" flag must also be present in printerFlags, or unboxing it
        // fails.
        separateItemCheckBox.setChecked(printerFlags.get("displayPrintSeparate"));
        separateItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printerFlags.put("displayPrintSeparate", isChecked);
            }
        });

        // Because of short-circuiting, isReady (and so the save) runs only when a save is pending.
        // The activity is notified only if that save succeeded.
        if(activity.isSavePending() && isReady()){
            activity.onSettingSaved();
        }
    }

    /**
     * Removes every entry equal to item. Removal goes through the iterator so that the loop does
     * not throw ConcurrentModificationException.
     */
    private void removeItem(List<String> list, String item) {
        Iterator<String> iter = list.iterator();
        while (iter.hasNext()) {
            String string = iter.next();
            if (string.equals(item)) {
                iter.remove();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set after super so that it replaces any title set there.
        activity.setTitle(getString(R.string.lbPrinterLayout));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
