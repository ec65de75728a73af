package com.cyvenia.mintegrate.core;

import com.cyvenia.mintegrate.core.models.ApplicationSelectionItem;
import com.cyvenia.mintegrate.core.responses.SubmitPaymentResponse;

import java.util.ArrayList;

/**
 * This would be invoked at any point as part of processing a transaction.
 *
 */
public interface TransactionCallback extends ResponseCallback<SubmitPaymentResponse>{
    /**
     * Invoked before waiting for a card.
     *
     * @param session  the current session
     * @param controller Allows the card detection mode to be changed
     */
    void onPrepareToWaitForCard(Session session,CardDetectionModeController controller);

    /**
     * Invoked while the reader is being updated.
     */
    void onUpdatingReader(String message, float progress);

    /**
     * Invoked when user has to select an application on card
     * @param list :Application name that is in card and supported by terminal 
     *
     */
    void onCardApplicationSelection(Session session, ArrayList<ApplicationSelectionItem> list);

    
    /**
     * Invoked when reader sends a status message
     * 
     */
    void onReaderStatusMessageReceived(String string);
    
    /**
     * Invoked while waiting for a signature.
     * @param session the current session
     * @param response the payment response
     */
    void onWaitForSignature(Session session, SubmitPaymentResponse response);

    /**
     * Invoked while waiting for the card to be removed.
     * @param session the current session
     * @param response Check Transaction Status on the response to check was transaction successful or not
     */
    void onWaitForRemoveCard(Session session, SubmitPaymentResponse response);

    /**
     * Invoked while the signature is being verified.
     * @param session the current session
     */
    void onWaitForSignatureVerification(Session session);

    /**
     * Invoked with a progress message.
     * @param string the progress message
     */
	void onProgress(String string);
}
