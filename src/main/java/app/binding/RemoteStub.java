package app.binding;

import android.os.Binder;
import android.os.IInterface;

/**
 * Base class for Binder objects that also act as an IInterface.
 */
public abstract class RemoteStub extends Binder implements IInterface {
}
