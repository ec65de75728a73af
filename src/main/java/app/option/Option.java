/*
 * Names an option by a non-empty key, carries a default value, and feeds values into a
 * MessageDigest through its Updater. update hands the updater the key encoded with
 * RemoteService.CHARSET together with the caller's value. Equality and hashing go by key alone, so
 * two options with the same key but different defaults or updaters count as one.
 */
package app.option;

import app.support.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Shared no-op updater: the unchecked cast in getEmptyUpdater holds for any T because update
     * never reads its arguments.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    /**
     * Encoded key, null until the first getKeyBytes call; volatile so a stored array is seen by
     * other threads, though two first calls may each encode it.
     */
    private volatile byte[] keyBytes;
    private final String key;
    private final T value;
    private final Updater<T> updater;

    private Option(String key, T value, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }


    public static <T> Option<T> withKeyAndValue(String key, T value, Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    private static <T> Updater<T> getEmptyUpdater() {
        return (Updater<T>) EMPTY_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(RemoteService.CHARSET);
        }
        return this.keyBytes;
    }

    public static <T> Option<T> keyOnly(String key) {
        // No default value and the no-op updater, so this option adds nothing to a digest.
        return new Option<>(key, (T) null, getEmptyUpdater());
    }

    public static <T> Option<T> withKeyAndValue(String key, T value) {
        return new Option<>(key, value, getEmptyUpdater());
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Option)) return false;

        Option<?> other = (Option<?>) o;
        // Only the key is compared; the value and updater play no part.
        return this.key.equals(other.key);
    }

    public void update(T value, MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + "'}";
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

}
