/*
 * Edits one retail item in a form: onCreateView builds and wires the views, then onActivityCreated
 * loads the lookup lists (printers, tax names, locations) and either asks the presenter to load
 * the item for localId or binds a blank new item. bindItem puts the working Item into the views
 * and keeps a clone as the baseline that hasChanges compares against. Pickers and the image menu
 * write their choices straight into the working Item, while text fields, chips and the two color
 * strings are copied into it only by readItemFromViews. Save, duplicate and delete all validate or
 * confirm first and then hand the item to the presenter. Camera and crop results come back through
 * the public startCrop and handleImageResult methods, which share one cache file path.
 */
package app.retail.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.MgrItemRetailActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import com.google.android.material.chip.Chip;
import com.soundcloud.android.crop.Crop;

import app.core.CrashReporter;
import app.dialog2.ConfirmDialog;
import app.dialog2.MultiChoiceDialog;
import app.dialog2.PickerDialog;
import app.dialog2.SimplePickerDialog;
import app.dialog2.TwoButtonDialog;
import app.pos.ArrayConverter;
import app.pos.OrderItemUtils;
import app.presenter.ItemRetailPresenter;
import app.util.DeviceUtil;
import app.util.NewlineTrimmer;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.NumericEditTextHelper;
import app.util.ThemeUtils;
import app.util2.DecimalDigitsInputFilter;
import app.util2.FileUtil;
import model.DebouncedMenuItemClickListener;
import model.PermissionHelper2;
import model.PosHelper;

import yuku.ambilwarna.ColorPickerDialog;
import yuku.ambilwarna.ColorPickerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The working Item is the single object every picker, validator and save path reads or writes, so
 * it must be bound by bindItem before any click handler runs; activity is set in onAttach and is
 * needed by nearly every method.
 */
public class ItemEditFragment extends BaseAppFragment implements View.OnClickListener,
        View.OnFocusChangeListener {

    private TableRow unitRow;
    private EditText costEdit;

    private Chip askPriceChip;
    private Chip askQuantityChip;
    private Chip barcodeIncludePriceChip;

    private ImageButton qtyAddButton;
    private ImageButton qtySubtractButton;
    private ImageButton warnQtyAddButton;
    private ImageButton warnQtySubtractButton;
    private ImageButton addNumberButton;
    private ImageButton subtractNumberButton;
    private ImageButton costAddButton;
    private ImageButton costSubtractButton;

    private EditText locationEdit;
    private Spinner unitSpinner;
    private Chip discountableChip;
    private Chip hideInfoChip;
    private Chip displayImageChip;
    private Chip scaleChip;

    private TextView backgroundLabel;
    private TextView fontLabel;
    private TextView nameLabel;
    private TextView priceLabel;
    private Chip stopSaleChip;
    private EditText categoryEdit;
    private EditText priceEdit;
    private EditText memberPrice1Edit;
    private EditText memberPrice2Edit;
    private EditText memberPrice3Edit;
    private ImageButton priceOneAddButton;
    private ImageButton priceTwoAddButton;
    private ImageButton priceThreeAddButton;
    private ImageButton priceOneSubtractButton;
    private ImageButton priceTwoSubtractButton;
    private ImageButton priceThreeSubtractButton;
    private SwitchCompat enableSwitch;
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to that activity
     * type.
     */
    private MgrItemRetailActivity activity;

    private ItemRetailPresenter itemManager;

    /**
     * Null until bindItem runs; for an existing item it is the caller's instance itself, so edits
     * are written into that object.
     */
    private Item item;
    /**
     * Clone taken at the end of bindItem, after the views are filled; hasChanges compares the
     * working item against it.
     */
    private Item originalItem;
    private EditText barCode1Edit;
    private EditText barCode2Edit;
    private EditText barCode3Edit;
    private EditText warnQtyEdit;
    private ImageView itemImageView;
    private EditText nameEdit;
    private EditText qtyEdit;
    private Button backgroundButton;
    private Button fontColorButton;
    private Button previewButton;
    private Button defaultColorButton;
    private Button saveButton;
    private Button deleteButton;
    private Button duplicateButton;
    private EditText taxEdit;
    private EditText printerEdit;
    /**
     * Holds only the non-empty tax names in slot order, so its length may be 0 to 3 and its
     * indexes do not match tax slots.
     */
    private String[] taxNames;
    /**
     * Always three entries indexed by tax slot (0..2), rebuilt in bindItem from the tax ids and
     * updated by chooseTax.
     */
    private boolean[] taxChecked;

    /**
     * Color strings parsed by ThemeUtils; they live outside the item until readItemFromViews
     * stores them, so picking a color alone does not change the item.
     */
    private String background;
    private String defaultBackground;
    private String fontColor;
    private String defaultFontColor;
    /**
     * Parallel to printerIds: index i of both lists refers to the same printer, which
     * choosePrinters relies on when turning checked rows into ids.
     */
    private List<String> printerNames;
    private List<Integer> printerIds;

    /**
     * Only loaded when the inventory module pref is 1; every shown use of it sits behind that same
     * check, apart from chooseLocation, which is only wired to a click under that pref.
     */
    private List<Field> locations;
    /**
     * Read from the "localId" argument in onCreate; 0 means there is no item to load and a new one
     * is bound.
     */
    private long localId;

    /**
     * Deletion only happens in the positive callback, and only by id through the presenter; the
     * form itself is left as it is.
     */
    private void confirmDelete() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(String.format(activity.getString(R.string.dlgTitleConfirmDelete), item.getName()));
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                itemManager.deleteItem(item.getId());
            }
        });
        dialog.show();
    }

    private void duplicateItem() {
        // Duplicates are validated like saves on a copy with id 0, so barcode uniqueness is
        // checked against every listed item, including the source item.
        Item source = item;
        item = source.clone();
        // The id of 0 makes saveItem store the current form as a new item instead of
        // overwriting the source item.
        item.setId(0);
        if (validateForm()) {
            readItemFromViews();
            itemManager.saveItem(item);
        }
        // Restores the source as the working item, so later saves and edits target it; the form
        // values were written only into the clone, leaving the source's fields untouched.
        item = source;
    }

    /**
     * Linear search over locations; any id with no match, such as 0 for an unset location, yields
     * an empty label.
     */
    private String getLocationName(int id) {
        for (Field f : locations) {
            if (f.getId() == id) {
                return f.getName();
            }
        }
        return "";
    }

    /**
     * An empty id string or "0" means no printer and shows the no-print label; otherwise the
     * comma-separated ids are mapped to names through the activity's printer list.
     */
    private String formatPrinterNames(String ids) {
        if (!TextUtils.isEmpty(ids) && !ids.equals("0")) {
            return ArrayConverter.joinMappedNames(ids, activity.getPrinters());
        } else {
            return activity.getString(R.string.lbNoPrint);
        }
    }

    /**
     * A scale item enables the barcode-includes-price chip and disables asking for price or
     * quantity and the three member prices; turning scale off reverses each of these states.
     */
    private void toggleScaleFields() {
        if (scaleChip.isChecked()) {
            barcodeIncludePriceChip.setEnabled(true);
            askPriceChip.setEnabled(false);
            askQuantityChip.setEnabled(false);
            memberPrice1Edit.setEnabled(false);
            memberPrice2Edit.setEnabled(false);
            memberPrice3Edit.setEnabled(false);
        } else {
            barcodeIncludePriceChip.setEnabled(false);
            askPriceChip.setEnabled(true);
            askQuantityChip.setEnabled(true);
            memberPrice1Edit.setEnabled(true);
            memberPrice2Edit.setEnabled(true);
            memberPrice3Edit.setEnabled(true);
        }
    }

    /**保存商品的修改*/
    private void saveItem() {
        // Validation runs first so a failing form never changes the item; the enable flag is read
        // here because readItemFromViews does not copy it.
        if (validateForm()) {
            readItemFromViews();
            // If id is 0 which means it is adding a new item.
            if (item.getId() == 0) {
                item.setEnable(enableSwitch.isChecked());
                itemManager.saveItem(item);
            } else {
                item.setEnable(enableSwitch.isChecked());
                itemManager.updateItem(item);
            }
        }
    }

    /**
     * The picker returns a row index, which maps back to the same index in categories because the
     * names were copied in list order.
     */
    private void chooseCategory() {
        final List<Category> categories = activity.getCategories();
        String[] items = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            items[i] = categories.get(i).getName();
        }

        SimplePickerDialog dialog = new SimplePickerDialog(activity, items);
        dialog.setTitle(R.string.titleChooseCategory);
        dialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer value) {
                Category c = categories.get(value);
                // The category is written to the item as soon as it is picked, not at save time.
                item.setCategoryId(c.getId());
                categoryEdit.setText(c.getName());
            }
        });
        dialog.show();
    }

    /**
     * Same index mapping as chooseCategory; the location id is a long narrowed to int for the
     * item.
     */
    private void chooseLocation() {
        String[] items = new String[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            items[i] = locations.get(i).getName();
        }

        SimplePickerDialog dialog = new SimplePickerDialog(activity, items);
        dialog.setTitle(R.string.inventoryLocationTitle);
        dialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer value) {
                Field f = locations.get(value);
                item.setLocationId((int) f.getId());
                locationEdit.setText(f.getName());
            }
        });
        dialog.show();
    }

    private void choosePrinters() {
        final String[] printers = new String[printerNames.size()];

        for (int i = 0; i < printerNames.size(); i++) {
            printers[i] = printerNames.get(i);
        }

        // Initial checks come from the item's stored id string matched against printerIds, so the
        // rows line up with printerNames.
        boolean[] choices = PosHelper.parseCheckedFlags(item.getPrinterIds(), printerIds);

        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, printers, choices);
        dialog.setTitle(R.string.titleChoosePrinter);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] value) {
                // Checked rows are collected in list order with a trailing comma each; for rows 0
                // and 2 with ids 5 and 9 this builds "5,9," and then trims it to "5,9".
                StringBuilder printerNameSb = new StringBuilder();
                StringBuilder printerIdSb = new StringBuilder();
                for (int i = 0; i < printers.length; i++) {
                    if (value[i]) {
                        printerNameSb.append(printers[i]).append(",");
                        printerIdSb.append(printerIds.get(i)).append(",");
                    }
                }

                String idStr = printerIdSb.toString();
                String nameStr = printerNameSb.toString();

                if (!TextUtils.isEmpty(nameStr)) {
                    // remove last ,
                    nameStr = nameStr.substring(0, nameStr.lastIndexOf(","));
                    idStr = idStr.substring(0, idStr.lastIndexOf(","));
                    item.setPrinterIds(idStr);
                } else {
                    nameStr = activity.getString(R.string.lbNoPrint);
                    item.setPrinterIds(idStr);
                }

                printerEdit.setText(nameStr);
            }
        });
        dialog.show();
    }

    private void chooseTax() {
        // value is indexed by slot 0..2 and mapped to tax ids 1..3, while taxNames drops empty tax
        // names; slots maps each dialog row back to its tax slot.
        String[] allTaxNames = {company.getTax1Name(), company.getTax2Name(), company.getTax3Name()};
        // Example: names ["VAT", "", "City"] give slots [0, 2] and dialog rows ["VAT", "City"];
        // checking row 1 sets taxChecked[2], so tax3Id becomes 3.
        final List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < allTaxNames.length; i++) {
            if (!TextUtils.isEmpty(allTaxNames[i])) {
                slots.add(i);
            }
        }
        boolean[] rowChecked = new boolean[slots.size()];
        for (int i = 0; i < rowChecked.length; i++) {
            rowChecked[i] = taxChecked[slots.get(i)];
        }
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, taxNames, rowChecked);
        dialog.setTitle(R.string.titleChooseTax);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] rows) {
                for (int i = 0; i < slots.size(); i++) {
                    taxChecked[slots.get(i)] = rows[i];
                }
                // From here value holds all three slots, and each checked slot i stores tax id i +
                // 1 while an unchecked one stores 0; the label joins checked names with ", ".
                final boolean[] value = taxChecked;
                String s = "";
                // set tax1 name
                if (value[0]) {
                    s = company.getTax1Name();
                    item.setTax1Id(1);
                } else {
                    item.setTax1Id(0);
                }

                // set tax2 name.
                if (value[1]) {
                    if (!TextUtils.isEmpty(s)) {
                        s += ", " + company.getTax2Name();
                    } else {
                        s = company.getTax2Name();
                    }

                    item.setTax2Id(2);
                } else {
                    item.setTax2Id(0);
                }

                // set tax3 name.
                if (value[2]) {
                    if (!TextUtils.isEmpty(s)) {
                        s += ", " + company.getTax3Name();
                    } else {
                        s = company.getTax3Name();
                    }

                    item.setTax3Id(3);
                } else {
                    item.setTax3Id(0);
                }

                taxEdit.setText(s);
            }
        });
        dialog.show();
    }

    /**用于更改商品的背景颜色值*/
    private void pickBackgroundColor() {
        // A picked color updates the field, both buttons and the label together; cancelling leaves
        // every one of them unchanged.
        ColorPickerListener listener = new ColorPickerListener() {
            @Override
            public void onColorPicked(ColorPickerDialog colorPickerDialog, String color) {
                int bgColor = ThemeUtils.parseColor(color);
                background = color;

                backgroundButton.setBackgroundColor(bgColor);
                previewButton.setBackgroundColor(bgColor);

                backgroundLabel.setText(color);
            }

            @Override
            public void onCancel(ColorPickerDialog colorPickerDialog) {
            }
        };

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The dialog opens on the current background so an unchanged pick keeps the same color.
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(ThemeUtils.parseColor(background));
        dialog.setListener(listener);

        dialog.show(fragmentTransaction, "color_picker_dialog");
    }

    /**
     * Only the fields and the views are reset; the item takes the default colors on the next
     * readItemFromViews.
     */
    private void resetColors() {
        // reset background and font color.
        background = defaultBackground;
        fontColor = defaultFontColor;

        // update all color related fields.
        backgroundButton.setBackgroundColor(ThemeUtils.parseColor(background));
        fontColorButton.setBackgroundColor(ThemeUtils.parseColor(defaultFontColor));

        previewButton.setBackgroundColor(ThemeUtils.parseColor(defaultBackground));
        previewButton.setTextColor(ThemeUtils.parseColor(defaultFontColor));
        nameLabel.setTextColor(ThemeUtils.parseColor(defaultFontColor));
        priceLabel.setTextColor(ThemeUtils.parseColor(defaultFontColor));

        fontLabel.setText(defaultFontColor);
        backgroundLabel.setText(defaultBackground);
    }

    /**
     * Mirrors pickBackgroundColor but repaints the text of the preview and both labels, and opens
     * the dialog with the app theme.
     */
    private void pickFontColor() {
        ColorPickerListener listener = new ColorPickerListener() {
            @Override
            public void onColorPicked(ColorPickerDialog colorPickerDialog, String color) {
                int fColor = ThemeUtils.parseColor(color);
                ItemEditFragment.this.fontColor = color;

                fontColorButton.setBackgroundColor(fColor);
                previewButton.setTextColor(fColor);
                nameLabel.setTextColor(fColor);
                priceLabel.setTextColor(fColor);

                fontLabel.setText(color);
            }

            @Override
            public void onCancel(ColorPickerDialog colorPickerDialog) {
            }
        };

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(ThemeUtils.parseColor(fontColor), R.style.AppTheme);
        dialog.setListener(listener);
        dialog.show(fragmentTransaction, "color_picker_dialog");
    }

    /**
     * Read item information from views.
     */
    private void readItemFromViews() {
        // Copies chips, colors, text fields and numbers into the item; category, location,
        // printers, taxes and image are not read here because their pickers already wrote them to
        // the item.
        item.setAskPrice(askPriceChip.isChecked());
        item.setAskQuantity(askQuantityChip.isChecked());
        item.setHideInfo(hideInfoChip.isChecked());
         item.setDisplayPicture(displayImageChip.isChecked());

        item.setScale(scaleChip.isChecked());
        item.setPriceEmbed(barcodeIncludePriceChip.isChecked());

        // The unit is kept only for scale items; any other item stores an empty unit whatever the
        // spinner shows.
        if (scaleChip.isChecked()) {
            item.setUnit(unitSpinner.getSelectedItem().toString());
        } else {
            item.setUnit("");
        }

        item.setStopSale(stopSaleChip.isChecked());
        item.setDiscountable(discountableChip.isChecked());
        item.setBackground(background);
        item.setFontColor(fontColor);
        item.setName(nameEdit.getText().toString());
        // Every numeric field goes through NumberParser, so what an empty or partial entry stores
        // depends on that parser.
        item.setPrice(NumberParser.toDouble(priceEdit.getText().toString()));
        item.setMemberPrice1(NumberParser.toDouble(memberPrice1Edit.getText().toString()));
        item.setMemberPrice2(NumberParser.toDouble(memberPrice2Edit.getText().toString()));
        item.setMemberPrice3(NumberParser.toDouble(memberPrice3Edit.getText().toString()));
        item.setCost(NumberParser.toDouble(costEdit.getText().toString()));
         item.setQty(NumberParser.toDouble(qtyEdit.getText().toString()));
         item.setWarnQty(NumberParser.toDouble(warnQtyEdit.getText().toString()));
        item.setBarCode1(barCode1Edit.getText().toString());
        item.setBarCode2(barCode2Edit.getText().toString());
        item.setBarCode3(barCode3Edit.getText().toString());
    }

    /**
     * Bind item information to views.
     */
    private void bindItemToViews() {
        // Writes every item field to its view; category text comes from the activity's current
        // category rather than from the item's category id.
        nameEdit.setText(item.getName());
        categoryEdit.setText(activity.getCurrentCategory().getName()); // 当前选择分类

        if (prefs.getInventoryManageModule() == 1) {
            locationEdit.setText(OrderItemUtils.getFieldName(item.getLocationId(), locations));
        }

        // Prices and cost use the configured decimal places, while quantity and warning quantity
        // always show two decimals.
        priceEdit.setText(NumberFormatter2.format(item.getPrice(), decimalPlace));
        memberPrice1Edit.setText(NumberFormatter2.format(item.getMemberPrice1(), decimalPlace));
        memberPrice2Edit.setText(NumberFormatter2.format(item.getMemberPrice2(), decimalPlace));
        memberPrice3Edit.setText(NumberFormatter2.format(item.getMemberPrice3(), decimalPlace));

        askPriceChip.setChecked(item.isAskPrice());
        askQuantityChip.setChecked(item.isAskQuantity());
        hideInfoChip.setChecked(item.isHideInfo());
         displayImageChip.setChecked(item.isDisplayPicture());
         scaleChip.setChecked(item.isScale());
        // Runs after scaleChip is set so the enabled states of the dependent fields match the
        // bound item.
        toggleScaleFields();

        barcodeIncludePriceChip.setChecked(item.isPriceEmbed());

        stopSaleChip.setChecked(item.getStopSale());

        costEdit.setText(NumberFormatter2.format(item.getCost(), decimalPlace));
         qtyEdit.setText(NumberFormatter2.format(item.getQty(), 2));
         warnQtyEdit.setText(NumberFormatter2.format(item.getWarnQty(), 2));

        barCode1Edit.setText(item.getBarCode1());
        barCode2Edit.setText(item.getBarCode2());
        barCode3Edit.setText(item.getBarCode3());

        printerEdit.setText(formatPrinterNames(item.getPrinterIds()));

        enableSwitch.setChecked(item.isEnable());
        discountableChip.setChecked(item.isDiscountable());

        // Builds the same ", "-joined label as chooseTax, treating ids 1, 2 and 3 as the checked
        // markers for each slot.
        String s = "";
        if (item.getTax1Id() == 1) {
            s = company.getTax1Name();
        }

        if (item.getTax2Id() == 2) {
            if (!TextUtils.isEmpty(s)) {
                s += ", " + company.getTax2Name();
            } else {
                s = company.getTax2Name();
            }
        }

        if (item.getTax3Id() == 3) {
            if (!TextUtils.isEmpty(s)) {
                s += ", " + company.getTax3Name();
            } else {
                s = company.getTax3Name();
            }
        }

        taxEdit.setText(s);

        if (prefs.getInventoryManageModule() == 1) {
            locationEdit.setText(getLocationName(item.getLocationId()));
        }

        // With no image the view keeps whatever image it already shows.
        byte[] image = item.getImage();
        if (image != null) {
            itemImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        
        // Colors come from the background and fontColor fields that bindItem set, not from the
        // item directly.
        backgroundButton.setBackgroundColor(ThemeUtils.parseColor(background));
        fontColorButton.setBackgroundColor(ThemeUtils.parseColor(fontColor));

        previewButton.setBackgroundColor(ThemeUtils.parseColor(background));
        previewButton.setTextColor(ThemeUtils.parseColor(fontColor));
        nameLabel.setTextColor(ThemeUtils.parseColor(fontColor));
        priceLabel.setTextColor(ThemeUtils.parseColor(fontColor));

        backgroundLabel.setText(background);
        fontLabel.setText(fontColor);
    }

    /**
     * Offers capture by camera, picking an image for cropping, or removing the current image;
     * delete is dropped from the menu when the item has no image.
     */
    private void showImageMenu() {
        final PopupMenu popupMenu = new PopupMenu(activity, itemImageView);
        // Set a listener so we are notified if a menu item is clicked.
        popupMenu.setOnMenuItemClickListener(new DebouncedMenuItemClickListener(resources) {
            @Override
            protected void onDebouncedMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.menuAdd) {
                    if (DeviceUtil.hasCamera()) {
                        // If camera permission is missing, this click only requests it, and
                        // nothing in this method retries the capture afterwards.
                        if (ContextCompat.checkSelfPermission(activity,
                                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(activity, permissions, 200);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            activity.startActivityForResult(intent, 301);
                        }
                    } else {
                        Toast.makeText(activity, R.string.lbNoCamera, Toast.LENGTH_LONG).show();
                    }
                } else if (id == R.id.menuUpdate) {
                    Crop.pickImage(activity);
                } else if (id == R.id.menuDelete) {
                    // Clearing the image also stops PriceTextWatcher from refreshing the preview
                    // labels, since it checks for an image.
                    item.setImage(null);
                    itemImageView.setImageResource(R.drawable.ic_camera);
                }
            }
        });
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.popup_mgr_item_edit_image, menu);

        if (item.getImage() == null) {
            menu.removeItem(R.id.menuDelete);
        }

        popupMenu.show();
    }

    /**
     * The trailing newline is trimmed only for this check, while readItemFromViews stores the raw
     * text. An empty code always passes; a non-empty one fails if any other item, by id, holds it
     * in any of its three barcode slots, with focus and an error put on the field.
     */
    private boolean validateBarCode(String barCode, EditText barCodeEdit) {
        barCode = NewlineTrimmer.removeTrailingNewline(barCode);
        if (!TextUtils.isEmpty(barCode)) {
            List<Item> itemList = activity.getItems();

            for (Item i : itemList) {
                // A new item has id 0, so it is checked against every listed item with a non-zero
                // id.
                if (i.getId() != item.getId() &&
                        (barCode.equals(i.getBarCode1()) || barCode.equals(i.getBarCode2()) ||
                                barCode.equals(i.getBarCode3()))) {
                    barCodeEdit.requestFocus();
                    barCodeEdit.setError(activity.getString(R.string.msgBarCode));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, price, cost and quantity
     * must be non-empty, then, only when barcodes are enabled, each code must be unique across
     * items and among the three fields. Member prices and warning quantity are not checked here.
     */
    private boolean validateForm() {
        String name = nameEdit.getText().toString();
        String price = priceEdit.getText().toString();
        String cost = costEdit.getText().toString();
         String qty = qtyEdit.getText().toString();

        String barCode1 = barCode1Edit.getText().toString();
        String barCode2 = barCode2Edit.getText().toString();
        String barCode3 = barCode3Edit.getText().toString();

        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(activity.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(price)) {
            priceEdit.requestFocus();
            priceEdit.setError(activity.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(cost)) {
            costEdit.requestFocus();
            costEdit.setError(activity.getString(R.string.errorEmpty));
            return false;
        }

         if (TextUtils.isEmpty(qty)) {
         qtyEdit.requestFocus();
         qtyEdit.setError(activity.getString(R.string.errorEmpty));
         return false;
         }

        if (prefs.isItemUseBarcode()) {
            if (!validateBarCode(barCode1, barCode1Edit) ||
                    !validateBarCode(barCode2, barCode2Edit) ||
                    !validateBarCode(barCode3, barCode3Edit)) {
                return false;
            }

            // check barCode1 against barCode2.
            if (!TextUtils.isEmpty(barCode1) && !TextUtils.isEmpty(barCode2)) {
                if (barCode1.equals(barCode2)) {
                    barCode2Edit.setError(activity.getString(R.string.errorRepeat));
                    return false;
                }
            }

            // check barCode1 against barCode3.
            if (!TextUtils.isEmpty(barCode1) && !TextUtils.isEmpty(barCode3)) {
                if (barCode1.equals(barCode3)) {
                    barCode3Edit.setError(activity.getString(R.string.errorRepeat));
                    return false;
                }
            }

            // check barCode2 against barCode3.
            if (!TextUtils.isEmpty(barCode2) && !TextUtils.isEmpty(barCode3)) {
                if (barCode2.equals(barCode3)) {
                    barCode3Edit.setError(activity.getString(R.string.errorRepeat));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The crop output goes to a fixed cache file that handleImageResult reads back, so both paths
     * must stay the same.
     */
    public void startCrop(Uri source) {
        String path = activity.getCacheDir().getPath() + "//cropImage.jpg";
        Uri destination = Uri.fromFile(new File(path));

        // Aspect ratio and maximum size both come from the item grid cell dimensions.
        int imageHeight = (int) resources.getDimension(R.dimen.item_grid_column_height);
        int imageWidth = (int) resources.getDimension(R.dimen.item_grid_column_width);

        Crop.of(source, destination).withAspect(imageWidth, imageHeight)
                .withMaxSize(imageWidth, imageHeight).start(activity);
    }

    public void handleImageResult(int resultCode, Intent result) {
        // Result codes other than OK and the crop error, such as a cancel, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                byte[] image = FileUtil.readBytes(
                        activity.getCacheDir().getPath() + "//cropImage.jpg");
                if (image != null) {
                    // The limit is in bytes; a 70000-byte image is rejected with "70KB" in the
                    // message, since the size is divided by 1000 with integer division.
                    int iSize = 65535;
                    if (image.length > iSize) {
                        String exceedStr = image.length / 1000 + "KB";
                        String errorMsg = String.format(
                                activity.getString(R.string.msgErrorImageSize), exceedStr);
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        // The image is stored in the item right away, and the preview labels are
                        // refreshed to show the current name and price.
                        item.setImage(image);
                        itemImageView.setImageBitmap(
                                BitmapFactory.decodeByteArray(image, 0, image.length));

                        nameLabel.setText(nameEdit.getText().toString());
                        priceLabel.setText(
                                formatter.format(NumberParser.toDouble(priceEdit.getText().toString())));
                    }
                }

            } catch (IOException e) {
                // A read failure is logged and reported, and the item keeps its previous image.
                CrashReporter.logException(e);
                Toast.makeText(activity, R.string.errorLoadImageFile, Toast.LENGTH_LONG).show();
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop failed
            Throwable error = Crop.getError(result);
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * readItemFromViews writes the form into the working item as a side effect, so the comparison
     * uses current values and relies on Item.equals.
     */
    public boolean hasChanges() {
        readItemFromViews();
        return !originalItem.equals(item);
    }

    public void bindItem(Item item1) {
        // A new item starts enabled and discountable, with default colors and the activity's
        // current category; delete and duplicate are hidden because it has no id yet.
        if (item1 == null) {
            // The item is new..
            item = new Item();
            // initially set it to be enabled.
            item.setEnable(true);
            item.setDiscountable(true);
            background = defaultBackground;
            fontColor = defaultFontColor;
            item.setBackground(background);
            item.setFontColor(fontColor);
            item.setCategoryId(activity.getCurrentCategory().getId());

            // new item defaults to the first location
            if (prefs.getInventoryManageModule() == 1 && locations.size() > 0) {
                item.setLocationId((int) locations.get(0).getId());
            }
            deleteButton.setVisibility(View.GONE);
            duplicateButton.setVisibility(View.GONE);

        } else {
            // For an existing item the colors come from the item, and delete and duplicate are
            // shown.
            item = item1;
            background = item.getBackground();
            fontColor = item.getFontColor();

            deleteButton.setVisibility(View.VISIBLE);
            duplicateButton.setVisibility(View.VISIBLE);
        }

        // Rebuilt on every bind so the tax state never carries over from an earlier item.
        taxChecked = new boolean[3];
        taxChecked[0] = item.getTax1Id() == 1;
        taxChecked[1] = item.getTax2Id() == 2;
        taxChecked[2] = item.getTax3Id() == 3;

        bindItemToViews();
        // The baseline is cloned after binding, so values formatted or changed by the views are
        // not counted as user edits.
        originalItem = item.clone();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, which matters because bindItem(null) writes to the views; the
        // lookup lists are loaded first because binding uses them.
        super.onActivityCreated(savedInstanceState);

        activity.setTitle(R.string.prefItemTitleRetail);

        //商品背景色
        defaultBackground = resources.getString(R.color.white);
        defaultFontColor = resources.getString(R.color.black);
        printerNames = activity.getPrinterNames();
        printerIds = activity.getPrinterIds();

        // Keeps only non-empty tax names, in slot order, which is the same order chooseTax
        // rebuilds through its slots list.
        List<String> tNames = new ArrayList<>();
        if (!TextUtils.isEmpty(company.getTax1Name())) {
            tNames.add(company.getTax1Name());
        }

        if (!TextUtils.isEmpty(company.getTax2Name())) {
            tNames.add(company.getTax2Name());
        }

        if (!TextUtils.isEmpty(company.getTax3Name())) {
            tNames.add(company.getTax3Name());
        }

        taxNames = tNames.toArray(new String[tNames.size()]);

        // When the inventory module is off, locations stays null.
        if (prefs.getInventoryManageModule() == 1) {
            locations = activity.getLocations();
        }

         itemManager = activity.getPresenter();

        // When localId is set, bindItem is not called here, so the form stays unbound until it is.
        if (localId != 0) {
            itemManager.loadItem(localId);
        } else {
            bindItem(null);
        }

    }

    @Override
    public void onAttach(Activity activity1) {
        // The cast throws ClassCastException if the host is any other activity type.
        activity = (MgrItemRetailActivity) activity1;
        super.onAttach(activity1);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view to each stored field; views with no branch,
        // such as the stop-sale and discountable chips, do nothing on click, and their state is
        // read at save.
        if (v == backgroundButton) {
            pickBackgroundColor();
        } else if (v == fontColorButton) {
            pickFontColor();
        } else if (v == defaultColorButton) {
            resetColors();
        } else if (v == saveButton) {
            saveItem();
        } else if (v == deleteButton) {
            confirmDelete();
        } else if (v == duplicateButton) {
            duplicateItem();
        } else if (v == qtyAddButton) {
             // Steppers change the field by a step that depends on decimalPlace and leave the item
             // untouched until the next read.
             NumericEditTextHelper.increment(qtyEdit, decimalPlace);
        } else if (v == qtySubtractButton) {
             NumericEditTextHelper.decrement(qtyEdit, decimalPlace);
        } else if (v == warnQtyAddButton) {
             NumericEditTextHelper.increment(warnQtyEdit, decimalPlace);
        } else if (v == warnQtySubtractButton) {
             // The subtract buttons for warning quantity, cost and member prices call wrapFraction,
             // which steps a value of 1 or more down by 1, like decrement, but never goes below 0.
             NumericEditTextHelper.wrapFraction(warnQtyEdit, decimalPlace);
        } else if (v == addNumberButton) {
            NumericEditTextHelper.increment(priceEdit, decimalPlace);
        } else if (v == subtractNumberButton) {
            NumericEditTextHelper.decrement(priceEdit, decimalPlace);
        } else if (v == costAddButton) {
            NumericEditTextHelper.increment(costEdit, decimalPlace);
        } else if (v == costSubtractButton) {
            NumericEditTextHelper.wrapFraction(costEdit, decimalPlace);
        } else if (v == taxEdit) {
            chooseTax();
        } else if (v == locationEdit) {
            chooseLocation();
        } else if (v == categoryEdit) {
            chooseCategory();
        } else if (v == itemImageView) {
           showImageMenu();
        } else if (v == priceOneAddButton) {
            NumericEditTextHelper.increment(memberPrice1Edit, decimalPlace);
        } else if (v == priceOneSubtractButton) {
            NumericEditTextHelper.wrapFraction(memberPrice1Edit, decimalPlace);
        } else if (v == priceTwoAddButton) {
            NumericEditTextHelper.increment(memberPrice2Edit, decimalPlace);
        } else if (v == priceTwoSubtractButton) {
            NumericEditTextHelper.wrapFraction(memberPrice2Edit, decimalPlace);
        } else if (v == priceThreeAddButton) {
            NumericEditTextHelper.increment(memberPrice3Edit, decimalPlace);
        } else if (v == priceThreeSubtractButton) {
            NumericEditTextHelper.wrapFraction(memberPrice3Edit, decimalPlace);
        } else if (v == printerEdit) {
            choosePrinters();
        } else if (v == scaleChip) {
            toggleScaleFields();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Options menu is enabled so onCreateOptionsMenu can hide entries; without arguments
        // localId stays 0 and a new item is bound.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle data = getArguments();
        if (data != null) {
            localId = data.getLong("localId");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the list is not shown, the activity's list actions (add, tax, delete all, export,
        // import, printer) are hidden.
        if (!activity.isListShown()) {
            MenuItem item = menu.findItem(R.id.menu_add);
            item.setVisible(false);
            item = menu.findItem(R.id.menu_tax);
            item.setVisible(false);
            item = menu.findItem(R.id.menu_delete_all);
            item.setVisible(false);
            item = menu.findItem(R.id.menu_export);
            item.setVisible(false);
            item = menu.findItem(R.id.menu_import);
            item.setVisible(false);
            item = menu.findItem(R.id.menu_wristband_printer);
            item.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds and wires the views, then hides rows by prefs and features; it sets no item
        // values, which is left to bindItem.
        View view = inflater.inflate(R.layout.fragment_mgr_item_edit_retail, container, false);

        // Preview panel.
        backgroundLabel = (TextView) view.findViewById(R.id.tvBackground);
        fontLabel = (TextView) view.findViewById(R.id.tvFont);
        nameLabel = (TextView) view.findViewById(R.id.tvName);
        priceLabel = (TextView) view.findViewById(R.id.tvPrice);

        // Set up quantity, price and cost buttons
        addNumberButton = (ImageButton) view.findViewById(R.id.addNumber);
        addNumberButton.setOnClickListener(this);
        subtractNumberButton = (ImageButton) view.findViewById(R.id.subtractNumber);
        subtractNumberButton.setOnClickListener(this);

        memberPrice1Edit = (EditText) view.findViewById(R.id.etMemberPrice1);
        memberPrice2Edit = (EditText) view.findViewById(R.id.etMemberPrice2);
        memberPrice3Edit = (EditText) view.findViewById(R.id.etMemberPrice3);

        priceOneAddButton = (ImageButton) view.findViewById(R.id.priceOneAddNumber);
        priceOneAddButton.setOnClickListener(this);
        priceTwoAddButton = (ImageButton) view.findViewById(R.id.priceTwoAddNumber);
        priceTwoAddButton.setOnClickListener(this);
        priceThreeAddButton = (ImageButton) view.findViewById(R.id.priceThreeAddNumber);
        priceThreeAddButton.setOnClickListener(this);

        priceOneSubtractButton = (ImageButton) view.findViewById(R.id.priceOneSubtractNumber);
        priceOneSubtractButton.setOnClickListener(this);
        priceTwoSubtractButton = (ImageButton) view.findViewById(R.id.priceTwoSubtractNumber);
        priceTwoSubtractButton.setOnClickListener(this);
        priceThreeSubtractButton = (ImageButton) view.findViewById(R.id.priceThreeSubtractNumber);
        priceThreeSubtractButton.setOnClickListener(this);

        qtyAddButton = (ImageButton) view.findViewById(R.id.qtyAddNumber);
        qtyAddButton.setOnClickListener(this);
        qtySubtractButton = (ImageButton) view.findViewById(R.id.qtySubtractNumber);
        qtySubtractButton.setOnClickListener(this);

        warnQtyAddButton = (ImageButton) view.findViewById(R.id.warnQtyAddNumber);
        warnQtyAddButton.setOnClickListener(this);
        warnQtySubtractButton = (ImageButton) view.findViewById(R.id.warnQtySubtractNumber);
        warnQtySubtractButton.setOnClickListener(this);

        costAddButton = (ImageButton) view.findViewById(R.id.costAddNumber);
        costAddButton.setOnClickListener(this);
        costSubtractButton = (ImageButton) view.findViewById(R.id.costSubtractNumber);
        costSubtractButton.setOnClickListener(this);

        // Color button.
        backgroundButton = (Button) view.findViewById(R.id.btnBackground);
        backgroundButton.setOnClickListener(this);
        fontColorButton = (Button) view.findViewById(R.id.btnFontColor);
        fontColorButton.setOnClickListener(this);
        previewButton = (Button) view.findViewById(R.id.btnPreview);
        defaultColorButton = (Button) view.findViewById(R.id.btnColorDefault);
        defaultColorButton.setOnClickListener(this);

        // Save and delete button.
        saveButton = (Button) view.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        // deleteButton deletes the item.
        deleteButton = (Button) view.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        duplicateButton = (Button) view.findViewById(R.id.btnDuplicate);
        duplicateButton.setOnClickListener(this);

        nameEdit = (EditText) view.findViewById(R.id.etItemName);

        categoryEdit = (EditText) view.findViewById(R.id.etItemCategory);
        categoryEdit.setOnClickListener(this);

        priceEdit = (EditText) view.findViewById(R.id.etPrice);

        costEdit = (EditText) view.findViewById(R.id.etCost);

         qtyEdit = (EditText) view.findViewById(R.id.etQty);
         warnQtyEdit = (EditText) view.findViewById(R.id.etWarnQty);

        printerEdit = (EditText) view.findViewById(R.id.etWristbandPrinter);
        printerEdit.setOnClickListener(this);
        // The printer row is always hidden, though its click handler is still wired.
        view.findViewById(R.id.trWristbandPrinter).setVisibility(View.GONE);

        barCode1Edit = (EditText) view.findViewById(R.id.etBarCode1);
        barCode2Edit = (EditText) view.findViewById(R.id.etBarCode2);
        barCode3Edit = (EditText) view.findViewById(R.id.etBarCode3);
        // One shared listener for the three barcode fields.
        EnterKeyListener enterKeyListener = new EnterKeyListener();

        barCode1Edit.setOnEditorActionListener(enterKeyListener);
        barCode2Edit.setOnEditorActionListener(enterKeyListener);
        barCode3Edit.setOnEditorActionListener(enterKeyListener);

        taxEdit = (EditText) view.findViewById(R.id.etTax);
        taxEdit.setOnClickListener(this);

        askPriceChip = (Chip) view.findViewById(R.id.chipAskPrice);
        askQuantityChip = (Chip) view.findViewById(R.id.chipAskQuantity);
        hideInfoChip = (Chip) view.findViewById(R.id.chipHideInfo);
        displayImageChip = (Chip) view.findViewById(R.id.chipDisplayItemImage);

         scaleChip = (Chip) view.findViewById(R.id.chipScale);
         scaleChip.setOnClickListener(this);
         barcodeIncludePriceChip = (Chip) view.findViewById(R.id.chipBarcodeIncludePrice);
         barcodeIncludePriceChip.setOnClickListener(this);
         unitSpinner = (Spinner) view.findViewById(R.id.spUnit);
         // The barcode-includes-price chip is hidden here, so its enabled state from
         // toggleScaleFields has no visible effect.
         barcodeIncludePriceChip.setVisibility(View.GONE);

         stopSaleChip = (Chip) view.findViewById(R.id.chipStopSale);
         stopSaleChip.setOnClickListener(this);

        discountableChip = (Chip) view.findViewById(R.id.chipDiscountable);
        discountableChip.setOnClickListener(this);

        itemImageView = (ImageView) view.findViewById(R.id.ivItemImage);
        itemImageView.setOnClickListener(this);
        // Both fields get their own watcher of the same type, so editing either one refreshes the
        // name and price preview.
        nameEdit.addTextChangedListener(new PriceTextWatcher());
        priceEdit.addTextChangedListener(new PriceTextWatcher());

        enableSwitch = (SwitchCompat) view.findViewById(R.id.cbEnable);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    enableSwitch.setText(R.string.enable);
                } else {
                    enableSwitch.setText(R.string.disable);
                }
            }
        });

        TableRow barCodeRow = (TableRow) view.findViewById(R.id.tr_barcode);
        TableRow barCode2Row = (TableRow) view.findViewById(R.id.tr_barcode2);
        TableRow barCode3Row = (TableRow) view.findViewById(R.id.tr_barcode3);

        // barCode
        if (!prefs.isItemUseBarcode()) {
            barCodeRow.setVisibility(View.GONE);
            barCode2Row.setVisibility(View.GONE);
            barCode3Row.setVisibility(View.GONE);
        }

        // tax
        if (!company.isTaxEnable()) {
            view.findViewById(R.id.rowTax).setVisibility(View.GONE);
        }

        // Warning quantity
        TableRow warnQtyRow = (TableRow) view.findViewById(R.id.trWarnQty);

        // Inventory.
        TableRow rowInventoryMsg = (TableRow) view.findViewById(R.id.trInventoryManageMsg);
        TableRow rowLocation = (TableRow) view.findViewById(R.id.rowLocation);
        // Units.
        unitRow = (TableRow) view.findViewById(R.id.trUnit);
        // The unit row is hidden, though readItemFromViews still reads the spinner for scale
        // items.
        unitRow.setVisibility(View.GONE);

        // Location.
        locationEdit = (EditText) view.findViewById(R.id.etLocation);

        /*
         * if enable inventory functionality, disable editing of quantity
         * and cost.
         */

        if (prefs.getInventoryManageModule() == 1) {
            // With inventory on, cost and quantity are shown read-only without steppers, and the
            // location row becomes clickable unless function 1022 is hidden.
            rowInventoryMsg.setVisibility(View.VISIBLE);
            rowLocation.setVisibility(View.VISIBLE);
            locationEdit.setOnClickListener(this);
            costEdit.setEnabled(false);
            qtyEdit.setEnabled(false);
            costAddButton.setVisibility(View.GONE);
            costSubtractButton.setVisibility(View.GONE);
            qtyAddButton.setVisibility(View.GONE);
            qtySubtractButton.setVisibility(View.GONE);
            if (PermissionHelper2.isFunctionHidden(1022)) {
                rowLocation.setVisibility(View.GONE);
                rowInventoryMsg.setVisibility(View.GONE);
            }
        } else {
            // In simple mode without inventory, the stop-sale chip and warning-quantity row are
            // hidden.
            if (prefs.isSimpleMode()) {
                stopSaleChip.setVisibility(View.GONE);
                warnQtyRow.setVisibility(View.GONE);
            }
            rowLocation.setVisibility(View.GONE);
            rowInventoryMsg.setVisibility(View.GONE);
        }

        // hide membership based filed
        if (app.isFeatureHidden(11201)) {
            view.findViewById(R.id.layMemberPrice1).setVisibility(View.GONE);
            view.findViewById(R.id.layMemberPrice2).setVisibility(View.GONE);
            view.findViewById(R.id.layMemberPrice3).setVisibility(View.GONE);
            view.findViewById(R.id.chipGift).setVisibility(View.GONE);
        }

        // hide gift card filed
        view.findViewById(R.id.chipGift).setVisibility(View.GONE);

        // prevent input error when add number
        priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        memberPrice1Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        memberPrice2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        memberPrice3Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});
        costEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});

        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Returns true only for a key event with the Enter key code, marking it handled; editor
     * actions with a null event are not consumed.
     */
    private static class EnterKeyListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    }

    /**
     * Updates the preview name and formatted price on every change, but only while the item has an
     * image.
     */
    private class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (item.getImage() != null) {
                nameLabel.setText(nameEdit.getText().toString());
                double number = NumberParser.toDouble(priceEdit.getText().toString());
                priceLabel.setText(formatter.format(number));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
