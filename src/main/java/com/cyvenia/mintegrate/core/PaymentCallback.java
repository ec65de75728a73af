package com.cyvenia.mintegrate.core;

import com.cyvenia.mintegrate.core.responses.AddOnFeatureResponse;

/**
 * Callback which is invoked as part of the sending of payment as well as add-on
 * changes.
 */
public interface PaymentCallback extends TransactionCallback {

	/**
	 * Invoked if a duplicate payment is found.
	 * 
	 * @param session
	 *            current session
	 */
	void onDuplicateTransactionFound(Session session);

	/**
	 * Invoked when add on feature state has been changed.
	 * 
	 * @param response
	 *            add on feature response
	 */
	void onAddOnFeatureStateChanged(AddOnFeatureResponse response);
}
