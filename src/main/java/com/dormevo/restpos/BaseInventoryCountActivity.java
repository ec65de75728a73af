package com.dormevo.restpos;

import app.presenter.InventoryOperationPresenter;

import com.dormevo.pos.bean.InventorySIOperationItem;

import java.util.List;
import java.util.Map;

/**
 * Base of the simple-inventory screens that record stock operations (count, cost adjustment,
 * purchase, return) through InventoryOperationPresenter.
 */
public abstract class BaseInventoryCountActivity extends BaseActivity<BaseInventoryCountActivity, InventoryOperationPresenter> {

    @Override
    protected InventoryOperationPresenter createPresenter() {
        return new InventoryOperationPresenter(this);
    }

    public InventoryOperationPresenter getStockPresenter() {
        return presenter;
    }

    /** The presenter's list of saved operations. */
    public abstract void showInventoryOperations(Map<String, Object> response);

    /** The presenter's reply to saveInventoryOperation. */
    public abstract void showSaveResult(Map<String, Object> response);

    /** Prints the saved lines; the presenter calls it when inventory printing is on. */
    public abstract void printInventoryItems(List<InventorySIOperationItem> items);
}
