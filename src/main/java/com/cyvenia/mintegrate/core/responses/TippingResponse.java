/*
 * Carries a tip amount as a string and a tipping state, either waiting for a tip or complete, and
 * always reports its add-on feature type as Tipping whatever its state.
 */
package com.cyvenia.mintegrate.core.responses;

public class TippingResponse extends AddOnFeatureResponse {
    private TippingState tippingState;

    public enum TippingState {WaitForTipping, Complete}

    private String tipAmount;

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public TippingState getTippingState() {
        return tippingState;
    }

    public void setTippingState(TippingState tippingState) {
        this.tippingState = tippingState;
    }

    @Override
    public AddOnFeatureType getType() {
        return AddOnFeatureType.Tipping;
    }

}
