/*
 * Brings local catalogue data up to date with the cloud by comparing per-table version numbers.
 * doInBackground fetches the remote versions and, when the "rest_item" version differs, reloads
 * items page by page in parallel. All other changed tables are fetched together in one extra task,
 * and the method waits for every task. It then rewrites serviceStatus as "1" when all of them
 * succeeded, or "95" otherwise, and onPostExecute passes that status to the listener.
 * serviceResult is shared between the two calls, so onPostExecute must follow doInBackground.
 */
package app.sync;

import android.content.Context;

import app.core.CrashReporter;
import app.service.DataSyncService;
import app.service2.DataService;

import com.dormevo.pos.bean.VersionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.task.AsyncTaskCallback;

public class DataSyncManager implements AsyncTaskCallback {

    private final DataService cloudClient;

    public interface SyncListener {
        void onFinished(Object result);
    }

    private Map<String, Object> serviceResult;
    /**
     * Number of items requested per page; it also sets the page count.
     */
    private final int pageSize = 50;
    private final DataSyncService localStore;
    private Map<String, Integer> remoteVersions;
    /**
     * Written only by the page loop; each PageLoadTask keeps its own copy of the offset.
     */
    private int offset = 0;
    private SyncListener listener;

    public DataSyncManager(Context context) {
        cloudClient = new DataService(context);
        localStore = new DataSyncService(context);
    }

    @Override
    public void onPostExecute() {
        if (listener != null) {
            String status = (String) serviceResult.get("serviceStatus");
            // The listener receives the status string, which is the server's own status when the
            // version fetch did not return "1".
            listener.onFinished(status);
        }

    }

    @Override
    public void doInBackground() {
        serviceResult = cloudClient.fetchTableVersion();
        String status = (String) serviceResult.get("serviceStatus");
        if ("1".equals(status)) {
            remoteVersions = (Map<String, Integer>) serviceResult.get("serviceData");
            Map<String, Integer> localVersions = localStore.getTableVersions();

            // find changed items
            List<String> changed = new ArrayList<>();

            // find item count in remote
            int itemSize = remoteVersions.get("keyItemSize");
            // Removed so that the size entry is not compared as a table version.
            remoteVersions.remove("keyItemSize"); // remove entry size key in version map


            // find changed map
            for (String key : remoteVersions.keySet()) {
                // A table counts as changed when its local version differs or is missing, since
                // equals against null returns false.
                if (!remoteVersions.get(key).equals(localVersions.get(key))) {
                    changed.add(key);
                }
            }

            // fetch items if changed.
            int itemChangeIndex = changed.indexOf("rest_item");
            boolean isSuccess = true;
            List<Future<Boolean>> remoteTasks = new ArrayList<>();
            boolean appearItemSize = false;
            // Rounds up so a partial last page is fetched, e.g. 120 items give ceil(2.4) = 3 pages
            // at offsets 0, 50 and 100.
            int totalPages = (int) Math.ceil((double) itemSize / pageSize);
            // Gives one thread per page plus one for the other-tables task, so all can run at
            // once; with zero items the pool still gets one thread.
            ExecutorService worker = Executors.newFixedThreadPool(totalPages + 1);

            if (itemChangeIndex >= 0) {
                appearItemSize = true;
                // Removed by index, so the remaining keys are exactly the non-item tables sent to
                // fetchOtherData.
                changed.remove(itemChangeIndex); // remove rest_item key.

                // The item cache is cleared before any page arrives, so the pages rebuild it from
                // empty.
                localStore.clearItemCache();

                for (int index = 0; index < totalPages; index++) {
                    offset = index * pageSize;
                    Future<Boolean> task = worker.submit(new PageLoadTask(offset));
                    remoteTasks.add(task);
                }
            }

            Future<Boolean> otherTask = null;
            if (!changed.isEmpty()) {
                final List<String> tablesChanged = changed;
                otherTask = worker.submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        Map<String, Object> resultMap = cloudClient.fetchOtherData(tablesChanged);
                        String status1 = (String) resultMap.get("serviceStatus");
                        if ("1".equals(status1)) {
                            VersionData versionData = (VersionData) resultMap.get("serviceData");
                            localStore.syncVersionData(versionData);
                            return true;
                        }
                        return false;
                    }
                });
            }

            // first wait for waiting all page load finished
            for (Future<Boolean> task : remoteTasks) {
                try {
                    // Stops waiting at the first page that returns false or throws; later pages
                    // keep running on the pool.
                    if (!task.get()) {
                        isSuccess = false;
                        break;
                    }
                } catch (InterruptedException | ExecutionException e) {
                    CrashReporter.logException(e);
                    isSuccess = false;
                    break;
                }
            }

            // wait for other data finished.
            if (otherTask != null) {
                try {
                    if (!otherTask.get()) {
                        isSuccess = false;
                    }
                } catch (InterruptedException | ExecutionException e) {
                    CrashReporter.logException(e);
                    isSuccess = false;
                }
            }
            // shutdown lets the tasks already submitted finish but accepts no new ones.
            worker.shutdown();

            if (isSuccess) {
                if (appearItemSize) {
                    // The item version is saved only after every task succeeded, so a failed run
                    // keeps the old version and the next sync reloads the items again.
                    localStore.saveSetting("rest_item", remoteVersions.get("rest_item"));
                }
                this.serviceResult.put("serviceStatus", "1");
            } else {
                // Also set when only the non-item tables failed.
                this.serviceResult.put("serviceStatus", "95");
            }
        }

    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    private class PageLoadTask implements Callable<Boolean> {

        private final int offset;

        public PageLoadTask(int offset) {
            this.offset = offset;
        }


        @Override
        public Boolean call() {
            // Fetches pageSize items from this task's offset and saves them locally; any status
            // other than "1" counts as a failed page.
            Map<String, Object> resultMap = cloudClient.fetchItems(offset, pageSize);
            String status = (String) resultMap.get("serviceStatus");
            if ("1".equals(status)) {
                List items = (List) resultMap.get("serviceData");
                localStore.saveItems(items);
                return true;
            }
            return false;
        }
    }
}
