package com.tormeVel.easymeasure.Connection;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a BleConnection's events to its listener on the main thread, in the order they happened;
 * the GATT callbacks that raise them arrive on other threads.
 */
public class BleConnectionReceiver {
    static final int CONNECTED = 1;
    static final int SPP_READY = 2;
    static final int DATA_RECEIVED = 3;
    static final int DATA_SENT = 4;
    static final int DATA_SENT_ERROR = 5;
    static final int DISCONNECTED = 6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BleConnectionListener listener;

    BleConnectionReceiver(BleConnectionListener listener) {
        this.listener = listener;
    }

    void post(BleConnection connection, int event) {
        mainHandler.post(() -> {
            switch (event) {
                case CONNECTED: listener.onConnected(connection); break;
                case SPP_READY: listener.onSppReady(connection); break;
                case DATA_RECEIVED: listener.onDataReceived(connection); break;
                case DATA_SENT: listener.onDataSent(connection); break;
                case DATA_SENT_ERROR: listener.onDataSentError(connection); break;
                case DISCONNECTED: listener.onDisconnected(connection); break;
            }
        });
    }

    public interface BleConnectionListener {
        /** The link to the meter is up; the serial service is not ready yet. */
        void onConnected(BleConnection connection);

        /** The serial service is found and its notifications are on: lines can be exchanged. */
        void onSppReady(BleConnection connection);

        /** New bytes are in the connection's receive buffer. */
        void onDataReceived(BleConnection connection);

        void onDataSent(BleConnection connection);

        void onDataSentError(BleConnection connection);

        /** The link went down without close() being called. */
        void onDisconnected(BleConnection connection);
    }
}
