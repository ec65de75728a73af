/*
 * Base for dialogs whose buttons send their clicks to overridable hooks instead of the builder's
 * default click handling. Subclasses set up builder buttons with null listeners and assign the
 * dialog. show then attaches view-level click handlers once the buttons exist. Negative and
 * neutral dismiss by default, while each subclass supplies onPositive, which typically hands a
 * value to the stored callback.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public abstract class ConfirmDialog extends DialogWrapper {

    protected ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Dialog buttons are bound here to trigger calls to their corresponding 'onXXX' methods.
     */
    @Override
    public void show() {
        // Buttons exist only after the dialog is shown, so the handlers are attached in the show
        // listener. Replacing each button's own click listener also stops the AlertDialog from
        // dismissing itself, so dismissal is left to the hooks.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog d = (AlertDialog) dialog;
                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPositive();
                    }
                });
                b = d.getButton(DialogInterface.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNeutral();
                    }
                });
                b = d.getButton(DialogInterface.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNegative();
                    }
                });
            }
        });

        super.show();
    }

    protected void onNegative() {
        // Dismiss and perform no further action.
        dismiss();
    }

    protected void onNeutral() {
        // Dismiss and perform no further action unless an action is applied
        // in the overriding method.
        dismiss();
    }

    protected abstract void onPositive();

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback<T> {

        void onResult(T value);

    }

}
