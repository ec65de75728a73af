/*
 * Drives the back-office screen that creates, edits, duplicates and deletes one menu item inside
 * MgrItemActivity. onActivityCreated reads tax names, printers and locations from the host. It
 * then either asks the activity's ItemMgrPresenter to load an existing item by localId or calls
 * loadItem(null) for a fresh one; loadItem fills the form and keeps a clone for hasChanges. Picker
 * dialogs write their choices (taxes, printers, kitchen displays, category, course, location,
 * department, notes, modifiers) straight into the working item. Text fields, chips and colours are
 * copied in only by fillItemFromForm, just before a save, duplicate or change check. Photo capture
 * and cropping are started on the host activity, and the public cropImage and handleImageResult
 * share one cache file for the cropped picture.
 */
package com.dormevo.restpos.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.MgrItemActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.material.chip.Chip;
import com.soundcloud.android.crop.Crop;

import app.util2.DecimalDigitsInputFilter;
import app.util2.FileUtil;
import app.core.CrashReporter;
import app.dialog.KitchenNoteDialog;
import app.dialog.ModifierGroupDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.MultiChoiceDialog;
import app.dialog2.PickerDialog;
import app.dialog2.SelectionDialog;
import app.dialog2.SimplePickerDialog;
import app.dialog2.TwoButtonDialog;
import model.DebouncedMenuItemClickListener;
import model.PermissionHelper2;
import model.PosHelper;
import app.pos.ArrayConverter;
import app.pos.CourseIdComparator;
import app.pos.OrderItemUtils;
import app.presenter.ItemMgrPresenter;
import app.util.DeviceUtil;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.NumericEditTextHelper;
import app.util.ThemeUtils;
import yuku.ambilwarna.ColorPickerDialog;
import yuku.ambilwarna.ColorPickerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance edits one item. Every view field is assigned in onCreateView, so loadItem,
 * populateForm and the pickers may only run once the view exists.
 */
public class MgrItemEditFragment extends BaseAppFragment implements View.OnFocusChangeListener {

    /**
     * Working copy that pickers and fillItemFromForm write into; the same object goes to the
     * presenter on save, update and delete.
     */
    private Item item;
    /**
     * Clone taken at the end of loadItem, after populateForm, and read only by hasChanges as the
     * unchanged baseline.
     */
    private Item originalItem;
    private MgrItemActivity activity;
    /**
     * Taken from the activity in onActivityCreated; null before that, so saves and deletes rely on
     * the fragment being fully created.
     */
    private ItemMgrPresenter itemService;

    private Button backgroundButton;
    private Button fontColorButton;
    private Button previewButton;
    private Button colorDefaultButton;
    private Button saveButton;
    private Button deleteButton;
    private Button duplicateButton;
    private ImageButton addNumberButton;
    private ImageButton subtractNumberButton;
    private ImageButton costAddButton;
    private ImageButton costSubtractButton;
    private ImageButton takeOutAddButton;
    private ImageButton takeOutSubtractButton;
    private ImageButton deliverySubtractButton;
    private ImageButton deliveryAddButton;
    private ImageButton qtyAddButton;
    private ImageButton qtySubtractButton;
    private ImageButton warnQtyAddButton;
    private ImageButton warnQtySubtractButton;
    private ImageButton priceOneAddButton;
    private ImageButton priceTwoAddButton;
    private ImageButton priceThreeAddButton;
    private ImageButton priceOneSubtractButton;
    private ImageButton priceTwoSubtractButton;
    private ImageButton priceThreeSubtractButton;

    private EditText itemNameEdit;
    private EditText categoryEdit;
    private EditText kitchenNameEdit;
    private EditText priceEdit;
    private EditText memberPrice1Edit;
    private EditText memberPrice2Edit;
    private EditText memberPrice3Edit;
    private EditText costEdit;
    private EditText takeOutPriceEdit;
    private EditText deliveryPriceEdit;
    private EditText barCodeEdit;
    private EditText printerEdit;
    private EditText kitchenDisplayEdit;
    private EditText taxEdit;
    private EditText takeoutTaxEdit;
    private EditText modifierEdit;
    private EditText descriptionEdit;
    private EditText kitchenNoteEdit;
    private EditText qtyEdit;
    private EditText warnQtyEdit;
    private EditText locationEdit;
    private SwitchCompat enableSwitch;
    private CheckBox localPrinterCheckBox;
    private ImageView itemImageView;
    private TextView backgroundLabel;
    private TextView fontLabel;
    private EditText courseEdit;
    private EditText departmentEdit;

    /**
     * The four colour strings are kept apart from the item and reach it only in fillItemFromForm,
     * so a cancelled picker or an unsaved reset never touches the item.
     */
    private String defaultFontColor;
    private String defaultBackground;
    private String background;
    private String fontColor;

    private Chip askPriceChip;
    private Chip askQuantityChip;
    private Chip kitchenNoteMustChip;
    private Chip modifierPopupChip;
    private Chip scaleChip;
    private Chip discountableChip;
    private Chip stopSaleChip;
    private Chip displayItemNumberChip;
    private Chip displayItemImageChip;
    private Chip customerAppChip;
    private Chip hideInfoChip;

    /**
     * Filled from activity.getPrinterNames() and read by pickPrinters; entry i names the printer
     * whose id is printerIds at index i.
     */
    private List<String> kitchenDisplayNames;
    /**
     * Dialog labels for the tax slots, built in onActivityCreated; position 0, 1 and 2 stand for
     * slots 1, 2 and 3.
     */
    private String[] taxNames;
    /**
     * Initial ticks for the tax dialogs, index 0..2 for slots 1..3, rebuilt from the item by every
     * loadItem call.
     */
    private boolean[] taxChecked;
    private boolean[] takeoutTaxChecked;
    /**
     * Built lazily on the first modifier click and reused after that, so picks made in earlier
     * dialog openings are kept.
     */
    private List<ModifierGroup> modifierGroups;
    private List<Integer> printerIds;
    /**
     * Loaded only when the inventory module setting is 1; every reader in this class checks the
     * same setting first.
     */
    private List<Field> locations;
    /**
     * Stays 0 when no arguments are given; 0 makes onActivityCreated start a new item instead of
     * loading one.
     */
    private long localId;

    /**
     * Routes every click registered in onCreateView by comparing the view by identity;
     * super.onClick always runs first, and unmatched views do nothing more here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backgroundButton) {
            pickBackgroundColor();
        } else if (v == fontColorButton) {
            pickFontColor();
        } else if (v == colorDefaultButton) {
            resetColors();
        } else if (v == saveButton) {
            saveItem();
        } else if (v == deleteButton) {
            confirmDelete();
        } else if (v == locationEdit) {
            pickLocation();
        } else if (v == duplicateButton) {
            saveAsDuplicate();
        } else if (v == addNumberButton) {
            NumericEditTextHelper.increment(priceEdit, decimalPlace);
        } else if (v == subtractNumberButton) {
            NumericEditTextHelper.decrement(priceEdit, decimalPlace);
        } else if (v == costAddButton) {
            NumericEditTextHelper.increment(costEdit, decimalPlace);
        } else if (v == costSubtractButton) {
            // The cost, warning-quantity and member-price minus buttons call wrapFraction, which
            // steps a value of 1 or more down by 1, like decrement, but never goes below 0.
            NumericEditTextHelper.wrapFraction(costEdit, decimalPlace);
        } else if (v == takeOutAddButton) {
            NumericEditTextHelper.increment(takeOutPriceEdit, decimalPlace);
        } else if (v == takeOutSubtractButton) {
            NumericEditTextHelper.decrement(takeOutPriceEdit, decimalPlace);
        } else if (v == deliveryAddButton) {
            NumericEditTextHelper.increment(deliveryPriceEdit, decimalPlace);
        } else if (v == deliverySubtractButton) {
            NumericEditTextHelper.decrement(deliveryPriceEdit, decimalPlace);
        } else if (v == qtyAddButton) {
            NumericEditTextHelper.increment(qtyEdit, decimalPlace);
        } else if (v == qtySubtractButton) {
            NumericEditTextHelper.decrement(qtyEdit, decimalPlace);
        } else if (v == warnQtyAddButton) {
            NumericEditTextHelper.increment(warnQtyEdit, decimalPlace);
        } else if (v == warnQtySubtractButton) {
            NumericEditTextHelper.wrapFraction(warnQtyEdit, decimalPlace);
        } else if (v == printerEdit) {
            pickPrinters();
        } else if (v == kitchenDisplayEdit) {
            pickKitchenDisplays();
        } else if (v == categoryEdit) {
            pickCategory();
        } else if (v == taxEdit) {
            pickTaxes();
        } else if (v == takeoutTaxEdit) {
            pickTakeoutTaxes();
        } else if (v == modifierEdit) {
            // The list is derived once from the item's stored modifier ids and the activity's
            // groups; later clicks reopen the dialog on the same objects.
            if (modifierGroups == null) {
                modifierGroups = PosHelper.applyItemModifierGroups(item,
                        activity.getModifierGroups());
            }
            ModifierGroupDialog dlg = new ModifierGroupDialog(activity, modifierGroups);
            dlg.setTitle(getString(R.string.prefSelectModifierGroup));
            dlg.setCallback(new SelectionDialog.SelectionCallback<List<ModifierGroup>>() {

                @Override
                public void onSelected(List<ModifierGroup> selection) {
                    // The selection argument is ignored; showModifierGroups reads the picked flag
                    // from the shared modifierGroups objects, so only picks marked on those
                    // objects are shown and stored.
                    showModifierGroups(modifierGroups);
                }
            });
            dlg.show();
        } else if (v == kitchenNoteEdit) {
            // Unlike the modifier flow, nothing is cached between openings, and the result shown
            // comes from the selection handed to the callback.
            KitchenNoteDialog dlg = new KitchenNoteDialog(activity,
                    activity.getKitchenNotes(), item);
            dlg.setTitle(getString(R.string.prefSelectKitchenNoteGroup));
            dlg.setCallback(new SelectionDialog.SelectionCallback<List<KitchenNote>>() {
                @Override
                public void onSelected(List<KitchenNote> selection) {
                    showKitchenNotes(selection);
                }
            });
            dlg.show();
        } else if (v == itemImageView) {
            showImageMenu();
        } else if (v == scaleChip) {
            // A Chip is a checkable button that toggles before its click listener runs, so
            // refreshScaleFields already sees the new checked state.
            refreshScaleFields();
        } else if (v == localPrinterCheckBox) {
            // disable printer selection when the local printer option is checked
            if (localPrinterCheckBox.isChecked()) {
                printerEdit.setEnabled(false);
            } else {
                printerEdit.setEnabled(true);
            }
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
        } else if (v == courseEdit) {
            pickCourse();
        } else if (v == departmentEdit) {
            pickDepartment();
        }
    }

    /**
     * The host must be a MgrItemActivity, or the cast throws ClassCastException; the field is set
     * before super so it is ready for later callbacks.
     */
    @Override
    public void onAttach(Activity context) {
        this.activity = (MgrItemActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, as the fragment framework requires; the framework adds the
        // returned root view itself.
        View rootView = inflater.inflate(R.layout.fragment_mgr_item_edit,
                container, false);

        // Each stepper button is registered on this fragment, and onClick maps it to the field it
        // changes.
        addNumberButton = rootView.findViewById(R.id.addNumber);
        addNumberButton.setOnClickListener(this);
        subtractNumberButton = rootView.findViewById(R.id.subtractNumber);
        subtractNumberButton.setOnClickListener(this);
        costAddButton = rootView.findViewById(R.id.costAddNumber);
        costAddButton.setOnClickListener(this);
        costSubtractButton = rootView.findViewById(R.id.costSubtractNumber);
        costSubtractButton.setOnClickListener(this);
        takeOutAddButton = rootView.findViewById(R.id.takeOutAddNumber);
        takeOutAddButton.setOnClickListener(this);
        takeOutSubtractButton = rootView.findViewById(R.id.takeOutSubtractNumber);
        takeOutSubtractButton.setOnClickListener(this);
        deliverySubtractButton = rootView.findViewById(R.id.deliverySubtractNumber);
        deliverySubtractButton.setOnClickListener(this);
        deliveryAddButton = rootView.findViewById(R.id.deliveryAddNumber);
        deliveryAddButton.setOnClickListener(this);
        qtyAddButton = rootView.findViewById(R.id.qtyAddNumber);
        qtyAddButton.setOnClickListener(this);
        qtySubtractButton = rootView.findViewById(R.id.qtySubtractNumber);
        qtySubtractButton.setOnClickListener(this);
        warnQtyAddButton = rootView.findViewById(R.id.warnQtyAddNumber);
        warnQtyAddButton.setOnClickListener(this);
        warnQtySubtractButton = rootView.findViewById(R.id.warnQtySubtractNumber);
        warnQtySubtractButton.setOnClickListener(this);

        backgroundLabel = rootView.findViewById(R.id.tvBackground);
        fontLabel = rootView.findViewById(R.id.tvFont);

        backgroundButton = rootView.findViewById(R.id.btnBackground);
        backgroundButton.setOnClickListener(this);
        fontColorButton = rootView.findViewById(R.id.btnFontColor);
        fontColorButton.setOnClickListener(this);
        previewButton = rootView.findViewById(R.id.btnPreview);
        colorDefaultButton = rootView.findViewById(R.id.btnColorDefault);
        colorDefaultButton.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = rootView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        duplicateButton = rootView.findViewById(R.id.btnDuplicate);
        duplicateButton.setOnClickListener(this);

        itemNameEdit = rootView.findViewById(R.id.etItemName);
        categoryEdit = rootView.findViewById(R.id.etItemCategory);
        categoryEdit.setOnClickListener(this);
        kitchenNameEdit = rootView.findViewById(R.id.etKitchenName);
        priceEdit = rootView.findViewById(R.id.etPrice);
        costEdit = rootView.findViewById(R.id.etCost);

        takeOutPriceEdit = rootView.findViewById(R.id.etTakeOutPrice);
        deliveryPriceEdit = rootView.findViewById(R.id.etDeliveryPrice);

        barCodeEdit = rootView.findViewById(R.id.etItemNum);
        // Gives the barcode field a listener that swallows hardware Enter presses; see
        // EnterKeyListener.
        barCodeEdit.setOnEditorActionListener(new EnterKeyListener());
        printerEdit = rootView.findViewById(R.id.etPrinter);
        printerEdit.setOnClickListener(this);

        localPrinterCheckBox = rootView.findViewById(R.id.cbLocalPrinter);
        localPrinterCheckBox.setOnClickListener(this);

        kitchenDisplayEdit = rootView.findViewById(R.id.etKitchenDisplay);
        kitchenDisplayEdit.setOnClickListener(this);
        taxEdit = rootView.findViewById(R.id.etTax);
        taxEdit.setOnClickListener(this);
        takeoutTaxEdit = rootView.findViewById(R.id.etTakeoutTax);
        takeoutTaxEdit.setOnClickListener(this);
        modifierEdit = rootView.findViewById(R.id.etModifier);
        modifierEdit.setOnClickListener(this);
        descriptionEdit = rootView.findViewById(R.id.etDescription);
        kitchenNoteEdit = rootView.findViewById(R.id.etKitchenNote);
        kitchenNoteEdit.setOnClickListener(this);

        askPriceChip = rootView.findViewById(R.id.chipAskPrice);
        askQuantityChip = rootView.findViewById(R.id.chipAskQuantity);
        scaleChip = rootView.findViewById(R.id.chipScale);
        scaleChip.setOnClickListener(this);
        stopSaleChip = rootView.findViewById(R.id.chipStopSale);
        stopSaleChip.setOnClickListener(this);

        itemImageView = rootView.findViewById(R.id.ivItemImage);
        itemImageView.setOnClickListener(this);

        kitchenNoteMustChip = rootView.findViewById(R.id.chipKitchenNoteMust);

        modifierPopupChip = rootView.findViewById(R.id.chipModifierPopup);
        discountableChip = rootView.findViewById(R.id.chipDiscountable);
        customerAppChip = rootView.findViewById(R.id.chipCustomerApp);
        hideInfoChip = rootView.findViewById(R.id.chipHideInfo);

        displayItemNumberChip = rootView.findViewById(R.id.chipDisplayItemNum);
        displayItemImageChip = rootView.findViewById(R.id.chipDisplayItemImage);

        memberPrice1Edit = rootView.findViewById(R.id.etMemberPrice1);
        memberPrice2Edit = rootView.findViewById(R.id.etMemberPrice2);
        memberPrice3Edit = rootView.findViewById(R.id.etMemberPrice3);

        courseEdit = rootView.findViewById(R.id.etItemCourse);
        courseEdit.setOnClickListener(this);

        departmentEdit = rootView.findViewById(R.id.etItemDepartment);
        departmentEdit.setOnClickListener(this);

        priceOneAddButton = rootView.findViewById(R.id.priceOneAddNumber);
        priceOneAddButton.setOnClickListener(this);
        priceTwoAddButton = rootView.findViewById(R.id.priceTwoAddNumber);
        priceTwoAddButton.setOnClickListener(this);

        priceThreeAddButton = rootView.findViewById(R.id.priceThreeAddNumber);
        priceThreeAddButton.setOnClickListener(this);
        priceOneSubtractButton = rootView.findViewById(R.id.priceOneSubtractNumber);
        priceOneSubtractButton.setOnClickListener(this);
        priceTwoSubtractButton = rootView.findViewById(R.id.priceTwoSubtractNumber);
        priceTwoSubtractButton.setOnClickListener(this);
        priceThreeSubtractButton = rootView.findViewById(R.id.priceThreeSubtractNumber);
        priceThreeSubtractButton.setOnClickListener(this);
        enableSwitch = rootView.findViewById(R.id.cbEnable);
        // Registered before populateForm calls setChecked, so loading an item relabels the switch
        // whenever its state differs from the layout default.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    enableSwitch.setText(R.string.enable);
                } else {
                    enableSwitch.setText(R.string.disable);
                }
            }
        });
        qtyEdit = rootView.findViewById(R.id.etQty);
        warnQtyEdit = rootView.findViewById(R.id.etWarnQty);
        locationEdit = rootView.findViewById(R.id.etLocation);

        // hide tax rows when tax is disabled
        if (!company.isTaxEnable()) {
            rootView.findViewById(R.id.rowTax).setVisibility(View.GONE);
            rootView.findViewById(R.id.rowTakeoutTax).setVisibility(View.GONE);
        }

        TableRow row = rootView.findViewById(R.id.trCost);
        TableRow trQuantity = rootView.findViewById(R.id.trQty);
        TableRow trWarnQty = rootView.findViewById(R.id.trWarnQty);
        TableRow trDescription = rootView.findViewById(R.id.trDescription);
        TableRow inventryMangRow = rootView.findViewById(R.id.tInventoryManagerMsg);
        TableRow rowLocation = rootView.findViewById(R.id.rowLocation);


        // Inventory module 1: cost and quantity become read-only, their steppers are hidden, and
        // the location row and inventory message appear; only here does the location field get a
        // click listener.
        if (prefs.getInventoryManageModule() == 1) {
            costEdit.setEnabled(false);
            qtyEdit.setEnabled(false);
            costAddButton.setVisibility(View.GONE);
            costSubtractButton.setVisibility(View.GONE);
            qtyAddButton.setVisibility(View.GONE);
            qtySubtractButton.setVisibility(View.GONE);
            inventryMangRow.setVisibility(View.VISIBLE);
            rowLocation.setVisibility(View.VISIBLE);
            locationEdit.setOnClickListener(this);
            // hide location rows when the function is hidden
            if (PermissionHelper2.isFunctionHidden(1022)) {
                rowLocation.setVisibility(View.GONE);
                inventryMangRow.setVisibility(View.GONE);
            }
        } else {
            rowLocation.setVisibility(View.GONE);
            inventryMangRow.setVisibility(View.GONE);
        }

        // Inventory module 2 hides cost, quantity, warning quantity and stop-sale entirely and
        // shows only the inventory message.
        if (prefs.getInventoryManageModule() == 2) {
            row.setVisibility(View.GONE);
            trQuantity.setVisibility(View.GONE);
            trWarnQty.setVisibility(View.GONE);
            stopSaleChip.setVisibility(View.GONE);
            rowLocation.setVisibility(View.GONE);
            inventryMangRow.setVisibility(View.VISIBLE);
        }

        // Inventory module 0 keeps cost and quantity editable; simple mode additionally hides
        // stop-sale and warning quantity.
        if (prefs.getInventoryManageModule() == 0) {
            if (prefs.isSimpleMode()) {
                stopSaleChip.setVisibility(View.GONE);
                trWarnQty.setVisibility(View.GONE);
            }
            rowLocation.setVisibility(View.GONE);
            inventryMangRow.setVisibility(View.GONE);
        }
        // hide member prices when not permitted
        if (app.isPermissionDenied(11201)) {
            rootView.findViewById(R.id.layMemberPrice1).setVisibility(View.GONE);
            rootView.findViewById(R.id.layMemberPrice2).setVisibility(View.GONE);
            rootView.findViewById(R.id.layMemberPrice3).setVisibility(View.GONE);
        }
        // When function 1002 is hidden, the delivery price block goes and the shared tax label is
        // renamed to the take-out tax text.
        if (PermissionHelper2.isFunctionHidden(1002)) {
            rootView.findViewById(R.id.layDeliveryPrice).setVisibility(View.GONE);
            TextView deliveryTakeoutPrice = rootView.findViewById(R.id.tvDeliveryTakeoutTax);
            deliveryTakeoutPrice.setText(getString(R.string.menuTakeoutTax));
        }
        // hide or show course
        if (!prefs.isCourse()) {
            rootView.findViewById(R.id.trCourse).setVisibility(View.GONE);
        }

        // hide department row
        rootView.findViewById(R.id.trDepartment).setVisibility(View.GONE);

        //hide customer app
        customerAppChip.setVisibility(View.GONE);

        // hide description
        trDescription.setVisibility(View.GONE);
        trDescription.setVisibility(View.GONE);

        // Money fields are capped at 13 characters, with decimals limited by decimalPlace;
        // quantity and warning quantity get no filter and are shown with 2 decimals.
        priceEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
        memberPrice1Edit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
        memberPrice2Edit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
        memberPrice3Edit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
        takeOutPriceEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
        deliveryPriceEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});
        costEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(decimalPlace)});

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Bundle.getLong returns 0 for a missing key, which the rest of the class treats as a new
        // item.
        Bundle bundle = getArguments();
        if (bundle != null) {
            localId = bundle.getLong("localId");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When the activity is not showing its list menu, list-level actions are hidden; findItem
        // is used without a null check, so the inflated menu must contain every one of these ids.
        if (!activity.isListMenuVisible()) {
            // hide the list menu items
            menu.findItem(R.id.menu_add).setVisible(false);
            menu.findItem(R.id.menu_kitchen_printer).setVisible(false);
            menu.findItem(R.id.menu_kitchen_display).setVisible(false);
            menu.findItem(R.id.menu_tax).setVisible(false);
            menu.findItem(R.id.menu_takeout_tax).setVisible(false);
            menu.findItem(R.id.menu_delete_all).setVisible(false);
            menu.findItem(R.id.menu_export).setVisible(false);
            menu.findItem(R.id.menu_modifier).setVisible(false);
            menu.findItem(R.id.menu_kitchenNote).setVisible(false);
            menu.findItem(R.id.menu_department).setVisible(false);
            menu.findItem(R.id.menu_import).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.prefItemTitle);
        // Colour resources are read as text, the same string form that the item's background and
        // font colour hold.
        defaultBackground = getString(R.color.white);
        defaultFontColor = getString(R.color.black);
        kitchenDisplayNames = activity.getPrinterNames();
        printerIds = activity.getPrinterIds();
        List<String> tempTax = new ArrayList<>();
        // A tax slot keeps its position if it or any later slot has a name. For example, names "",
        // "Service", "" give the array ["", "Service"].
        if (!TextUtils.isEmpty(company.getTax1Name()) || !TextUtils.isEmpty(company.getTax2Name())
                || !TextUtils.isEmpty(company.getTax3Name())) {
            tempTax.add(company.getTax1Name());
        }
        if (!TextUtils.isEmpty(company.getTax2Name()) || !TextUtils.isEmpty(company.getTax3Name())) {
            tempTax.add(company.getTax2Name());
        }
        if (!TextUtils.isEmpty(company.getTax3Name())) {
            tempTax.add(company.getTax3Name());
        }
        // Only trailing unnamed taxes are dropped, so each position stays its fixed tax slot.
        taxNames = tempTax.toArray(new String[tempTax.size()]);
        // Locations are loaded only for module 1; loadItem, populateForm and pickLocation use them
        // only under that setting.
        if (prefs.getInventoryManageModule() == 1) {
            locations = activity.getLocations();
        }
        itemService = activity.getItemPresenter();
        // A non-zero id goes to the presenter to load; otherwise the form is set up at once for a
        // new item.
        if (localId != 0) {
            itemService.loadItem(localId);
        } else {
            loadItem(null);
        }
    }

    private void saveAsDuplicate() {
        // Validation errors stop the duplicate just as they stop a save.
        if (!validateForm()) {
            return;
        }
        // fillItemFromForm also writes the form into the edited item, so that item carries the
        // form values even though only the copy is saved.
        fillItemFromForm();
        // The copy's id is cleared so it takes the id-0 path a new item has; the edited item
        // keeps its id, so a later save still updates it.
        Item copy = item.clone();
        // The copy's id is cleared so the presenter inserts it rather than updating the original.
        copy.setId(0);
        itemService.saveItem(copy);
    }

    private String resolveKitchenDisplayNames(String displayIds) {
        // Turns a comma-separated id list such as "3,7" into the matching display names, looked up
        // in an id-to-name map built from the activity's kitchen displays.
        if (TextUtils.isEmpty(displayIds)) {
            return getString(R.string.lbNoKitchenDisplay);
        }
        List<KitchenDisplay> source = activity.getKitchenDisplays();
        Map<Integer, String> kitchenMap = new HashMap<>(activity.getKitchenDisplays().size());
        for (KitchenDisplay k : source) {
            kitchenMap.put(k.getId(), k.getName());
        }
        return ArrayConverter.joinMappedNames(displayIds, kitchenMap);
    }

    private String resolveKitchenNoteNames(String kitchenNoteIds) {
        if (TextUtils.isEmpty(kitchenNoteIds)) {
            return getString(R.string.lbNoKitchenNote);
        }
        Map<Integer, String> kitchenMap = activity.getKitchenNoteMap();
        return ArrayConverter.joinMappedNames(kitchenNoteIds, kitchenMap);
    }

    private String resolvePrinterNames(String printIds) {
        // Both an empty string and "0" count as no printer; pickPrinters stores an empty string
        // when nothing is ticked.
        if (TextUtils.isEmpty(printIds) || printIds.equals("0")) {
            return getString(R.string.lbNoPrint);
        }

        Map<Integer, String> source = activity.getPrinterMap();
        return ArrayConverter.joinMappedNames(printIds, source);
    }

    private void refreshScaleFields() {
        // Scale items cannot ask for price or quantity and cannot have member prices edited, so
        // these controls are disabled while the scale chip is on and enabled again when it is off.
        if (scaleChip.isChecked()) {
            askPriceChip.setEnabled(false);
            askQuantityChip.setEnabled(false);
            memberPrice1Edit.setEnabled(false);
            memberPrice2Edit.setEnabled(false);
            memberPrice3Edit.setEnabled(false);
        } else {
            askPriceChip.setEnabled(true);
            askQuantityChip.setEnabled(true);
            memberPrice1Edit.setEnabled(true);
            memberPrice2Edit.setEnabled(true);
            memberPrice3Edit.setEnabled(true);
        }
    }

    private void pickDepartment() {
        // The picker returns an index into departmentNames, which is used directly on list, so the
        // two must be in the same order.
        final List<Department> list = activity.getDepartments();
        final String[] departmentNames = OrderItemUtils.getDepartmentNames(list);
        SimplePickerDialog dlg = new SimplePickerDialog(activity, departmentNames);
        dlg.setTitle(R.string.prefDepartmentTitle);
        dlg.setCallback(new PickerDialog.ValueCallback<Integer>() {

            @Override
            public void onValue(Integer value) {
                Department department = list.get(value);
                item.setDepartmentId(department.getId());
                departmentEdit.setText(department.getName());
            }
        });
        dlg.show();
    }

    /**
     * Joins names with ", " for display and ids with "," for storage. For example, notes 4 "No
     * ice" and 9 "Hot" give "No ice, Hot" and "4,9".
     */
    private void showKitchenNotes(List<KitchenNote> selection) {
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selection.size(); i++) {
            KitchenNote k = selection.get(i);
            if (i == 0) {
                names.append(k.getName());
                ids.append(k.getId());
            } else {
                names.append(", ").append(k.getName());
                ids.append(",").append(k.getId());
            }
        }
        String kitchenNoteNames = names.toString();
        if (TextUtils.isEmpty(kitchenNoteNames)) {
            kitchenNoteNames = getString(R.string.lbNoKitchenNote);
        }
        // Clears any error left by validateForm for a required kitchen note.
        kitchenNoteEdit.setError(null);
        kitchenNoteEdit.setText(kitchenNoteNames);
        item.setKitchenNoteGroupIds(ids.toString());
    }

    private void showModifierGroups(List<ModifierGroup> groups) {
        String modifierNames;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            ModifierGroup group = groups.get(i);
            // Unpicked groups are skipped, so an all-unpicked list shows the no-modifier label.
            if (group.isPicked()) {
                if (names.length() == 0) {
                    names.append(group.getName());
                } else {
                    names.append(", ").append(group.getName());
                }
            }
        }
        modifierNames = names.toString();
        if (TextUtils.isEmpty(modifierNames)) {
            modifierNames = getString(R.string.lbNoModifier);
        }
        modifierEdit.setError(null);
        modifierEdit.setText(modifierNames);
        // The whole list, picked or not, is passed on, and the item's modifier data is taken from
        // it.
        PosHelper.saveModifierGroups(item, groups);
    }

    /**
     * Shows a given item, or with null builds a new one with defaults. Either way the tax ticks
     * and form are refreshed and a fresh originalItem baseline is cloned.
     */
    public void loadItem(Item item) {
        if (item == null) {
            this.item = new Item();
            // New items start enabled and discountable.
            this.item.setEnable(true);
            this.item.setDiscountable(true);
            background = defaultBackground;
            fontColor = defaultFontColor;
            // The first department becomes the default; with no departments the id stays at the
            // Item default.
            final List<Department> departments = activity.getDepartments();
            if (departments.size() > 0) {
                this.item.setDepartmentId(departments.get(0).getId());
            }
            // New items go into the category currently selected in the activity.
            this.item.setCategoryId(activity.getCategory().getId());
            this.item.setBackground(defaultBackground);
            this.item.setFontColor(defaultFontColor);
            // Module 1 with at least one location defaults the item to the first location.
            if (prefs.getInventoryManageModule() == 1 && locations.size() > 0) {
                this.item.setLocationId((int) locations.get(0).getId());
            }
            // Delete and duplicate make sense only for a stored item, so they are hidden for new
            // ones.
            deleteButton.setVisibility(View.GONE);
            duplicateButton.setVisibility(View.GONE);
        } else {
            this.item = item;
            background = item.getBackground();
            fontColor = this.item.getFontColor();
            deleteButton.setVisibility(View.VISIBLE);
            duplicateButton.setVisibility(View.VISIBLE);
        }
        // Each tax id equals its slot number when applied. For example, tax ids 1, 0, 3 give ticks
        // {true, false, true}.
        taxChecked = new boolean[]{this.item.getTax1Id() == 1, this.item.getTax2Id() == 2,
                this.item.getTax3Id() == 3};
        takeoutTaxChecked = new boolean[]{this.item.getTakeoutTax1Id() == 1,
                this.item.getTakeoutTax2Id() == 2, this.item.getTakeoutTax3Id() == 3};
        // The clone is taken after populateForm so that hasChanges compares against the state the
        // user first saw.
        populateForm();
        originalItem = this.item.clone();
    }

    /**
     * Copies every item value into the form; the category text always comes from the activity's
     * current category, not the item.
     */
    private void populateForm() {
        itemNameEdit.setText(item.getName());
        categoryEdit.setText(activity.getCategory().getName());
        if (prefs.getInventoryManageModule() == 1) {
            // Only module 1 loaded locations, so the lookup is guarded by the same setting.
            locationEdit.setText(OrderItemUtils.getFieldName(item.getLocationId(), locations));
        }
        kitchenNameEdit.setText(item.getKitchenItemName());
        priceEdit.setText(NumberFormatter2.format(item.getPrice(), decimalPlace));

        memberPrice1Edit.setText(NumberFormatter2.format(item.getMemberPrice1(), decimalPlace));
        memberPrice2Edit.setText(NumberFormatter2.format(item.getMemberPrice2(), decimalPlace));
        memberPrice3Edit.setText(NumberFormatter2.format(item.getMemberPrice3(), decimalPlace));

        askPriceChip.setChecked(item.isAskPrice());
        askQuantityChip.setChecked(item.isAskQuantity());
        scaleChip.setChecked(item.isScale());
        refreshScaleFields();
        localPrinterCheckBox.setChecked(item.isLocalPrinter());
        // The local-printer box is always hidden here after getting its state, and
        // fillItemFromForm still saves whatever state it holds.
        localPrinterCheckBox.setVisibility(View.GONE);
        stopSaleChip.setChecked(item.getStopSale());
        kitchenNoteMustChip.setChecked(item.isKitchenNoteMust());
        modifierPopupChip.setChecked(item.isModifierPopup());
        discountableChip.setChecked(item.isDiscountable());
        hideInfoChip.setChecked(item.isHideInfo());
        displayItemNumberChip.setChecked(item.isDisplayItemNumber());
        displayItemImageChip.setChecked(item.isDisplayPicture());
        customerAppChip.setChecked(item.isCustomerApp());
        costEdit.setText(NumberFormatter2.format(item.getCost(), decimalPlace));
        takeOutPriceEdit.setText(NumberFormatter2.format(item.getTakeOutPrice(), decimalPlace));
        deliveryPriceEdit.setText(NumberFormatter2.format(item.getDeliveryPrice(), decimalPlace));
        // Quantities always use 2 decimals, whatever the currency's decimalPlace.
        qtyEdit.setText(NumberFormatter2.format(item.getQty(), 2));
        warnQtyEdit.setText(NumberFormatter2.format(item.getWarnQty(), 2));
        barCodeEdit.setText(item.getBarCode1());
        enableSwitch.setChecked(item.isEnable());
        descriptionEdit.setText(item.getDescription());
        printerEdit.setText(resolvePrinterNames(item.getPrinterIds()));
        kitchenDisplayEdit.setText(resolveKitchenDisplayNames(item.getKitchenDisplayIds()));

        // Fills the tax and take-out tax fields from the slot ids; see showTaxNames.
        showTaxNames(item.getTax1Id(), item.getTax2Id(), item.getTax3Id(), company,
                taxEdit);
        showTaxNames(item.getTakeoutTax1Id(), item.getTakeoutTax2Id(),
                item.getTakeoutTax3Id(), company, takeoutTaxEdit);

        // The stored comma-separated modifier ids are mapped to names through the activity's
        // modifier map.
        String modifierNames;
        if (!TextUtils.isEmpty(item.getModifierGroupIds())) {
            modifierNames = PosHelper.joinMappedNames(item.getModifierGroupIds(),
                    activity.getModifierGroupMap());
        } else {
            modifierNames = getString(R.string.lbNoModifier);
        }
        modifierEdit.setText(modifierNames);

        String kitchenNoteNames = resolveKitchenNoteNames(item.getKitchenNoteGroupIds());
        kitchenNoteEdit.setText(kitchenNoteNames);

        // Stored images are decoded bytes; with no image the camera icon invites adding one.
        final byte[] image = item.getImage();
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            itemImageView.setImageBitmap(bitmap);
        } else {
            itemImageView.setImageResource(R.drawable.ic_camera);
        }

        // Both colour swatches and the preview button reflect the strings in background and
        // fontColor.
        backgroundButton.setBackgroundColor(ThemeUtils.parseColor(background));
        fontColorButton.setBackgroundColor(ThemeUtils.parseColor(fontColor));
        previewButton.setBackgroundColor(ThemeUtils.parseColor(background));
        previewButton.setTextColor(ThemeUtils.parseColor(fontColor));

        fontLabel.setText(fontColor);
        backgroundLabel.setText(background);

        // Course id 0 means the item follows its category's course.
        if (item.getCourseId() == 0) {
            courseEdit.setText(R.string.lbSameCategory);
        } else {
            // A non-zero course id must exist in the activity's course map, or course is null
            // here.
            Course course = activity.getCourseMap().get(item.getCourseId());
            courseEdit.setText(course.getName());
        }

        // Department id 0 leaves the field with whatever text the layout already holds.
        if (item.getDepartmentId() != 0) {
            List<Department> list = activity.getDepartments();
            String departmentName = OrderItemUtils.getDepartmentName(list, item.getDepartmentId());
            departmentEdit.setText(departmentName);
        }
    }

    /**
     * Builds a comma-separated list of the applied tax names, using slot ids 1, 2 and 3. For
     * example, ids 1, 0, 3 with names A, B, C give "A, C", and no applied slot gives "".
     */
    private void showTaxNames(int tax1Id, int tax2Id, int tax3Id, Company company, EditText text) {
        String tax;
        if (tax1Id == 1) {
            tax = company.getTax1Name();
        } else {
            tax = "";
        }
        if (tax2Id == 2) {
            if (!TextUtils.isEmpty(tax)) {
                tax += ", " + company.getTax2Name();
            } else {
                tax = company.getTax2Name();
            }
        }
        if (tax3Id == 3) {
            if (!TextUtils.isEmpty(tax)) {
                tax += ", " + company.getTax3Name();
            } else {
                tax = company.getTax3Name();
            }
        }
        text.setText(tax);
    }

    private void showImageMenu() {
        // The popup is anchored on the image; its Delete entry is removed below when there is no
        // image.
        PopupMenu popup = new PopupMenu(activity, itemImageView);
        popup.setOnMenuItemClickListener(new DebouncedMenuItemClickListener(resources) {

            @Override
            protected void onDebouncedMenuItemClick(MenuItem item) {
                // Add takes a new photo. Without camera permission it only asks for it, using
                // request code 200; with permission it starts the capture on the activity with
                // request code 301.
                if (item.getItemId() == R.id.menuAdd) {
                    if (DeviceUtil.hasCamera()) {
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            // We don't have permission yet. Request it from the user
                            String[] permissions = {Manifest.permission.CAMERA};
                            // Nothing in this method resumes the capture after the grant, so the
                            // user has to pick Add again.
                            ActivityCompat.requestPermissions(activity, permissions, 200);
                        } else {
                            Intent cameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // Started on the activity, so the activity's result handler receives
                            // code 301.
                            activity.startActivityForResult(cameraIntent, 301);
                        }
                    } else {
                        Toast.makeText(activity, R.string.lbNoCamera, Toast.LENGTH_LONG).show();
                    }
                } else if (item.getItemId() == R.id.menuUpdate) {
                    // Update lets the user pick an existing picture through the Crop library; the
                    // result also returns to the activity.
                    Crop.pickImage(activity);
                } else if (item.getItemId() == R.id.menuDelete) {
                    // Clearing the image changes only the working item; it is stored on the next
                    // save.
                    MgrItemEditFragment.this.item.setImage(null);
                    itemImageView.setImageResource(R.drawable.ic_camera);
                }
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.popup_mgr_item_edit_image, menu);

        // Delete is offered only when the item has an image.
        if (MgrItemEditFragment.this.item.getImage() == null) {
            menu.removeItem(R.id.menuDelete);
        }

        popup.show();
    }

    /**
     * Opens the colour picker seeded with the current background. A pick updates the field,
     * swatch, preview and label; cancel changes nothing.
     */
    private void pickBackgroundColor() {
        ColorPickerListener listener = new ColorPickerListener() {

            @Override
            public void onColorPicked(ColorPickerDialog dialog, String colorCode) {
                int color = ThemeUtils.parseColor(colorCode);
                background = colorCode;
                backgroundButton.setBackgroundColor(color);
                previewButton.setBackgroundColor(color);
                backgroundLabel.setText(colorCode);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        };
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        // The current background string is parsed so the dialog starts on the colour already
        // shown.
        int backgroundColor = ThemeUtils.parseColor(background);
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(backgroundColor);
        dialog.setListener(listener);
        dialog.show(ft, "color_picker_dialog");

    }

    /**
     * Puts background and font colour back to the white/black defaults in the fields and views
     * only; the item receives them on the next save.
     */
    private void resetColors() {
        background = defaultBackground;
        fontColor = defaultFontColor;
        backgroundButton.setBackgroundColor(ThemeUtils.parseColor(background));
        fontColorButton.setBackgroundColor(ThemeUtils.parseColor(defaultFontColor));
        previewButton.setBackgroundColor(ThemeUtils.parseColor(defaultBackground));
        previewButton.setTextColor(ThemeUtils.parseColor(defaultFontColor));

        fontLabel.setText(defaultFontColor);
        backgroundLabel.setText(defaultBackground);

    }

    /**
     * Same flow as pickBackgroundColor, but it updates the font colour swatch and the preview's
     * text colour.
     */
    private void pickFontColor() {
        ColorPickerListener listener = new ColorPickerListener() {

            @Override
            public void onColorPicked(ColorPickerDialog dialog, String colorCode) {
                int color = ThemeUtils.parseColor(colorCode);
                fontColor = colorCode;
                fontColorButton.setBackgroundColor(color);
                previewButton.setTextColor(color);
                fontLabel.setText(colorCode);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        };
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        int color = ThemeUtils.parseColor(fontColor);
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(color);
        dialog.setListener(listener);
        dialog.show(ft, "color_picker_dialog");
    }

    /**
     * After confirmation, each tick index writes its slot id to the item at once (1, 2 or 3 when
     * ticked, 0 when not) and rebuilds the tax text the same way showTaxNames does.
     */
    private void pickTaxes() {
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, taxNames,
                taxChecked);
        dialog.setTitle(R.string.titleChooseTax);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                // Example: ticks {false, true, true} set ids 0, 2, 3 and show "B, C".
                String tax = "";
                if (checked[0]) {
                    item.setTax1Id(1);
                    tax = company.getTax1Name();
                } else {
                    item.setTax1Id(0);
                }
                if (checked[1]) {
                    if (!TextUtils.isEmpty(tax)) {
                        tax += ", " + company.getTax2Name();
                    } else {
                        tax = company.getTax2Name();
                    }
                    item.setTax2Id(2);
                } else {
                    item.setTax2Id(0);
                }
                if (checked[2]) {
                    if (!TextUtils.isEmpty(tax)) {
                        tax += ", " + company.getTax3Name();
                    } else {
                        tax = company.getTax3Name();
                    }
                    item.setTax3Id(3);
                } else {
                    item.setTax3Id(0);
                }
                taxEdit.setText(tax);
            }
        });
        dialog.show();
    }

    /**
     * Mirror of pickTaxes for the take-out tax ids and field, sharing the same taxNames labels.
     */
    private void pickTakeoutTaxes() {
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, taxNames,
                takeoutTaxChecked);
        dialog.setTitle(R.string.titleChooseTax);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                String takeoutTax = "";
                if (checked[0]) {
                    item.setTakeoutTax1Id(1);
                    takeoutTax = company.getTax1Name();
                } else {
                    item.setTakeoutTax1Id(0);
                }
                if (checked[1]) {
                    if (!TextUtils.isEmpty(takeoutTax)) {
                        takeoutTax += ", " + company.getTax2Name();
                    } else {
                        takeoutTax = company.getTax2Name();
                    }
                    item.setTakeoutTax2Id(2);
                } else {
                    item.setTakeoutTax2Id(0);
                }
                if (checked[2]) {
                    if (!TextUtils.isEmpty(takeoutTax)) {
                        takeoutTax += ", " + company.getTax3Name();
                    } else {
                        takeoutTax = company.getTax3Name();
                    }
                    item.setTakeoutTax3Id(3);
                } else {
                    item.setTakeoutTax3Id(0);
                }
                takeoutTaxEdit.setText(takeoutTax);
            }
        });
        dialog.show();
    }

    /**
     * Names are built in list order so the picked index maps straight back to a Category.
     */
    private void pickCategory() {
        final List<Category> list = activity.getCategories();
        String[] categoryNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            categoryNames[i] = list.get(i).getName();
        }
        SimplePickerDialog dlg = new SimplePickerDialog(activity, categoryNames);
        dlg.setTitle(R.string.titleChooseCategory);
        dlg.setCallback(new PickerDialog.ValueCallback<Integer>() {

            @Override
            public void onValue(Integer value) {
                Category category = list.get(value);
                item.setCategoryId(category.getId());
                categoryEdit.setText(category.getName());
                // show the same-category label when no course is set
                if (item.getCourseId() == 0) {
                    courseEdit.setText(R.string.lbSameCategory);
                }
            }
        });
        dlg.show();
    }

    /**
     * Courses are sorted by CourseIdComparator, and index 0 is the "same as category" choice.
     */
    private void pickCourse() {
        final List<Course> list = new ArrayList<>(activity.getCourseMap().values());
        Collections.sort(list, new CourseIdComparator());
        // Every course is shifted up by one. For example, picking index 2 selects list.get(1).
        String[] courseNames = new String[list.size() + 1];
        courseNames[0] = getString(R.string.lbSameCategory);
        for (int i = 0; i < list.size(); i++) {
            courseNames[i + 1] = list.get(i).getName();
        }
        SimplePickerDialog dlg = new SimplePickerDialog(activity, courseNames);
        dlg.setTitle(R.string.titleChooseCourse);
        dlg.setCallback(new PickerDialog.ValueCallback<Integer>() {

            @Override
            public void onValue(Integer value) {
                if (value == 0) {
                    item.setCourseId(0);
                    courseEdit.setText(courseNames[0]);
                } else {
                    Course course = list.get(value - 1);
                    item.setCourseId(course.getId());
                    courseEdit.setText(course.getName());
                }
            }
        });
        dlg.show();
    }

    /**
     * Names and ids are gathered in parallel lists so that tick index i maps to ids.get(i).
     */
    private void pickKitchenDisplays() {
        final List<KitchenDisplay> list = activity.getKitchenDisplays();
        List<String> names = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getName());
            ids.add(list.get(i).getId());
        }
        final String[] namesArray = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            namesArray[i] = names.get(i);
        }

        MultiChoiceDialog dlg = new MultiChoiceDialog(activity, namesArray,
                PosHelper.parseCheckedFlags(item.getKitchenDisplayIds(), ids));
        dlg.setTitle(R.string.titleChooseKitchen);
        dlg.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                StringBuilder names = new StringBuilder();
                StringBuilder checkedIds = new StringBuilder();
                // Each tick appends a name and an id with a trailing comma, which is cut after the
                // loop. For example, displays 3 and 7 give "3,7," and then "3,7".
                for (int i = 0; i < namesArray.length; i++) {
                    if (checked[i]) {
                        names.append(namesArray[i]).append(",");
                        checkedIds.append(ids.get(i)).append(",");
                    }
                }
                final String idString = checkedIds.toString();
                String namesString = names.toString();
                if (!TextUtils.isEmpty(namesString)) {
                    namesString = namesString.substring(0,
                            namesString.lastIndexOf(","));
                    String ketchenDisplayItems = idString.substring(0, idString.lastIndexOf(","));
                    item.setKitchenDisplayIds(ketchenDisplayItems);
                } else {
                    // With nothing ticked, the ids become null and the no-display label is shown.
                    item.setKitchenDisplayIds(null);
                    namesString = getString(R.string.lbNoKitchenDisplay);
                }
                kitchenDisplayEdit.setText(namesString);
            }
        });
        dlg.show();
    }


    /**
     * Reachable only under module 1, since only then does the location field get a listener; the
     * picked index maps into locations.
     */
    private void pickLocation() {
        final List<Field> list = locations;
        String[] locationNames = new String[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            locationNames[i] = locations.get(i).getName();
        }
        SimplePickerDialog dlg = new SimplePickerDialog(activity, locationNames);
        dlg.setTitle(R.string.inventoryLocationTitle);
        dlg.setCallback(new PickerDialog.ValueCallback<Integer>() {

            @Override
            public void onValue(Integer value) {
                Field location = list.get(value);
                item.setLocationId((int) location.getId());
                locationEdit.setText(location.getName());
            }
        });
        dlg.show();
    }

    /**
     * The dialog labels are copied from kitchenDisplayNames, and the ticks are matched against
     * printerIds by position.
     */
    private void pickPrinters() {
        final String[] printerNames = new String[kitchenDisplayNames.size()];
        for (int i = 0; i < kitchenDisplayNames.size(); i++) {
            printerNames[i] = kitchenDisplayNames.get(i);
        }
        MultiChoiceDialog dlg = new MultiChoiceDialog(activity, printerNames, PosHelper.parseCheckedFlags(item.getPrinterIds(), printerIds));
        dlg.setTitle(R.string.titleChoosePrinter);
        dlg.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < printerNames.length; i++) {
                    if (checked[i]) {
                        names.append(printerNames[i]).append(",");
                        // printerIds must have at least as many entries as the name list, since
                        // the same index is used for both.
                        ids.append(printerIds.get(i)).append(",");
                    }
                }
                String idString = ids.toString();
                String namesString = names.toString();
                if (!TextUtils.isEmpty(namesString)) {
                    namesString = namesString.substring(0, namesString.lastIndexOf(","));
                    idString = idString.substring(0, idString.lastIndexOf(","));
                    item.setPrinterIds(idString);
                } else {
                    // With nothing ticked, idString is empty, which resolvePrinterNames also shows
                    // as no printer.
                    item.setPrinterIds(idString);
                    namesString = getString(R.string.lbNoPrint);
                }
                printerEdit.setText(namesString);
            }
        });
        dlg.show();
    }

    /**
     * Checks the required fields in a fixed order and marks only the first empty one with focus
     * and an error; the kitchen-note and modifier rules are then checked separately.
     */
    private boolean validateForm() {
        String itemNameStr = itemNameEdit.getText().toString();
        String categoryStr = categoryEdit.getText().toString();
        String priceStr = priceEdit.getText().toString();
        String memberPrice1Str = memberPrice1Edit.getText().toString();
        String memberPrice2Str = memberPrice2Edit.getText().toString();
        String memberPrice3Str = memberPrice3Edit.getText().toString();
        String costStr = costEdit.getText().toString();
        String barCodeStr = barCodeEdit.getText().toString();

        boolean isValid = true;

        if (TextUtils.isEmpty(itemNameStr)) {
            itemNameEdit.requestFocus();
            itemNameEdit.setError(getString(R.string.errorEmpty));
            isValid = false;
        } else if (TextUtils.isEmpty(categoryStr)) {
            categoryEdit.requestFocus();
            categoryEdit.setError(getString(R.string.errorEmpty));
            // An empty category or member price returns at once, so the later kitchen-note and
            // modifier checks do not run in those cases.
            return false;
        } else if (TextUtils.isEmpty(priceStr)) {
            priceEdit.requestFocus();
            priceEdit.setError(getString(R.string.errorEmpty));
            isValid = false;
        } else if (TextUtils.isEmpty(memberPrice1Str)) {
            memberPrice1Edit.requestFocus();
            memberPrice1Edit.setError(getString(R.string.errorEmpty));
            return false;
        } else if (TextUtils.isEmpty(memberPrice2Str)) {
            memberPrice2Edit.requestFocus();
            memberPrice2Edit.setError(getString(R.string.errorEmpty));
            return false;
        } else if (TextUtils.isEmpty(memberPrice3Str)) {
            memberPrice3Edit.requestFocus();
            memberPrice3Edit.setError(getString(R.string.errorEmpty));
            return false;
        } else if (TextUtils.isEmpty(costStr)) {
            costEdit.requestFocus();
            costEdit.setError(getString(R.string.errorEmpty));
            isValid = false;
        } else if (TextUtils.isEmpty(barCodeStr)
                && displayItemNumberChip.isChecked()) {
            barCodeEdit.requestFocus();
            barCodeEdit.setError(getString(R.string.errorEmpty));
            isValid = false;
        }
        // These rules read the ids the pickers stored on the item, not the text fields, because
        // the fields show names.
        if (kitchenNoteMustChip.isChecked()
                && TextUtils.isEmpty(item.getKitchenNoteGroupIds())) {
            kitchenNoteEdit.setError(getString(R.string.lbNoKitchenNote));
            isValid = false;
        }
        if (modifierPopupChip.isChecked()
                && TextUtils.isEmpty(item.getModifierGroupIds())) {
            modifierEdit.setError(null);
            modifierEdit.setError(getString(R.string.lbNoModifier));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies all chips, texts, colours and numbers into the item; the picker-driven ids are
     * already on it and are left alone.
     */
    private void fillItemFromForm() {
        item.setAskPrice(askPriceChip.isChecked());
        item.setAskQuantity(askQuantityChip.isChecked());
        item.setStopSale(stopSaleChip.isChecked());
        item.setScale(scaleChip.isChecked());
        item.setKitchenNoteMust(kitchenNoteMustChip.isChecked());
        item.setModifierPopup(modifierPopupChip.isChecked());
        item.setDiscountable(discountableChip.isChecked());
        item.setHideInfo(hideInfoChip.isChecked());
        item.setDisplayItemNumber(displayItemNumberChip.isChecked());
        item.setDisplayPicture(displayItemImageChip.isChecked());
        item.setCustomerApp(customerAppChip.isChecked());

        item.setLocalPrinter(localPrinterCheckBox.isChecked());

        item.setBackground(background);
        item.setFontColor(fontColor);
        item.setName(itemNameEdit.getText().toString());
        item.setDescription(descriptionEdit.getText().toString());
        item.setKitchenItemName(kitchenNameEdit.getText().toString());

        // The price text has already passed validation as non-empty; the quantity and take-out
        // texts are parsed without that check.
        item.setPrice(NumberParser.parse(priceEdit.getText().toString()));

        item.setMemberPrice1(
                NumberParser.parse(memberPrice1Edit.getText().toString()));
        item.setMemberPrice2(
                NumberParser.parse(memberPrice2Edit.getText().toString()));
        item.setMemberPrice3(
                NumberParser.parse(memberPrice3Edit.getText().toString()));

        item.setCost(NumberParser.parse(costEdit.getText().toString()));
        item.setQty(NumberParser.parse(qtyEdit.getText().toString()));
        item.setWarnQty(NumberParser.parse(warnQtyEdit.getText().toString()));

        item.setTakeOutPrice(NumberParser.parse(takeOutPriceEdit.getText().toString()));
        item.setDeliveryPrice(NumberParser.parse(deliveryPriceEdit.getText().toString()));

        item.setBarCode1(barCodeEdit.getText().toString());
        item.setEnable(enableSwitch.isChecked());
    }

    /**
     * Id 0 marks an item that is not yet stored, so it goes to saveItem; any other id goes to
     * updateItem.
     */
    private void saveItem() {
        if (!validateForm()) {
            return;
        }
        fillItemFromForm();
        if (item.getId() == 0) {
            itemService.saveItem(item);
        } else {
            itemService.updateItem(item);
        }
    }

    /**
     * The item is deleted only on the positive button; the title shows the item name through the
     * format string.
     */
    private void confirmDelete() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(String.format(
                this.getString(R.string.dlgTitleConfirmDelete),
                item.getName()));
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                itemService.deleteItem(item);
            }
        });
        dialog.show();
    }

    /**
     * Returns true for a hardware Enter key event, which consumes the editor action. Soft-keyboard
     * actions that arrive without an event return false and keep their default handling.
     */
    private static class EnterKeyListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Crop image.
     *
     * @param photoUri photo uri
     */
    public void cropImage(Uri photoUri) {
        // The crop result is written to a fixed file in the app cache, which handleImageResult
        // reads back.
        Uri croppedUri = Uri.fromFile(new File(activity.getCacheDir().getPath() + "//cropImage.jpg"));
        // The aspect ratio and maximum size come from the item grid cell dimensions, so the
        // cropped image fits the tile.
        int height = (int) resources.getDimension(R.dimen.item_grid_column_height);
        int width = (int) resources.getDimension(R.dimen.item_grid_column_width);

        Crop.of(photoUri, croppedUri).withAspect(width, height).withMaxSize(width, height).start(activity);
    }

    /**
     * handle image return and show photo.
     *
     * @param resultCode the result code
     * @param data       the data
     */
    public void handleImageResult(int resultCode, Intent data) {
        // On success, reads the cropped file from the cache and keeps it only if it is at most
        // 65535 bytes; on a crop error it shows the library's message.
        if (resultCode == Activity.RESULT_OK) {
            try {
                byte[] result = FileUtil.readBytes(activity.getCacheDir().getPath() + "//cropImage.jpg");

                if (result != null) {
                    // The size shown is bytes divided by 1000 with integer division. For example,
                    // 80500 bytes shows as "80KB", and the image is not set.
                    if (result.length > 65535) {
                        String errorMessage = String.format(getString(R.string.msgErrorImageSize),
                                result.length / 1000 + "KB");
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        item.setImage(result);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        itemImageView.setImageBitmap(bitmap);
                    }
                }
            } catch (IOException e) {
                // A failed read is logged and reported, and the item keeps its previous image.
                CrashReporter.logException(e);
                Toast.makeText(activity, R.string.errorLoadImageFile, Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Throwable error = Crop.getError(data);
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Check whether the form has changes.
     *
     * @return true if has changes
     */
    public boolean hasChanges() {
        // The form is first written into the working item, so calling this also updates item; the
        // result then depends on Item.equals against the clone from loadItem.
        fillItemFromForm();
        return !originalItem.equals(item);
    }

}
