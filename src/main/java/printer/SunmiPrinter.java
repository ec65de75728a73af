/*
 * Holds the single connection to a Sunmi built-in printer service and forwards print actions to
 * it. bindService starts the binding, and when the service connects, the callback stores it and
 * asks PrinterManager whether a printer is present. The public status field follows these steps,
 * becoming 3 when the service is lost. Every print action throws PrinterException while no service
 * is held, passes null as its callback argument and wraps a RemoteException as PrinterException,
 * except cutPaper.
 */
package printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import app.binding.PrinterManager;
import app.binding.SunmiPrinterService;
import app.binding.TypedServiceConnection;
import app.core.CrashReporter;

import com.dormevo.printer.PrinterException;
import com.sunmi.peripheral.printer.InnerPrinterException;

public class SunmiPrinter {

    // 0: no printer, 1: connecting, 2: printer found, 3: service lost
    public int status = 1;
    /**
     * Created when the class loads; getInstance returns this object, and the private constructor
     * stops any other instance from being made.
     */
    private static final SunmiPrinter instance = new SunmiPrinter();
    private SunmiPrinterService service;
    /**
     * Until onServiceBound runs, service is null and each print action below throws before making
     * a remote call.
     */
    private final TypedServiceConnection serviceCallback = new TypedServiceConnection() {
        @Override protected void onServiceBound(SunmiPrinterService service) {
            // SunmiPrinter.this is needed because the parameter has the same name as the field.
            SunmiPrinter.this.service = service;
            updateStatus(service);
        }
        @Override protected void onServiceLost() {
            service = null;
            status = 3;
        }
    };

    private SunmiPrinter(){}

    /**
     * The local shadows the field and is written to it once at the end: 2 when a printer is
     * reported, and otherwise 0, including when the lookup throws and the exception is only
     * logged.
     */
    private void updateStatus(SunmiPrinterService service){
        int status = 0;
        try {
            if (PrinterManager.getInstance().hasPrinter(service))
                status = 2;
        } catch (InnerPrinterException e) {
            CrashReporter.logException(e);
        }
        this.status = status;
    }

    public static SunmiPrinter getInstance(){
        return instance;
    }

    public void lineWrap() throws PrinterException {
        if(service == null){
            throw new PrinterException("Sunmi Printer error: sunmiPrinterService is null");
        } else {
            try {
                service.lineWrap(null);
            } catch (RemoteException e) {
                throw new PrinterException(e);
            }
        }
    }

    /**
     * A RemoteException from cutting falls back to feeding three lines, and that fallback can
     * itself throw.
     */
    public void cutPaper() throws PrinterException {
        if(service == null){
            throw new PrinterException("Sunmi Printer error: sunmiPrinterService is null");
        }
        try {
            service.cutPaper(null);
        } catch (RemoteException e) {
            feedPaper();
        }
    }

    public void flushBuffer() throws PrinterException {
        if(service == null){
            throw new PrinterException("Sunmi Printer error: sunmiPrinterService is null");
        } else {
            try {
                service.flushBuffer(null);
            } catch (RemoteException e) {
                throw new PrinterException(e);
            }
        }
    }

    /**
     * A false return sets status to 0, while an exception is only logged and leaves status
     * unchanged, which is 1 on a fresh instance.
     */
    public void bindService(Context context){
        try {
            if (!PrinterManager.getInstance().bindService(context, serviceCallback))
                status = 0;
        } catch (InnerPrinterException e) {
            CrashReporter.logException(e);
        }
    }

    public void printSelfTest() throws PrinterException {
        if(service == null){
            throw new PrinterException("Sunmi Printer error: sunmiPrinterService is null");
        } else {
            try {
                service.printSelfTest(null);
            } catch (RemoteException e) {
                throw new PrinterException(e);
            }
        }
    }

    /**
     * Feeds three lines, and cutPaper uses it as its fallback.
     */
    public void feedPaper() throws PrinterException {
        if(service == null){
            throw new PrinterException("Sunmi Printer error: sunmiPrinterService is null");
        } else {
            try {
                service.feedLines(3, null);
            } catch (RemoteException e) {
                throw new PrinterException(e);
            }
        }
    }

    public void printBitmap(Bitmap resource) throws PrinterException {
        if(service == null){
            throw new PrinterException("Sunmi Printer error: sunmiPrinterService is null");
        } else{
            try {
                service.printBitmap(resource, null);
            } catch (RemoteException e) {
                throw new PrinterException(e);
            }
        }
    }
}
