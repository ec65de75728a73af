/*
 * Shared base for terminals. It holds a primary HTTP client supplied by the subclass and a
 * fallback POST client built on the same base URL, and it maps low-level network failures to
 * Jalvario exception types.
 */
package jalvario.terminal;

import com.welrador.dejapay.exception.JalvarioRequestCancelledException;
import com.welrador.dejapay.exception.JalvarioRequestTimeoutExpiredException;
import com.welrador.dejapay.exception.JalvarioThrowable;
import com.welrador.dejapay.exception.JalvarioTransportNotConnectedException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.CancellationException;

class BaseTerminal {
    protected HttpClient primaryClient;
    protected HttpClient fallbackClient;

    public BaseTerminal(String baseUrl, HttpClient primary) {
        this.primaryClient = primary;
        // The fallback gets 4-second connect and read timeouts, which PostHttpClient turns into
        // 4000 ms.
        this.fallbackClient = new PostHttpClient(baseUrl, 4, 4);
    }

    static JalvarioThrowable toJalvarioException(Throwable error) {
        if (error instanceof NoRouteToHostException) {
            return new JalvarioTransportNotConnectedException(error);
        } else if (error instanceof ConnectException) {
            return new JalvarioTransportNotConnectedException(error);
        } else if (error instanceof SocketException) {
            return new JalvarioRequestTimeoutExpiredException(error);
        } else if (error instanceof UnknownHostException) {
            return new JalvarioTransportNotConnectedException(error);
        } else if (error instanceof CancellationException) {
            return new JalvarioRequestCancelledException(error);
        } else {
            return new JalvarioThrowable(error);
        }
    }
}
