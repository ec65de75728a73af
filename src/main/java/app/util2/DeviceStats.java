/*
 * Reads device memory and external storage totals through Android system services and converts
 * each to GiB. It also offers a crude stopwatch. startTiming stores the current time in a static
 * field, and logElapsedTime subtracts that field from the time at its own call, so the two share
 * state and must be called in that order.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class DeviceStats {

    /**
     * Stays 0 until startTiming runs, and then the elapsed value equals the raw epoch
     * milliseconds.
     */
    private static long startTime;

    // Returns total and available memory in GiB.
    public static Double[] getMemoryInfo(Context context) {
        // Index 0 holds the total and index 1 holds the available amount, the same layout
        // getStorageInfo uses.
        Double[] result = new Double[2];
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // 1.073741824E9 is 2^30 bytes. Multiplying by 1.0 forces floating-point division, so
        // 8589934592 bytes gives 8.0.
        result[0] = memoryInfo.totalMem * 1.0 / 1.073741824E9;
        result[1] = memoryInfo.availMem * 1.0 / 1.073741824E9;
        return result;
    }

    // Returns total and available external storage in GiB.
    public static Double[] getStorageInfo() {
        Double[] result = new Double[2];
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSizeLong = statFs.getBlockSizeLong();
        // The byte totals are block counts times block size, computed in long so large volumes do
        // not overflow.
        long totalBytes = statFs.getBlockCountLong() * blockSizeLong;
        long availableBytes = statFs.getAvailableBlocksLong() * blockSizeLong;
        result[0] = totalBytes * 1.0 / 1.073741824E9;
        result[1] = availableBytes * 1.0 / 1.073741824E9;
        return result;
    }

    public static void logElapsedTime(String label) {
        long currentTimeMillis = System.currentTimeMillis();
        // Milliseconds since the last startTiming call. Nested or concurrent timings overwrite the
        // same start value.
        long elapsed = currentTimeMillis - startTime;
        StringBuilder stopLog = new StringBuilder();
        stopLog.append("===>stopTime:");
        stopLog.append(currentTimeMillis);
        StringBuilder elapsedLog = new StringBuilder();
        elapsedLog.append("===>execution time:");
        elapsedLog.append(elapsed);
        elapsedLog.append(" ms");
    }

    public static void startTiming() {
        startTime = System.currentTimeMillis();
        StringBuilder startLog = new StringBuilder();
        startLog.append("===>startTime:");
        startLog.append(startTime);
    }

}
