/*
 * Reads the device's addresses and its Wi-Fi network name. The Wi-Fi values come from
 * WifiManager's connection info, and the other address comes from the system's network interfaces.
 * A missing address is returned as "".
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own address and network name, as the connection hints and LAN searches show and
 * use them. An address is "" when there is none.
 */
public class NetworkInfo2 {

    /** The Wi-Fi address, e.g. "192.168.1.20", or "" when not on Wi-Fi. */
    public static String getIpAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        // With no WifiManager, no connection info or no Wi-Fi address, the value is 0, which gives
        // "".
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return "";
        }
        // WifiInfo gives the address as an int with the first byte lowest.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** The address of any other network the device is on (e.g. Ethernet), or "". */
    public static String getDefaultIp() {
        try {
            // Returns the first IPv4 address of the first interface that is up and not loopback,
            // in the order the system lists them. That can be the Wi-Fi address too. If
            // getNetworkInterfaces returns null, Collections.list throws, and that lands in the
            // catch below.
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.isUp() || nic.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No readable interfaces: no address.
        }
        return "";
    }

    public static boolean isInvalidIp(String ip) {
        return TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip);
    }

    /** The Wi-Fi network's name, or fallback when there is none (e.g. on Ethernet). */
    public static String getWifiName(Context context, String fallback) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // WifiManager reports UNKNOWN_SSID when it cannot name the network, and that case also
        // falls back.
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return fallback;
        }
        // Names that are valid text come in double quotes.
        return ssid.replace("\"", "");
    }

    public static String getNetworkName(Context context) {
        return getWifiName(context, "");
    }

    static WifiInfo wifiInfo(Context context) {
        // Taken from the application context, so no activity is held by the system service.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }
}
