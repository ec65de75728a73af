package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth scope (sign-in is Google's service, not had here): the
 * scope's URI or name.
 */
public final class Scope {
    private final String scopeUri;

    /**
     * Accepts an empty URI; Google's throws on null or empty.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).scopeUri.equals(scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
