/*
 * run() passes the stored mode to the controller's listener on the calling thread.
 */
package com.cyvenia.mintegrate.core;

/**
 * Stand-in for the Mintegrate card-reader SDK's reader-mode request (not served by a registry): with no reader here, it
 * hands the chosen card detection mode to the controller's listener.
 */
public class ReaderUpdateRequestFactory implements Runnable {

    private final CardDetectionModeController controller;
    private final CardDetectionModeController.CARD_DETECTION_MODE mode;

    public ReaderUpdateRequestFactory(CardDetectionModeController controller,
                                      CardDetectionModeController.CARD_DETECTION_MODE mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void run() {
        controller.modeListener.onNewPaymentMode(mode);
    }
}
