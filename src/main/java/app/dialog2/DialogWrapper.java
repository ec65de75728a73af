package app.dialog2;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Wraps a Material AlertDialog that subclasses build: each subclass sets up builder in its
 * constructor and assigns dialog from builder.create(). Every public method here delegates
 * directly to dialog, so none of them may be called before a subclass has assigned it.
 */
public abstract class DialogWrapper {

    protected final MaterialAlertDialogBuilder builder;
    protected final String className;
    protected final Context context;
    protected AlertDialog dialog;

    protected final Resources resources;

    public DialogWrapper(Context context) {
        className = this.getClass().getSimpleName();

        this.context = context;
        builder = new MaterialAlertDialogBuilder(context);

        resources = context.getResources();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setMessage(int resId) {
        dialog.setMessage(context.getString(resId));
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setTitle(int resId) {
        dialog.setTitle(resId);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    /**
     * Subclasses such as ConfirmDialog override this to install button handlers first and then
     * call it.
     */
    public void show() {
        dialog.show();
    }

}
