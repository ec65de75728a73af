package com.dormevo.restpos;

/**
 * Base of the simple-inventory document screens (purchase, return), whose fragments extend
 * fragment.BaseInventoryOperationFragment and save through the inventory operation presenter.
 */
public abstract class BaseInventoryDocActivity extends BaseInventoryCountActivity {
}
