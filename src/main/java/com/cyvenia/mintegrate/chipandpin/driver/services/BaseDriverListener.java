package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;

/**
 * This interface represents a callback through which information about the progress
 * of the Driver Service Process can be communicated to the host application.
 *
 */
public interface BaseDriverListener {

	/**
	 * Invoked by the Driver if an error occurred at any stage in the driver process
	 *
	 * @param error The error that occurred
	 */
	void onError(MIURAError error);
}
