/*
 * Base for wrapped dialogs that report one picked value through a raw, optional callback that is
 * checked for null before use.
 */
package app.dialog2;

import android.content.Context;

public abstract class PickerDialog extends DialogWrapper {

    protected ValueCallback callback;

    public PickerDialog(Context context) {
        super(context);
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public interface ValueCallback<T> {

        void onValue(T value);

    }

}
