/*
 * Hosts the operation record list and shows one record in detail. The presenter sends the list of
 * records to showRecords, which passes it to the fragment. It sends a record with its lines to
 * showRecordDetail, which opens a new dialog each time.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.dialog.RecordDetailDialog;
import app.presenter.OtherRecordTask;

import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.restpos.fragment.InventoryRecordFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Hosts the record of simple-inventory operations. The launching intent's extras, carrying the
 * vendors, are passed to it as arguments; a record opens with its lines in a dialog.
 */
public class IsOtherRecordActivity extends BaseActivity<IsOtherRecordActivity, OtherRecordTask> {

    /**
     * Set in onCreate; showRecords needs it to exist.
     */
    private InventoryRecordFragment recordFragment;

    @Override
    protected OtherRecordTask createPresenter() {
        return new OtherRecordTask(this);
    }

    public void showRecords(List<InventorySIOP> records) {
        recordFragment.updateRecords(records);
    }

    public void showRecordDetail(InventorySIOP record, List<InventorySIOperationItem> items) {
        // A new dialog is built for every call and is not kept, so each opened record gets its own
        // dialog.
        new RecordDetailDialog(this, record, items).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryRecord);
        setContentView(R.layout.activity_inventory_advance_fragment);

        recordFragment = new InventoryRecordFragment();
        // The vendors in these extras reach the fragment as its arguments.
        recordFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                recordFragment).commit();
    }
}
