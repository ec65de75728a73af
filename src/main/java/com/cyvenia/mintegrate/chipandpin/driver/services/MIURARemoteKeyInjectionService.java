/*
 * Runs remote key injection as a chain of device commands and file transfers, driven by the static
 * state field. startWithOnTerminalResponse registers with the driver session and asks for the P2PE
 * status. If the terminal is already provisioned and ready, the service completes at once.
 * Otherwise it sends an initialise request, and once that succeeds it reads four files from the
 * device one by one and hands their contents to the listener. The caller passes the key-server
 * data to onServerResponse, which writes seven files in turn and then sends a P2PE import request
 * whose reply ends the service. Progress is a step counter over 13, and errors or a timeout end
 * the run through failWith or onTimerComplete.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvData;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.EventDispatcher;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.request.AbortRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.P2PEImportRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.P2PEInitialiseRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.P2PEStatusRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;
import com.cyvenia.mintegrate.chipandpin.driver.response.StatusResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Remote Key Injection (RKI).
 * Reads the suggested I-KSN and the certificates from the device, then writes the
 * certificate and key files received from the Key Injection server to the device.
 *
 */
public class MIURARemoteKeyInjectionService extends BaseConnectorService implements
        DriverSession.DriverEventListener, FileWriter.FileWriteListener,FileReader.FileReaderListener {

    private final String TAG = MIURARemoteKeyInjectionService.class.getSimpleName();

    enum RemoteKeyInjectionState {
        MIURARemoteKeyInjectionServiceStateInitial, MIURARemoteKeyInjectionServiceStateWaitingForP2PEStatusResponse, MIURARemoteKeyInjectionServiceStateWaitingForInitialise, MIURARemoteKeyInjectionServiceStateWaitingForFileToRead, MIURARemoteKeyInjectionServiceStateWaitingForFileToStream, MIURARemoteKeyInjectionServiceStateComplete
    }
    /**
     *  Minte Listener to listen for RKI service events.
     */
    public interface MIURARemoteKeyInjectionListener extends BaseDriverListener {

        /**
         * This callback is triggered when the files have been read from the Device.
         *
         * @param suggestIKSN File containing the suggested IKSN.
         * @param hubCert     File containing the Hub Certificate.
         * @param hubCCert    File containing the Hub Current Certificate.
         * @param hostKBPKey  File containing the KBPK.
         */
        public void onDeviceResponse(final StringBuffer suggestIKSN, final StringBuffer hubCert, final StringBuffer hubCCert, final StringBuffer hostKBPKey);

        /**
         * This callback is triggered when progress is made towards building and injecting the files. It is presented in the form of a float
         * Where for example: "1.0f" represents 100% complete.
         *
         * @param progress progress percentage in float
         */
        void onProgress(final float progress);

        /**
         * This callback is triggered when the key injection has started.
         */
        void onKeyInjectionStart();

        /**
         * This callback is triggered when all of the Files have written successfully to the device.
         */
        void onComplete();
    }

    MIURARemoteKeyInjectionListener listener;

    /**
     * Static, so a single value is shared by every instance; onEvent switches on it.
     */
    private static RemoteKeyInjectionState state;

    private FileReader reader;
    private FileWriter writer;
    /**
     * Device files still to read, in order; index 0 is always the one being read.
     */
    private ArrayList<String> fileNames = new ArrayList<>();

    /**
     * Read results in the order fileNames was filled, so index 0 is the suggested I-KSN and index
     * 3 is the temp-keyload certificate.
     */
    ArrayList<StringBuffer> fileContents = new ArrayList<StringBuffer>();
    /**
     * Device file names mapped to the data from the key server; a name is removed once its write
     * completes.
     */
    private HashMap<String, String> filesToWrite = new HashMap<>();

    /**
     * Step counter since start. Each read, the server response, each write and the import step
     * each add one.
     */
    private int fileCount;
    /**
     * 4 reads + 1 server response + 7 writes + 1 import make 13 steps, so the counter reaches 13
     * just as the import request is sent, giving 13/13 = 1.0.
     */
    private final float progressTotal = 13.0f;

    public MIURARemoteKeyInjectionService(Connector connector) {
        super(connector);
    }

    /**
     * The callback is skipped when no listener is set and is otherwise posted through the
     * dispatcher.
     */
    private void reportProgress(final float stage) {
        if (listener != null) {
            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(stage);
                }
            });
        }
    }

    /**
     * Shared error exit. It closes the service, stops the timer, cancels and drops any reader or
     * writer, and then notifies the listener directly.
     */
    private void failWith(MIURAError error) {
        close();
        DriverSession.cancelTimer();
        if (reader != null) {
            reader.cancel();
            reader = null;
        }
        if (writer != null) {
            writer.cancel();
            writer = null;
        }
        listener.onError(error);
    }

    private void sendCommand(CommandPacket request) {
        // When not connected, the command is not sent and error 1007 is reported; the state is
        // left unchanged.
        if (connector != null && connector.isConnected()) {
            connector.sendCommand(request.build());
        } else {
            MIURAError error = new MIURAError();
            error.setErrorCode(1007);
            error.setErrorMessage("Bluetooth connection lost. Please try again.");
            listener.onError(error);
        }
    }

    private void setState(RemoteKeyInjectionState state) {
        // state is static, so this.state here sets the field shared by all instances.
        this.state = state;
    }

    private void startNextRead() {
        reader = new FileReader(connector);
        if (fileNames.size() > 0) {
            fileCount++;
            DebugLog.info(TAG," Reading..file number: "+fileCount);
            // fileCount is an int and progressTotal a float, so the division is done in floating
            // point; the first read reports 1/13, about 0.077.
            reportProgress(fileCount / progressTotal);
            // Always reads index 0; onCompleteReadFile removes that entry, so the next call reads
            // the next name.
            reader.read(fileNames.get(0),this); // Get first file
        }
        else
            DebugLog.info(TAG,"No files to read");
    }

    private void beginInjection() {
        DriverSession.register(this);
        EventDispatcher.post(new Runnable() {
            @Override
            public void run() {
                listener.onKeyInjectionStart();
            }
        });
        new MIURADisplayMessageService(connector).showMessage("Checking-Security Updates");
        this.setState(RemoteKeyInjectionState.MIURARemoteKeyInjectionServiceStateWaitingForP2PEStatusResponse);
        sendCommand(new P2PEStatusRequest());
        // The timer starts after the status request is sent; an E1 reply resets it, and if it
        // expires, onTimerComplete aborts.
        DriverSession.startTimer();
    }

    private void writeNextFile() {
        if (filesToWrite.size() > 0) {
            // The write order follows HashMap iteration order, not the order of the put calls in
            // onServerResponse.
            Iterator<String> i = filesToWrite.keySet().iterator();

            if(i.hasNext())
            {
                fileCount++;
                DebugLog.info(TAG," Start writing file,  progress: "+fileCount);
                // For example, after four reads and the server response fileCount is 5, so the
                // first write reports 6/13, about 0.46.
                reportProgress(fileCount / progressTotal);
                String fileName = i.next();
                writer = new FileWriter(this,connector);
                // The string received from the server is sent as the file body.
                writer.writeRaw(fileName,filesToWrite.get(fileName));
            }
        }
    }

    private void populateFileList() {
        // Add new file paths onto the end
        fileNames.add("suggested-iksn.txt");
        fileNames.add("prod-sign.crt");

        fileNames.add("terminal.crt");
        fileNames.add("temp-keyload.crt");
    }

    /**
     * Close RKI service.
     * Remote Key Injection has either completed or has been cancelled.
     */
    public void closeRemoteKeyInjectionService() {
        this.close();
        DriverSession.cancelTimer();
        // Clearing the names stops any further reads. The reader and writer are cancelled, but
        // their references are kept.
        fileNames.clear();
        if (reader != null) {
            reader.cancel();
        }
        if (writer != null) {
            writer.cancel();
        }
    }

    @Override
    public void onCompleteReadFile(StringBuffer fileData) {
        DebugLog.info(TAG,"File name: " + fileNames.get(0));
        DebugLog.info(TAG,"Contents: " + fileData.toString());
        // The name is removed before the size check, so an empty list means all four contents are
        // in fileContents.
        fileNames.remove(0);
        fileContents.add(fileData);
        reader.cancel();
        reader = null;


        if (fileNames.size() == 0)
        {

            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // Arguments follow the populateFileList order: suggested I-KSN, then the
                    // prod-sign, terminal and temp-keyload certificates.
                    listener.onDeviceResponse(fileContents.get(0),fileContents.get(1),fileContents.get(2),fileContents.get(3));
                }
            });
        }
        else
            startNextRead();
    }

    @Override
    public void onCompleteWriteFile(String fileName) {
        if (filesToWrite != null) {
            filesToWrite.remove(fileName);
            writer.cancel();
            writer = null;
            // All seven files are written. The import step adds the 13th count, and the state
            // becomes Complete so onEvent treats the next reply as the import result.
            if (filesToWrite.size() == 0) {
                fileCount++;
                reportProgress(fileCount / progressTotal);
                setState(RemoteKeyInjectionState.MIURARemoteKeyInjectionServiceStateComplete);
                sendCommand(new P2PEImportRequest());
                DriverSession.startTimer();
            } else {
                writeNextFile();
            }
        }
    }

    @Override
    public void onErrorReadFile(final MIURAError error) {
        DebugLog.info(TAG,"File read error!!");
        reader.cancel();
        reader = null;
        // Here failWith is posted through the dispatcher, while onErrorWriteFile calls it
        // directly. The reader is already null, so failWith skips it.
        EventDispatcher.post(new Runnable() {
            @Override
            public void run() {
                failWith(error);
            }
        });
    }

    @Override
    public void onErrorWriteFile(MIURAError error) {
        // The writer is dropped first, so failWith does not cancel it a second time.
        writer.cancel();
        writer = null;
        failWith(error);
    }

    @Override
    public void onEvent(final CardResponse response) {
        DebugLog.info(TAG, "onEvent: ");
        // Stops the EventBus from passing this response on to further subscribers.
        EventBus.getDefault().cancelEventDelivery(response);
        if(response != null)
        {
            DebugLog.info(TAG,"DataField: "+response.getDataField());
        }
        switch (state) {
            case MIURARemoteKeyInjectionServiceStateWaitingForP2PEStatusResponse:
                // A reply without TLV values is ignored, and the state stays as it is until
                // another reply or the timeout.
                if(response.getTlv() == null ||response.getTlv().getValues() == null)
                    break;
                ArrayList<String> values = response.getTlv().getValues();
                if (response.getTlv().getTemplateType() == TlvData.TemplateType.E1) {
                    // Any E1 reply restarts the timer, even one that parse then rejects. A reply
                    // that does not parse leaves the state unchanged.
                    DriverSession.resetTimer();
                    StatusResponse statusResponse = new StatusResponse();
                    if (statusResponse.parse(values)) {
                        if (!statusResponse.hasError()) {
                            // Already provisioned and ready means there is nothing to inject, so
                            // the service ends with onComplete and reads no files.
                            if (statusResponse.isProvisioned() && statusResponse.isReady()) {
                                DriverSession.cancelTimer();
                                this.close();
                                EventDispatcher.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onComplete();
                                    }
                                });
                            } else {
                                state = RemoteKeyInjectionState.MIURARemoteKeyInjectionServiceStateWaitingForInitialise;
                                // No new timer is started; the timer reset for the E1 reply keeps
                                // covering the initialise reply.
                                sendCommand(new P2PEInitialiseRequest());
                            }
                        } else {
                            DebugLog.info(TAG,"error message: "+statusResponse.getErrorMessage());
                            MIURAError error = new MIURAError();
                            error.setErrorCode(0);
                            error.setErrorMessage("Check P2PE Status Error");
                            failWith(error);
                        }
                    }
                }
                break;
            case MIURARemoteKeyInjectionServiceStateWaitingForInitialise:
                if (!response.hasError()) {
                    new MIURADisplayMessageService(connector).showMessage("Updating-Security Settings");
                    // In the file-read state onEvent ignores device replies; the reads report back
                    // through onCompleteReadFile.
                    state = RemoteKeyInjectionState.MIURARemoteKeyInjectionServiceStateWaitingForFileToRead;
                    startNextRead();
                } else {
                    MIURAError error = new MIURAError();
                    error.setErrorCode(0);
                    error.setErrorMessage("P2PEInitialise Fail");
                    failWith(error);
                }
                break;
            case MIURARemoteKeyInjectionServiceStateComplete: {
                if (listener != null) {
                    if (!response.hasError()) {
                        DriverSession.cancelTimer();
                        this.close();
                        DebugLog.info(TAG, " Key injection State Completed");
                        // Progress is reported as 1.0 explicitly, and onComplete is then called
                        // directly, unlike the posted onComplete on the already-provisioned path.
                        reportProgress(1);
                        listener.onComplete();
                    } else {
                            MIURAError error = new MIURAError();
                            error.setErrorCode(0);
                            error.setErrorMessage("P2PEImport Fail");
                            failWith(error);
                    }
                }
            }
            // The Complete case has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * Respond to the event of receiving data from the Key Injection Server
     * @param hubCert HSM Cert File, written as HSM.crt
     * @param kbpk KBPK, written as kbpk-0001.rsa
     * @param kbpkSignature KBPK signature, written as kbpk-0001.rsa.sig
     * @param dukptPin DUKPT-PIN
     * @param dukptPinIKSN DUKPT-PIN IKSN
     * @param dukptSRED DUKPT-SRED
     * @param dukptSREDIKSN DUKPT-SRED IKSN
     * @param error Any errors received from the Key Injection server.
     */
    public void onServerResponse(String hubCert, String kbpk, String kbpkSignature,String dukptPin,
                                 String dukptPinIKSN, String dukptSRED, String dukptSREDIKSN,
                                 MIURAError error) {
        if (error == null) {
            DebugLog.info(TAG, "------ Received Server Response ------");
            // The server response counts as the fifth step, reported as 5/13.
            fileCount++;
            DebugLog.info(TAG," Received server response "+fileCount);
            reportProgress(fileCount / progressTotal);
            setState(RemoteKeyInjectionState.MIURARemoteKeyInjectionServiceStateWaitingForFileToStream);
            // These values become file contents through writeRaw in writeNextFile.
            filesToWrite.put("HSM.crt", hubCert);
            filesToWrite.put("kbpk-0001.rsa", kbpk);
            filesToWrite.put("kbpk-0001.rsa.sig", kbpkSignature);
            filesToWrite.put("dukpt-pin-0001.tr31",dukptPin);
            filesToWrite.put("dukpt-pin-iksn-0001.txt",dukptPinIKSN);
            filesToWrite.put("dukpt-sred-0001.tr31",dukptSRED);
            filesToWrite.put("dukpt-sred-iksn-0001.txt",dukptSREDIKSN);


            writeNextFile();
        } else {
            // On this error path the listener gets no onError call. The service is closed, and the
            // device is then asked to show "RKI Error".
            if (reader != null)
                reader.cancel();
            setState(RemoteKeyInjectionState.MIURARemoteKeyInjectionServiceStateInitial);
            DriverSession.cancelTimer();
            close();
            CommandPacket command = new DisplayMessageRequest(DisplayEncoder.encode("RKI Error"));
            sendCommand(command);
        }
    }

    @Override
    public void onTimerComplete() {
        // Send abort on timeout, stop the timer and report the timeout to the listener.
        DebugLog.info(TAG, "Timeout occured");
        // The abort is sent before the timer is cancelled and the service closed, and error 1005
        // is reported directly.
        sendCommand(new AbortRequest());
        DriverSession.cancelTimer();
        close();
        MIURAError error = new MIURAError();
        error.setErrorCode(1005);
        error.setErrorMessage("Transaction cancelled due to timeout.");
        listener.onError(error);
    }

    /**
     * Start RKI event handling.
     * RKI process is a multi-stage process that involves multiple interactions with an external device.
     * @param listener RKI listener.
     */
    public void startWithOnTerminalResponse(final MIURARemoteKeyInjectionListener listener) {
        // This must be set first, because most callbacks use the listener without a null check.
        this.listener = listener;
        DebugLog.info(TAG, "------ Starting RKI ------");
        populateFileList();
        setTimeout(100);
        // Reset the progress counter
        fileCount = 0;
        // Emptied so the four new reads land at indices 0 to 3, which onCompleteReadFile reads
        // back.
        fileContents.clear();
        beginInjection();
    }
}
