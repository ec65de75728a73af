package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;

/**
 * Stand-in for the Google API client's Android transport (Drive is Google's service, not had
 * here; see com.google.api.services.drive.Drive).
 */
public final class AndroidHttp {
    private AndroidHttp() {
    }

    /**
     * Gives a transport that sends nothing.
     */
    public static HttpTransport newCompatibleTransport() {
        return new HttpTransport();
    }
}
