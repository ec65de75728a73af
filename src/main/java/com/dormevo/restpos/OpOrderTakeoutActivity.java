/*
 * On first creation only, a new order (id 0) starts loading customers through the presenter when
 * appSettings requires a take-out name, and a recreated screen skips this because
 * savedInstanceState is then non-null.
 */
package com.dormevo.restpos;

import android.os.Bundle;

/**
 * Take-out order screen: items are paid at once, so it has only the ordering page. A new take-out
 * order asks for its customer first when the settings require a name.
 */
public class OpOrderTakeoutActivity extends PosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && order.getId() == 0 && appSettings.isTakeOutRequireName()) {
            presenter.loadCustomers();
        }
    }
}
