package app.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connection that hands subclasses a typed SunmiPrinterService
 * instead of the raw IBinder. A null binder is ignored.
 */
public abstract class TypedServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The system may report a connection with a null binder; skipping it means onServiceBound
        // never receives null.
        if ( service != null ) {
            onServiceBound( SunmiPrinterService.RemoteServiceStub.asInterface(service) );
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the hosting process dies; a later reconnect arrives through
        // onServiceConnected again.
        onServiceLost();
    }

    protected abstract void onServiceBound(SunmiPrinterService service);

    protected abstract void onServiceLost();
}
