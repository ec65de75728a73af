/*
 * Every public entry point first checks for the built-in types, which bypass byte commands
 * entirely. Everything else goes through print, which wraps the body in the printer's initial
 * command and, when asked, its cut command. print then hands the pieces to StarPrinter, or joins
 * them into one job for write, which picks the transport by printer type. Errors from every layer
 * reach the caller as PrinterException after failed attaches the setting. All calls block on
 * network or device I/O, so they must run off the main thread.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends ESC/POS data to a printer over the connection its printer type names:
 * Star types (10-13, 50, 51) through printer.StarPrinter, Sunmi built-in types (60, 61) through
 * printer.SunmiPrinter, LAN types (20, 31) to ip:port, USB types (21, 33) to the USB device,
 * Bluetooth types (22, 32) to the paired device whose address is btName, and the PC printer
 * adapter (30) over HTTP on port 8080 of hostingIp, to the printer named serviceName.
 * Any failure is thrown as a PrinterException that carries the printer setting.
 */
public class PrinterServiceUtil {

    /**
     * Applies to the socket connect, the HTTP connect and read, and each USB bulk transfer; the
     * Bluetooth connect has no timeout here.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * The PC printer adapter's fixed HTTP port, used for both listing and printing.
     */
    private static final int ADAPTER_PORT = 8080;
    /**
     * The service record UUID the RFCOMM socket is opened against on the paired device.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Prints a receipt image, then cuts the paper; printNum copies, the drawer and the beep with
     * the first.
     */
    public static void sendBitmap(Context context, POSPrinterSetting setting, Bitmap bitmap) throws PrinterException {
        try {
            if (isSunmi(setting)) {
                SunmiPrinter sunmi = SunmiPrinter.getInstance();
                // A printNum below 1 still prints one copy. Each copy is printed, fed and cut
                // separately, and the drawer and beep settings are not used on this path.
                for (int i = 0; i < Math.max(1, setting.getPrintNum()); i++) {
                    sunmi.printBitmap(bitmap);
                    sunmi.feedPaper();
                    sunmi.cutPaper();
                }
                return;
            }
            // The setting chooses between the two encoders.
            byte[] image = setting.isRasterImage()
                    ? PrinterCommands.bitmapToBytes(bitmap)
                    : PrinterCommands.toRasterBytes(new RasterImage(bitmap));
            // With cut true, every copy ends with the cut command, because the cut is part of the
            // repeated page.
            print(context, setting, image, true);
        } catch (IOException e) {
            throw failed(setting, new PrinterException("Printing error", e));
        } catch (PrinterException e) {
            throw failed(setting, e);
        }
    }

    /**
     * Prints the printer's name and address as a test page.
     */
    public static void printTestPage(Context context, POSPrinterSetting setting) throws PrinterException {
        try {
            if (isSunmi(setting)) {
                SunmiPrinter.getInstance().printSelfTest();
                return;
            }
            // The three trailing newlines feed the text out before the cut command.
            String page = setting.getPrinterName() + "\n" + address(setting) + "\n\n\n";
            // The UTF-8 bytes are sent as they are, with no code page command.
            print(context, setting, page.getBytes(StandardCharsets.UTF_8), true);
        } catch (PrinterException e) {
            throw failed(setting, e);
        }
    }

    /**
     * Sends the printer's initial command, with the drawer and beep commands when they are on:
     * a connection test that prints nothing.
     */
    public static void sendCommand(Context context, POSPrinterSetting setting) throws PrinterException {
        try {
            if (isSunmi(setting)) {
                // Status 2 is the only value accepted; any other status fails the test.
                if (SunmiPrinter.getInstance().status != 2) {
                    throw new PrinterException("Sunmi Printer error: no built-in printer");
                }
            } else if (isStar(setting)) {
                // For StarPrinter types, only the drawer command follows the connection check; the
                // beep setting is not used on this path.
                StarPrinter.checkConnection(context, setting);
                if (setting.isEnableDrawer()) {
                    StarPrinter.printBytes(context, setting, DrawerCommands.OPEN_DRAWER);
                }
            } else {
                // An empty body without cut: the job is the init command, then drawer and beep if
                // enabled, then init again for each extra copy. Example: printNum 2 with the
                // drawer on sends init, drawer, init.
                print(context, setting, new byte[0], false);
            }
        } catch (PrinterException e) {
            throw failed(setting, e);
        }
    }

    /**
     * The first attached USB device that has a printer interface, or null.
     */
    public static UsbDevice findUsbDevice(Context context) {
        // The order follows the manager's device map, so with several printers attached, which one
        // comes first is not fixed.
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return null;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                // One interface of printer class is enough to return the device.
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * The printer names that the PC printer adapter at ip offers (GET /printers, one a line).
     */
    public static String[] getServiceNames(Context context, String ip) throws PrinterException {
        HttpURLConnection connection = null;
        try {
            // ip is the host only; ADAPTER_PORT is appended to it.
            connection = (HttpURLConnection) new URL("http://" + ip + ":" + ADAPTER_PORT + "/printers").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new PrinterException("Printer adapter error " + connection.getResponseCode());
            }
            List<String> names = new ArrayList<>();
            // Lines are trimmed and blank ones dropped. Example: the body "Kitchen\r\n\r\nBar\n"
            // gives Kitchen and Bar.
            for (String line : new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty()) {
                    names.add(line.trim());
                }
            }
            return names.toArray(new String[0]);
        } catch (IOException e) {
            throw new PrinterException("Printer adapter connect error", e);
        } finally {
            // disconnect runs on every path, including after an error.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * commands is init, body, then cut when asked. StarPrinter gets exactly these pieces; the
     * copies, drawer and beep built below are only for the other types.
     */
    private static void print(Context context, POSPrinterSetting setting, byte[] body, boolean cut) throws PrinterException {
        ArrayList<byte[]> commands = new ArrayList<>();
        commands.add(PrinterCommands.hexStringToBytes(setting.getCommInitial()));
        commands.add(body);
        if (cut) {
            commands.add(PrinterCommands.hexStringToBytes(setting.getCommCut()));
        }
        if (isStar(setting)) {
            StarPrinter.print(context, setting, commands);
            return;
        }
        // copy is one full page. The job is copy, drawer, beep, then printNum - 1 more copies, so
        // the drawer and beep fire once, after the first copy. Example: printNum 3 with the beep
        // on gives copy, beep, copy, copy.
        byte[] copy = PrinterCommands.concatBytes(commands);
        ArrayList<byte[]> job = new ArrayList<>();
        job.add(copy);
        if (setting.isEnableDrawer()) {
            job.add(PrinterCommands.hexStringToBytes(setting.getCommDrawer()));
        }
        if (setting.isEnableBeep()) {
            job.add(PrinterCommands.hexStringToBytes(setting.getCommBeep()));
        }
        // printNum 0 and 1 both give one copy, because the loop starts at 1.
        for (int i = 1; i < setting.getPrintNum(); i++) {
            job.add(copy);
        }
        // The whole job goes out in one write over one connection.
        write(context, setting, PrinterCommands.concatBytes(job));
    }

    private static void write(Context context, POSPrinterSetting setting, byte[] data) throws PrinterException {
        // Any other type is rejected; StarPrinter and built-in types never reach here, since their
        // callers return earlier.
        switch (setting.getPrinterType()) {
            case 20:
            case 31:
                writeLan(setting, data);
                break;
            case 21:
            case 33:
                writeUsb(context, setting, data);
                break;
            case 22:
            case 32:
                writeBluetooth(setting, data);
                break;
            case 30:
                writeAdapter(setting, data);
                break;
            default:
                throw new PrinterException("Printer type not supported: " + setting.getPrinterType());
        }
    }

    private static void writeLan(POSPrinterSetting setting, byte[] data) throws PrinterException {
        // try-with-resources closes the socket after the flush and on every failure.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(setting.getIp(), setting.getPort()), TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException | IllegalArgumentException e) {
            throw new PrinterException("Printer connect error", e);
        }
    }

    private static void writeUsb(Context context, POSPrinterSetting setting, byte[] data) throws PrinterException {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The device map is keyed by device name, so usbName must hold that name; an empty name
        // fails as not found.
        UsbDevice device = manager == null || TextUtils.isEmpty(setting.getUsbName())
                ? null : manager.getDeviceList().get(setting.getUsbName());
        if (device == null) {
            throw new PrinterException("USB printer not found: " + setting.getUsbName());
        }
        // Permission must already have been granted; this method does not request it.
        if (!manager.hasPermission(device)) {
            throw new PrinterException("No permission for USB printer: " + setting.getUsbName());
        }
        // Writes through the first bulk OUT endpoint found on any interface, not only on
        // printer-class interfaces.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    writeBulk(manager, device, usbInterface, endpoint, data);
                    return;
                }
            }
        }
        throw new PrinterException("USB printer has no output endpoint: " + setting.getUsbName());
    }

    private static void writeBulk(UsbManager manager, UsbDevice device, UsbInterface usbInterface,
                                  UsbEndpoint endpoint, byte[] data) throws PrinterException {
        UsbDeviceConnection connection = manager.openDevice(device);
        // claimInterface with force true detaches a kernel driver if one holds the interface.
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            throw new PrinterException("USB printer connect error");
        }
        try {
            // Chunks are the endpoint's max packet size, but at least 64 bytes. Example: 1000
            // bytes on a 512-byte endpoint go out as 512, then 488.
            int chunk = Math.max(64, endpoint.getMaxPacketSize());
            for (int offset = 0; offset < data.length; offset += chunk) {
                int length = Math.min(chunk, data.length - offset);
                // A negative count means the transfer failed; the rest of the data is not sent.
                if (connection.bulkTransfer(endpoint, data, offset, length, TIMEOUT_MS) < 0) {
                    throw new PrinterException("USB printing error");
                }
            }
        } finally {
            // The interface is released and the connection closed on success and failure alike.
            connection.releaseInterface(usbInterface);
            connection.close();
        }
    }

    private static void writeBluetooth(POSPrinterSetting setting, byte[] data) throws PrinterException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter fails before any connect is tried.
        if (adapter == null || !adapter.isEnabled()) {
            throw new PrinterException("Bluetooth is off");
        }
        BluetoothSocket socket = null;
        try {
            // btName holds the device's hardware address; getRemoteDevice rejects a malformed one
            // with IllegalArgumentException.
            socket = adapter.getRemoteDevice(setting.getBtName()).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            // Discovery is cancelled before connecting, because a running discovery slows the
            // connect.
            adapter.cancelDiscovery();
            socket.connect();
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            throw new PrinterException("Printer connect error", e);
        } finally {
            if (socket != null) {
                // Close errors are ignored, so they never replace the result of the print.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** POST /print?name=serviceName to the PC printer adapter, the data as the body. */
    private static void writeAdapter(POSPrinterSetting setting, byte[] data) throws PrinterException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + setting.getHostingIp() + ":" + ADAPTER_PORT
                    + "/print?name=" + URLEncoder.encode(String.valueOf(setting.getServiceName()), "UTF-8")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The body stream is closed before the status is read, which completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new PrinterException("Printer adapter error " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new PrinterException("Printer connect error", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Closes the given stream when done, even after a read error.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Picks the field that identifies the printer for its type, for the test page; types not
     * listed fall back to ip:port.
     */
    private static String address(POSPrinterSetting setting) {
        switch (setting.getPrinterType()) {
            case 11: case 21: case 33: case 51:
                return setting.getUsbName();
            case 12: case 13: case 22: case 32: case 50:
                return setting.getBtName();
            case 30:
                return setting.getHostingIp() + " " + setting.getServiceName();
            default:
                return setting.getIp() + ":" + setting.getPort();
        }
    }

    private static boolean isStar(POSPrinterSetting setting) {
        int type = setting.getPrinterType();
        return (type >= 10 && type <= 13) || type == 50 || type == 51;
    }

    private static boolean isSunmi(POSPrinterSetting setting) {
        return setting.getPrinterType() == 60 || setting.getPrinterType() == 61;
    }

    /**
     * Attaches the setting to the exception and returns it, so callers can write throw
     * failed(...).
     */
    private static PrinterException failed(POSPrinterSetting setting, PrinterException e) {
        e.setPrinterSetting(setting);
        return e;
    }
}
