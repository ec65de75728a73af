package com.cyvenia.mintegrate.core;

import com.cyvenia.mintegrate.core.exceptions.MintegrateError;

/**
 * A called method may invoke onError from this interface.
 */
public interface ErrorCallback {

	/**
	 * This method is invoked when an Error occurs in Mintegrate.
	 * 
	 * @param session
	 *            the current session.
	 * @param error
	 *            enum Type for the Error.
	 */
	void onError(Session session, MintegrateError.Error error);
}
