/*
 * Sends terminal XML over HTTP GET as a URL query parameter to the device's /cgi.html endpoint,
 * running each request on an Android AsyncTask. transact and print differ only in the parameter
 * name, and each wraps a new GetTask in a PendingRequest. The task does the network work in
 * doInBackground and packs either the status and body or the exception into a GetResult.
 * onPostExecute then hands that result to the callback on the main thread.
 */
package jalvario.terminal;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetHttpClient implements HttpClient {
    private final String baseUrl;
    private final int connectTimeout;
    private final int readTimeout;

    public GetHttpClient(String baseUrl, int connectTimeout, int readTimeout) {
        this.baseUrl = baseUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public PendingRequest<String> transact(String xml) {
        Uri uri = Uri.parse(baseUrl + "/cgi.html");
        // appendQueryParameter percent-encodes the XML, so characters such as <, > and & survive
        // inside the URL.
        String url = uri.buildUpon()
                .appendQueryParameter("TerminalTransaction", xml)
                .build().toString();

        // Nothing is sent yet; the request starts only when the PendingRequest is enqueued.
        return new PendingRequest<>(new GetTask(url, connectTimeout, readTimeout));
    }

    @Override
    public PendingRequest<String> print(String xml) {
        Uri uri = Uri.parse(baseUrl + "/cgi.html");
        String url = uri.buildUpon()
                .appendQueryParameter("Printer", xml)
                .build().toString();

        return new PendingRequest<>(new GetTask(url, connectTimeout, readTimeout));
    }

    /**
     * One-shot task: AsyncTask.execute may run only once per instance, so each transact or print
     * call builds a fresh GetTask.
     */
    final class GetTask extends AsyncTask implements AsyncRequest<String> {
        private final String url;
        private final int connectTimeout;
        private final int readTimeout;
        private HttpURLConnection connection;
        private ResponseCallback<ApiResponse<String>> callback;

        public GetTask(String url, int connectTimeout, int readTimeout) {
            this.url = url;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        }

        /**
         * Never throws. Every failure, from opening the connection to reading the body, comes back
         * as an error GetResult.
         */
        private GetResult sendRequest() {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(connectTimeout * 1000); // seconds to milliseconds
                connection.setReadTimeout(readTimeout * 1000); // seconds to milliseconds

                try {
                    connection.connect();

                    // read the response
                    String html = readString(connection.getInputStream(), "UTF-8");
                    int responseCode = connection.getResponseCode();

                    return new GetResult(responseCode, html);
                } catch (Exception error) {
                    return new GetResult(error);
                } finally {
                    // Runs on both the success and error paths, after the body has already been
                    // copied into memory.
                    connection.disconnect();
                }
            } catch (Exception error) {
                return new GetResult(error);
            }
        }

        @Override
        public final void start(ResponseCallback<ApiResponse<String>> callback) {
            // The callback must be stored before execute because onPostExecute reads it; start can
            // be called only once per task.
            this.callback = callback;
            super.execute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendRequest();
        }

        @Override
        protected final void onPostExecute(Object response) {
            GetResult result = (GetResult) response;

            // Runs on the main thread; with a null callback the result is dropped without notice.
            if (callback != null) {
                if (result.hasError()) {
                    callback.onError(result.error);
                } else {
                    callback.onSuccess(new ApiResponse<>(result.code, result.body));
                }
            }
        }
    }

    /**
     * Holds either a status and body or an error. The error form uses code 0 and an empty body, so
     * hasError, not the code, tells the two apart.
     */
    static final class GetResult {
        private final String body;
        private final int code;
        private final Exception error;

        public GetResult(Exception error) {
            this(0, "", error);
        }

        public GetResult(int code, String body) {
            this(code, body, null);
        }

        private GetResult(int code, String body, Exception error) {
            this.code = code;
            this.body = body;
            this.error = error;
        }

        public final boolean hasError() {
            return error != null;
        }
    }

    // helpers

    private static ByteArrayOutputStream readAll(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, so the whole reply is
        // buffered in memory.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int length;

        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        return outputStream;
    }

    public static String readString(InputStream inputStream, String charset) throws IOException {
        // Decoding the full buffer at once keeps multi-byte UTF-8 characters that straddle a chunk
        // boundary intact.
        return readAll(inputStream).toString(charset);
    }
}
