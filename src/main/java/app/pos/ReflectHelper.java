/*
 * Pairs with a Bluetooth scale by calling createBond reflectively, and reads its weight over an
 * RFCOMM socket. readWeight scans incoming characters line by line and returns the first number
 * found, with any plus sign and spaces stripped. Each readWeight call opens and closes its own
 * socket. It blocks until a line holding a number arrives, the stream ends or 256 characters pile
 * up without a line break. Every failure ends in "-1".
 */
package app.pos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pairing with and reading from a Bluetooth scale. The scale sends its weight as text over the
 * serial port profile, e.g. "ST,GS,+  1.250kg".
 */
public class ReflectHelper {

    /**
     * Service UUID the socket asks the scale for; if the scale does not offer it, connect throws
     * and readWeight returns "-1".
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Optional sign, optional spaces, digits and an optional fraction: in "ST,GS,+  1.250kg" find
     * matches "+  1.250", and the trailing "kg" is not part of it.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?\\s*\\d+(\\.\\d+)?");

    /** Starts pairing through the device class's createBond method. */
    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        // getMethod throws if the class has no public no-argument createBond; that and any invoke
        // failure reach the caller, since this method catches nothing.
        Method createBond = btClass.getMethod("createBond");
        return (Boolean) createBond.invoke(device);
    }

    /**
     * Connects to the scale at address and reads one line; gives the first number in it, e.g.
     * "1.250", or "-1" when no weight could be read.
     */
    public static String readWeight(String address) {
        BluetoothSocket socket = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Discovery is stopped before connecting because an ongoing discovery slows a
            // Bluetooth connection down.
            adapter.cancelDiscovery();
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            socket.connect();
            InputStream in = socket.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            // A scale that streams readings may start mid-line: read until a line holds a number.
            while ((c = in.read()) >= 0 && line.length() < 256) {
                // Both '\n' and '\r' end a line, so a "\r\n" ending produces an empty line that
                // matches nothing and is simply cleared.
                if (c == '\n' || c == '\r') {
                    Matcher m = NUMBER.matcher(line);
                    if (m.find()) {
                        // "+  1.250" becomes "1.250"; a reading of "-  0.5" keeps its minus sign
                        // and becomes "-0.5".
                        return m.group().replaceAll("[+\\s]", "");
                    }
                    line.setLength(0);
                } else {
                    // Each byte read is cast straight to one char, so only single-byte text comes
                    // through as sent.
                    line.append((char) c);
                }
            }
        } catch (Exception e) {
            // No adapter, scale out of reach or not sending.
        } finally {
            if (socket != null) {
                try {
                    // Runs on every path, including the early return of a parsed weight, so the
                    // socket never outlives the call.
                    socket.close();
                } catch (Exception ignored) {
                    // already closed
                }
            }
        }
        // Reached when the stream ends, when 256 characters arrive without a line break, or after
        // any exception; a last line without a break is never parsed.
        return "-1";
    }
}
