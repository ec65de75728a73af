/*
 * isValid ignores its arguments and returns false.
 */
package com.dormevo.license.util;

/**
 * STAND-IN for the licence vendor's activation-key algorithm, which is not part of this code and
 * is not rebuilt here. It accepts no key: every activation key counts as not valid, so a device
 * never passes the activation check through it (app.util.ConnectionChecker.isActivated) and stays
 * on the trial rules.
 */
final class ActivationKeys {

    private ActivationKeys() {
    }

    static boolean isValid(String item, String serialNumber, String activationKey) {
        return false;
    }
}
