/*
 * Holds whether contactless reading is supported and lets a caller request a new card detection
 * mode. The mode is not applied here; it is handed, together with this controller, to a
 * ReaderUpdateRequestFactory run through ThreadUtils.execute.
 */
package com.cyvenia.mintegrate.core;

import com.cyvenia.mintegrate.sdk.utils.ThreadUtils;

public class CardDetectionModeController {

	public enum CARD_DETECTION_MODE {
		CHIP_SWIPE, CONTACTLESS, ALL
	}

    public interface CardDetectionModeEvent {
        void onNewPaymentMode(CARD_DETECTION_MODE mode);
    }
	
	/**
	 * False until setContactlessSupported is called.
	 */
	private boolean contactlessSupported;
    CardDetectionModeEvent modeListener;

    public CardDetectionModeController(CardDetectionModeEvent modeListener)
    {
        this.modeListener = modeListener;
    }

    
    public boolean isContactlessSupported()
    {
    	return contactlessSupported;
    }
    
    public void setCardDetectionMode(CARD_DETECTION_MODE mode)
    {
    	ThreadUtils.execute(new ReaderUpdateRequestFactory(this, mode));
    }

    public void setContactlessSupported(boolean supported)
    {
    	contactlessSupported = supported;
    }
}
