/*
 * Abstract activity that holds a list of b_2 listeners and notifies each one after the superclass
 * handles onCreate, onStart, onStop or onDestroy; a_2 implements all four listener methods as
 * no-ops.
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

// Activity that forwards its lifecycle events to the registered callbacks.
abstract class f_2 extends Activity {

    private final ArrayList<b_2> a = new ArrayList<>();

    /**
     * Duplicates, judged by equals, are ignored, so each listener is told of each event once.
     */
    public void a(b_2 callback) {
        if (a.contains(callback)) {
            return;
        }

        a.add(callback);
    }

    public void b(b_2 callback) {
        a.remove(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners must not register or remove listeners from inside a callback, since the
        // for-each iterator would then throw ConcurrentModificationException.
        for (b_2 callback : a) {
            callback.c(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (b_2 callback : a) {
            callback.b(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (b_2 callback : a) {
            callback.a(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (b_2 callback : a) {
            callback.d(this);
        }
    }

    /**
     * onStart calls a, onDestroy calls b, onCreate calls c and onStop calls d.
     */
    public interface b_2 {
        void a(f_2 activity);

        void b(f_2 activity);

        void c(f_2 activity);

        void d(f_2 activity);
    }

    public static class a_2 implements b_2 {
        @Override public void a(f_2 activity) {
        }

        @Override
        public void b(f_2 activity) {
        }

        @Override
        public void c(f_2 activity) {
        }

        @Override
        public void d(f_2 activity) {
        }
    }
}
