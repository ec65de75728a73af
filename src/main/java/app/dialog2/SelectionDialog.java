/*
 * Layout-based dialog that stores an optional raw callback, which subclasses call with the user's
 * selection.
 */
package app.dialog2;

import android.content.Context;

public class SelectionDialog extends BaseActivity {

    public SelectionCallback callback;

    public SelectionDialog(Context context, int contentViewLayoutRes) {
        super(context, contentViewLayoutRes);
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public interface SelectionCallback<T> {

        void onSelected(T value);

    }

}
