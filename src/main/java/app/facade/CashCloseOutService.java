/*
 * Each public call reads the inherited service's server flag at call time and forwards to one of
 * two sources built in the constructor, returning that source's result map unchanged, so a flag
 * change redirects the next call without rebuilding anything.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.ExpenseItem;

import java.util.Map;

import app.service.ExpenseItemController;
import app.service2.ExpenseItemService;

/**
 * Expense items, sent to the POS server or the local database by the server flag.
 */
public class CashCloseOutService extends BaseFacade {
    private final ExpenseItemService remoteSource;
    private final ExpenseItemController localSource;

    public CashCloseOutService(Context context) {
        super(context);
        // Both sources are created up front, whatever the flag says, so either branch can run on
        // any later call.
        remoteSource = new ExpenseItemService(context);
        localSource = new ExpenseItemController();
    }

    public Map<String, Object> saveItem(ExpenseItem item) {
        return service.isEnableServer()
                ? remoteSource.addExpenseItem(item)
                : localSource.saveItem(item);
    }

    /**
     * Deletes the item with this id and answers with the remaining items.
     */
    public Map<String, Object> deleteItem(int itemId) {
        return service.isEnableServer()
                ? remoteSource.deleteExpenseItem(itemId)
                : localSource.deleteItem(itemId);
    }

    public Map<String, Object> deleteItems() {
        // Only the store the flag selects is cleared; the other keeps its items.
        return service.isEnableServer()
                ? remoteSource.deleteAllExpenseItems()
                : localSource.clearItems();
    }

    public Map<String, Object> listItems() {
        return service.isEnableServer()
                ? remoteSource.fetchExpenseItems()
                : localSource.listItems();
    }

    /**
     * Gives the same result as listItems, including its flag check, under the remote source's
     * method name.
     */
    public Map<String, Object> fetchExpenseItems() {
        return listItems();
    }

    public Map<String, Object> updateItem(ExpenseItem item) {
        return service.isEnableServer()
                ? remoteSource.updateExpenseItem(item)
                : localSource.updateItem(item);
    }
}
