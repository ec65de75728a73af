package com.fentevex.mintegrate.deviceconnections.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.fentevex.mintegrate.deviceconnections.ConnectorServiceListener;
import com.fentevex.mintegrate.deviceconnections.logging.DeviceLogger;
import com.fentevex.mintegrate.deviceconnections.bluetooth.connection.BluetoothConnection;

/**
 * Controls the bluetooth connection
 */
public class BluetoothConnector implements Connector<BluetoothDevice> {
    /**
     * All work is delegated to this single connection, created once in the constructor and reused
     * across open and close.
     */
    private BluetoothConnection connection;

    /**
     * Constructs the bluetooth connection with the given listener and android {@link Context}
     *
     * @param context  the android {@link Context}
     * @param listener the listener
     */
    public BluetoothConnector(Context context, ConnectorServiceListener listener) {
        connection = new BluetoothConnection(context, listener);
    }

    /**
     * Checks if bluetooth connected
     *
     * @return true if bluetooth is connected else false
     */
    @Override
    public boolean isConnected() {
        // state 2 means connected
        return connection.getState() == 2;
    }

    /**
     * Opens connection to the given bluetooth device
     *
     * @param device the {@link BluetoothDevice}
     */
    @Override
    public void openConnection(BluetoothDevice device) {
        DeviceLogger.logInfo("[BluetoothConnector] open Connection");
        connection.connect(device);
    }

    /**
     * Sends command to the bluetooth device
     *
     * @param command the command to send
     */
    @Override
    public void sendCommand(byte[] command) {
        // Only the byte count is logged, not the command bytes; a null command throws
        // NullPointerException here before anything is written.
        DeviceLogger.logDebug("[BluetoothConnector] send Command : " + command.length);
        connection.write(command);
    }

    /**
     * Closes the connection
     */
    @Override
    public void closeConnection() {
        DeviceLogger.logDebug("[BluetoothConnector] close Connection : ");
        // Disconnects the same connection object, so a later openConnection reuses it.
        connection.disconnect();
    }
}
