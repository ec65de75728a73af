/*
 * Drives the printer settings screen. Loading, saving, updating and image work each run a
 * ProgressSyncTask whose handler calls PrinterSettingFacade and reports to the activity on
 * success. Local image files live under filesPath and are named by the setting's logo and
 * bottom-image names. Testing is a two-step chain: testConnection runs PrintTestCallback, and if
 * the connection succeeds the user can confirm. ConnectionOkListener then calls testPrint, which
 * runs printTestPage to print the order and items.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.PrinterSettingFacade;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.util2.FileUtil;
import app.util2.PreferenceStore;
import model.PosHelper;
import model.PosPreferences;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

import java.util.List;
import java.util.Map;

public class PrinterSettingPresenter extends BasePresenter<SettingPrinterActivity> {

    /**
     * Captured once from the activity's files directory, so every local image path is built as
     * filesPath plus "/" plus a file name.
     */
    private final String filesPath;
    private final SettingPrinterActivity activity;
    private final PrinterSettingFacade printerService;

    public PrinterSettingPresenter(SettingPrinterActivity activity) {
        super(activity);
        this.activity = activity;
        this.printerService = new PrinterSettingFacade(activity);
        this.filesPath = activity.getFilesDir().getPath();
    }

    /**
     * Reached only through testPrint after a successful connection test, and prints the order and
     * items with the printer type in the setting.
     */
    private void printTestPage(final POSPrinterSetting setting, final Order order, final List<OrderItem> list) {
        new AsyncTaskRunner(new AsyncTaskCallback() {

            private int errorCode;

            @Override
            public void doInBackground() {
                try {
                    new ReceiptPrinter(activity).printByType(setting, order, list);
                    // Zero means success; onPostExecute branches on this value.
                    errorCode = 0;
                } catch (Exception e) {
                    errorCode = ErrorCodeUtil.getErrorCode(e);
                    setting.setPrinterTypeName(PosHelper.getPrinterTypeName(activity, setting.getPrinterType()));
                    CrashReporter.logExceptionWithKeys(e, new String[][]{{"Printer info-Test printing", setting.toString()}});
                }
            }

            @Override
            public void onPostExecute() {
                // Success is shown as a long toast, while a failure shows a dialog titled with the
                // error code.
                if (errorCode == 0) {
                    Toast.makeText(activity, R.string.msgTestPrintSuccess, Toast.LENGTH_LONG).show();
                } else {
                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(errorCode);
                    dialog.show();
                }
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The image must already sit in the files directory. For example, fileName "logo.png" is read
     * from filesPath + "/logo.png" and uploaded against the setting's id, and isLogo tells the
     * service which slot it fills.
     */
    public void uploadLogo(final POSPrinterSetting setting, final String fileName, final boolean isLogo) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                String imagePath = filesPath + "/" + fileName;
                return printerService.uploadPrinterImage(setting.getId(), imagePath, fileName, isLogo);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onImageUploaded();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void clearImages(final POSPrinterSetting setting) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                //delete local file
                FileUtil.deleteFile(filesPath + "/" + setting.getLogoName());
                FileUtil.deleteFile(filesPath + "/" + setting.getBottomImageName());
                // The names are blanked on the caller's setting before the remote call, so the
                // setting keeps the blank names whatever the call returns.
                setting.setLogoName("");
                setting.setBottomImageName("");
                return printerService.savePrinterStatus(setting.getId(), setting.getLogoName(), setting.getBottomImageName());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onImagesCleared();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadImage(final POSPrinterSetting setting, final boolean isLogo) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // isLogo selects the logo name or the bottom-image name, and the same flag is
                // passed to the service and then to showImage.
                String pictureFile = isLogo ? filesPath + "/" + setting.getLogoName() :
                        filesPath + "/" + setting.getBottomImageName();
                return printerService.fetchPrinterLogo(setting,pictureFile,isLogo);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // "serviceData" holds the path of the image to display, cast to String.
                String imagePath = (String) map.get("serviceData");
                activity.showImage(imagePath, isLogo);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadPrinterSetting(int printerId, int orderType) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return printerService.fetchPrinterSetting(printerId);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onPrinterSettingLoaded(map);

            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateSetting(final POSPrinterSetting setting) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return printerService.updatePrinter(setting);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Both updateSetting and saveSetting close the screen on success. Only saveSetting
                // also touches preferences and the printer flag.
                activity.finish();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveSetting(final POSPrinterSetting setting) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return printerService.savePrinter(setting);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                PreferenceStore preferences = new PosPreferences(activity);
                int printerType = setting.getPrinterType();
                // requireWifi is rewritten on every successful save. It becomes true only for
                // printer types 10, 30 and 31 with isAllWifiEnable set, so saving any other
                // setting clears it.
                if ((printerType == 10 || printerType == 31 || printerType == 30) && setting.isAllWifiEnable()) {
                    preferences.putBoolean("requireWifi", true);
                } else {
                    preferences.putBoolean("requireWifi", false);
                }
                int type = setting.getPrintType();
                // This presenter only sets the static printerChanged flag and never clears it.
                POSApp.printerChanged = true;
                activity.finish();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The activity argument is given only to the runner. PrintTestCallback reaches the presenter's
     * own activity through getActivity.
     */
    public void testConnection(final SettingPrinterActivity activity, final POSPrinterSetting setting, final Order order, final List<OrderItem> list) {
        new AsyncTaskRunner(new PrintTestCallback(this, setting,
                order, list), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static SettingPrinterActivity getActivity(PrinterSettingPresenter presenter) {
        return presenter.activity;
    }

    static String getFilesPath(PrinterSettingPresenter presenter) {
        return presenter.filesPath;
    }

    static PrinterSettingFacade getPrinterService(PrinterSettingPresenter presenter) {
        return presenter.printerService;
    }

    /**
     * Static bridge that lets ConnectionOkListener start the private printTestPage with the values
     * kept by PrintTestCallback.
     */
    static void testPrint(PrinterSettingPresenter presenter, POSPrinterSetting setting, Order order, List list) {
        presenter.printTestPage(setting, order, list);
    }
}
