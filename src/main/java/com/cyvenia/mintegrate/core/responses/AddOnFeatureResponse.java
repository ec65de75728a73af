/*
 * Reports an add-on feature type; the enum's only constant is Tipping.
 */
package com.cyvenia.mintegrate.core.responses;

public class AddOnFeatureResponse extends BaseResponse {
  private AddOnFeatureType type;

  public AddOnFeatureType getType() {
    return type;
  }

  public enum AddOnFeatureType {
    Tipping
  }
}
