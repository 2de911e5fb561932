package com.tormeVel.easymeasure.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the BLE laser distance meter (a device), built on Robolectric's Bluetooth shadows.
 * It turns the phone's Bluetooth on, shows up in BLE scans under its name and MAC while no one is
 * connected, takes the GATT connection the app opens and offers a serial service (Nordic UART
 * UUIDs: the app writes RX ...0002, the meter notifies TX ...0003). Lines end in "\r\n":
 *   CV                      -> CV A <mm>               distance now (laser + LOFFSET)
 *   READ <key>              -> READ A <key> <value>    keys ASLEEP_SEC (60), AOFF_SEC (300), LOFFSET (0)
 *   WRITE <key> <int>       -> WRITE A <key> <value>
 *   SAVE_MENU / SAVE_CONFIG -> SAVE_MENU A / SAVE_CONFIG A: the two times / LOFFSET outlive a shutdown
 *   TEST 1 / TEST 0         -> TEST A 1 / TEST A 0     test mode on / off
 *   LASER                   -> LASER A <mm>            the bare laser distance, in test mode only
 *   SHUTDOWN                -> SHUTDOWN A; 0.5 s later the meter turns off (unsaved values are lost)
 *   anything else           -> <command> E
 * Its measure key sends "MEAS <mm>" (and turns it on when off). In upgrade mode it is a YMODEM
 * receiver instead: it asks with 'C', takes packet #0 (name, size), 128/1024-byte packets with
 * CRC16 (ACK, NAK on a bad one), EOT and the empty end packet, and keeps the image's bytes; after
 * the link goes down it runs the new firmware (upgrade mode ends).
 * The meter runs on its own thread, as a device does: the app's GATT callbacks come from there.
 * The public methods wait until the meter has done what they ask.
 */
public class LaserMeterStandIn implements AutoCloseable {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte SOH = 1, STX = 2, EOT = 4, ACK = 6, NAK = 0x15;

    private final String mac;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final ScheduledExecutorService cpu = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "laser-meter");
        t.setDaemon(true);
        return t;
    });

    // Everything below is touched on the meter's thread only.
    private volatile int distance = 1234;
    private final Map<String, Integer> saved = new HashMap<>();
    private final Map<String, Integer> settings = new HashMap<>();
    private boolean on = true, testMode, upgradeMode, flashed;
    private BluetoothGatt link;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private boolean notifying;
    private int ticks;
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private ByteArrayOutputStream file;
    private int fileSize, nextPacket;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    /** A meter, switched on, at distance 1234 mm from its target. */
    public LaserMeterStandIn(String name, String mac) {
        this.mac = mac;
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        scanRecord = new byte[5 + n.length];
        System.arraycopy(new byte[]{2, 1, 6, (byte) (n.length + 1), 9}, 0, scanRecord, 0, 5);
        System.arraycopy(n, 0, scanRecord, 5, n.length);
        saved.put("ASLEEP_SEC", 60);
        saved.put("AOFF_SEC", 300);
        saved.put("LOFFSET", 0);
        settings.putAll(saved);
        cpu.scheduleWithFixedDelay(this::tick, 0, 200, TimeUnit.MILLISECONDS);
    }

    /** What the laser sees, in mm. */
    public void setDistance(int mm) {
        distance = mm;
    }

    public void pressMeasureKey() {
        call(() -> {
            if (!on) on = true;
            else if (!upgradeMode) send("MEAS " + reading());
            return null;
        });
    }

    /** The link breaks from the meter's side (out of range); the meter stays on. */
    public void dropConnection() {
        call(() -> {
            if (link != null) shadowOf(link).notifyDisconnection(mac);
            return null;
        });
    }

    /** As when the user starts the meter in its firmware upgrade mode; forgets earlier images. */
    public void enterUpgradeMode() {
        call(() -> {
            upgradeMode = true;
            flashed = false;
            firmware.reset();
            return null;
        });
    }

    /** The bytes of the images received in upgrade mode, each cut to the size its packet #0 gave. */
    public byte[] firmware() {
        return call(firmware::toByteArray);
    }

    /** A value kept over a shutdown (written and then saved). */
    public int saved(String key) {
        return call(() -> saved.get(key));
    }

    public boolean isOn() {
        return call(() -> on);
    }

    @Override
    public void close() {
        cpu.shutdownNow();
    }

    private <T> T call(Callable<T> task) {
        try {
            return cpu.submit(task).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private int reading() {
        return distance + settings.get("LOFFSET");
    }

    // Every 200 ms: advertise while free; in upgrade mode ask for a file with 'C' every second.
    private void tick() {
        try {
            if (on && link == null && adapter.isEnabled()) {
                for (BluetoothAdapter.LeScanCallback c : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
                    c.onLeScan(device, -60, scanRecord);
            }
            if (upgradeMode && notifying && file == null && input.size() == 0 && ++ticks % 5 == 0)
                sendBytes('C');
        } catch (RuntimeException e) {
            // a scan stopped meanwhile, or a screen went away: next tick
        }
    }

    // The app calls connectGatt: the meter puts its service in and watches the link's traffic.
    private void onNewGatt(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattCallback appCallback = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) cpu.execute(() -> linkDown(g));
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                boolean enable = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                cpu.execute(() -> notifying = g == link && enable);
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] bytes = c.getValue().clone();
                cpu.execute(() -> {
                    if (g == link) receive(bytes);
                });
                appCallback.onCharacteristicWrite(g, c, status);
            }
        });
        cpu.execute(() -> {
            if (!on || link != null || shadowOf(gatt).isClosed()) return;
            link = gatt;
            app = appCallback;
            tx = notify;
            shadowOf(gatt).notifyConnection(mac);
        });
    }

    private void linkDown(BluetoothGatt g) {
        if (g != link) return;
        link = null;
        notifying = false;
        testMode = false;
        input.reset();
        file = null;
        if (flashed) upgradeMode = false;
    }

    private void receive(byte[] bytes) {
        input.write(bytes, 0, bytes.length);
        if (upgradeMode) {
            ymodem();
            return;
        }
        byte[] buf = input.toByteArray();
        int start = 0;
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == '\r' || buf[i] == '\n') {
                String line = new String(buf, start, i - start, StandardCharsets.US_ASCII).trim();
                start = i + 1;
                if (!line.isEmpty()) answer(line);
            }
        }
        input.reset();
        input.write(buf, start, buf.length - start);
    }

    private void answer(String line) {
        String[] t = line.split(" +");
        switch (t[0]) {
            case "CV":
                send("CV A " + reading());
                return;
            case "READ":
                if (t.length == 2 && settings.containsKey(t[1])) {
                    send("READ A " + t[1] + " " + settings.get(t[1]));
                    return;
                }
                break;
            case "WRITE":
                if (t.length == 3 && settings.containsKey(t[1]) && t[2].matches("-?\\d{1,6}")) {
                    settings.put(t[1], Integer.valueOf(t[2]));
                    send("WRITE A " + t[1] + " " + t[2]);
                    return;
                }
                break;
            case "SAVE_MENU":
                saved.put("ASLEEP_SEC", settings.get("ASLEEP_SEC"));
                saved.put("AOFF_SEC", settings.get("AOFF_SEC"));
                send("SAVE_MENU A");
                return;
            case "SAVE_CONFIG":
                saved.put("LOFFSET", settings.get("LOFFSET"));
                send("SAVE_CONFIG A");
                return;
            case "TEST":
                if (t.length == 2 && (t[1].equals("0") || t[1].equals("1"))) {
                    testMode = t[1].equals("1");
                    send("TEST A " + t[1]);
                    return;
                }
                break;
            case "LASER":
                if (testMode) {
                    send("LASER A " + distance);
                    return;
                }
                break;
            case "SHUTDOWN":
                send("SHUTDOWN A");
                // it goes off half a second later, dropping the link if the app still holds it
                cpu.schedule(() -> {
                    on = false;
                    settings.putAll(saved);
                    if (link != null) shadowOf(link).notifyDisconnection(mac);
                }, 500, TimeUnit.MILLISECONDS);
                return;
        }
        send(t[0] + " E");
    }

    // YMODEM receiver: takes whole packets from the input as they complete.
    private void ymodem() {
        while (input.size() > 0) {
            byte[] p = input.toByteArray();
            int size = p[0] == SOH ? 128 : p[0] == STX ? 1024 : 0;
            int length = size == 0 ? 1 : size + 5;
            if (p.length < length) return;
            input.reset();
            input.write(p, length, p.length - length);
            if (p[0] == EOT) endOfFile();
            else if (size > 0) packet(p, size);
        }
    }

    private void packet(byte[] p, int size) {
        int seq = p[1] & 0xff;
        int crc = ((p[3 + size] & 0xff) << 8) | (p[4 + size] & 0xff);
        if ((seq ^ (p[2] & 0xff)) != 0xff || crc16(p, 3, size) != crc) {
            sendBytes(NAK);
        } else if (file == null && seq == 0) {
            if (p[3] == 0) {
                // the empty packet #0 ends the batch
                flashed = true;
                sendBytes(ACK);
                return;
            }
            int i = 3;
            while (p[i] != 0) i++;
            int j = ++i;
            while (p[j] >= '0' && p[j] <= '9') j++;
            fileSize = Integer.parseInt(new String(p, i, j - i, StandardCharsets.US_ASCII));
            file = new ByteArrayOutputStream();
            nextPacket = 1;
            sendBytes(ACK, 'C');
        } else if (file != null && seq == (nextPacket & 0xff)) {
            file.write(p, 3, size);
            nextPacket++;
            sendBytes(ACK);
        } else if (file != null && seq == ((nextPacket - 1) & 0xff)) {
            sendBytes(ACK); // the last packet again: its ACK was lost
        } else {
            sendBytes(NAK);
        }
    }

    private void endOfFile() {
        if (file != null) {
            firmware.write(file.toByteArray(), 0, Math.min(fileSize, file.size()));
            file = null;
        }
        sendBytes(ACK, 'C');
    }

    private static int crc16(byte[] b, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (b[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++)
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xffff;
        }
        return crc;
    }

    private void send(String line) {
        byte[] b = (line + "\r\n").getBytes(StandardCharsets.US_ASCII);
        sendBytes(b);
    }

    private void sendBytes(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        sendBytes(b);
    }

    // Notifies TX in pieces of 20 bytes, as one notification of the default MTU carries.
    private void sendBytes(byte[] b) {
        if (link == null || !notifying) return;
        for (int i = 0; i < b.length; i += 20) {
            byte[] piece = Arrays.copyOfRange(b, i, Math.min(i + 20, b.length));
            tx.setValue(piece);
            app.onCharacteristicChanged(link, tx, piece);
        }
    }
}
