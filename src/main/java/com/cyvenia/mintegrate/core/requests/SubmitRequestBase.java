package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;

import com.cyvenia.mintegrate.core.CardDetectionModeController.CARD_DETECTION_MODE;

/**
 * A base class used for Submit Requests.
 */
public class SubmitRequestBase extends RequestBase {

  /**
   * Instantiates an empty object.
   */
  public SubmitRequestBase() {

  }

  protected SubmitRequestBase(Parcel p) {
    super(p);

    // These fields come after the base token and map and before any subclass field, in the order
    // amount, notes, latitude, longitude, altitude, GST description, sign-on-paper, card detection
    // mode.
    setAmount(p.readString());
    setNotes(p.readString());
    setLatitude(p.readString());
    setLongitude(p.readString());
    setAltitude(p.readString());
    setGSTDescription(p.readString());
    setSignOnPaper(p.readInt() == 1);
    // The mode is rebuilt from its ordinal, so reordering or inserting CARD_DETECTION_MODE
    // constants changes which mode a stored ordinal maps to. An out-of-range int throws
    // ArrayIndexOutOfBoundsException.
    setCardDetectionMode(CARD_DETECTION_MODE.values()[p.readInt()]);
  }

  private String amount;

  private String notes;

  private String latitude;

  private String longitude;

  private String altitude;

  private String gstDescription;

  private boolean signOnPaper = false;

  /**
   * CHIP_SWIPE is the default here and is also what a null mode is written as.
   */
  private CARD_DETECTION_MODE cardDetectionMode = CARD_DETECTION_MODE.CHIP_SWIPE;

  /**
   * Gets the altitude of the device.
   *
   * @return Returns the altitude of the device.
   */
  public String getAltitude() {
    return altitude;
  }

  /**
   * Gets the transaction amount (pre tip, pre surcharge).
   *
   * @return Returns the transaction amount (pre tip, pre surcharge).
   */
  public String getAmount() {
    return amount;
  }

  /**
   * Gets the card detection mode.
   *
   * @return Returns the card detection.
   */
  public CARD_DETECTION_MODE getCardDetectionMode() {
    return cardDetectionMode;
  }

  /**
   * Gets the descriptive text of the GST amount to display on the receipt.
   *
   * @return The descriptive text.
   */
  public String getGSTDescription() {
    return gstDescription;
  }

  /**
   * Gets the latitude of the device.
   *
   * @return Returns the latitude of the device.
   */
  public String getLatitude() {
    return latitude;
  }

  /**
   * Gets the longitude of the device.
   *
   * @return Returns the longitude of the device.
   */
  public String getLongitude() {
    return longitude;
  }

  /**
   * Gets the notes added to the transaction.
   *
   * @return The notes added to the transaction.
   */
  public String getNotes() {
    return notes;
  }

  /**
   * Shows if "Sign on Paper" is enabled.
   *
   * @return True if "Sign on Paper" is enabled, false otherwise.
   */
  public boolean isSignOnPaper() {
    return signOnPaper;
  }

  /**
   * Sets the altitude of the Device.
   *
   * @param altitude The altitude of the device.
   */
  public void setAltitude(String altitude) {
    this.altitude = altitude;
  }

  /**
   * Sets the transaction amount.
   *
   * @param amount The amount (pre tip, pre surcharge) to be set.
   */
  public void setAmount(String amount) {
    this.amount = amount;
  }

  /**
   * Sets the card detection mode.
   *
   * @param cardDetectionMode The card detection mode to be set
   */
  public void setCardDetectionMode(CARD_DETECTION_MODE cardDetectionMode) {
    this.cardDetectionMode = cardDetectionMode;
  }

  /**
   * Sets the descriptive text of the GST amount.
   *
   * @param GSTDescription The GST descripton to be set.
   */
  public void setGSTDescription(String GSTDescription) {
    this.gstDescription = GSTDescription;
  }

  /**
   * Sets the latitude of the Device.
   *
   * @param latitude The latitude of the device
   */
  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  /**
   * Sets the longitude of the Device.
   *
   * @param longitude The longitude of the device
   */
  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  /**
   * Sets the notes that should be added to the transaction.
   *
   * @param notes The notes to be set to the transaction.
   */
  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * Enables the "Sign on paper".
   *
   * @param signOnPaper True to enable the "Sign on paper", false otherwise.
   */
  public void setSignOnPaper(boolean signOnPaper) {
    this.signOnPaper = signOnPaper;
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
    p.writeString(this.getAmount());
    p.writeString(this.getNotes());
    p.writeString(this.getLatitude());
    p.writeString(this.getLongitude());
    p.writeString(this.getAltitude());
    p.writeString(this.getGSTDescription());
    p.writeInt(this.signOnPaper ? 1 : 0);
    // A null mode is written as the CHIP_SWIPE ordinal, so null never survives a round trip.
    if (this.getCardDetectionMode() != null) {
      p.writeInt(this.getCardDetectionMode().ordinal());
    } else {
      p.writeInt(CARD_DETECTION_MODE.CHIP_SWIPE.ordinal());
    }
  }

}
