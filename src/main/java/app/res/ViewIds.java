/*
 * Maps the view names the generic dialogs look up to ids in their layouts; a layout using a name
 * must contain a view with that id.
 */
package app.res;

import com.dormevo.retail.pos.server.R;

/**
 * View ids that the generic dialogs of app.dialog2 look up in their layouts.
 */
public final class ViewIds {
    public static final int title = R.id.title;
    public static final int list = R.id.list;
    public static final int name = R.id.name;
    public static final int text = R.id.text;
    public static final int radio = R.id.radio;
    /**
     * Three names differ from their ids: okButton is btnConfirm, and likewise for cancel and
     * action.
     */
    public static final int okButton = R.id.btnConfirm;
    public static final int cancelButton = R.id.btnCancel;
    public static final int actionButton = R.id.btnAction;
    public static final int webView = R.id.webView;
}
