package license;

import android.content.Context;

import app.remote2.LicenseServiceClient;
import task.AsyncTaskCallback;
import util.LicenseStore;

/**
 * Subclasses fill in verify(), which does the service calls and stores results, and onResult(),
 * which reports the outcome to whichever listeners are set. Listeners left null are skipped.
 */
public abstract class LicenseChecker implements AsyncTaskCallback {

    public final LicenseServiceClient licenseApi;
    public final LicenseStore licenseStore;
    public final Context context;
    /**
     * Listeners are plain public fields. A subclass reads them directly, so setting one after
     * onResult() has run has no effect on that result.
     */
    public InvalidListener invalidListener;
    public ErrorListener errorListener;
    public ValidListener validListener;

    public LicenseChecker(Context context) {
        this.context = context;
        this.licenseStore = new LicenseStore(context);
        this.licenseApi = new LicenseServiceClient(context);
    }

    public void setInvalidListener(InvalidListener listener) {
        this.invalidListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setValidListener(ValidListener listener) {
        this.validListener = listener;
    }

    public interface InvalidListener {
        void onInvalid();
    }

    public interface ErrorListener {
        void onError(String serviceStatus);
    }

    public interface ValidListener {
        void onValid();
    }
}
