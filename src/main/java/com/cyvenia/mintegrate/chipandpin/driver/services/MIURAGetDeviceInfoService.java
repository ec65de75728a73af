package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.parser.DeviceInfoParser;
import com.cyvenia.mintegrate.chipandpin.driver.request.BatteryRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.ConfigurationRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.DeviceInfoRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.KsnRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.ResetRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;
import com.cyvenia.mintegrate.chipandpin.driver.response.MIURAGetDeviceInfoResponse;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvData;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.EventDispatcher;
import com.cyvenia.mintegrate.chipandpin.driver.util.HexUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs a fixed chain of requests: reset, battery, configuration, device info, KSN, completion.
 * Each step is started from the handler of the previous response.
 */
public class MIURAGetDeviceInfoService extends BaseConnectorService implements
        DriverSession.DriverEventListener {

    /**
     * The state is static and shared across instances; a new instance resets it to Initial.
     */
    private static DeviceInfoState state;
    private final String tag = MIURAGetDeviceInfoService.class.getSimpleName();
    MIURAGetDeviceInfoResponse deviceInfoResponse;
    MIURADeviceInfoServiceListener listener;
    private boolean checkUpdates;
    private DeviceInfoParser deviceInfoParser;

    public MIURAGetDeviceInfoService(MIURADeviceInfoServiceListener listener, boolean checkForUpdates,
                                     Connector connector) {
        super(connector);
        this.listener = listener;
        state = DeviceInfoState.DeviceInfoState_Initial;
        this.checkUpdates = checkForUpdates;
    }


    /**
     * Helper method to send out a specified request and start the response timer.
     *
     * @param packet The request to send to the reader
     */
    private void sendRequest(CommandPacket packet) {
        if (this.connector != null) {
            this.connector.sendCommand(packet.toBytes());
        }
        DriverSession.startTimer();
    }

    /**
     * Handle the response received from a initial device info request.
     * This method is responsible for mapping values to elements in the
     * device info response object thats built by the service
     */
    private void handleDeviceInfoResponse(CardResponse event) {
        // Only E1-template packets advance this step. Other templates are ignored and the timer
        // keeps running.
        TlvData data = event.getTlvData();

        if (data != null) {

            switch (data.getTemplate()) {
                case E1:

                    String key, value;
                    DriverSession.stopTimer();

                    ArrayList<String> stringArray = data.getValues();
                    try {

                        Iterator<String> iterator = stringArray.iterator();
                        // The values list is read as tag, value pairs. A DF0D name followed by
                        // DF7F gives a name/value pair; a DF0D with anything else after it is
                        // recorded as "true".
                        String pending = null;
                        while (pending != null || iterator.hasNext()) {
                            String temp = pending != null ? pending : iterator.next();
                            pending = null;
                            if (temp.equalsIgnoreCase("DF0D")) {
                                key = HexUtil.hexToString(iterator.next())
                                        .toLowerCase();

                                // In the "true" case a DF0D just read is re-examined as the start
                                // of the next entry.
                                temp = iterator.next();
                                if (temp.equalsIgnoreCase("DF7F")) {
                                    value = HexUtil.hexToString(iterator.next()
                                    ).toLowerCase();
                                    deviceInfoResponse.addDeviceInfo(key, value);

                                } else {
                                    deviceInfoResponse.addDeviceInfo(key, "true");
                                    if (temp.equalsIgnoreCase("DF0D")) {
                                        pending = temp;
                                    }

                                }
                            }
                        }

                    } catch (RuntimeException ignored) {
                        ignored.printStackTrace();
                    }

                    //Ask for the KSN next
                    requestKsn();
                    break;

                default:
                    break;
            }
        }
    }

    private void sendDisplayMessage(String checkingUpdates) {
        // Generate the display message packet.
        CommandPacket packet = new DisplayMessageRequest(
                DisplayEncoder.encode(checkingUpdates));

        // send the command to the device
        this.connector.sendCommand(packet.toBytes());
    }

    /**
     * Handle a response to a get KSN command. On receiving a response, get info for
     * tag DFAE03 and assign the value to the KSN field in the device info response
     * object.
     */
    private void handleKsnResponse(CardResponse event) {

        TlvData data = event.getTlvData();
        if (data != null) {
            switch (data.getTemplate()) {
                case EE:
                    DriverSession.stopTimer();
                    ArrayList<String> stringArray = data.getValues();
                    String value;
                    try {
                        // The value after DFAE03 becomes the KSN. If DFAE03 is the last element,
                        // the resulting exception is swallowed and completion still happens.
                        if (stringArray != null && stringArray.contains("DFAE03")) {
                            int index = stringArray.indexOf("DFAE03") + 1;
                            value = stringArray.get(index);
                            deviceInfoResponse.setDeviceKSN(value);
                        }
                    } catch (RuntimeException ignored) {
                        ignored.printStackTrace();
                    }
                    completeService();
                    break;

                default:
                    break;
            }
        }
    }

    private void completeService() {
        this.unregisterFromEvents();
        DriverSession.release();
        // The state is set to Completed after unregistering, so later events cannot reach the
        // switch through this instance.
        state = DeviceInfoState.DeviceInfoState_Completed;
        EventDispatcher.post(new DeviceInfoCallback(this));
    }

    /**
     * After we've received a response from our get battery request, process it then send a configuration
     * request
     *
     * @param event The card response generated if a valid type of packet is received from a battery request
     */
    private void handleBatteryResponse(CardResponse event) {
        TlvData data = event.getTlvData();

        if (data != null) {
            switch (data.getTemplate()) {
                case E1:
                    DriverSession.stopTimer();
                    deviceInfoParser.parse(event);
                    // The battery check is made after parsing. On failure the flow stops with
                    // error 1006 and no configuration request is sent.
                    if (deviceInfoParser.hasBatteryError(deviceInfoResponse)) {
                        failWithInvalidResponse();
                        return;
                    }
                    requestConfiguration();
                    break;

                default:
                    break;
            }
        }

    }

    private void requestDeviceInfo() {
        state = DeviceInfoState.DeviceInfoState_Device_Info;
        sendRequest(new DeviceInfoRequest());
    }

    /**
     * After assuring that the reading is properly reset and ready, we can proceed to send a
     * battery request. This method is called by default after receiving a response to a reset request
     *
     * @param event The card response generated if a valid type of packet is received from a reset request
     */
    private void handleResetResponse(CardResponse event) {
        // The response is parsed before the template check, so non-E1 packets still pass through
        // the parser.
        deviceInfoParser.parse(event);
        TlvData data = event.getTlvData();

        if (data != null) {
            switch (data.getTemplate()) {
                case E1:
                    DriverSession.stopTimer();
                    if (deviceInfoParser.hasResetError(deviceInfoResponse)) {
                        failWithInvalidResponse();
                        return;
                    }
                    state = DeviceInfoState.DeviceInfoState_WaitFor_Battery_Packet_Response;
                    requestBattery();
                    break;

                default:
                    break;
            }
        }

    }


    private void requestKsn() {
        state = DeviceInfoState.DeviceInfoState_Get_KSN;
        sendRequest(new KsnRequest());
    }

    /**
     * After we've received a configuration response, map the configuration parameters
     * needed to the device info object. If they are valid and config files are present,
     * continue with the device info request.
     *
     * @param event The card response generated if a valid type of packet is received from a configuration request
     */
    private void handleConfigurationResponse(CardResponse event) {
        deviceInfoParser.parse(event);

        TlvData data = event.getTlvData();
        if (data != null) {
            switch (data.getTemplate()) {
                case E1:
                    DriverSession.stopTimer();


                    // The config file list must be non-null and non-empty; the second null test is
                    // always true after the first one.
                    if (!deviceInfoParser.hasConfigError(deviceInfoResponse)
                            && deviceInfoResponse.getConfigFileArray() != null
                            && (deviceInfoResponse.getConfigFileArray() == null || deviceInfoResponse.getConfigFileArray().size() != 0)) {
                        if (checkUpdates) {
                            // The display message is sent without its own state, so its
                            // acknowledgement can arrive while the state is Device_Info.
                            sendDisplayMessage("Checking-Updates");
                        }
                        requestDeviceInfo();
                    } else {
                        failWithInvalidResponse();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    private void failWithInvalidResponse() {
        state = DeviceInfoState.DeviceInfoState_Initial;
        this.unregisterFromEvents();
        DriverSession.release();

        MIURAError error = new MIURAError();
        error.setErrorCode(1006);
        error.setErrorMessage("Invalid response packet.");
        this.listener.onError(error);
    }

    /**
     * This is the method that kicks off the series of events causing a get info request
     * to the reader to return a devices information. A reset request to ensure the
     * device is ready is generated to start this method
     */
    private void startFlow() {
        requestReset();
    }

    /**
     * After ensuring that the reader is reset and battery levels are good, a request for
     * configuration data is formed, and send to the reader.
     */
    private void requestConfiguration() {
        state = DeviceInfoState.DeviceInfoState_WaitFor_Configuration_Packet_Response;
        sendRequest(new ConfigurationRequest());
    }

    /**
     * After ensuring that the reader is reset, a request for battery data is formed,
     * and send to the reader.
     */
    private void requestBattery() {
        state = DeviceInfoState.DeviceInfoState_WaitFor_Battery_Packet_Response;
        sendRequest(new BatteryRequest());
    }

    /*
     * Only can we continue with the get info operation if we can
	 * assure the reader is reset and ready. Send a reset request
	 * to the reader, this will determine if the reader is ready
	 * to continue the get info process
	 */
    private void requestReset() {
        state = DeviceInfoState.DeviceInfoState_WaitFor_Reset_Packet_Response;
        // The true argument is passed to ResetRequest as given.
        sendRequest(new ResetRequest(true));
    }

    public void closeDeviceInfoService() {
        // Both references are cleared, so a timeout or error arriving afterwards will fail on the
        // null listener.
        connector = null;
        listener = null;
        this.unregisterFromEvents();
        DriverSession.release();
    }

    /**
     * Method initiates the get device info operation
     */
    public void getDeviceInfo(String deviceName) {
        state = DeviceInfoState.DeviceInfoState_Initial;
        this.deviceInfoResponse = new MIURAGetDeviceInfoResponse();
        deviceInfoResponse.setDeviceName(deviceName);
        deviceInfoParser = new DeviceInfoParser();
        DriverSession.setListener(this);
        // Register with the same priority of 100 as the clock service. Ordering against other
        // subscribers depends on this value.
        registerForEvents(100);

        startFlow();
    }

    @Override
    public void onEvent(CardResponse event) {
        DebugLog.log(tag, "onEvent: ");
        if (event instanceof CardResponse) {
            EventBus.getDefault().cancelEventDelivery(event);

            // Error statuses are routed by state. Some states treat them as the expected end of a
            // step instead of as failures.
            if (!event.isError()) {
                switch (state) {
                    case DeviceInfoState_Initial:
                        requestReset();
                        break;

                    case DeviceInfoState_WaitFor_Reset_Packet_Response:
                        handleResetResponse(event);
                        break;

                    case DeviceInfoState_WaitFor_Battery_Packet_Response:
                        handleBatteryResponse(event);
                        break;

                    case DeviceInfoState_WaitFor_Configuration_Packet_Response:
                        handleConfigurationResponse(event);
                        break;

                    case DeviceInfoState_Device_Info:
                        handleDeviceInfoResponse(event);
                        break;

                    case DeviceInfoState_Get_KSN:
                        handleKsnResponse(event);
                        break;

                    default:
                        break;
                }
            } else {

                // Status words are concatenated as strings, so for example "9F" + "0F" gives
                // "9F0F". If either part is null, the result contains "null".
                String tlvkey = event.getSw1() + event.getSw2();

                if (state == DeviceInfoState.DeviceInfoState_Initial) {
                    requestReset();
                } else if (state == DeviceInfoState.DeviceInfoState_Device_Info && tlvkey.equalsIgnoreCase("9F0F")) {
                    DriverSession.stopTimer();
                    requestKsn();
                } else if (state == DeviceInfoState.DeviceInfoState_Get_KSN) {

                    // An error on the KSN request still completes the service, only without a KSN.
                    completeService();
                } else {
                    failWithInvalidResponse();
                }
            }
        }
    }

    @Override
    public void onTimerComplete() {
        DebugLog.log(tag, "Timeout occured");
        DriverSession.release();
        this.unregisterFromEvents();

        MIURAError error = new MIURAError();
        error.setErrorCode(1005);
        error.setErrorMessage("Transaction cancelled due to timeout.");
        this.listener.onError(error);
    }// onTimerComplete

    public interface MIURADeviceInfoServiceListener extends BaseDriverListener {
        void onDeviceInfoCompletion(MIURAGetDeviceInfoResponse deviceInfo);
    }

    enum DeviceInfoState {
        DeviceInfoState_Initial,
        DeviceInfoState_WaitFor_Reset_Packet_Response,
        DeviceInfoState_WaitFor_Configuration_Packet_Response,
        DeviceInfoState_WaitFor_Battery_Packet_Response,
        DeviceInfoState_Device_Info,
        DeviceInfoState_Get_KSN,
        DeviceInfoState_Completed;

        public static DeviceInfoState fromString(String name) {
            return Enum.valueOf(DeviceInfoState.class, name);
        }

        /**
         * Returns a copy of the enum values.
         *
         * @return cloned DeviceInfoState array
         */
        public static DeviceInfoState[] copyValues() {
            return DeviceInfoState.values().clone();
        }
    }
}// End Get info service class
