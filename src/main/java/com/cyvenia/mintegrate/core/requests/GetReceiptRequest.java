package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the GetReceiptRequest.
 * <p>
 * Use it if you want to get the receipt of a transaction.
 */
public final class GetReceiptRequest extends RequestBase {

  /**
   * Image types that can be accepted for the receipt.
   */
  public enum AcceptImageType {
    /**
     * getName gives the lowercase string form; setImageType takes a plain String, so one of these
     * names is expected there but not enforced.
     */
    IMAGE_PNG("png"), IMAGE_BMP("bmp");
    private final String name;

    private AcceptImageType(final String s) {
      name = s;
    }

    public String getName() {
      return name;
    }
  }


  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<GetReceiptRequest> CREATOR =
      new GetReceiptRequestCreator();

  /**
   * Instantiates new GetReceiptRequest object.
   */
  public GetReceiptRequest() {

  }

  public GetReceiptRequest(Parcel p) {
    super(p);

    // Read order is transaction id, printer model, image type, and must match writeToParcel
    // exactly.
    setTransactionRequestId(p.readString());
    setPrinterModel(p.readString());
    setImageType(p.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /* A Transaction Request Identifier used to ask for the receipt */
  private String transactionRequestId;

  /* A printer model to be accepted for receipt printing */
  private String printerModel;

  /* An image type to be accepted for the receipt*/
  private String imageType;

  /**
   * Gets the image type for the receipt.
   *
   * @return Returns the image type.
   */
  public String getImageType() {
    return imageType;
  }

  /**
   * Gets the printer model.
   *
   * @return Returns the printer model.
   */
  public String getPrinterModel() {
    return printerModel;
  }

  /**
   * Gets the Request Identifier to the specific transaction.
   *
   * @return Returns the Request Identifier to the specific transaction.
   */
  public String getTransactionRequestId() {
    return transactionRequestId;
  }

  /**
   * Sets the image type.
   * You can find the image type in the enumeration AcceptImageType.
   *
   * @param imageType The image type that is supposed to be set.
   */
  public void setImageType(String imageType) {
    this.imageType = imageType;
  }

  /**
   * Sets the printer model.
   *
   * @param printerModel The printer model that is supposed to be set.
   */
  public void setPrinterModel(String printerModel) {
    this.printerModel = printerModel;
  }

  /**
   * Sets the Request Identifier to the specific transaction.
   *
   * @param transactionRequestId The Request Identifier to the specific transaction.
   */
  public void setTransactionRequestId(String transactionRequestId) {
    this.transactionRequestId = transactionRequestId;
  }

  /**
   * A method from Parcelable interface that writes the information into a Parcel.
   * <p>
   * Use CREATOR to create the object.
   *
   * @param p Parcel object to write the information to.
   */
  @Override
  public void writeToParcel(Parcel p, int flags) {
    super.writeToParcel(p, flags);
    p.writeString(this.getTransactionRequestId());
    p.writeString(this.getPrinterModel());
    p.writeString(this.getImageType());
  }
}
