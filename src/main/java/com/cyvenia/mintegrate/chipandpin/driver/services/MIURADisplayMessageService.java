package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;

/**
 * Stateless sender for display text. It neither waits for nor checks the reader's reply.
 */
public class MIURADisplayMessageService extends BaseConnectorService {

    public MIURADisplayMessageService(Connector connector) {
        super(connector);
    }

    /**
     * Displays a specified string message on the reader's LCD screen.
     *
     * @param message The string to be displayed on the readers LCD screen
     */
    public void showMessage(String message) {
        // Generate the display message packet.
        CommandPacket packet = new DisplayMessageRequest(
                DisplayEncoder.encode(message));

        // send the command to the device
        if (connector != null) {
            // With no connector the message is dropped silently.
            this.connector.sendCommand(packet.toBytes());
        }
    }
}
