/*
 * Uploads pending sync records to the cloud report server and then schedules the next run. run
 * loads the records for the stored company id, sorts them by priority and uploads them. On success
 * it writes the server-returned records back through SyncController and saves a last-sync message
 * in preferences. The finally block schedules the next SyncService run every time there was
 * something to upload.
 */
package app.remote;

import android.content.Context;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.service.SyncController;
import app.util.ServiceManager;

import com.dormevo.pos.bean.Response;
import com.dormevo.pos.bean.SyncBean;
import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.async.SyncService;
import com.dormevo.retail.pos.server.R;

import model.PosPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SyncScheduler implements Runnable {

    /**
     * Replaced by every call to create; the constructor also assigns it.
     */
    private static SyncScheduler instance;
    private final CloudApiClient client;
    private final SyncController repository;
    private final Context context;
    private final PosPreferences settings;
    private final String dateFormat;
    private final String timeFormat;
    private int syncedCount = 0;
    private Map<String, Object> response;

    private SyncScheduler(Context context) {
        this.context = context;
        repository = new SyncController();
        instance = this;
        this.settings = new PosPreferences(context);
        dateFormat = settings.getDateFormat();
        timeFormat = settings.getTimeFormat();
        client = new CloudApiClient(context);
    }

    public static SyncScheduler create() {
        instance = new SyncScheduler(POSApp.getInstance());
        return instance;
    }

    @Override
    public void run() {

        // Presized for 3000 entries, the batch size that the rescheduling check compares against.
        List<SyncBean> list = new ArrayList<>(3000);

        Long companyId = settings.getCloudReportCompanyId();
        list.addAll(repository.loadSyncBeans(companyId));
        Collections.sort(list, new SyncPriorityComparator());


        // Taken before the upload because uploadSync empties the list.
        syncedCount = list.size();
        if (list.size() == 0) {
            // Returning here skips the finally block, so this run schedules no further polling.
            return;
        }
        try {
            response = client.uploadSync(list);

            String status = (String) response.get("serviceStatus");
            if ("1".equals(status)) {

                // The records the server sent back are handed to the repository's uploadSync.
                Response<List<SyncBean>> data = (Response<List<SyncBean>>) response.get("serviceData");
                List<SyncBean> syncBeanList = data.data;
                repository.uploadSync(syncBeanList);

                String lastSync = String.format(context.getString(R.string.syncLastTime),
                        DateFormatter.formatDateTime(DateUtil.now(), dateFormat, timeFormat));
                String msg = lastSync + " " + context.getString(R.string.syncSucceed);

                // set preference.
                settings.putString("cloudReportLastSync", msg);
            }
        } finally {
            // a full batch means more data is waiting, so sync again right away
            final boolean isFull = syncedCount == 3000;
            Calendar calendar = Calendar.getInstance();
            if (isFull) {
                // Starts the next run immediately, still passing 1800 as the interval for later
                // runs.
                ServiceManager.startPolling(context, calendar.getTimeInMillis(), 1800, SyncService.class,
                        "com.dormevo.restpos.async.SyncService");
            } else {
                // Otherwise the first run starts 1800 * 1000 ms, thirty minutes, from now.
                ServiceManager.startPolling(context, calendar.getTimeInMillis() + 1800 * 1000, 1800, SyncService
                        .class, "com.dormevo.restpos.async.SyncService");
            }
        }
    }

    /**
     * Orders records by ascending priority; if either side is null it reports the two as equal.
     */
    static class SyncPriorityComparator implements Comparator<SyncBean> {
        @Override
        public int compare(SyncBean o1, SyncBean o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            return o1.getPriority() - o2.getPriority();
        }
    }

}
