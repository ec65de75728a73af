/*
 * Sends raw command bytes to a Star printer through StarIOPort and checks whether a printer is
 * reachable. A PrinterSetting is first turned into a port name whose prefix depends on the printer
 * type. Each job then opens the port, reads the status, writes the bytes inside a checked block,
 * reads the status again and releases the port. The public methods are static synchronized, so
 * they share the class lock and only one of them talks to a printer at a time.
 */
package printer;

import android.content.Context;

import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.printer.PrinterException;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.ArrayList;

public class StarPrinter {
    /**
     * throw exception if connection failed
     *
     * @throws PrinterException
     */
    public static synchronized void checkConnection(Context context, PrinterSetting printerSetting) throws PrinterException {
        String portName = buildPortName(printerSetting);
        String portSettings = "";
        StarIOPort port = null;
        try {
            // The third argument is the open timeout in milliseconds; the port settings string is
            // empty.
            port = StarIOPort.getPort(portName, portSettings, 10000, context);
            //Check Printer Online
            try {
                // An interrupt during this pause becomes a StarIOPortException, so the catch below
                // reports it as a connect error.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new StarIOPortException("A printer is offline");
            }
            StarPrinterStatus status = port.retreiveStatus();
            if (status.offline == true) {
                // This is not a StarIOPortException, so it passes the catch unchanged, and the
                // finally block still releases the port.
                throw new PrinterException("Printer connect error" + " offline");
            }
        } catch (StarIOPortException e) {
            throw new PrinterException("Printer connect error", e);
        } finally {
            // The port is released whatever happened above, and then the thread waits 500 ms; a
            // release failure thrown from finally takes the place of any exception already leaving
            // the try block.
            if (port != null) {
                try {
                    StarIOPort.releasePort(port);
                    Thread.sleep(500);
                } catch (StarIOPortException e) {
                    throw new PrinterException("Printer close error", e);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Type 10 gives "TCP:" plus the IP, and types 11 and 51 give the USB name with "USB:" added
     * unless it already contains "USB" ("SN1" becomes "USB:SN1"). Types 12, 13 and 50 give "BT:"
     * plus the Bluetooth name, and any other type gives an empty name.
     */
    private static String buildPortName(PrinterSetting printerSetting) {
        String portName = "";
        if (printerSetting.getPrinterType() == 10) {
            portName = "TCP:" + printerSetting.getIp();
        } else if (printerSetting.getPrinterType() == 11
                || printerSetting.getPrinterType() == 51) {
            portName = printerSetting.getUsbName().contains("USB")
                    ? printerSetting.getUsbName()
                    : "USB:" + printerSetting.getUsbName();
        } else if (printerSetting.getPrinterType() == 12
                || printerSetting.getPrinterType() == 13
                || printerSetting.getPrinterType() == 50) {
            portName = "BT:" + printerSetting.getBtName();
        }
        return portName;
    }

    /**
     * throws exception if printing failed
     */
    public static synchronized void print(Context context, PrinterSetting printerSetting, ArrayList<byte[]> bytes) throws PrinterException {
        String portName = "";
        String modelName = "";
        // Only type 13 gets a model name, and sendToPort receives it as the port settings string.
        if (printerSetting.getPrinterType() == 13) {
            modelName = "Portable";
        }
        portName = buildPortName(printerSetting);
        // The list is copied so the drawer command goes into the first copy only and never into
        // the caller's list.
        ArrayList<byte[]> printData = new ArrayList<>(bytes);
        if (printerSetting.isEnableDrawer() || printerSetting.isEnableBeep()) {
            // Add cmd for open cash drawer
            printData.add(DrawerCommands.OPEN_DRAWER);
        }
        sendToPort(context, portName, modelName, printData);
        // Extra copies resend the caller's bytes without the drawer command, opening and releasing
        // the port for each; a print count of 3 gives one send with the drawer command and two
        // without it, while 0 or 1 gives only the first send.
        for (int i = 1; i < printerSetting.getPrintNum(); i++) {
            sendToPort(context, portName, modelName, bytes);
        }

    }


    public synchronized static void printBytes(Context context, PrinterSetting printerSetting, byte[] command) throws PrinterException {
        ArrayList<byte[]> bytes = new ArrayList<>();
        bytes.add(command);
        sendToPort(context, buildPortName(printerSetting), "", bytes);
    }

    /**
     * Not synchronized itself; it runs only under the class lock held by its public callers.
     */
    private static void sendToPort(Context context, String portName, String portSettings, ArrayList<byte[]> bytes) throws PrinterException {
        StarIOPort port = null;
        try {
            port = StarIOPort.getPort(portName, portSettings, 10000, context);
            //Check Printer Online
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new StarIOPortException("Printer is offline");
            }
            // An offline status here stops the job before any byte is written.
            StarPrinterStatus status = port.beginCheckedBlock();
            if (true == status.offline) {
                throw new StarIOPortException("Printer is offline");
            }
            byte[] writtenBytes = PrinterCommands.concatBytes(bytes);
            port.writePort(writtenBytes, 0, writtenBytes.length);
            // The timeout has to be set before endCheckedBlock, which waits up to 30 s and returns
            // the status after the write.
            port.setEndCheckedBlockTimeoutMillis(30000);
            status = port.endCheckedBlock();
            // Checked in this order, so only the first of cover open, paper empty or offline is
            // reported, even when more than one is true.
            if (status.coverOpen == true) {
                throw new StarIOPortException("Printer cover is open");
            } else if (status.receiptPaperEmpty == true) {
                throw new StarIOPortException("Receipt paper is empty");
            } else if (status.offline == true) {
                throw new StarIOPortException("Printer is offline");
            }
        } catch (StarIOPortException e) {
            throw new PrinterException("Printing error", e);
        } finally {
            if (port != null) {
                try {
                    StarIOPort.releasePort(port);
                    Thread.sleep(500);
                } catch (StarIOPortException e) {
                    throw new PrinterException("Printer close error", e);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
