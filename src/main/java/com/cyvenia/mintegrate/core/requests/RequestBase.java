package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The base class for all the requests.
 */
public class RequestBase implements Parcelable {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<RequestBase> CREATOR =
      new RequestBaseCreator();

  /**
   * Instantiates the request object.
   */
  public RequestBase() {

  }

  /**
   * Every subclass calls this first, so the auth token and external data always lead the Parcel
   * for every request type.
   */
  protected RequestBase(Parcel p) {
    setAuthToken(p.readString());
    // The map travels through Java serialization; a null map reads back as null. The cast is
    // unchecked, so the entries are not verified to be strings.
    setExternalData((HashMap<String, String>) p.readSerializable());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The authentication token.
   */
  private String authToken;

  /**
   * Custom data from the merchant to be sent with the request.
   */
  private HashMap<String, String> externalData;

  /**
   * Gets the authentication token.
   *
   * @return The authentication token.
   */
  public String getAuthToken() {
    return authToken;
  }

  /**
   * Gets the external data values set with the request.
   *
   * @return Returns the external data values set with the request.
   */
  public HashMap<String, String> getExternalData() {
    return externalData;
  }

  /**
   * Sets the authentication token.
   *
   * @param authToken The authentication token to be set.
   */
  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  /**
   * Sets the custom data map.
   * <p>
   * Note that only textual data can be put inside.
   *
   * @param externalData The external data map to be set as part of the request.
   */
  public void setExternalData(HashMap<String, String> externalData) {
    this.externalData = externalData;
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
    p.writeString(this.getAuthToken());
    // Must mirror the Parcel constructor: the token first, then the map.
    p.writeSerializable(this.getExternalData());
  }
}
