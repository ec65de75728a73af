/*
 * Runs the editing screen for one promotion that all promotion types share, keeping the promotion
 * being edited in discount. onCreate reads the passed promotion. The subclass's bindViews, then
 * setDiscount, fills in defaults, shows the promotion and snapshots it into originalDiscount.
 * Dates, times and items are written into discount as soon as they are picked. Text fields, the
 * spinner, the switch and the day boxes are copied in only by collectInput. Saving goes through
 * canSave and then the host's presenter, which adds or updates depending on whether the id is 0.
 * findConflictMessage checks the promotion against others that share its items, days and time
 * window.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import app.core.DateUtil;
import app.dialog2.TwoButtonDialog;
import app.pos.ArrayConverter;
import app.util.DatePickerHelper;
import app.util.DateUtils;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.restpos.MgrItemPickerActivity;
import com.dormevo.restpos.PromotionDiscountFragment;
import com.dormevo.retail.pos.server.R;

import app.util.TimePickerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The part of a promotion editor that every promotion type shares: name, date and time window,
 * days of the week, the items it applies to (picked with MgrItemPickerActivity, request 3), the
 * discount (amount off, percentage or fixed price: PromotionDiscount.discountType 0, 1, 2) and
 * whether it is on. A subclass inflates its layout into rootView, calls bindViews, sets
 * promotionType for a new promotion and adds its own fields and checks in canSave and
 * refreshView. The promotion comes in under "bundlePromotion"; none means a new one.
 */
public abstract class BasePromotionDiscountFragment extends BaseAppFragment {

    /**
     * Set in onAttach by casting the host, so a host of any other type fails there with a
     * ClassCastException.
     */
    protected PromotionDiscountFragment activity;
    protected View rootView;
    protected PromotionDiscount discount;
    /**
     * Cloned at the very end of setDiscount, after refreshView has run, so it holds the promotion
     * exactly as first shown, including anything refreshView changed.
     */
    protected PromotionDiscount originalDiscount;
    protected int promotionType;
    protected EditText itemEdit;

    private EditText nameEdit;
    private EditText amountEdit;
    private EditText startDateEdit;
    private EditText endDateEdit;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private Spinner discountTypeSpinner;
    /**
     * Index 0 is Sunday through index 6 Saturday; showDiscount and collectInput both depend on
     * this order.
     */
    private CheckBox[] dayChecks;
    private SwitchCompat enableSwitch;
    private Button deleteButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PromotionDiscountFragment) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments are given, which setDiscount treats as a new promotion.
            discount = getArguments().getParcelable("bundlePromotion");
        }
    }

    /**
     * Looks up the shared views in rootView.
     */
    protected void bindViews() {
        nameEdit = rootView.findViewById(R.id.etName);
        amountEdit = rootView.findViewById(R.id.etAmount);
        startDateEdit = rootView.findViewById(R.id.etStartDate);
        endDateEdit = rootView.findViewById(R.id.etEndDate);
        startTimeEdit = rootView.findViewById(R.id.etStartTime);
        endTimeEdit = rootView.findViewById(R.id.etEndTime);
        itemEdit = rootView.findViewById(R.id.etChooseItem);
        discountTypeSpinner = rootView.findViewById(R.id.spDiscountType);
        // Spinner positions are used directly as discountType values, so the string array must
        // list the types in the order 0, 1, 2.
        discountTypeSpinner.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.promotionDiscountType)));
        enableSwitch = rootView.findViewById(R.id.cbEnable);
        dayChecks = new CheckBox[]{rootView.findViewById(R.id.cbSun), rootView.findViewById(R.id.cbMon),
                rootView.findViewById(R.id.cbTue), rootView.findViewById(R.id.cbWed),
                rootView.findViewById(R.id.cbThu), rootView.findViewById(R.id.cbFri),
                rootView.findViewById(R.id.cbSat)};
        deleteButton = rootView.findViewById(R.id.btnDelete);
        // The date and time fields are clickable because their values come only from the pickers
        // opened in onClick; a missing id in the layout makes findViewById return null and the
        // loop throw.
        int[] clickable = {R.id.btnSave, R.id.btnDelete, R.id.btnChooseItem, R.id.etStartDate,
                R.id.etEndDate, R.id.etStartTime, R.id.etEndTime};
        for (int id : clickable) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Shows a promotion; null starts a new one of promotionType, on every day, from today.
     */
    public void setDiscount(PromotionDiscount promotion) {
        if (promotion == null) {
            promotion = new PromotionDiscount();
            promotion.setPromotionType(promotionType);
            promotion.setEnable(true);
            // A new promotion is a percentage discount by default.
            promotion.setDiscountType(1);
            // Today from 00:00 to 23:59, which passes the range check in validateInput because
            // "<today> 00:00" sorts before "<today> 23:59".
            promotion.setStartDate(DateUtil.getCurrentDate());
            promotion.setEndDate(DateUtil.getCurrentDate());
            promotion.setStartTime("00:00");
            promotion.setEndTime("23:59");
            promotion.setSun(true);
            promotion.setMon(true);
            promotion.setTue(true);
            promotion.setWed(true);
            promotion.setThu(true);
            promotion.setFri(true);
            promotion.setSat(true);
        }
        // After this, both id lists are never null, so validateInput, findDiscountItemName and
        // findConflictMessage can call isEmpty and contains on them without checks.
        if (promotion.getItemIds() == null) {
            promotion.setItemIds(new ArrayList<Long>());
        }
        if (promotion.getItemDiscountIds() == null) {
            promotion.setItemDiscountIds(new ArrayList<Long>());
        }
        discount = promotion;
        // Id 0 marks a promotion not yet stored; onClick uses the same test to choose between add
        // and update.
        deleteButton.setVisibility(discount.getId() == 0 ? View.GONE : View.VISIBLE);
        refreshView();
        originalDiscount = discount.clone();
    }

    /**
     * Fills the shared views from the promotion.
     */
    protected void showDiscount() {
        nameEdit.setText(discount.getName());
        // Formatted with formatNumberUs, which collectInput parses back with NumberParser.
        amountEdit.setText(NumberFormatter2.formatNumberUs(discount.getAmtRate()));
        startDateEdit.setText(discount.getStartDate());
        endDateEdit.setText(discount.getEndDate());
        startTimeEdit.setText(discount.getStartTime());
        endTimeEdit.setText(discount.getEndTime());
        // The discount type is used as the spinner position.
        discountTypeSpinner.setSelection(discount.getDiscountType());
        enableSwitch.setChecked(discount.isEnable());
        boolean[] days = {discount.isSun(), discount.isMon(), discount.isTue(), discount.isWed(),
                discount.isThu(), discount.isFri(), discount.isSat()};
        for (int i = 0; i < days.length; i++) {
            dayChecks[i].setChecked(days[i]);
        }
        // Item ids are shown by the names the host maps them to.
        itemEdit.setText(ArrayConverter.joinMappedValues(discount.getItemIds(),
                activity.getServiceNames()));
    }

    /**
     * Copies the shared views into the promotion.
     */
    protected void collectInput() {
        // Dates, times and items are not copied here because the pickers and the item result
        // already write them straight into discount.
        discount.setName(nameEdit.getText().toString().trim());
        discount.setAmtRate(NumberParser.parseDouble(amountEdit.getText().toString()));
        discount.setDiscountType(discountTypeSpinner.getSelectedItemPosition());
        discount.setEnable(enableSwitch.isChecked());
        discount.setSun(dayChecks[0].isChecked());
        discount.setMon(dayChecks[1].isChecked());
        discount.setTue(dayChecks[2].isChecked());
        discount.setWed(dayChecks[3].isChecked());
        discount.setThu(dayChecks[4].isChecked());
        discount.setFri(dayChecks[5].isChecked());
        discount.setSat(dayChecks[6].isChecked());
    }

    /**
     * The shared rules: a name, at least one item, a discount above 0 (a percentage up to 100)
     * and a window that ends after it starts.
     */
    protected boolean validateInput() {
        // Checks run in order and stop at the first failure, which marks that field and moves
        // focus to it.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.errorEmpty));
            nameEdit.requestFocus();
            return false;
        }
        // Tests the item ids held in discount, not the text of itemEdit.
        if (discount.getItemIds().isEmpty()) {
            itemEdit.setError(getString(R.string.errorEmpty));
            itemEdit.requestFocus();
            return false;
        }
        double amount = NumberParser.parseDouble(amountEdit.getText().toString());
        // Reads the spinner and the field rather than discount, so it works before collectInput
        // has run. For example, 150 is rejected as a percentage (position 1) but accepted as an
        // amount off (position 0).
        if (amount <= 0 || (discountTypeSpinner.getSelectedItemPosition() == 1 && amount > 100)) {
            amountEdit.setError(getString(R.string.mgrErrorAmount));
            amountEdit.requestFocus();
            return false;
        }
        // Compares "date time" strings as text, which orders them correctly only if the pickers
        // write fixed-width values. Equal start and end, for example the same date from 09:00 to
        // 09:00, is rejected by the >= test.
        String start = discount.getStartDate() + " " + discount.getStartTime();
        String end = discount.getEndDate() + " " + discount.getEndTime();
        if (start.compareTo(end) >= 0) {
            endDateEdit.setError(getString(R.string.mgrErrorDateRange));
            endDateEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The subclass's checks before a save; it shows why when it refuses.
     */
    protected abstract boolean canSave();

    /**
     * Shows the promotion, with the subclass's own fields.
     */
    protected abstract void refreshView();

    /**
     * Whether the form holds changes that are not saved.
     */
    public abstract boolean isNewDiscount();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // canSave is the subclass's gate, so this class never stores a promotion on its own checks
        // alone.
        if (id == R.id.btnSave) {
            if (canSave()) {
                if (discount.getId() == 0) {
                    activity.getPresenter().addPromotion(discount);
                } else {
                    activity.getPresenter().updatePromotion(discount);
                }
            }
        } else if (id == R.id.btnDelete) {
            TwoButtonDialog dialog = new TwoButtonDialog(activity);
            // The confirmation title names the promotion; it is deleted only when the positive
            // button is pressed.
            dialog.setTitle(String.format(getString(R.string.dlgTitleConfirmDelete), discount.getName()));
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    activity.getPresenter().deletePromotion(discount);
                }
            });
            dialog.show();
        } else if (id == R.id.btnChooseItem) {
            Intent intent = new Intent();
            // Sends the current item ids to the picker; request code 3 marks its result when it
            // comes back.
            intent.putExtra("bundleItemPicker", ArrayConverter.toLongArray(discount.getItemIds()));
            intent.setClass(activity, MgrItemPickerActivity.class);
            startActivityForResult(intent, 3);
        } else if (id == R.id.etStartDate || id == R.id.etEndDate) {
            // Captured as final so the picker callback knows which field it is filling.
            final boolean start = id == R.id.etStartDate;
            // The picker opens at the current value, and the chosen date updates both discount and
            // the field at once.
            DatePickerHelper.showDatePicker(activity, start ? discount.getStartDate() : discount.getEndDate(),
                    new DatePickerHelper.DateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            if (start) {
                                discount.setStartDate(date);
                                startDateEdit.setText(date);
                            } else {
                                discount.setEndDate(date);
                                endDateEdit.setText(date);
                            }
                        }
                    });
        } else if (id == R.id.etStartTime || id == R.id.etEndTime) {
            // The time fields follow the same path as the date fields above.
            final boolean start = id == R.id.etStartTime;
            TimePickerHelper.showTimePicker(activity, start ? discount.getStartTime() : discount.getEndTime(),
                    new TimePickerHelper.TimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String time) {
                            if (start) {
                                discount.setStartTime(time);
                                startTimeEdit.setText(time);
                            } else {
                                discount.setEndTime(time);
                                endTimeEdit.setText(time);
                            }
                        }
                    });
        }
    }

    /**
     * Reads the picked items into ids (sized to the list) and their names, comma separated, into
     * names.
     */
    protected void appendItemNames(List list, StringBuilder names, long[] ids) {
        // ids must have at least list.size() slots, or an ArrayIndexOutOfBoundsException is
        // thrown. Any element that is not an Item fails the cast.
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.get(i);
            ids[i] = item.getId();
            if (i > 0) {
                names.append(", ");
            }
            names.append(item.getName());
        }
    }

    /**
     * The first item that is both bought and discounted in the promotion, by name, or "".
     */
    protected String findDiscountItemName(PromotionDiscount promotion, Map itemNames) {
        // The order of itemDiscountIds decides which item counts as first. A matched id with no
        // entry in itemNames comes back as the text "null".
        for (Long id : promotion.getItemDiscountIds()) {
            if (promotion.getItemIds().contains(id)) {
                return String.valueOf(itemNames.get(id));
            }
        }
        return "";
    }

    /**
     * Looks for another enabled promotion in the list that applies at the same time as this one
     * (overlapping dates, daily hours and days) to one of its items.
     *
     * @return the message naming the item and that promotion, or ""
     */
    protected String findConflictMessage(Context context, List<PromotionDiscount> promotions,
                                         PromotionDiscount promotion, Map itemNames) {
        // A disabled promotion never reports a conflict.
        if (!promotion.isEnable()) {
            return "";
        }
        // A copy, so adding the discounted ids does not change the promotion's own list.
        List<Long> ids = new ArrayList<>(promotion.getItemIds());
        ids.addAll(promotion.getItemDiscountIds());
        for (PromotionDiscount other : promotions) {
            // Skips disabled promotions and any with the same id, which includes this promotion
            // itself. A promotion is also skipped when its window or its days do not meet this
            // one's.
            if (!other.isEnable() || other.getId() == promotion.getId() || other.getItemIds() == null
                    || !overlaps(other, promotion) || !sharesDayOfWeek(other, promotion)) {
                continue;
            }
            for (Long id : ids) {
                // Only the other promotion's item list is searched; its discounted ids are not.
                if (other.getItemIds().contains(id)) {
                    return String.format(context.getString(R.string.msgExitItem),
                            itemNames.get(id), other.getName());
                }
            }
        }
        return "";
    }

    private boolean overlaps(PromotionDiscount a, PromotionDiscount b) {
        // Two windows overlap when either end of b lies inside a, or when a starts inside b. The
        // last test covers b fully enclosing a; for example, a runs from day 3 to day 5 and b from
        // day 1 to day 10.
        String aStart = a.getStartDate() + " " + a.getStartTime();
        String aEnd = a.getEndDate() + " " + a.getEndTime();
        String bStart = b.getStartDate() + " " + b.getStartTime();
        String bEnd = b.getEndDate() + " " + b.getEndTime();
        boolean dates = DateUtils.isWithinDateTimeRangeAt(aStart, aEnd, bStart)
                || DateUtils.isWithinDateTimeRangeAt(aStart, aEnd, bEnd)
                || DateUtils.isWithinDateTimeRangeAt(bStart, bEnd, aStart);
        // Daily hours are tested separately because the times repeat on each day. For example, two
        // promotions running on the same dates, one 09:00 to 11:00 and the other 14:00 to 16:00,
        // share dates but not hours and do not conflict.
        boolean hours = DateUtils.isWithinTimeRangeAt(a.getStartTime(), a.getEndTime(), b.getStartTime())
                || DateUtils.isWithinTimeRangeAt(a.getStartTime(), a.getEndTime(), b.getEndTime())
                || DateUtils.isWithinTimeRangeAt(b.getStartTime(), b.getEndTime(), a.getStartTime());
        return dates && hours;
    }

    /**
     * Whether the two promotions have a day of the week in common.
     */
    protected boolean sharesDayOfWeek(PromotionDiscount a, PromotionDiscount b) {
        // && binds tighter than ||, so each day is tested as a pair, and one shared day is enough.
        return a.isSun() && b.isSun() || a.isMon() && b.isMon() || a.isTue() && b.isTue()
                || a.isWed() && b.isWed() || a.isThu() && b.isThu() || a.isFri() && b.isFri()
                || a.isSat() && b.isSat();
    }
}
