/*
 * Holds values chosen for options, keyed by Option, and folds them into a MessageDigest as a
 * RemoteService. getValue falls back to the option's own default when nothing was set, while set
 * overwrites any entry whose option has an equal key and returns this for chaining. Equality and
 * hash follow the stored entries.
 */
package app.option;

import app.support.OptionArrayMap;

import java.security.MessageDigest;

public final class Options implements RemoteService {
    private final androidx.collection.a_2<Option<?>,Object> values = new OptionArrayMap<>();

    private static <T> void updateValue(Option<T> option, Object value, MessageDigest digest) {
        option.update((T)value, digest);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Each stored option runs its own updater with the value stored for it, so key-only
        // options contribute nothing.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.i(i);
            Object value = values.m(i);
            updateValue(option, value, messageDigest);
        }
    }


    public <T> T getValue(Option<T> option) {
        // containsKey rather than a null test, so an explicit null set for an option wins over its
        // default.
        return values.containsKey(option) ? (T) (this.values.get(option)) : option.getValue();
    }

    public void putAll(Options options) {
        values.j(options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Options) {
            Options other = (Options) object;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
