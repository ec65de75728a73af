/*
 * Serves the device settings screen: listing devices by type, deleting printers, and loading and
 * saving kitchen displays. Printer and device calls go through the ScaleManager field, and kitchen
 * display calls go through the kitchen display facade. loadDeviceTypes and loadDeviceOptions run
 * as SilentSyncTask and the rest as ProgressSyncTask, all on AsyncTask's shared thread pool.
 * saveKitchenDisplay is the one method that chains two facade calls inside a single fetch.
 */
package app.presenter;

import android.os.AsyncTask;

import androidx.preference.Preference;

import app.facade.KitchenDisplayFacade;
import app.facade.ScaleManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;

import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.restpos.SettingDeviceActivity;

import java.util.List;
import java.util.Map;

/**
 * Presenter for device settings.
 */
public class SettingDevicePresenter extends BasePresenter<SettingDeviceActivity> {
    private final SettingDeviceActivity activity;
    /**
     * Named printerService but holds a ScaleManager; it serves deletePrinter and every loadDevices
     * call.
     */
    private final ScaleManager printerService;
    private final KitchenDisplayFacade kitchenDisplayService;

    public SettingDevicePresenter(SettingDeviceActivity activity) {
        super(activity);
        this.activity = activity;
        this.printerService = new ScaleManager(activity);
        this.kitchenDisplayService = new KitchenDisplayFacade(activity);
    }

    /**
     * On success only the id is passed on; the response is not read here.
     */
    public void deletePrinter(final int id) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return printerService.deletePrinter(id);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onPrintersDeleted(id);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadKitchenDisplays() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return kitchenDisplayService.findDisplays();
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // Unchecked cast to a typed list; element types are not checked here.
                List<KitchenDisplay> list = (List<KitchenDisplay>) r.get("serviceData");
                activity.showKitchenDisplays(list);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadDeviceTypes() {
        SilentSyncTask task = new SilentSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The fixed argument 2 goes to the same loadDevices that loadDevicesByType uses,
                // but this result goes to showDeviceTypes, while loadDevicesByType(2) would send
                // the same request's result to showDevicesByType.
                return printerService.loadDevices(2);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                List deviceList = (List) r.get("serviceData");
                activity.showDeviceTypes(deviceList);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadDevicesByType(final int type) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return printerService.loadDevices(type);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                List list = (List) r.get("serviceData");
                activity.showDevicesByType(list);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadDeviceOptions() {
        SilentSyncTask task = new SilentSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The fixed argument 9 goes to the same call; its result goes to showDeviceOptions
                // without a progress dialog.
                return printerService.loadDevices(9);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                List list = (List) r.get("serviceData");
                activity.showDeviceOptions(list);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveKitchenDisplay(final KitchenDisplay kitchenDisplay, final Preference key) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // This update's response map is returned unchanged whether or not the local save
                // runs, so onSuccess sees the server's status.
                Map<String, Object> map = kitchenDisplayService.updateDisplay(kitchenDisplay);
                // A missing status gives null and skips the local save; a null map would throw
                // NullPointerException here.
                String ack = (String) map.get("serviceStatus");
                // save locally only after the server accepted the display
                if ("1".equals(ack)) {
                    kitchenDisplayService.saveDisplay(kitchenDisplay);
                }
                return map;
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // The preference that started the save is handed back together with the display;
                // the response map is not read.
                activity.onKitchenDisplaySaved(key, kitchenDisplay);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
