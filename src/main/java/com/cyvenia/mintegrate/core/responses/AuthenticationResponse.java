/*
 * Carries an authentication token and an activation-required flag as plain fields; the flag
 * defaults to false and the token to null until set.
 */
package com.cyvenia.mintegrate.core.responses;

public class AuthenticationResponse extends BaseResponse {
  private String authToken;
  private boolean isActivationRequired;

  public String getAuthToken() {
    return authToken;
  }

  public boolean isActivationRequired() {
    return isActivationRequired;
  }

  public void setActivationRequired(boolean isActivationRequired) {
    this.isActivationRequired = isActivationRequired;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }
}
