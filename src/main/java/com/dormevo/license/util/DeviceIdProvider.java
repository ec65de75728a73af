/*
 * Derives the identity a licence record is keyed on and the timing of its periods. getDeviceId
 * hashes a name together with the Android id and build fields, and getSerialNumber groups the
 * first 16 hex digits of that hash; the MAC getters read Wi-Fi addresses on their own. parseDate
 * and daysSinceInstall measure a stored start date against the current clock. The store methods
 * keep a request in the default SharedPreferences and licence text in a private file, and every
 * failure surfaces as LicenseException.
 */
package com.dormevo.license.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import license.LicenseRequest;

/**
 * The device identity the licence record is built from (Wi-Fi hardware addresses, Android id, the
 * serial number derived from them), the dates of the trial and expiry rules, and the store of a
 * licence request. The activation-key check itself is the vendor's (ActivationKeys, a stand-in).
 */
public final class DeviceIdProvider {

    /**
     * One day in milliseconds, 86,400,000. The L suffix keeps the product in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Private, so this class of static methods is never instantiated.
     */
    private DeviceIdProvider() {
    }

    /**
     * The Wi-Fi hardware address as WifiManager reports it ("" without Wi-Fi; newer Androids
     * report a fixed placeholder).
     */
    public static String getMacAddress(Context context) throws LicenseException {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A device without a Wi-Fi service, connection info or address yields "" instead of an
            // exception.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            throw new LicenseException("Wi-Fi state not readable", e);
        }
    }

    /**
     * The hardware address of the wlan0 interface, read from the network interfaces as Android 6
     * and later require ("" when there is none).
     */
    public static String getMacAddress6(Context context) throws LicenseException {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // Collections.list copies the enumeration into a list so the for-each loop can walk
            // it.
            for (NetworkInterface ni : Collections.list(interfaces)) {
                // Only the first interface named wlan0, matched in any case, is read; every other
                // interface is ignored.
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    byte[] mac = ni.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits, with ":" between bytes, so
                        // the bytes 0x0A and 0x1B give "0A:1B". A negative byte prints its low
                        // eight bits, so (byte) 0xF0 gives "F0".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
            return "";
        } catch (SocketException e) {
            throw new LicenseException("network interfaces not readable", e);
        }
    }

    public static String getAndroidId(Context context) throws LicenseException {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes "", so getDeviceId still hashes a string rather than the text
        // "null".
        return id == null ? "" : id;
    }

    /**
     * A stable id of this device for the given name (an app package or a product item): the
     * SHA-256 of the name and the device's identity, 32 hex digits.
     */
    public static String getDeviceId(Context context, String name) throws LicenseException {
        // The "|" separators keep adjacent fields from running together: name "ab" with id "c"
        // hashes differently from name "a" with id "bc".
        String identity = name + "|" + getAndroidId(context) + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                + "|" + Build.DEVICE + "|" + Build.BOARD;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Only the first 16 of SHA-256's 32 bytes are kept, at two hex digits each, which
            // gives 32 digits.
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02X", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseException("no SHA-256", e);
        }
    }

    /**
     * The serial number of this device's licence record for a product item: the item's device id
     * in four groups of four ("1A2B-3C4D-5E6F-7A8B"). It identifies the device; it is no key.
     */
    public static String getSerialNumber(Context context, String item) throws LicenseException {
        String id = getDeviceId(context, item);
        // The four substrings cover characters 0 to 15, the first half of the 32-digit id. Two
        // items therefore give different serials on one device.
        return id.substring(0, 4) + "-" + id.substring(4, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16);
    }

    /**
     * The milliseconds left until the given number of days after a date ("yyyy-MM-dd", anything
     * after the date is ignored), counted from the start of that day; negative once that time has
     * passed. With 0 days, the time left until the date itself.
     */
    public static long parseDate(String date, int days) throws LicenseException {
        if (date == null) {
            throw new LicenseException("no date");
        }
        // A new SimpleDateFormat is made on each call, since the class is not safe to share across
        // threads. Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it over.
        // The device's default time zone decides where the day starts.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            // int days times long DAY is computed in long. With days 30, 2,592,000,000 ms are
            // added to the date's start before the current time is subtracted.
            return format.parse(date.trim()).getTime() + days * DAY - System.currentTimeMillis();
        } catch (ParseException e) {
            throw new LicenseException("not a date: " + date, e);
        }
    }

    /**
     * The days left of a period of the given days that began on the install date, a started day
     * counting as a whole one: the period's length on the install date, 1 on its last day, 0 or
     * less once it is over (and more than the period when the date lies in the future).
     */
    public static int daysSinceInstall(String installDate, long periodDays) throws LicenseException {
        long left = parseDate(installDate, (int) periodDays);
        // For example, 2.5 days after installing with a 30-day period, left is 27.5 days and ceil
        // gives 28. Half a day past the end, left is -0.5 and ceil gives 0.
        return (int) Math.ceil(left / (double) DAY);
    }

    /**
     * Whether an activation key is valid for the item and serial number. The vendor's algorithm
     * is not in this code: its stand-in (ActivationKeys) accepts no key.
     */
    public static boolean isActivationValid(String item, String serialNumber, String activationKey) {
        // The three values are passed on unchanged; nothing here trims them or changes their case.
        return ActivationKeys.isValid(item, serialNumber, activationKey);
    }

    /**
     * Keeps a licence request as entered (its JSON) under the preference "licenseRequest"; it is
     * not an activation and no check reads it.
     */
    public static void storeLicense(Context context, LicenseRequest request) throws LicenseException {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // commit writes synchronously and reports failure as false, which becomes an exception
        // here. apply would give no result to check.
        if (!editor.putString("licenseRequest", request.toJson()).commit()) {
            throw new LicenseException("licence request not stored");
        }
    }

    /**
     * Writes the given licence text to the app's private file "license.key".
     */
    public static void storeLicenseKey(Context context, String text) throws LicenseException {
        // MODE_PRIVATE replaces any earlier content of license.key rather than appending to it.
        try (FileOutputStream out = context.openFileOutput("license.key", Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new LicenseException("licence text not stored", e);
        }
    }
}
