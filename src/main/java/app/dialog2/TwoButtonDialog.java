/*
 * Two-button wrapped dialog whose button labels come from string resources, defaulting to OK and
 * cancel. Both constructors build the dialog and then call bindButtons, which on show swaps each
 * button's click handler for one that calls an optional listener. The listener fields are read at
 * click time, so the setters work any time before a tap.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.res3.StringIds;

public class TwoButtonDialog extends DialogWrapper {

    private NegativeListener negativeListener;
    private PositiveListener positiveListener;

    /**
     * Creates a TwoButtonDialog.
     */
    public TwoButtonDialog(Context context, int positiveButtonResId, int negativeButtonResId) {
        super(context);

        dialog = builder.setPositiveButton(positiveButtonResId, null)
                .setNegativeButton(negativeButtonResId, null)
                .create();

        // Must follow the assignment above, since bindButtons dereferences dialog.
        bindButtons();
    }

    private void bindButtons() {
        // Replacing the buttons' view listeners disables the AlertDialog's automatic dismissal, so
        // the handlers below decide when the dialog closes.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog d = (AlertDialog) dialog;
                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Positive closes only when a listener is set; without one the tap is
                        // ignored.
                        if (positiveListener != null) {
                            positiveListener.onPositiveClick();
                            dismiss();
                        }
                    }
                });
                b = d.getButton(DialogInterface.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Negative always dismisses, calling the listener first if one is set.
                        if (negativeListener != null) {
                            negativeListener.onNegativeClick();

                        }
                        dismiss();
                    }
                });
            }
        });
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public interface NegativeListener {

        void onNegativeClick();

    }

    public interface PositiveListener {

        void onPositiveClick();

    }

    /**
     * Creates a TwoButtonDialog.
     */
    public TwoButtonDialog(Context context) {
        super(context);

        // Uses the OK and cancel strings as the button labels.
        dialog = builder.setPositiveButton(StringIds.ok, null)
                .setNegativeButton(StringIds.cancel, null)
                .create();

        bindButtons();
    }

}
