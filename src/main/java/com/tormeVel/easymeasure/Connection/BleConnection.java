package com.tormeVel.easymeasure.Connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Serial link to the meter over BLE GATT: the meter's serial service (Nordic UART style) takes
 * the app's bytes on its RX characteristic and notifies its own bytes on TX. Events reach the
 * listener on the main thread through BleConnectionReceiver.
 */
public class BleConnection extends BasicConnection {
    private static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // One write carries at most 20 bytes, the payload of the default ATT MTU of 23.
    private static final int MAX_WRITE = 20;
    private static final int WRITE_TIMEOUT = 3000;

    private final Context context;
    private final BleConnectionReceiver receiver;
    private String address;

    // The callback of the current attempt; events of an older, closed attempt are ignored.
    private volatile GattCallback callback;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic rxCharacteristic;

    private final Object writeLock = new Object();
    private final Semaphore writeDone = new Semaphore(0);
    private volatile boolean writeOk;

    public BleConnection(Context context, BleConnectionReceiver.BleConnectionListener listener) {
        this.context = context.getApplicationContext();
        this.receiver = new BleConnectionReceiver(listener);
    }

    public BleConnection setParam(String name, String address) {
        this.address = address;
        return this;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Starts connecting; onConnected and then onSppReady follow. A second open while an attempt
     * or a link exists does nothing, so after a drop the same object can be opened again.
     */
    @Override
    public synchronized void open() throws Exception {
        if (callback != null || TextUtils.isEmpty(address)) return;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        GattCallback attempt = new GattCallback();
        callback = attempt;
        try {
            BluetoothGatt g = manager.getAdapter().getRemoteDevice(address).connectGatt(context, false, attempt);
            if (callback == attempt) gatt = g;
        } catch (Exception e) {
            callback = null;
            throw e;
        }
    }

    /**
     * Ends the link on purpose: the listener gets no onDisconnected for it.
     */
    @Override
    public synchronized void close() {
        BluetoothGatt g = gatt;
        callback = null;
        gatt = null;
        rxCharacteristic = null;
        setConnected(false);
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    /**
     * Sends the bytes in pieces of one BLE write each, waiting for every write to be confirmed
     * before the next; throws when the link is down or a write fails.
     */
    @Override
    public void writeBuf(byte[] buf, int offset, int count) throws Exception {
        synchronized (writeLock) {
            try {
                for (int i = offset; i < offset + count; i += MAX_WRITE) {
                    BluetoothGatt g = gatt;
                    BluetoothGattCharacteristic rx = rxCharacteristic;
                    if (g == null || rx == null) throw new IOException("Not connected");
                    rx.setValue(Arrays.copyOfRange(buf, i, Math.min(i + MAX_WRITE, offset + count)));
                    writeDone.drainPermits();
                    if (!g.writeCharacteristic(rx) || !writeDone.tryAcquire(WRITE_TIMEOUT, TimeUnit.MILLISECONDS) || !writeOk)
                        throw new IOException("BLE write failed");
                }
            } catch (Exception e) {
                receiver.post(this, BleConnectionReceiver.DATA_SENT_ERROR);
                throw e;
            }
        }
        receiver.post(this, BleConnectionReceiver.DATA_SENT);
    }

    @Override
    protected void notifyReceived() {
        super.notifyReceived();
        receiver.post(this, BleConnectionReceiver.DATA_RECEIVED);
    }

    // The link went down by itself (or the meter offers no serial service).
    private void dropped(BluetoothGatt g) {
        callback = null;
        gatt = null;
        rxCharacteristic = null;
        setConnected(false);
        g.close();
        receiver.post(this, BleConnectionReceiver.DISCONNECTED);
    }

    private class GattCallback extends BluetoothGattCallback {
        private boolean live() {
            return callback == this;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (!live()) return;
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = g;
                setConnected(true);
                receiver.post(BleConnection.this, BleConnectionReceiver.CONNECTED);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                dropped(g);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (!live()) return;
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX_UUID);
            BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(RX_UUID);
            BluetoothGattDescriptor cccd = tx == null ? null : tx.getDescriptor(CCCD_UUID);
            if (rx == null || cccd == null || !g.setCharacteristicNotification(tx, true)) {
                g.disconnect();
                return;
            }
            rxCharacteristic = rx;
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (live() && status == BluetoothGatt.GATT_SUCCESS)
                receiver.post(BleConnection.this, BleConnectionReceiver.SPP_READY);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (!live()) return;
            getRecvBuffer().push(characteristic.getValue());
            notifyReceived();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            writeOk = status == BluetoothGatt.GATT_SUCCESS;
            writeDone.release();
        }
    }
}
