package com.cyvenia.mintegrate.core;

import com.cyvenia.mintegrate.core.responses.GetTransactionDetailsResponse;

/**
 * Callback invoked while processing a refund.
 */
public interface RefundCallback extends TransactionCallback {

	/**
	 * Invoked while waiting for the merchant signature.
	 * 
	 * @param session
	 *            the current session.
	 * @param response
	 *            the transaction details.
	 */
	void onWaitForMerchantSignature(Session session,
			GetTransactionDetailsResponse response);
}
