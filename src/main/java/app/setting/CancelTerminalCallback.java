/*
 * Runs after the terminal approves the void and then voids the listener's dialog order through its
 * presenter.
 */
package app.setting;

class CancelTerminalCallback implements ReceiptDetailDialog.TerminalCallback {
    final CancelOrderListener listener;

    CancelTerminalCallback(CancelOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        listener.presenter.voidOrder(listener.dialog.getOrder());
    }
}
