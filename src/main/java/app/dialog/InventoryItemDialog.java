/*
 * Creates or edits an inventory item through name, unit, rate and warning-quantity inputs plus
 * category and location spinners. The constructor fills both spinners from the given field lists,
 * and for an existing item it also fills the inputs and the location. The category spinner is set
 * from the item in both cases. On save, validate checks required fields and name uniqueness
 * against existingItems. fillItem then copies every input and both spinner choices into the item
 * before it goes to the save listener.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.retail.pos.server.R;
import model.PosHelper;

import java.util.List;

/**
 * Dialog to create or edit an inventory item.
 */
public class InventoryItemDialog extends EditDialog {

    private final EditText nameInput;
    private final EditText purchaseUnitInput;
    private final EditText stockUnitInput;
    private final EditText warnQtyInput;
    private final EditText rateInput;

    private final Spinner categorySpinner;
    private final Spinner locationSpinner;
    private final List<Field> categories;
    private final List<Field> locations;

    private final List<InventoryItem> existingItems;
    private InventoryItem item;

    /**
     * type is only read when item is null, where it supplies the new item's category; existingList
     * is used only for the duplicate-name check.
     */
    public InventoryItemDialog(Context context, InventoryItem item, List<InventoryItem> existingList,Field type,
                               List<Field> categories, List<Field> locations) {
        super(context, R.layout.dialog_ia_recipe_inventory);
        setTitle(R.string.inventoryRecipeTitle);
        this.item = item;
        this.existingItems = existingList;
        this.categories = categories;
        this.locations = locations;

        nameInput = findViewById(R.id.etItemName);
        purchaseUnitInput = findViewById(R.id.etPurchaseUnit);
        stockUnitInput = findViewById(R.id.etStockUnit);
        warnQtyInput = findViewById(R.id.etWarnQty);
        rateInput = findViewById(R.id.etPurchaseStockRate);

        categorySpinner = findViewById(R.id.spCategory);
        locationSpinner = findViewById(R.id.spLocation);

        List<String> categoryNames = PosHelper.getFieldNames(categories);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, categoryNames);
        categorySpinner.setAdapter(categoryAdapter);

        List<String> locationNames = PosHelper.getFieldNames(locations);
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, locationNames);
        locationSpinner.setAdapter(locationAdapter);

        // For a new item the inputs stay empty and the location spinner keeps its default
        // position.
        if (item == null) {
            this.item = new InventoryItem();
            this.item.setCategory(type.getName());
            this.item.setCategoryId(type.getId());
            deleteButton.setVisibility(View.GONE);
        } else {
            nameInput.setText(item.getItemName());
            rateInput.setText(NumberFormatter2.formatNumber(item.getPurchaseStockRate(),2));
            purchaseUnitInput.setText(item.getPurchaseUnit());
            stockUnitInput.setText(item.getStockUnit());
            warnQtyInput.setText(NumberFormatter2.formatNumber(item.getWarmQty(),2));

            int pos = PosHelper.indexOfField(locations,item.getLocation());
            locationSpinner.setSelection(pos);
            deleteButton.setVisibility(View.VISIBLE);
        }
        // Uses this.item rather than the parameter, so a new item is matched by the category just
        // copied from type.
        int pos = PosHelper.indexOfField(categories, this.item.getCategory());
        categorySpinner.setSelection(pos);

        // All four of these inputs share the same limits: at most 13 characters and a
        // decimal-digits filter set to 2.
        purchaseUnitInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(2)});

        stockUnitInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(2)});

        rateInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(2)});

        warnQtyInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(2)});
    }

    /**
     * Spinner positions are used as indexes into categories and locations, because each spinner's
     * adapter was built from the names of that same list.
     */
    private void fillItem() {
        this.item.setItemName(nameInput.getText().toString());
        this.item.setPurchaseStockRate(NumberParser.parse(rateInput.getText().toString()));
        // Warning quantity is the one numeric input validate does not require, so an empty field
        // is stored as 0 instead of being parsed.
        if(!TextUtils.isEmpty(warnQtyInput.getText().toString())) {
            this.item.setWarmQty(NumberParser.parse(warnQtyInput.getText().toString()));
        } else {
            item.setWarmQty(0);
        }

        this.item.setPurchaseUnit(purchaseUnitInput.getText().toString());
        this.item.setStockUnit(stockUnitInput.getText().toString());

        Field type = categories.get(categorySpinner.getSelectedItemPosition());
        this.item.setCategory(type.getName());
        this.item.setCategoryId(type.getId());

        Field location = locations.get(locationSpinner.getSelectedItemPosition());
        this.item.setLocation(location.getName());
        this.item.setLocationId(location.getId());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * at a time: name, purchase unit, stock unit, then rate.
     */
    private boolean validate() {
        String name;
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(purchaseUnitInput.getText().toString())) {
            purchaseUnitInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(stockUnitInput.getText().toString())) {
            stockUnitInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(rateInput.getText().toString())) {
            rateInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        name = nameInput.getText().toString();
        // The duplicate scan is skipped when the name equals the item's stored name, so re-saving
        // an existing item under its own name is not reported as a repeat. The comparison is
        // exact, so names that differ only in case pass.
        if (!name.equals(item.getItemName())) {
            for (InventoryItem i : existingItems) {
                if (i.getItemName().equals(name)) {
                    nameInput.setError(context.getString(R.string.errorRepeat));
                    return false;

                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Matches the save button by view id. If validation passes and a listener is set, the item
        // is filled, passed on and the dialog closed. The click always reaches the base class too.
        if (v.getId() == R.id.btnSave) {
            if (validate()) {
                if (saveListener != null) {
                    fillItem();
                    saveListener.onSave(item);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }


}
