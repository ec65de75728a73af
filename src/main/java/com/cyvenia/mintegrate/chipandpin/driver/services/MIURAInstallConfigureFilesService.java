/*
 * Installs a set of configuration files on the card terminal one file at a time, then resets the
 * device. startStreaming copies the map of device names to local paths, adds up the sizes of the
 * local files, shows a message on the device and starts the first write. Each onCompleteWriteFile
 * removes the finished name and starts the next write until the map is empty, and then resetDevice
 * sends a reset. The reset's reply arrives in onEvent, which uses the state field to recognise it
 * and report completion. onProgress turns the writer's per-file fraction into a share of the total
 * bytes.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.EventDispatcher;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.ResetRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Used to install Configuration Files onto the Device.
 *
 */
public class MIURAInstallConfigureFilesService extends BaseConnectorService implements DriverSession.DriverEventListener,FileWriter.FileWriteListener {

    private final String TAG = MIURAInstallConfigureFilesService.class.getSimpleName();
    private FileWriter writer;
    /**
     * Maps the name each file gets on the device to the local path it is read from. Entries are
     * removed as their writes finish, so the map holds only the files still to write.
     */
    private HashMap<String, String> pendingFiles;
    MIURAInstallConfigureFilesListener listener;
    /**
     * Sum in bytes of the pending local files that existed when startStreaming ran; onProgress
     * divides by it.
     */
    int totalBytes;
    /**
     * Running sum of the shares of files whose writer reported a fraction of 1.0; it is not passed
     * to the listener.
     */
    float progress;

    /**
     *  Minte Listener to listen for File Writing events.
     */
    public interface MIURAInstallConfigureFilesListener extends BaseDriverListener {

        /**
         * This callback is triggered when progress is made towards installing the files. It is presented in the form of a float
         * Where for example: "1.0f" represents 100% complete.
         *
         * @param progress progress percentage in float
         */
        void onProgress(float progress);

        /**
         * This callback is triggered when all of the Files have written successfully to the device.
         */
        public void onComplete();
    }

    /**
     * Static, so a single value is shared by every instance of this service; onEvent acts only
     * when it holds the hard-reset value.
     */
    private static ConfigureFilesState state;

    private enum ConfigureFilesState {
        MIURAInstallConfigFileServiceStateInitial,
        MIURAInstallConfigFilesServiceStateHardReset

    }

    public MIURAInstallConfigureFilesService(MIURAInstallConfigureFilesListener listener, Connector connector) {
        super(connector);
        this.listener = listener;
    }


    /**
     * Write a pending file to the device.
     *
     * @param path File name; its local path is looked up in the pending files
     */
    private void startFileWrite(String path) {
        DebugLog.info("[startWriteFileService]: Writing file: " + path);
        // A new writer is made for each file; onCompleteWriteFile cancels it and drops the
        // reference before the next one is created.
        writer = new FileWriter(this,connector);
        writer.write(path, pendingFiles.get(path));
    }

    private void sendDisplayMessage(String text) {
        CommandPacket command = new DisplayMessageRequest(DisplayEncoder.encode(text));
        connector.sendCommand(command.build());
    }

    private void beginInstall() {
        state = ConfigureFilesState.MIURAInstallConfigFileServiceStateInitial;
        sendDisplayMessage("Installing-Updates");
        writeNextFile();
    }


    private void writeNextFile() {
        if (pendingFiles.size() > 0) {
            String filePath;
            // Only the first key is taken, and HashMap iteration order is unspecified, so files
            // are written in no fixed order.
            Iterator<String> i = pendingFiles.keySet().iterator();
            if(i.hasNext()) {
                filePath = i.next(); // Get first file
                // The write is started through the dispatcher's background path rather than on the
                // calling thread.
                EventDispatcher.postInBackground(new Runnable() {
                    @Override
                    public void run() {
                        startFileWrite(filePath);
                    }
                });
            }
        } else { // No files left to write
            // Reached only when the map is already empty on entry, such as when startStreaming
            // gets an empty map; in that case no reset is sent.
            close();
            DebugLog.info(TAG, "File writing complete");
            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        }
    }

    private void resetDevice() {
        CommandPacket command = new ResetRequest(false);
        // Without a connection no reset can be sent, so completion is reported at once instead of
        // waiting for the reset reply in onEvent.
        if(connector.isConnected()) {
            DebugLog.warn("!!!RESET DEVICE!!!");
            state = ConfigureFilesState.MIURAInstallConfigFilesServiceStateHardReset;
            connector.sendCommand(command.build());
        }
        else{
            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        }
    }
    /**
     * Start the install process.
     * It marks the end of file preparation and begins the actual writing to the device.
     */
    public void startStreaming(HashMap<String, String> files) {
        if (files == null)
            return;
        setTimeout(100);
        // Works on a copy, so removing finished files leaves the caller's map unchanged.
        pendingFiles = new HashMap<String, String>(files);
        String path;
        File file;
        Iterator<String> i = pendingFiles.keySet().iterator();
        DebugLog.info(TAG,"Initiate Streaming:");
        while(i.hasNext())
        {
            path = i.next();
            file = new File(pendingFiles.get(path));
            // A missing local file adds nothing to the total, but it stays in the map and is still
            // handed to the writer.
            if(file.exists()) {
                totalBytes +=(int)file.length();
                DebugLog.info(TAG, "Files: " + path);
            }
        }
        beginInstall();
    }
    /**
     * Cancel the install.
     */
    public void cancel() {
        if (writer != null) {
            writer.cancel();
        }
        if(pendingFiles != null && pendingFiles.size() > 0)
            pendingFiles.clear();
        close();
    }

    @Override
    public void onEvent(CardResponse response) {
        DebugLog.info(TAG, "onEvent");
        // Stops the EventBus from passing this response on to further subscribers.
        EventBus.getDefault().cancelEventDelivery(response);
        if(state == ConfigureFilesState.MIURAInstallConfigFilesServiceStateHardReset) {
            close();
            try {
                // Blocks the calling thread for 1.5 seconds after the reset before reporting
                // completion; if the sleep is interrupted, onComplete is not called.
                Thread.sleep(1500);
                listener.onComplete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCompleteWriteFile(final String filePath) {
        DebugLog.info(TAG, "Finished writing: " + filePath);
        if (pendingFiles != null) {
            pendingFiles.remove(filePath); // Cycle through files to write
            writer.cancel();
            writer = null;
            // An empty map after the removal means the last file is done, so the device is reset.
            // Completion then comes from onEvent, or directly from resetDevice when disconnected.
            if (pendingFiles.size() == 0)
                resetDevice();
            else
                writeNextFile();
        }
    }

    @Override
    public void onErrorWriteFile(final MIURAError e) {
        if (listener != null) {
            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
        // cancel stops the writer, clears the remaining files and closes the service, so no
        // further file is written after an error.
        cancel();
    }

    @Override
    public void onTimerComplete() {

    }

    @Override
    public void onProgress(float progress) {
        int currentfileBytes = 0;
        String path;
        File file;
        // The first key is the file being written, because writeNextFile took the same first key
        // and the map has not changed since.
        Iterator<String> i = pendingFiles.keySet().iterator();
        if(i.hasNext())
        {
            path = i.next();
            file = new File(pendingFiles.get(path));
            if(file.exists()) {
                currentfileBytes = (int)file.length();
            }
        }
        int fileBytes = currentfileBytes;
        EventDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // For example, with totalBytes 4000, a current file of 1000 bytes and progress
                // 0.5, the listener gets 1000*0.5/4000 = 0.125. That is this file's share alone;
                // earlier files are not added in.
                listener.onProgress(fileBytes*progress/totalBytes);
            }
        });
        if(progress == 1.0)
        {
            this.progress += fileBytes*progress/totalBytes;
        }
    }

}
