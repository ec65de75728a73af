/*
 * Gives the generic dialog code fixed names for its layout resources, each holding the matching
 * R.layout id. Swapping the layout a dialog uses means changing one right-hand side here.
 */
package app.res;

import com.dormevo.retail.pos.server.R;

/**
 * Layouts of the generic dialogs of app.dialog2.
 */
public final class LayoutIds {
    public static final int listDialog = R.layout.dialog_list;
    public static final int listRow = R.layout.row_list;
    public static final int radioListDialog = R.layout.dialog_radio_list;
    public static final int radioRow = R.layout.row_radio;
    public static final int pickerDialog = R.layout.dialog_picker;
    public static final int pickerRow = R.layout.row_picker;
    public static final int progressBar = R.layout.progress_bar;
    public static final int webViewDialog = R.layout.dialog_web_view;
}
