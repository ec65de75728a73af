/*
 * Holds a list of InjectionKey entries, starting as an empty ArrayList; setKeys swaps in the given
 * list reference and getKeys returns it uncopied.
 */
package com.cyvenia.mintegrate.core.responses;

import com.cyvenia.mintegrate.sdk.dto.InjectionKey;

import java.util.ArrayList;
import java.util.List;

public class KeyInjectionResponse extends BaseResponse {
  private List<InjectionKey> keys;

  public  KeyInjectionResponse() {
    keys = new ArrayList<InjectionKey>();
  }

  public List<InjectionKey> getKeys() {
    return keys;
  }

  public void setKeys(List<InjectionKey> keys) {
    this.keys = keys;
  }
}
