package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenia.mintegrate.core.ResponseCallback;
import com.cyvenia.mintegrate.core.Session;
import com.cyvenia.mintegrate.core.responses.LoginResponse;

/**
 * A class representing the SubmitLoginRequest operation.
 * <p>
 * Use it if you want to perform a login operation.
 */
public final class SubmitLoginRequest extends RequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<SubmitLoginRequest> CREATOR =
      new SubmitLoginRequestCreator();

  /**
   * Instantiates a new empty SubmitLoginRequest object.
   */
  public SubmitLoginRequest() {

  }

  public SubmitLoginRequest(Parcel p) {
    // SubmitLoginRequest does not override describeContents, so it keeps the value 0 from
    // RequestBase.
    super(p);

    // The user ID is read before the PIN, which is the same order writeToParcel uses.
    setUserID(p.readString());
    setUserPin(p.readString());
  }

  /* A user ID */
  private String userID;

  /* A user PIN */
  private String userPin;

  /**
   * Gets the user ID.
   *
   * @return The user ID.
   */
  public String getUserID() {
    return userID;
  }

  /**
   * Gets the user PIN.
   *
   * @return The user PIN.
   */
  public String getUserPin() {
    return userPin;
  }

  /**
   * Sets the user ID.
   *
   * @param userID The user ID to be set.
   */
  public void setUserID(String userID) {
    this.userID = userID;
  }

  /**
   * Sets the user PIN.
   *
   * @param userPin The user PIN to be set.
   */
  public void setUserPin(String userPin) {
    this.userPin = userPin;
  }

  /**
   * A method from Parcelable interface that writes the information into a Parcel.
   * <p>
   * Use CREATOR as a creator.
   *
   * @param p Parcel object to write the information to.
   */
  @Override
  public void writeToParcel(Parcel p, int flags) {
    super.writeToParcel(p, flags);
    p.writeString(this.getUserID());
    // The PIN is written into the Parcel as a plain string.
    p.writeString(this.getUserPin());
  }

  /**
   * An interface used for the submit login requests.
   */
  public interface LoginCallback extends ResponseCallback<LoginResponse> {

    /**
     * Called from a session if the user is required to perform specific actions in order to continue with his session.
     *
     * @param session Return the session.
     *                Use it to send a return Request to continue with
     *                the flow normally.
     */
    void onWaitForUserActivation(Session session);

    /**
     * Called from Session if the Terms &amp; Conditions have to be accepted first
     * prior to the continuation of the login.
     *
     * @param session Return the session.
     *                Use it to send a return Request to continue with
     *                the flow normally.
     */
    void onWaitForTerms(Session session);

    /**
     * Called from Session if the user has to change a PIN used for logins prior to
     * the continuation of the login.
     *
     * @param session Return the session.
     *                Use it to send a return Request to continue with
     *                the flow normally.
     */
    void onWaitForChangePIN(Session session);
  }
}
