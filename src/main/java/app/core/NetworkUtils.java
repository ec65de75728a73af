/*
 * Decides whether the device is online in two steps. The system must first report an active,
 * connected network, and then a TCP connection to server.example on port 443 must open within 1500
 * ms.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connMgr) {
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			return null != info && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED;
		}
		return false;
	}

	public static boolean canReachServer() {
		try {
			Socket sock = new Socket();
			sock.connect(new InetSocketAddress("server.example", 443), 1500);
			sock.close();
		} catch (IOException e) {
			CrashReporter.logException(e);
			return false;
		}
		return true;
	}

	public static boolean isOnline(Context context) {
		// The && skips the socket attempt when no network is active; otherwise the connect blocks
		// for up to 1.5 s, so keep this off the main thread.
		return isNetworkConnected(context) && canReachServer();
	}
}
