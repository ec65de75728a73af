/*
 * Sends terminal XML as the UTF-8 body of an HTTP POST to the device's /Transaction or /Printer
 * path, running each request on an Android AsyncTask. transact and print each wrap a new PostTask
 * in a PendingRequest. The task writes the body and reads the reply into a PostResult in
 * doInBackground. onPostExecute then passes the status and body, or the exception, to the callback
 * on the main thread.
 */
package jalvario.terminal;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostHttpClient implements HttpClient {
    private final String baseUrl;
    private final int connectTimeout;
    private final int readTimeout;

    public PostHttpClient(String baseUrl, int connectTimeout, int readTimeout) {
        this.baseUrl = baseUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public PendingRequest<String> transact(String xml) {
        Uri uri = Uri.parse(baseUrl + "/Transaction");
        // buildUpon().build() adds nothing to the parsed URL; no query parameter is needed because
        // the XML travels in the request body.
        String url = uri.buildUpon().build().toString();

        return new PendingRequest<>(new PostTask(url, xml, connectTimeout, readTimeout));
    }

    @Override
    public PendingRequest<String> print(String xml) {
        Uri uri = Uri.parse(baseUrl + "/Printer");
        String url = uri.buildUpon().build().toString();

        return new PendingRequest<>(new PostTask(url, xml, connectTimeout, readTimeout));
    }

    /**
     * One-shot task: AsyncTask.execute may run only once per instance, so every transact or print
     * call creates a new PostTask.
     */
    final class PostTask extends AsyncTask implements AsyncRequest<String> {
        private final String url;
        private final String body;
        private final int connectTimeout;
        private final int readTimeout;
        private HttpURLConnection connection;
        private ResponseCallback<ApiResponse<String>> callback;
        private OutputStream outputStream;

        public PostTask(String url, String xml, int connectTimeout, int readTimeout) {
            this.url = url;
            this.body = xml;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        }

        /**
         * Never throws. Any exception, from opening the connection to reading the reply, comes
         * back as an error PostResult.
         */
        private PostResult sendRequest() {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(connectTimeout * 1000); // seconds to milliseconds
                connection.setReadTimeout(readTimeout * 1000); // seconds to milliseconds
                connection.setDoInput(true);
                // Must be set before getOutputStream, which otherwise throws; it is what allows a
                // request body to be written.
                connection.setDoOutput(true);

                try {
                    // getOutputStream opens the connection itself, so the later connect call has
                    // no further effect.
                    outputStream = connection.getOutputStream();

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(outputStream, "UTF-8"));
                    writer.write(body);
                    writer.flush();
                    // Closing the writer also closes outputStream. The whole body is written
                    // before getInputStream sends the request and reads the reply.
                    writer.close();
                    outputStream.close();

                    connection.connect();

                    // read the response
                    String html = readString(connection.getInputStream(), "UTF-8");
                    int responseCode = connection.getResponseCode();

                    return new PostResult(responseCode, html);
                } catch (Exception error) {
                    return new PostResult(error);
                } finally {
                    // Runs on both success and failure; by then the reply is already copied into
                    // memory.
                    connection.disconnect();
                }
            } catch (Exception error) {
                return new PostResult(error);
            }
        }

        @Override
        public final void start(ResponseCallback<ApiResponse<String>> callback) {
            // Store the callback before execute because onPostExecute reads it on the main thread;
            // start may be called only once per task.
            this.callback = callback;
            super.execute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendRequest();
        }

        @Override
        protected final void onPostExecute(Object response) {
            PostResult result = (PostResult) response;

            // A null callback means the result is discarded.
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
     * hasError, not the code, tells them apart.
     */
    static final class PostResult {
        private final String body;
        private final int code;
        private final Exception error;

        public PostResult(Exception error) {
            this(0, "", error);
        }

        public PostResult(int code, String body) {
            this(code, body, null);
        }

        private PostResult(int code, String body, Exception error) {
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
        // buffered before decoding.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int length;

        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        return outputStream;
    }

    public static String readString(InputStream inputStream, String charset) throws IOException {
        // Decoding the full buffer at once keeps multi-byte UTF-8 characters that straddle a
        // 1024-byte chunk boundary intact.
        return readAll(inputStream).toString(charset);
    }
}
