/*
 * Base for purchase and return document screens. onCreate builds the subclass's fragment, gives it
 * the intent extras and places it in the frame. A successful save empties the fragment, and
 * unsaved state is simply whether the fragment holds items.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import com.dormevo.restpos.fragment.BaseInventoryOperationFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Base of the simple-inventory document screens (purchase, return). Each hosts one
 * fragment.BaseInventoryOperationFragment, given the launching intent's extras (the vendors), and
 * saves through the inventory operation presenter.
 */
public abstract class BaseInventoryDocActivity extends BaseInventoryCountActivity {

    private BaseInventoryOperationFragment operationFragment;

    /** The document fragment of this screen. */
    protected abstract BaseInventoryOperationFragment createFragment();

    /** Document screens load no category list. */
    @Override
    public void showInventoryOperations(Map<String, Object> response) {
    }

    /** A saved document starts a new, empty one. */
    @Override
    public void showSaveResult(Map<String, Object> response) {
        Toast.makeText(this, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
        // Emptying the fragment lets the next document start without its lines.
        operationFragment.clearAll();
    }

    @Override
    protected boolean hasUnsavedData() {
        // operationFragment is assigned in onCreate, so this only works once onCreate has run.
        return operationFragment.hasItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_advance_fragment);
        operationFragment = createFragment();
        // When the intent has no extras, the fragment gets null arguments.
        operationFragment.setArguments(getIntent().getExtras());
        // replace is used, so a recreated activity swaps a fresh fragment in over any restored
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                operationFragment).commit();
    }
}
