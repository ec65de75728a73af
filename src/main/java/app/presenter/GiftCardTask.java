/*
 * Drives the gift card list screen: each public method starts one background job and hands its
 * result to a matching callback on OpGiftCardListActivity. Saving a transaction, looking up a
 * close-out and loading the list each give ProgressSyncTask a RemoteResponseHandler. Its fetch
 * calls a facade, and its onSuccess reads the serviceData entry of the returned map. CSV import
 * uses AsyncTaskRunner instead: doInBackground reads, checks and saves the cards and leaves a
 * result code, which onPostExecute turns into a dialog, a toast or a callback. The activity and
 * both facades are created once in the constructor and shared by every job.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.restpos.OpGiftCardListActivity;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.CashCloseOutFacade;
import app.facade.GiftCardService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import model.ActivityLauncher;
import model.ImportError;

/**
 * Presenter for the gift card list. It covers card transactions, the card list, cash close-out
 * lookup and CSV import of cards.
 */
public class GiftCardTask extends BasePresenter<OpGiftCardListActivity> {

  /**
   * Typed as the concrete screen so the anonymous handlers can call its own callbacks, such as
   * onTransactionSaved and onGiftCardsLoaded.
   */
  private final OpGiftCardListActivity activity;
  private final GiftCardService giftCardService;
  private final CashCloseOutFacade cashService;
  
  public GiftCardTask(OpGiftCardListActivity activity) {
    super(activity);
    this.activity = activity;
    giftCardService = new GiftCardService(activity);
    cashService = new CashCloseOutFacade(activity);
  }

  /**
   * Sends the card, its log entry and the cash in/out record in one saveTransaction call. The
   * screen then gets the same card and log objects back, together with the card list from
   * serviceData.
   */
  public void saveGiftCardTransaction(final GiftCard card, final GiftCardLog log, final CashInOut cashInOut) {
    // The job runs on AsyncTask.THREAD_POOL_EXECUTOR rather than the serial default, so it can
    // overlap with other jobs started from this screen.
    new ProgressSyncTask(new RemoteResponseHandler(activity) {

      @Override
      public Map<String, Object> fetch() {
        return giftCardService.saveTransaction(card, log, cashInOut);
      }

      @Override
      public void onSuccess(Map<String, Object> response) {
        List<GiftCard> cards = (List<GiftCard>) response.get("serviceData");
        activity.onTransactionSaved(card, log, cards);
      }

    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Looks up the close-out page for one drawer and passes the CashCloseOut found under serviceData
   * to onCashCloseOutLoaded.
   */
  public void loadCashCloseOut(final int drawerId) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // Cash in/out type 0 asks for the cash in/outs of every type.
        return cashService.getCashCloseOutPage(drawerId, 0);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        CashCloseOut cashCloseOut = (CashCloseOut) response.get("serviceData");
        activity.onCashCloseOutLoaded(cashCloseOut);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * sort is passed to fetchGiftCards unchanged.
   */
  public void loadGiftCards(final int sort) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {

      @Override
      public Map<String, Object> fetch() {
        return giftCardService.fetchGiftCards(sort);
      }

      @Override
      public void onSuccess(Map<String, Object> response) {
        List<GiftCard> cards = (List<GiftCard>) response.get("serviceData");
        activity.onGiftCardsLoaded(cards);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Imports cards from the CSV at uri. giftCards is the list already on screen and is used only
   * for the duplicate check. Cards are built from the rows and sent to saveCards as one batch, and
   * nothing is sent if any check fails.
   */
  public void importGiftCards(final Uri uri, final List<GiftCard> giftCards) {
    new AsyncTaskRunner(new AsyncTaskCallback() {
  
      // Header row, kept so checkRows can hand it to ImportError.checkColumns.
      private String[] header;
      // Set only when saveCards runs, and read in onPostExecute only when resultCode is still 0.
      private Map<String, Object> response;
      // Shared by the header check, checkRows and checkDuplicates. Each check returns true only if
      // the list is still empty, so a check's result also reflects errors added before it.
      final List<ImportError> errors = new ArrayList<>();
      // Starts at 0, meaning the cards were sent. It becomes 1 on an IOException in the try block
      // and 2 when errors holds format or duplicate problems.
      private int resultCode;

      @Override
      public void doInBackground() {
        try {
          List<String[]> allItems = CsvFileHelper.readCsv(activity, uri);
          // An empty file is treated as a header with no columns.
          header = allItems.isEmpty() ? new String[0] : allItems.remove(0);

          // Example: an empty file gives a header of length 0, so the message is formatted with 1,
          // 0 and 3, and resultCode becomes 2 before any row is checked.
          if (header.length != 3) {
            String msg = String.format(activity.getString(R.string.msgErrorImportColumnLength),
                    1, header.length, 3);
            errors.add(new ImportError(0, msg));
            resultCode = 2;
          } else {
            // Rows are checked before duplicates. If any row fails, duplicates are not looked at,
            // so the dialog lists only the row errors.
            if (!checkRows(allItems)) {
              resultCode = 2;
            } else if(!checkDuplicates(allItems, giftCards)) {
              resultCode = 2;
            } else {
              // Each row becomes one card. Columns 0 to 2 give the number, the parsed balance and
              // the note, and the card is stamped with the login account and the current time.
              List <GiftCard> newCards = new ArrayList<>();
              for (String[] r : allItems) {
                GiftCard card = new GiftCard();
                card.setCardNumber(r[0]);
                card.setBalance(NumberParser.parse(r[1]));
                card.setNote(r[2]);
                card.setOperator(posApp.getLoginUser().getAccount());
                card.setCreateTime(DateUtil.now());
                newCards.add(card);
              }
              response = giftCardService.saveCards(newCards);
            }
          }
        } catch (IOException e) {
          resultCode = 1;
          CrashReporter.logException(e);
        }
      }
  
      @Override
      public void onPostExecute() {
        // Code 1 shows a single dialog that names the path of the file.
        if (resultCode == 1) {
          DialogWrapper dialog = new SingleButtonDialog(activity);
          dialog.setTitle(String.format(activity.getString(R.string.msgIOError), uri.getPath()));
          dialog.show();
        } else if (resultCode == 2) {
          DialogWrapper dialog = new SingleButtonDialog(activity);
          // The errors are joined one per line after a leading newline and appended to the
          // format-error title.
          StringBuilder msg = new StringBuilder("\n");
          for (ImportError er : errors) {
            msg.append(er.message);
            msg.append("\n");
          }
          dialog.setTitle(activity.getString(R.string.msgFormatError) + msg);
          dialog.show();
        } else {
          // serviceStatus is compared as a string. "1" refreshes the screen, "10" or "11" opens
          // login, and "9" or any other value ends in a toast.
          String serviceStatus = (String) response.get("serviceStatus");
          if ("1".equals(serviceStatus)) {
            activity.onCardsImported();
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
  
      // Runs two passes over one map. The first reports each card number already seen earlier in
      // the file, with its 1-based data row. The second reports each existing card whose number is
      // already in the map, with its 1-based index in giftCards. Example: rows A, B, A report row
      // 3, and if giftCards[0] is B, index 1 is also reported.
      private boolean checkDuplicates(List<String[]> newItems, List<GiftCard> giftCards) {
        Map<String, String> repeat = new HashMap<>();
        for(int i=0;i<newItems.size();i++){
          String r = newItems.get(i)[0];
          if(repeat.containsKey(r)) {
            errors.add(new ImportError(i + 1, String.format(activity.getString(R.string.msgErrorImportCSVRepeat),
                    i + 1, r)));
          } else {
            repeat.put(r,r);
          }
        }
        for(int i=0;i<giftCards.size();i++){
          String cardNum = giftCards.get(i).getCardNumber();
          if(repeat.containsKey(cardNum)) {
            errors.add(new ImportError(i + 1, String.format(activity.getString(R.string.msgErrorImportRepeat),
                    i + 1, cardNum)));
          } else {
            repeat.put(cardNum,cardNum);
          }
        }
        return errors.size() == 0;
      }
  
      // Each data row needs exactly 3 columns. A row of the wrong length gets a length error with
      // its 1-based number, and its column checks are skipped. A row of the right length has
      // column 0 checked with 17 and column 1 checked with 10 by ImportError.checkColumns.
      private boolean checkRows(List<String[]> csvRows) {
        // Check the row data
        for (int i = 0; i < csvRows.size(); i++) {
          String[] r = csvRows.get(i);
          // Check the row length
          if (r.length != 3) {
            String msg = String
                    .format(activity.getString(R.string.msgErrorImportColumnLength),
                            (i + 1), r.length,
                            3);
            errors.add(new ImportError(i, msg));
          } else {
            //Check column data
            Integer[] stringColumn = {0};
            Integer[] numberColumn = {1};
    
            ImportError colError = ImportError.checkColumns(activity, i + 1,
                    stringColumn, header, r, 17);
            if(colError!=null) {
              errors.add(colError);
            }
            colError = ImportError.checkColumns(activity, i + 1, numberColumn,
                    header, r, 10);
            if(colError!=null) {
              errors.add(colError);
            }
          }
        }
        return errors.size() == 0;
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }
}
