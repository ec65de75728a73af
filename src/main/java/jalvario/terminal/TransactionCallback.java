package jalvario.terminal;

import com.welrador.dejapay.exception.JalvarioThrowable;

/**
 * Receives the terminal's reply text, or a failure already mapped to a Jalvario exception.
 */
public interface TransactionCallback {
    void onSuccess(String reply);

    void onError(JalvarioThrowable exception);
}
