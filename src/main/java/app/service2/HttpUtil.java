/*
 * Sends the POS server's HTTP requests and returns each reply body as text. Every call goes
 * through execute on one shared client, so they all share its connection pool and timeouts. post
 * and postJson send a UTF-8 JSON body, while get, fetch and fetchText send a plain GET.
 */
package app.service2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP calls of the POS server clients: JSON posted and replies read as text. A reply with
 * an HTTP error status becomes an IOException, as in ApiClient.
 */
public final class HttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once and reused by every call. It waits up to 15 s to connect and up to 60 s for each
     * read or write, so a slow server reply can hold the calling thread for about a minute.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    public static String post(String url, String json) throws IOException {
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    public static String postJson(String url, String json) throws IOException {
        return post(url, json);
    }

    public static String get(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    public static String fetch(String url) throws IOException {
        return get(url);
    }

    public static String fetchText(String url) throws IOException {
        return get(url);
    }

    /**
     * The try-with-resources closes the response, which gives its connection back to the pool. Any
     * status outside 200–299 is thrown before the body is read, so callers only ever see the text
     * of successful replies.
     */
    private static String execute(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        }
    }
}
