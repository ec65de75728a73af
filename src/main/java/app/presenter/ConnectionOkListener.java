/*
 * Starts a test print when the connection-success dialog's positive button is clicked, reusing the
 * setting, order and item list held by PrintTestCallback.
 */
package app.presenter;

import app.dialog2.TwoButtonDialog;

class ConnectionOkListener implements TwoButtonDialog.PositiveListener {

    final PrintTestCallback callback;

    ConnectionOkListener(PrintTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        PrinterSettingPresenter.testPrint(callback.presenter, callback.setting, callback.order, callback.list);
    }
}
