/*
 * Declares only the print, feed, cut and self-test calls, each taking a callback interface.
 */
package app.binding;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Sunmi built-in printer's service interface (the Sunmi printer SDK is not served
 * by any registry; the printer is a device). Only the calls that printer.SunmiPrinter makes are
 * declared; each callback argument is passed as null by the callers.
 */
public interface SunmiPrinterService extends IInterface {

    void lineWrap(IInterface callback) throws RemoteException;

    void cutPaper(IInterface callback) throws RemoteException;

    void flushBuffer(IInterface callback) throws RemoteException;

    void printSelfTest(IInterface callback) throws RemoteException;

    void feedLines(int lines, IInterface callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, IInterface callback) throws RemoteException;

    /**
     * Turns the binder handed to a service connection into the service interface. Only a binder
     * of this process that attached itself under DESCRIPTOR answers; a foreign binder gives null.
     */
    final class RemoteServiceStub {
        static final String DESCRIPTOR = "app.binding.SunmiPrinterService";

        private RemoteServiceStub() {
        }

        public static SunmiPrinterService asInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof SunmiPrinterService ? (SunmiPrinterService) local : null;
        }
    }
}
