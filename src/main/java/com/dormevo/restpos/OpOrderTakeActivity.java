/*
 * On first creation only, a new order (id 0) of order type 3 starts loading customers through the
 * presenter when appSettings requires a tab name, so a recreated screen does not ask again.
 */
package com.dormevo.restpos;

import android.os.Bundle;

/**
 * Dine-in, bar tab and refund order screen, opened from a table, the tab button or a reservation.
 * A new bar tab asks for its customer first when the settings require a tab name.
 */
public class OpOrderTakeActivity extends PosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && order.getOrderType() == 3 && order.getId() == 0
                && appSettings.isTabRequireName()) {
            presenter.loadCustomers();
        }
    }
}
