/*
 * Backs the recipe inventory screen: items can be deleted, saved, loaded and imported from CSV,
 * and categories and field options are loaded for it. Every method except the import gives
 * ProgressSyncTask a RemoteResponseHandler and passes the raw response map to an activity
 * callback, leaving parsing to the screen. importInventory runs on AsyncTaskRunner instead. It
 * reads five-column rows, checks them against the header and the existing items, and sends the
 * built items to addItems in one batch. The three facades are created once in the constructor and
 * shared by every call.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.restpos.IaMgrRecipeInventoryActivity;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.core.CrashReporter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.FieldQueryService;
import app.facade.FieldService;
import app.facade.InventoryItemFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import model.ActivityLauncher;
import model.ImportError;

/**
 * Holds only final references to the screen and the facades, so several of its jobs can be in
 * flight at the same time without sharing mutable state here.
 */
public class InventoryRecipeTask extends BasePresenter<IaMgrRecipeInventoryActivity> {

  private final IaMgrRecipeInventoryActivity activity;
  private final InventoryItemFacade inventoryItemService;
  private final FieldService fieldService;
  private final FieldQueryService fieldQueryService;

  public InventoryRecipeTask(IaMgrRecipeInventoryActivity activity) {
    super(activity);
    this.activity = activity;
    inventoryItemService = new InventoryItemFacade(activity);
    fieldService = new FieldService(activity);
    fieldQueryService = new FieldQueryService(activity);
  }

  /**
   * Deletes one item by id and reports the remaining items through onItemChanged, the same
   * callback that saveInventoryItem uses.
   */
  public void deleteInventoryItem(final InventoryItem item) {
    // Like every job in this class, it runs on AsyncTask.THREAD_POOL_EXECUTOR, so it can overlap
    // with other jobs rather than queue behind them.
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return inventoryItemService.deleteItem(item.getId());
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onItemChanged(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Queries every field through FieldService.queryAllFields and passes the whole map to
   * onDataLoaded.
   */
  public void loadCategories() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return fieldService.queryAllFields();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onDataLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Uses FieldQueryService rather than FieldService, and sends its queryFieldList result to
   * onFieldsLoaded.
   */
  public void loadFieldOptions() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return fieldQueryService.queryFieldList();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onFieldsLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Makes the same getItemSummary call as RecipeItemTask.loadInventoryItems, but reports it to
   * onItemsLoaded on this screen.
   */
  public void loadStock() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return inventoryItemService.getItemSummary();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onItemsLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * The one category and location given here are stamped on every imported item. items is the
   * current list and is used only to reject names already present.
   */
  public void importInventory(final Uri uri, final Field category, final Field location, final List<InventoryItem> items) {
    new AsyncTaskRunner(new AsyncTaskCallback() {
  
      private Map<String, Object> response;
      private final List<ImportError> errors = new ArrayList<>();
      private String[] header;
      // Built only when every row passes, then sent whole to addItems.
      private List<InventoryItem> importItems;
      // Uses the same codes as the gift card import. 0 means the items were sent, 1 means the file
      // was empty or unreadable, and 2 means errors holds format or repeat problems.
      private int resultCode;
  
      @Override
      public void doInBackground() {
  
        try {
          // The first row is taken as the header, so an empty file is reported as unreadable.
          List<String[]> allItems = CsvFileHelper.readCsv(activity, uri);
          if (allItems.isEmpty()) {
            resultCode = 1;
            return;
          }
          // Once the header is removed, allItems holds only data rows, so index 0 in checkRows is
          // the first line after the header.
          header = allItems.get(0);
          allItems.remove(0);
  
          // The rows are still checked after this, and their errors go into the same list after
          // the header error.
          if (header.length != 5) {
            String msg = String.format(activity.getString(R.string.msgErrorImportColumnLength),
                    1, header.length, 5);
            errors.add(new ImportError(0, msg));
            resultCode = 2;
          }
  
          if (!checkRows(allItems)) {
            resultCode = 2;
          } else {
            importItems = new ArrayList<>();
            // Columns map in order to name, stock unit, purchase unit, purchase-to-stock rate and
            // setWarmQty. Only columns 3 and 4 go through NumberParser.parse.
            for (String[] r : allItems) {
              InventoryItem item = new InventoryItem();
              item.setItemName(r[0]);
              item.setStockUnit(r[1]);
              item.setPurchaseUnit(r[2]);
              item.setPurchaseStockRate(NumberParser.parse(r[3]));
              item.setWarmQty(NumberParser.parse(r[4]));
              item.setCategoryId(category.getId());
              item.setCategory(category.getName());
              item.setLocationId(location.getId());
              item.setLocation(location.getName());
              importItems.add(item);
            }
            response = inventoryItemService.addItems(importItems);
          }
        } catch (IOException e) {
          resultCode = 1;
          CrashReporter.logException(e);
        }
      }
  
      @Override
      public void onPostExecute() {
  
        if (resultCode == 1) {
          DialogWrapper dialog = new SingleButtonDialog(activity);
          dialog.setTitle(String.format(activity.getString(R.string.msgIOError), uri.getPath()));
          dialog.show();
        } else if (resultCode == 2) {
          DialogWrapper dialog = new SingleButtonDialog(activity);
          StringBuilder msg = new StringBuilder("\n");
          for (ImportError er : errors) {
            msg.append(er.message);
            msg.append("\n");
          }
          dialog.setTitle(activity.getString(R.string.msgFormatError) + msg);
          dialog.show();
        } else {
          // On status "1", the saved items come back as an ArrayList under serviceData and go to
          // onItemsImported. The other statuses are handled the same way as in the gift card
          // import.
          String serviceStatus = (String) response.get("serviceStatus");
          if ("1".equals(serviceStatus)) {
            ArrayList<InventoryItem> newItems = (ArrayList<InventoryItem>) response.get("serviceData");
            activity.onItemsImported(newItems);
          } else if ("10".equals(serviceStatus)
                  || "11".equals(serviceStatus)) {
            ActivityLauncher.openLogin(activity);
            Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG)
                    .show();
          } else if ("9".equals(serviceStatus)) {
            Toast.makeText(activity, R.string.errorServerException,
                    Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
          }
        }
      }
  
      // Each data row needs exactly 5 columns. For a row of the right length, every existing item
      // whose name equals column 0 adds one repeat error. Then column 0 is checked with 17, and
      // columns 3 and 4 are checked with 10. Example: with existing items Flour and Sugar, a row
      // starting with Sugar at data row 2 adds one error for row 2.
      private boolean checkRows(List<String[]> csvRows) {
  
        // Check the row data
        for (int i = 0; i < csvRows.size(); i++) {
          String[] r = csvRows.get(i);
          // Check the row length
          if (r.length != 5) {
            String msg = String
                    .format(activity.getString(R.string.msgErrorImportColumnLength),
                            (i + 1), r.length,
                            5);
            errors.add(new ImportError(i, msg));
          } else {
            //Check column data
            Integer[] stringColumn = {0};
            Integer[] numberColumn = {3, 4};
  
            for (InventoryItem item : items) {
              // String.equals is exact and case-sensitive, so a name that differs only in case or
              // spacing is not reported as a repeat.
              if (r[0].equals(item.getItemName())) {
                errors.add(new ImportError(i + 1, String
                        .format(activity.getString(R.string.errorRepeatImport),
                                i + 1, item.getItemName())));
              }
            }
            ImportError colError = ImportError.checkColumns(activity, i + 1,
                    stringColumn, header, r, 17);
            if (colError != null) {
              errors.add(colError);
            }
            colError = ImportError.checkColumns(activity, i + 1, numberColumn,
                    header, r, 10);
            if (colError != null) {
              errors.add(colError);
            }
          }
        }
  
        return errors.size() == 0;
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Adding and updating both end in onItemChanged with the raw map, the same as a delete, so the
   * screen handles every change the same way.
   */
  public void saveInventoryItem(final InventoryItem item) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // An id above zero means an existing item and goes to updateItem. Any other id goes to
        // addItem.
        if(item.getId()>0){
          return inventoryItemService.updateItem(item);
        }
        return inventoryItemService.addItem(item);
      }

      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onItemChanged(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }
}
