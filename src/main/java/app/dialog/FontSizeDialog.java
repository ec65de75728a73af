/*
 * Lets the user pick an item font size from a string-array resource and returns the chosen value
 * as an int through the callback on save. The spinner is preselected from the current size, and
 * the selection is read only when save is pressed.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.core.IntParser;
import com.dormevo.retail.pos.server.R;

public class FontSizeDialog extends ActionDialog implements AdapterView.OnItemSelectedListener {

    private final Spinner fontSizeSpinner;

    public FontSizeDialog(Context context, int fontSize) {
        super(context, R.layout.dialog_setting_item_font_size);
        fontSizeSpinner = findViewById(R.id.spinnerFontSize);
        fontSizeSpinner.setOnItemSelectedListener(this);
        String[] fontSizeArray = resources.getStringArray(R.array.itemFontSize);
        ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, fontSizeArray);
        fontSizeSpinner.setAdapter(fontSizeAdapter);
        // Preselects the entry whose text equals the current size. With no match the spinner keeps
        // its default position, and with duplicate entries the last match wins.
        for (int i = 0; i < fontSizeArray.length; i++) {
            if (String.valueOf(fontSize).equals(fontSizeArray[i])) {
                fontSizeSpinner.setSelection(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (callback != null) {
                // The chosen label is parsed with IntParser.parseIntOrZero, so the resource
                // entries are expected to be plain integers.
                callback.onResult(IntParser.parseIntOrZero(fontSizeSpinner
                        .getSelectedItem().toString()));
                dismiss();
            }
        }
        super.onClick(v);
    }

    /**
     * Left empty because the selection is read straight from the spinner at save time.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
