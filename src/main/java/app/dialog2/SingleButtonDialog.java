/*
 * Message dialog with a single close button, which by default closes through the AlertDialog's own
 * handling. A confirm listener can be hooked in so that it runs before the dialog closes.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.res3.StringIds;

public final class SingleButtonDialog extends DialogWrapper {

    public SingleButtonDialog(Context context) {
        super(context);
        dialog = builder.setPositiveButton(StringIds.close, null)
                .create();
    }

    public void setOnConfirmListener(final ConfirmListener listener) {
        // The handler is attached on show because the button exists only then, so this must be
        // called before show. A Dialog keeps one show listener, so a second call replaces the
        // first.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog d = (AlertDialog) dialog;
                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    public interface ConfirmListener {

        void onConfirm();

    }

}
