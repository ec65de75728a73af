/*
 * Holds a value through a WeakReference, so the holder does not by itself keep the value from
 * being garbage collected; setRef replaces any earlier reference.
 */
package app.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class WeakHolder<V> {
    protected Reference<V> ref;

    public void setRef(V v) {
        ref = new WeakReference<V>(v);
    }

    public void clear() {
        // After clear, ref is null, so subclasses have to check it before use; a second call does
        // nothing.
        if (ref != null) {
            ref.clear();
            ref = null;
        }
    }
}
