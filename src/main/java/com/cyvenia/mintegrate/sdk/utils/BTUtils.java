package com.cyvenia.mintegrate.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BTUtils {

    /**
     * A paired device counts only if its Bluetooth class is a card reader and its lower-cased name
     * holds one of the listed words; a null name becomes empty and never matches.
     */
    private static boolean isMintDevice( final BluetoothDevice device ) {
        int deviceMajorClass = device.getBluetoothClass().getMajorDeviceClass();
        int deviceClass = device.getBluetoothClass().getDeviceClass();
        String name = device.getName();
        String deviceName = name != null ? name.toLowerCase( Locale.getDefault() ) : "";

        // peripheral major class (0x500) and card reader device class (0x518)
        return deviceMajorClass == 1280 && deviceClass == 1304 &&
                ( deviceName.contains( "mint" ) || deviceName.contains( "mintmpos" ) || deviceName.contains( "myob" ) ||
                        ( deviceName.contains( "miura" ) && !deviceName.contains( "poszle" ) ) || deviceName.contains( "paydirect" ) ||
                        deviceName.contains( "payclip" ) || deviceName.contains( "mobile pos" ) || deviceName.contains( "nets" ) );
    }

    /**
     * Static method to retrieve the available Bluetooth devices that have been paired to the device.
     *
     * @return the list of the paired devices.
     */
    public static List<BluetoothDevice> getAvailableDevices() {
        List<BluetoothDevice> availableDevices = new ArrayList<BluetoothDevice>();

        // Returns only bonded devices, so readers in range but not yet paired are never listed.
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if ( bta == null ) {
            return availableDevices;
        }
        Set<BluetoothDevice> pairedDevices = bta.getBondedDevices();

        for ( BluetoothDevice device : pairedDevices ) {
            if ( isMintDevice( device ) ) {
                availableDevices.add( device );
            }
        }

        return availableDevices;
    }

    /**
     * Tests if bluetooth is enabled on the device
     *
     * @return bluetooth enabled or not
     */
    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which counts as not
        // enabled.
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        return bta != null && bta.isEnabled();
    }
}
