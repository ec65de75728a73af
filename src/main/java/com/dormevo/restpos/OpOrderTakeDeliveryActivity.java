/*
 * Titles the screen with the order's table name and customer name, and when address1 is set, adds
 * address1 and address2 as the action bar subtitle. Without a customer, the title PosActivity set
 * stays.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.text.TextUtils;

import com.dormevo.pos.bean.Customer;

/**
 * Delivery (type 2) and pickup (type 7) order screen, opened from the delivery customer screen
 * with the customer, address and delivery fee already on the order.
 */
public class OpOrderTakeDeliveryActivity extends PosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Customer customer = order.getCustomer();
        if (customer != null) {
            setTitle(order.getTableName() + " " + customer.getName());
            // The subtitle is skipped when there is no action bar.
            if (!TextUtils.isEmpty(customer.getAddress1()) && getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(customer.getAddress1() + " " + customer.getAddress2());
            }
        }
    }
}
