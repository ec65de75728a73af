/*
 * Bundles what the app holds after a login: whether a punch-in is required, whether an open time
 * exists, and the WorkTime, OperationTime and User records. It implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the same
 * five fields in the same order, because the Parcel stores only values, not names.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * record login after data.
 */
public class LoginAfterDto implements Parcelable {

  /**
   * Android calls this creator to rebuild an instance from a Parcel and to allocate typed arrays
   * of it.
   */
  public static final Creator<LoginAfterDto> CREATOR = new Creator<LoginAfterDto>() {
    @Override
    public LoginAfterDto createFromParcel(Parcel in) {
      return new LoginAfterDto(in);
    }

    @Override
    public LoginAfterDto[] newArray(int size) {
      return new LoginAfterDto[size];
    }
  };

  private boolean requirePunchIn;
  private boolean hasOpenTime;
  private WorkTime workTime;
  //operation time record information
  private OperationTime operationTime;
  //current login user information
  private User user;


  public LoginAfterDto() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; each boolean arrives as a byte,
   * and any non-zero byte means true.
   */
  protected LoginAfterDto(Parcel in) {
    requirePunchIn = in.readByte() != 0;
    hasOpenTime = in.readByte() != 0;
    workTime = in.readParcelable(WorkTime.class.getClassLoader());
    operationTime = in.readParcelable(OperationTime.class.getClassLoader());
    user = in.readParcelable(User.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public OperationTime getOperationTime() {
    return operationTime;
  }

  public User getUser() {
    return user;
  }

  public WorkTime getWorkTime() {
    return workTime;
  }

  public boolean isHasOpenTime() {
    return hasOpenTime;
  }

  public boolean isRequirePunchIn() {
    return requirePunchIn;
  }

  public void setHasOpenTime(boolean hasOpenTime) {
    this.hasOpenTime = hasOpenTime;
  }

  public void setOperationTime(OperationTime operationTime) {
    this.operationTime = operationTime;
  }

  public void setRequirePunchIn(boolean requirePunchIn) {
    this.requirePunchIn = requirePunchIn;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public void setWorkTime(WorkTime workTime) {
    this.workTime = workTime;
  }

  @Override
  public String toString() {
    return "LoginAfterDto{"
        + "requirePunchIn="
        + requirePunchIn
        + ", hasOpenTime="
        + hasOpenTime
        + ", workTime="
        + workTime
        + ", operationTime="
        + operationTime
        + ", user="
        + user
        + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each boolean is stored as one byte; the nested objects go through writeParcelable, which
    // records their class name before their data so that readParcelable can rebuild them, or
    // return null for a null field.
    dest.writeByte((byte) (requirePunchIn ? 1 : 0));
    dest.writeByte((byte) (hasOpenTime ? 1 : 0));
    dest.writeParcelable(workTime, flags);
    dest.writeParcelable(operationTime, flags);
    dest.writeParcelable(user, flags);
  }

}
