/*
 * Runs an AsyncTaskRunner on the AsyncTask thread pool with a callback that records each step, and
 * checks which steps reach it. Each test blocks on get until the background step is done, then
 * drains the main looper so that any queued onPostExecute is delivered. The first test expects
 * both steps in order. The second finishes the activity between those two points and expects only
 * the background step.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskRunnerTest {

    /**
     * Shared by both callback methods, so its order is the order the steps ran in; JUnit makes a
     * new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private AsyncTaskCallback recording() {
        return new AsyncTaskCallback() {
            @Override
            public void doInBackground() {
                calls.add("background");
            }

            @Override
            public void onPostExecute() {
                calls.add("post");
            }
        };
    }

    @Test
    public void runsTheWorkThenReportsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncTaskRunner runner = new AsyncTaskRunner(recording(), activity);

        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
        // Waits at most five seconds for doInBackground, so the background entry is already in
        // calls before the main looper is drained.
        runner.get(5, TimeUnit.SECONDS);
        // The post step only runs once the main looper is drained, so the assertion has to come
        // after this call.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("background", "post"), calls);
    }

    @Test
    public void aFinishedActivityGetsNoResult() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AsyncTaskRunner runner = new AsyncTaskRunner(recording(), controller.get());

        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
        runner.get(5, TimeUnit.SECONDS);
        // The activity finishes after the background work is done but before the queued result is
        // delivered, so the runner sees a finishing activity when it reports.
        controller.get().finish();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("background"), calls);
        assertTrue(controller.get().isFinishing());
    }
}
