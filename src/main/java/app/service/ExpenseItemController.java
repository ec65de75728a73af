/*
 * Manages expense items through the expense item DAO and returns results in a map keyed
 * serviceData and serviceStatus. Inserting, deleting and updating a single item run through
 * daoManager.transact, each followed by a read of every item, so the caller receives the full list
 * after its change. Clearing all items and listing run through runAndFinish, and clearing returns
 * only the status entry.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.ExpenseItemDao;
import com.dormevo.pos.bean.ExpenseItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class includes all functionality of expense item.
 */
public class ExpenseItemController extends BaseService {

    /**
     * Obtained once in the constructor from the inherited daoManager and reused by all five
     * methods.
     */
    private final ExpenseItemDao expenseItemDao;

    public ExpenseItemController() {
        expenseItemDao = daoManager.getExpenseItemDao();
    }

    /**
     * Add expense item.
     *
     * @param item {@link ExpenseItem}
     */
    public Map<String, Object> saveItem(final ExpenseItem item) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseItemDao.insertExpenseItem(item);
                // Reading all items after the insert in the same Action lets the caller replace
                // its whole list with serviceData.
                List<ExpenseItem> list = expenseItemDao.getAllExpenseItems();
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Deletes one item by id, then returns every remaining item, the same shape as the result of
     * saveItem.
     */
    public Map<String, Object> deleteItem(final int itemId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseItemDao.deleteExpenseItem(itemId);
                List<ExpenseItem> list = expenseItemDao.getAllExpenseItems();
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> clearItems() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // deleteAll is called with no id or filter, and the map gets no serviceData, so a
                // caller that wants to show the list afterwards calls listItems.
                expenseItemDao.deleteAll();
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> listItems() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<ExpenseItem> items = expenseItemDao.getAllExpenseItems();
                result.put("serviceData", items);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Applies the item's changes, then re-reads all items within the same Action so serviceData
     * shows the update.
     */
    public Map<String, Object> updateItem(final ExpenseItem item) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                expenseItemDao.updateExpenseItem(item);
                List<ExpenseItem> list = expenseItemDao.getAllExpenseItems();
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
