package yuku.ambilwarna;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in, with the shortened names its callers use, for the colour picker dialog fragment of
 * the item and category editors (not served by any registry; the served ambilwarna 2.0.1 has a
 * plain AmbilWarnaDialog instead). It shows that AmbilWarnaDialog and hands the colour back to
 * the c_2 listener as a "#RRGGBB" string. y(color) and z(color, theme) make the picker starting
 * at color; C sets the listener.
 */
public class a_2 extends DialogFragment {

    private static final String KEY_COLOR = "color";
    private static final String KEY_THEME = "theme";

    private c_2 listener;

    public static a_2 y(int color) {
        return z(color, 0);
    }

    public static a_2 z(int color, int theme) {
        a_2 dialog = new a_2();
        Bundle args = new Bundle();
        args.putInt(KEY_COLOR, color);
        args.putInt(KEY_THEME, theme);
        dialog.setArguments(args);
        return dialog;
    }

    public void C(c_2 listener) {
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
                            listener.a(a_2.this, String.format("#%06X", 0xFFFFFF & color));
                        }
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        if (listener != null) {
                            listener.b(a_2.this);
                        }
                    }
                }).getDialog();
    }
}
