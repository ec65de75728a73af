/*
 * Keeps colour and theme in the fragment arguments so onCreateDialog can rebuild the
 * AmbilWarnaDialog; theme 0 uses the plain context, and picks or cancels are dropped while no
 * listener is set.
 */
package yuku.ambilwarna;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the colour picker dialog fragment of the item and category editors (not served by
 * any registry; the served ambilwarna 2.0.1 has a plain AmbilWarnaDialog instead). It shows that
 * AmbilWarnaDialog and hands the colour back to the ColorPickerListener as a "#RRGGBB" string.
 * newInstance(color) and newInstance(color, theme) make the picker starting at color.
 */
public class ColorPickerDialog extends DialogFragment {

    private static final String KEY_COLOR = "color";
    private static final String KEY_THEME = "theme";

    private ColorPickerListener listener;

    public static ColorPickerDialog newInstance(int color) {
        return newInstance(color, 0);
    }

    public static ColorPickerDialog newInstance(int color, int theme) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_COLOR, color);
        args.putInt(KEY_THEME, theme);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int theme = requireArguments().getInt(KEY_THEME);
        return new AmbilWarnaDialog(theme == 0 ? requireContext()
                : new ContextThemeWrapper(requireContext(), theme),
                requireArguments().getInt(KEY_COLOR),
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        if (listener != null) {
                            listener.onColorPicked(ColorPickerDialog.this, String.format("#%06X", 0xFFFFFF & color));
                        }
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        if (listener != null) {
                            listener.onCancel(ColorPickerDialog.this);
                        }
                    }
                }).getDialog();
    }
}
