/*
 * Base for the license checks. The constructor builds a licenseStore and a licenseApi client from
 * the context, and the AsyncTaskCallback hooks delegate: doInBackground runs verify and
 * onPostExecute runs onResult. Subclasses make their service calls in verify, keep the results in
 * fields, and report them in onResult through whichever of the three optional listeners are set.
 * Each subclass checks a listener for null before calling it.
 */
package license;

import android.content.Context;

import app.remote2.LicenseServiceClient;
import app.task.AsyncTaskCallback;
import app.util.ConnectionChecker;

public abstract class LicenseChecker implements AsyncTaskCallback {

    public final LicenseServiceClient licenseApi;
    public final ConnectionChecker licenseStore;
    public final Context context;
    public InvalidListener invalidListener;
    public ErrorListener errorListener;
    public ValidListener validListener;

    public LicenseChecker(Context context) {
        this.context = context;
        this.licenseStore = new ConnectionChecker(context);
        this.licenseApi = new LicenseServiceClient(context);
    }

    public abstract void verify();

    public abstract void onResult();

    @Override
    public void doInBackground() {
        verify();
    }

    @Override
    public void onPostExecute() {
        onResult();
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
