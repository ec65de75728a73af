/*
 * Reports whether WiFi is on, and maps the connected network's RSSI in dBm to a percentage string.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class   WifiHelper {

    private final WifiManager wifiManager;
    private WifiInfo connectionInfo;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private String rssiToPercent(int rssi) {
        if (rssi >= -50) {  //信号最强
            return "100";
        } else if (rssi < -95) {  //超出物理范围
            return "0";
        } else if (rssi < -50 && rssi > -70) {
            return String.valueOf(Math.abs(rssi + 150));
        } else if (rssi <= -70 && rssi > -80) {
            return String.valueOf(Math.abs((rssi + 80) * 30 / 10 + 50));
        } else {
            return String.valueOf(Math.abs((rssi + 95) * 50 / 15));
        }
    }

    /**
     * 返回当前连接的WIFi信号强度
     */
    public String getSignalStrength() {
        // Connection info is fetched again on each call and kept in the field.
        connectionInfo = wifiManager.getConnectionInfo();
        int rssi = connectionInfo.getRssi();
        return rssiToPercent(rssi);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }
}
