/*
 * Checked exception that carries a BillingResult, building one from a response code and message
 * when it is given those, so every constructor ends at the last one.
 */
package com.dormevo.billing;

public class IabException extends Exception {
	BillingResult result;
	
	public IabException(int response, String message) {
		this(new BillingResult(response, message));
	}
	
	public IabException(int response, String message, Exception cause) {
		this(new BillingResult(response, message), cause);
	}
	
	public IabException(BillingResult result) {
		this(result, null);
	}
	
	public IabException(BillingResult result, Exception cause) {
		// The message comes from result.getMessage(), so a null result throws NullPointerException
		// here, before the field is assigned.
		super(result.getMessage(), cause);
		this.result = result;
	}
	
	/** Returns the IAB result (error) that this exception signals. */
	public BillingResult getResult() { return result; }
}
