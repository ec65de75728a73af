/*
 * Edits the register's web console account. The constructor copies the five stored values from
 * settings into the fields. A save click writes all five back in a single saveKooxlSettings call
 * and closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

/**
 * The web console account of this register (address, e-mail, password, on/off, automatic),
 * kept with the other preferences by PosPreferences.saveKooxlSettings.
 */
public class KooxlSettingDialog extends ActionDialog {

    private final EditText urlEdit;
    private final EditText emailEdit;
    private final EditText passwordEdit;
    private final CheckBox enableCheckBox;
    private final CheckBox autoCheckBox;

    public KooxlSettingDialog(Context context) {
        super(context, R.layout.dialog_setting_kooxl);
        urlEdit = findViewById(R.id.etKooxlUrl);
        emailEdit = findViewById(R.id.etKooxlEmail);
        passwordEdit = findViewById(R.id.etKooxlPassword);
        enableCheckBox = findViewById(R.id.cbKooxlEnable);
        autoCheckBox = findViewById(R.id.cbKooxlAuto);
        // Fields are filled once at creation. Changes made elsewhere while the dialog is open do
        // not appear.
        urlEdit.setText(settings.getKooxlUrl());
        emailEdit.setText(settings.getKooxlEmail());
        passwordEdit.setText(settings.getKooxlPassword());
        enableCheckBox.setChecked(settings.isKooxlEnable());
        autoCheckBox.setChecked(settings.isKooxlAuto());
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // All five values are saved together exactly as typed, with no checks, so an empty
            // field is stored as an empty string.
            settings.saveKooxlSettings(urlEdit.getText().toString(), emailEdit.getText().toString(),
                    passwordEdit.getText().toString(), enableCheckBox.isChecked(), autoCheckBox.isChecked());
            dismiss();
        }
        // Every click also reaches ActionDialog, so its own button handling still runs after the
        // save.
        super.onClick(v);
    }
}
