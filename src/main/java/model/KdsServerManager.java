/*
 * Holds one KdsHttpServer for the app, started when the singleton is first built. Cook requests
 * from it go through KitchenCookFacade; on success an optional sound plays and a local broadcast
 * is sent. shutdown stops the server and clears the singleton, so the next getInstance starts a
 * new one.
 */
package model;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dormevo.pos.bean.KDSCook;
import com.dormevo.restpos.POSApp;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Map;

import app.core.CrashReporter;
import app.facade.KitchenCookFacade;
import app.pos.AppPreferences;

public class KdsServerManager {

    private final POSApp app;

    private static KdsServerManager instance = null;
    private KdsHttpServer server;

    private static Ringtone alarmRingtone;

    private KdsServerManager(POSApp application) {
        this.app = application;
        final AppPreferences appPreferences = new PosPreferences(application);
        if (server == null) {
            try {
                server = new KdsHttpServer();
                // The port is blanked before starting and set to "8978" only if start did not
                // throw, so an empty port means the server failed to start.
                appPreferences.setPort("");//set empty as start
                if (!server.isAlive()) {
                    server.start();
                }

                appPreferences.setPort("8978");

                server.setCallback(new KdsHttpServer.CookCallback() {
                    @Override
                    public void onCook(String postData, String url) {
                        // The raw JSON is turned into a KDSCook before processing.
                        handleCook(PosHelper.parseKdsCook(postData));
                    }
                });
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        }
    }


    private void handleCook(KDSCook kdsCook) {
        KitchenCookFacade facade= new KitchenCookFacade(app);
        Map<String, Object> response = facade.processKdsCook(kdsCook);
        String serviceStatus = (String) response.get("serviceStatus");
        // Any serviceStatus other than "1", including a missing one, ends here silently.
        if ("1".equals(serviceStatus)) {
            if (kdsCook.getAction() == 1) {
                playAlarm();
            }
            // Notify local listeners about the cook update
            Intent intent = new Intent("broadcastKDSCook");
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.app);
            manager.sendBroadcast(intent);
        }
    }


    public static KdsServerManager getInstance(POSApp app) {
        // The app argument is used only when the instance is first created.
        if (instance == null) {
            instance = new KdsServerManager(app);
        }
        return instance;
    }

    private void playAlarm() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Devices with no default notification sound play nothing.
        if (notification == null) {
            return;
        }
        alarmRingtone = RingtoneManager.getRingtone(app.getApplicationContext(), notification);
        alarmRingtone.play();
    }

    public void shutdown() {
        NanoHTTPD server = this.server;
        if (server!=null&&server.isAlive()) {
            this.server.stop();
        }
        // Clearing the instance lets getInstance build a new server on the same port; the stored
        // port is left unchanged.
        instance = null;
    }
}
