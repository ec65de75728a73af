package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.res.LayoutIds;
import app.res.StyleIds;

/**
 * Plain dialog using the progress style, with a progress bar added at show time.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, StyleIds.progressDialog);
    }

    /**
     * Utility method for showing a progress monitor dialog to the user.
     *
     * @param context           the context.
     * @param title             the dialog title.
     * @param message           ignored.
     * @param indeterminate     ignored.
     * @param cancelable        whether the progress monitor is cancelable by the user.
     * @param cancelListener    the cancellation listener.
     *
     * @return Dialog           a {@link Dialog} object.
     */
    public static ProgressDialog showProgress(Context context,
                                              CharSequence title, CharSequence message, boolean indeterminate,
                                              boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        // Build dialog
        ProgressDialog dialog = new ProgressDialog(context);
        // The message and indeterminate arguments are not used.
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);

        // Create progress view.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent; the LayoutParams below size it to wrap content.
        ProgressBar progress = (ProgressBar) layoutInflater.inflate(LayoutIds.progressBar, null);

        // Display progress view.
        dialog.addContentView(progress, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Already showing when returned, so callers only keep it to dismiss.
        dialog.show();

        return dialog;
    }

}
