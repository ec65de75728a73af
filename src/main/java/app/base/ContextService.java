/*
 * Holds the Android context and the ApiClient that getInstance returns for it, both fetched once
 * in the constructor, for server client subclasses; httpClient and httpHelper always refer to the
 * same object.
 */
package app.base;

import android.content.Context;

import app.core.ApiClient;

/**
 * Base of the server clients: keeps the context and the shared HTTP client that subclasses post
 * their JSON through.
 */
public class ContextService {

    protected final Context context;
    protected final ApiClient httpClient;
    // The same client under the name some subclasses use.
    protected final ApiClient httpHelper;

    public ContextService(Context context) {
        this.context = context;
        this.httpClient = ApiClient.getInstance(context);
        this.httpHelper = httpClient;
    }
}
