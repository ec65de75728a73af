/*
 * Base for dialogs that return a value through a settable OnResultListener, which stays
 * package-visible so subclasses can call it.
 */
package app.dialog;

import android.content.Context;

public abstract class ResultDialog extends BaseDialog {

    OnResultListener resultListener;

    ResultDialog(Context context, int res) {
        super(context, res);
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnResultListener<T> {
        void onResult(T t);
    }
}
