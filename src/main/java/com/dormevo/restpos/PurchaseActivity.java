/*
 * Shows a long toast saying purchases are unavailable and calls finish inside onCreate. No layout
 * is ever set, and the screen closes as soon as it opens.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dormevo.retail.pos.server.R;

/**
 * The upgrade (in-app purchase) screen of the home menu's server and purchase items, which the
 * home screen always removes. No store is reachable here: the screen says that nothing can be
 * bought and closes, so nothing is ever unlocked.
 */
public class PurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.msgPurchaseUnavailable, Toast.LENGTH_LONG).show();
        finish();
    }
}
