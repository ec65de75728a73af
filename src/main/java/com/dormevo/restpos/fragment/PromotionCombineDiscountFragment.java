/*
 * Edits a combine discount promotion: picks its trigger items (request 3) and discounted items
 * (request 30) with the item picker and stores their ids on the discount. canSave runs a chain of
 * checks and stops at the first failure, showing a single-button dialog. The chain is base
 * validation, a non-empty discounted list, findDiscountItemName, overlap with other enabled
 * combine promotions, then conflicts with every other promotion type. isNewDiscount reports
 * whether the form differs from the loaded promotion.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.restpos.MgrItemPickerActivity;
import com.dormevo.retail.pos.server.R;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.pos.ArrayConverter;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail fragment for combine discount promotions (promotion type 3), which pair
 * a list of items with a list of discounted items.
 */
public class PromotionCombineDiscountFragment extends BasePromotionDiscountFragment {

    private Button chooseDiscountItemButton;
    /**
     * Shows the discounted item names. It is also where the empty-list error appears.
     */
    private EditText itemDiscountInput;

    /**
     * Looks for another enabled combine discount promotion that overlaps in date, time and
     * day and already pairs one of the same discounted items with one of the same items.
     *
     * @return error message, or an empty string
     */
    private String checkItemConflict(Context context, List<PromotionDiscount> discounts,
                                     PromotionDiscount discount, Map serviceMap) {
        // A disabled promotion cannot conflict, so it returns the empty string at once.
        if (discount.isEnable()) {
            List<Long> items = discount.getItemIds();
            List<Long> itemsWithDis = discount.getItemDiscountIds();
            List<PromotionDiscount> list = new ArrayList<>();
            for (PromotionDiscount dis : discounts) {
                // Only other combine promotions are compared here. Other types go through
                // checkNonCombinedConflict.
                if (dis.getPromotionType() == 3) {
                    list.add(dis.clone());
                }
            }
            for (PromotionDiscount dis : list) {
                // Skips disabled promotions and the promotion being edited, matched by id.
                if (dis.isEnable() && discount.getId() != dis.getId()) {
                    // Two date-time ranges overlap if either range's start or end falls inside the
                    // other. Full containment is also caught, because the inner range's ends lie
                    // inside the outer one. Example: 1–10 Mar and 5–20 Mar overlap because 5 Mar
                    // lies in the first range.
                    if (DateUtils.isWithinDateTimeRangeAt(dis.getStartDate() + " " + dis.getStartTime(),
                            dis.getEndDate() + " " + dis.getEndTime(),
                            discount.getStartDate() + " " + discount.getStartTime())
                            || DateUtils.isWithinDateTimeRangeAt(dis.getStartDate() + " " + dis.getStartTime(),
                            dis.getEndDate() + " " + dis.getEndTime(),
                            discount.getEndDate() + " " + discount.getEndTime())
                            || DateUtils.isWithinDateTimeRangeAt(discount.getStartDate() + " " + discount.getStartTime(),
                            discount.getEndDate() + " " + discount.getEndTime(),
                            dis.getStartDate() + " " + dis.getStartTime())
                            || DateUtils.isWithinDateTimeRangeAt(discount.getStartDate() + " " + discount.getStartTime(),
                            discount.getEndDate() + " " + discount.getEndTime(),
                            dis.getEndDate() + " " + dis.getEndTime())) {
                        // Repeats the same four-way test on time of day alone. Overlapping dates
                        // with daily windows of 09:00–11:00 and 14:00–16:00 pass the first test
                        // but fail this one.
                        if (DateUtils.isWithinTimeRangeAt(dis.getStartTime(), dis.getEndTime(), discount.getStartTime())
                                || DateUtils.isWithinTimeRangeAt(dis.getStartTime(), dis.getEndTime(), discount.getEndTime())
                                || DateUtils.isWithinTimeRangeAt(discount.getStartTime(), discount.getEndTime(), dis.getStartTime())
                                || DateUtils.isWithinTimeRangeAt(discount.getStartTime(), discount.getEndTime(), dis.getEndTime())) {
                            if (sharesDayOfWeek(discount, dis)) {
                                List<Long> itemIds = dis.getItemIds();
                                List<Long> itemDiscountIds = dis.getItemDiscountIds();
                                // A conflict needs both a shared discounted item and a shared
                                // trigger item, and the first pair found is reported. Example:
                                // this pairs [1, 2] with [8], the other pairs [2] with [8, 9]; the
                                // message names 8 and 2 and the other promotion.
                                for (int i = 0; i < itemsWithDis.size(); i++) {
                                    if (itemDiscountIds.contains(itemsWithDis.get(i))) {
                                        for (int j = 0; j < items.size(); j++) {
                                            if (itemIds.contains(items.get(j))) {
                                                return String.format(
                                                        context.getString(R.string.msgExitItem),
                                                        serviceMap.get(itemsWithDis.get(i)) + " "
                                                                + context.getString(R.string.lbAnd)
                                                                + " " + serviceMap.get(items.get(j)),
                                                        dis.getName());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Runs the shared conflict check against all promotions that are not combine discounts.
     *
     * @return error message, or an empty string
     */
    private String checkNonCombinedConflict(Context context, List<PromotionDiscount> discounts,
                                            PromotionDiscount discount, Map serviceMap) {
        // Collects every promotion that is not a combine discount and hands that list to the base
        // conflict search.
        List<PromotionDiscount> list = new ArrayList<>();
        for (PromotionDiscount dis : discounts) {
            if (dis.getPromotionType() != 3) {
                list.add(dis.clone());
            }
        }
        return findConflictMessage(context, list, discount, serviceMap);
    }

    @Override
    protected boolean canSave() {
        // Order matters. The id list check uses ids set by picker results, and collectInput runs
        // before the name and conflict checks so they see the current form values.
        if (!validateInput()) {
            return false;
        }
        if (discount.getItemDiscountIds().isEmpty()) {
            itemDiscountInput.setError(getString(R.string.errorEmpty));
            itemDiscountInput.requestFocus();
            return false;
        }
        collectInput();
        String message = findDiscountItemName(discount, activity.getServiceNames());
        if (!TextUtils.isEmpty(message)) {
            DialogWrapper dialog = new SingleButtonDialog(activity);
            // Here msgExitItem is filled with the found name and the choose-item label, not a
            // promotion name as in checkItemConflict.
            dialog.setTitle(String.format(getString(R.string.msgExitItem), message,
                    getString(R.string.lbChooseItem)));
            dialog.show();
            return false;
        }
        message = checkItemConflict(activity, activity.getDiscounts(), discount, activity.getServiceNames());
        if (!TextUtils.isEmpty(message)) {
            DialogWrapper dialog = new SingleButtonDialog(activity);
            dialog.setTitle(message);
            dialog.show();
            return false;
        }
        message = checkNonCombinedConflict(activity, activity.getDiscounts(), discount,
                activity.getServiceNames());
        if (!TextUtils.isEmpty(message)) {
            DialogWrapper dialog = new SingleButtonDialog(activity);
            dialog.setTitle(message);
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDiscount(this.discount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Both picker results rebuild the display text and the id list from the returned
            // items. Code 3 fills the trigger items and code 30 fills the discounted items.
            if (requestCode == 3) {
                Bundle bundle = data.getExtras();
                List list = bundle.getParcelableArrayList("bundleItemPicker");
                StringBuilder b = new StringBuilder();
                long[] items = new long[list.size()];
                appendItemNames(list, b, items);
                itemEdit.setText(b.toString());
                this.discount.setItemIds(ArrayConverter.toLongList(items));
            } else if (requestCode == 30) {
                Bundle bundle = data.getExtras();
                List list = bundle.getParcelableArrayList("bundleItemPicker");
                StringBuilder b = new StringBuilder();
                long[] items = new long[list.size()];
                appendItemNames(list, b, items);
                itemDiscountInput.setText(b.toString());
                this.discount.setItemDiscountIds(ArrayConverter.toLongList(items));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the current discounted ids to the picker under the bundle key; code 30 routes the
        // result to the discounted-item branch. Other clicks go to the base class.
        if (v.getId() == R.id.btnChooseDiscountItem) {
            Intent intent = new Intent();
            long[] items = ArrayConverter.toLongArray(this.discount.getItemDiscountIds());
            intent.putExtra("bundleItemPicker", items);
            intent.setClass(this.activity, MgrItemPickerActivity.class);
            startActivityForResult(intent, 30);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes this fragment's promotion type as 3 during creation, before the view is built.
        this.promotionType = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_mgr_promotion_combine_discount,
                container, false);
        // Base views are bound first; then this layout's discounted-item field and button are
        // bound.
        bindViews();
        itemDiscountInput = (EditText) this.rootView.findViewById(R.id.etChooseDiscountItem);
        chooseDiscountItemButton = (Button) this.rootView.findViewById(R.id.btnChooseDiscountItem);
        chooseDiscountItemButton.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public boolean isNewDiscount() {
        // Collects the form first, so the comparison uses current input. Returns true when the
        // form differs from originalDiscount.
        collectInput();
        return !originalDiscount.equals(discount);
    }

    @Override
    protected void refreshView() {
        showDiscount();
        // Discounted ids are shown as names, mapped through the activity's service names.
        itemDiscountInput.setText(
                ArrayConverter.joinMappedValues(this.discount.getItemDiscountIds(),
                        this.activity.getServiceNames()));
    }
}
