package com.cyvenia.mintegrate.sdk;

import android.bluetooth.BluetoothDevice;

import com.fentevex.mintegrate.deviceconnections.error.Error;
import com.cyvenia.mintegrate.core.exceptions.MintegrateError;
import com.cyvenia.mintegrate.sdk.device.DeviceConnection;
import com.cyvenia.mintegrate.sdk.device.DeviceConnectionListener;

/**
 * The class is the entry point to the Reader connection process. By calling connect the SDK will take the passed in BluetoothDevice and
 * attempt to connect to the reader using the listed callbacks. In any Reader communication tasks it is assumed that the Reader has an open
 * connection.
 */
public class ReaderConnectionManager {

    /**
     * Lazily created on first getInstance call; the check-then-create has no locking, so callers
     * are expected to use it from a single thread.
     */
    private static ReaderConnectionManager instance;

    private DeviceConnection deviceConnection;

    private ReaderConnectionManager() {

        // Every manager shares the one DeviceConnection singleton, so listeners added here see
        // events from any connect or disconnect on it.
        deviceConnection = DeviceConnection.getInstance();
    }

    /**
     * Singleton instance retriever
     *
     * @return returns a instance of this class
     */
    public static ReaderConnectionManager getInstance() {

        if ( instance == null ) {
            instance = new ReaderConnectionManager();
        }

        return instance;
    }

    /**
     * Method to connect to a Reader specified.
     *
     * @param bluetoothDevice Device to connect to.
     * @param callback ReaderConnectionListener to notify of events regarding the connection process.
     */
    public void connect( final BluetoothDevice bluetoothDevice, final ReaderConnectionListener callback ) {
        // A fresh wrapper is registered on each call and removes itself only on completion or
        // error, so a cancelled connection leaves its wrapper attached.
        deviceConnection.addListener( new ConnectionCallback( callback ) );

        // The listener is added before connecting so that no early completion or error event is
        // missed.
        deviceConnection.connect( bluetoothDevice );
    }

    /**
     * Disconnects the app from the Reader
     */
    public void disconnect() {
        deviceConnection.disconnect();
    }

    /**
     * Returns the status of the Reader connection.
     *
     * @return the connection state of the Reader.
     */
    public boolean isReaderConnected() {
        return deviceConnection.isConnected();
    }

    /**
     * Class representing the Reader connection callbacks.
     */
    private static class ConnectionCallback implements DeviceConnectionListener {

        private ReaderConnectionListener listener;

        public ConnectionCallback( ReaderConnectionListener listener ) {

            this.listener = listener;
        }

        @Override
        public void onStart() {
            // Ignore
        }

        @Override
        public void onDataReceived( byte[] bytes ) {
            // Ignore
        }

        @Override
        public void onComplete() {
            // Unregisters before notifying, so a callback that calls connect again gets a fresh
            // wrapper instead of a second call to this one.
            DeviceConnection.getInstance().removeListener( this );

            listener.onCompletion();
        }

        @Override
        public void onError( Error error ) {
            // Converts the device-level error into the SDK error type; codes and state are fixed
            // at 0 and the original error survives only as the debug message text.
            MintegrateError.Error err = new MintegrateError.Error();
            MintegrateError.DebugDetails details = new MintegrateError.DebugDetails();
            details.setCode( 0 );
            details.setMessage( error.toString() );
            details.setErrorOrigin( MintegrateError.DebugDetails.OriginStates.MARK_ORIGIN_AS_OTHER );
            details.setErrorState( 0 );

            err.setMessage( "Reader Connection failed" );
            err.setCode( 0 );
            err.setDebugDetails( details );

            DeviceConnection.getInstance().removeListener( this );

            listener.onError( err );
        }

        @Override
        public void onCancel() {
            // Ignore
        }
    }
}
