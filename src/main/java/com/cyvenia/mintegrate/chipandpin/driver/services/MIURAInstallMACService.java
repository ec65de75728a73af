/*
 * Installs MAC files on the terminal after first reading its KSN. start sends a KSN request, and
 * onEvent takes the KSN from the reply and hands it to the listener. The caller passes the MAC
 * data back through handleMacResult, which queues two entries and writes them one at a time. Each
 * onCompleteWriteFile starts the next write until none are left, and then resetDevice resets the
 * device. The state field decides what onEvent does with each device reply, and the reset reply
 * ends the service with onCompleteMacService.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvData;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.EventDispatcher;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.KsnRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.ResetRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Used to write MAC files to the Device.
 *
 */
public class MIURAInstallMACService extends BaseConnectorService implements DriverSession.DriverEventListener, FileWriter.FileWriteListener {

    private final String TAG = MIURAInstallMACService.class.getSimpleName();
    /**
     * Device file name mapped to the data for it; a name is removed once its write completes.
     */
    private HashMap<String, String> pendingFiles;
    onEventListener listener;
    private FileWriter writer;
    private MacState state;

    enum MacState {
        MAC_EVENT_NONE,
        MAC_EVENT_GET_KSN,
        MAC_EVENT_STREAM_FILES,
        MAC_EVENT_HARD_RESET,
        MAC_EVENT_COMPLETE,

    }

    /**
     *  Minte Listener to listen for MAC Writing events.
     */
    public interface onEventListener extends BaseDriverListener {

        /**
         * This callback is triggered when the MAC Service has successfully completed.
         */
        public void onCompleteMacService();

        /**
         * This callback is triggered after the MAC Request is sent and includes the KSN that was received from the device.
         * @param ksn The response's KSN.
         */
        public void onGetKSN(final String ksn);
    }

    public MIURAInstallMACService(onEventListener listener, Connector connector) {
        super(connector);
        this.listener = listener;
        this.pendingFiles = new HashMap<>();
        state = MacState.MAC_EVENT_NONE;
    }

    private String readFileContents(String path){

        try {
            File file = new File(path);
            // The buffer is sized from the file length cast to int and filled by a single read.
            // The bytes become a String in the platform default charset.
            ByteBuffer macBytes = ByteBuffer.allocate((int) file.length());

            FileInputStream is = new FileInputStream(file);
            is.read(macBytes.array());
            is.close();

            String macData = new String(macBytes.array());
            return macData;
        } catch (IOException ex) {
            ex.printStackTrace();
            // A read failure is reported to the listener with code 10002, and null is returned to
            // the caller, which hands it on to writeRaw.
            MIURAError error = new MIURAError();
            error.setErrorCode(10002);
            error.setErrorMessage("File not found to read");
            listener.onError(error);
            return null;
        }
    }

    private void sendWithTimer(CommandPacket command, boolean useTimer, int timeoutSeconds) {
        // Send command, optionally starting the timer
        connector.sendCommand(command.build());
        if (useTimer) {
            DebugLog.info(TAG, "Add timer - send command");
            // A zero timeout starts the session timer at its default length. Both callers in this
            // class pass useTimer false, so no timer is started from here.
            if (timeoutSeconds == 0) {
                DriverSession.startTimer();
            } else {
                DriverSession.startTimer(timeoutSeconds);
            }
        }
    }

    private void requestKsn() {
        state = MacState.MAC_EVENT_GET_KSN;
        CommandPacket command = new KsnRequest();
        // No timer is started for the KSN request.
        sendWithTimer(command, false, 0);
    }

    private void writeMacFiles() {
        String path = "";
        if (pendingFiles.size() > 0) {
            Iterator<String> i = pendingFiles.keySet().iterator();
            if(i.hasNext()) {
                path = i.next();
                DebugLog.info(TAG, " Start writing file,  progress: " + path);
                writer = new FileWriter(this,connector);
                // The "mac.cfg" entry goes through write with its value as given. Any other name,
                // here "mac.cfg.smac", has its value treated as a local file path, and the file
                // contents are sent with writeRaw.
                if (path.compareToIgnoreCase("mac.cfg") == 0) {
                    writer.write(path, pendingFiles.get(path));
                } else {
                    writer.writeRaw(path, readFileContents(pendingFiles.get(path)));
                }
            }
        }
    }

    private void resetDevice() {
        CommandPacket command = new ResetRequest(false);
        if(connector.isConnected()) {
            DebugLog.info("!!!RESET DEVICE!!!");
            // This state lets onEvent recognise the reset reply and finish the service.
            state = MacState.MAC_EVENT_HARD_RESET;
            connector.sendCommand(command.build());
        }
        else{
            // Without a connection no reset is sent, so completion is reported straight away.
            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleteMacService();
                }
            });
        }
    }


    /**
     * Handle the MAC request result. Post the start of writing files to the device.
     */
    public void handleMacResult(String macCfg, String macFile, MIURAError error) {
        if (error == null) {
            state = MacState.MAC_EVENT_STREAM_FILES;
            // Both entries are added before writing starts, so an empty map in onCompleteWriteFile
            // means both files are done.
            pendingFiles.put("mac.cfg", macCfg);
            pendingFiles.put("mac.cfg.smac", macFile);

            writeMacFiles();
        } else {
            state = MacState.MAC_EVENT_COMPLETE;
            DriverSession.cancelTimer();
            // On the error path the service is closed and the timer cancelled before "MAC Error"
            // is shown on the device. The error then goes to the listener directly.
            close();
            CommandPacket command = new DisplayMessageRequest(DisplayEncoder
                    .encode("MAC Error"));
            sendWithTimer(command, false, 0);
            listener.onError(error);
        }
    }

    /**
     * Send a MAC request. The response will need to be handed off to the MAC server and the result parsed and handed back in with handleMacResult.
     */
    public void start() {
        setTimeout(100);
        requestKsn();
    }

    public void stop(){
        super.close();
        DriverSession.cancelTimer();
    }

    @Override
    public void onEvent(CardResponse response) {
        DebugLog.info(TAG, "onEvent: ");



        // Stops the EventBus from passing this response on to further subscribers.
        EventBus.getDefault().cancelEventDelivery(response);
        // Error responses are consumed; during the KSN request the listener is told. No state change follows.
        if (response.hasError()){
            // Fail
            if (state == MacState.MAC_EVENT_GET_KSN) {
                MIURAError error = new MIURAError();
                error.setErrorMessage("KSN request failed");
                listener.onError(error);
            }
            return;
        }
        switch (state) {
            case MAC_EVENT_GET_KSN:
                TlvData data = response.getTlv();
                if (data != null) {
                    switch (data.getTemplateType()) {
                        case EE: {
                            ArrayList<String> values = data.getValues();
                            try {
                                // The entry right after the "DFAE03" tag is taken as the KSN. If
                                // the tag is the last entry, the index is out of range; that
                                // RuntimeException is swallowed and onGetKSN is not called.
                                if (values != null && values.contains("DFAE03")) {
                                    String ksn = values.get(values.indexOf("DFAE03") + 1);
                                    listener.onGetKSN(ksn);
                                }
                            } catch (RuntimeException ex) {
                                // Quietly caught
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;
            case MAC_EVENT_HARD_RESET:
                // Reached only after resetDevice has sent a reset. Falling through into default
                // just breaks.
                listener.onCompleteMacService();
            default:
                break;
        }

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onCompleteWriteFile(String filePath) {
        if (pendingFiles != null) {
            pendingFiles.remove(filePath);
            writer.cancel();
            writer = null;
        }
        if (pendingFiles.size() == 0) {
            // The last file has been written, so the device is reset.
            resetDevice();
        } else {
            writeMacFiles();
        }
    }

    @Override
    public void onErrorWriteFile(MIURAError error) {
        // Only forwards the error. The pending files and writer are left as they are, and the
        // callback runs on the current thread rather than being posted.
        listener.onError(error);
    }

    @Override
    public void onTimerComplete() {

    }

}
