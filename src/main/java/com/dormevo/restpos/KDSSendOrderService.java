/*
 * Runs one request per intent on the IntentService worker thread. It builds a KDSOrder for each
 * chosen display and sends it. An intent with no extras does nothing. An action that is missing or
 * 0 sends only to the display carried in the intent; any other action goes through the app's
 * displays, and only the enabled ones whose id is in the list get one. send fills every order the
 * same way, so the two actions differ only in action code, sound flag and recipients.
 */
package com.dormevo.restpos;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.service2.KitchenDisplayService;
import app.util.NetworkInfo2;
import model.PosPreferences;

import com.dormevo.pos.bean.KDSOrder;
import com.dormevo.pos.bean.KitchenDisplay;

import java.util.Arrays;
import java.util.List;

/**
 * Tells kitchen displays about this terminal (extra kdsAction). Action 0 hands one display (extra
 * kitchenDisplay) the address and port of the server KdsServerManager runs here, and the kitchen
 * settings, so that it fetches its orders from there; action 1 tells the enabled displays named in
 * kitchenDisplaySound ("id1,id2,") that items were sent to them, so that they sound and fetch
 * again. The displays take these at their address, on the port of that server.
 */
public class KDSSendOrderService extends IntentService {

    /**
     * The port passed to KitchenDisplayService for each send; it is package-private, so code in
     * the same package can read it.
     */
    static final int DISPLAY_PORT = 8978;

    public KDSSendOrderService() {
        super("KDSSendOrderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        // getInt returns 0 when kdsAction is missing, so a missing action is handled as action 0.
        if (extras.getInt("kdsAction") == 0) {
            KitchenDisplay display = extras.getParcelable("kitchenDisplay");
            // A missing display parcel means nothing is sent.
            if (display != null) {
                send(display, 0);
            }
            return;
        }
        // split drops trailing empty strings, so "3,7," becomes ["3", "7"]; each display id is
        // matched as text against these.
        List<String> ids = Arrays.asList(extras.getString("kitchenDisplaySound", "").split(","));
        for (KitchenDisplay display : ((POSApp) getApplication()).getKitchenDisplays()) {
            // Disabled displays are skipped even when their id is listed, and a display listed
            // twice is still sent to only once.
            if (display.isEnable() && ids.contains(String.valueOf(display.getId()))) {
                send(display, 1);
            }
        }
    }

    private void send(KitchenDisplay display, int action) {
        // The preferences are read again for each send, so each order carries the current kitchen
        // settings.
        PosPreferences prefs = new PosPreferences(this);
        String ip = NetworkInfo2.getIpAddress(this);
        KDSOrder kdsOrder = new KDSOrder();
        kdsOrder.setAction(action);
        // Only action 1 turns on the sound flag; action 0 always sends it off.
        kdsOrder.setSound(action == 1);
        kdsOrder.setKdsId(String.valueOf(display.getId()));
        kdsOrder.setKitchenName(display.getName());
        // If no IP address is found, the default address from NetworkInfo2 goes into the order
        // instead.
        kdsOrder.setServerIp(TextUtils.isEmpty(ip) ? NetworkInfo2.getDefaultIp() : ip);
        kdsOrder.setServerPort(prefs.getPort());
        kdsOrder.setDateFormat(prefs.getDateFormat());
        kdsOrder.setTimeFormat(prefs.getTimeFormat());
        kdsOrder.setCombineKitchenItem(prefs.isCombineKitchenItem());
        kdsOrder.setPrefKitchenItemSort(prefs.isKitchenItemSort());
        kdsOrder.setPrefKitchenItemSortCategory(prefs.isKitchenItemSortCategory());
        kdsOrder.setPrefPrintHoldItem(prefs.isPrintHoldItem());
        // A new KitchenDisplayService is made for each display; the order goes to that display's
        // own address.
        new KitchenDisplayService(this, DISPLAY_PORT).sendOrder(display.getAddress(), kdsOrder);
    }
}
