/*
 * Holds one AppPreferences, built from the given context, for every subclass to read.
 */
package app.facade;

import android.content.Context;

import app.pos.AppPreferences;

public class BaseFacade {
    protected final AppPreferences service;

    public BaseFacade(Context context) {
        service = new AppPreferences(context);
    }
}
