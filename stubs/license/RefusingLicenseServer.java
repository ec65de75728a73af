package license;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence server (a host of the vendor, not rebuilt here) that
 * app.remote2.LicenseServiceClient talks to. It listens on this machine only and refuses every
 * request with the status "90" (key not valid): it never returns a licence, so no licence check
 * can pass through it. Point the client at it with the system property license.server.url set to
 * url().
 */
public class RefusingLicenseServer implements Closeable {

    static final String REFUSED = "90";

    private final ServerSocket socket;
    private volatile int requests;

    public RefusingLicenseServer() throws IOException {
        socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "licence-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/util/";
    }

    /** The number of requests refused so far. */
    public int requests() {
        return requests;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                int c;
                while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0) {
                    head.append((char) c);
                }
                int length = 0;
                for (String line : head.toString().split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // the body is read and dropped: every request gets the same refusal
                while (length > 0 && in.read() >= 0) {
                    length--;
                }
                requests++;
                byte[] body = REFUSED.getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // a closed socket ends the loop; a broken connection only loses that request
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
