/*
 * Exposes R.style.ProgressDialog under the name progressDialog for the generic dialogs.
 */
package app.res;

import com.dormevo.retail.pos.server.R;

/**
 * Styles of the generic dialogs of app.dialog2.
 */
public final class StyleIds {
    public static final int progressDialog = R.style.ProgressDialog;
}
