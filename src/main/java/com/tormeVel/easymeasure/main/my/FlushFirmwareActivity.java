/*
 * Flashes a firmware hex file to a Bluetooth LE device, and lets the user pick or download that
 * file first. A flash starts from a button tap that opens a BleConnection. When the device reports
 * its serial channel ready, a worker thread parses the local hex file into data blocks. It sends
 * each block through a YMODEM-style exchange of packets, ACK/NAK/CAN reply bytes and CRC-16
 * checks. The worker thread never touches views directly: progress and log text travel as Messages
 * to a main-thread Handler. The chosen, the downloaded and the flashed firmware all share one
 * fixed file in the app's private files directory.
 */
package com.tormeVel.easymeasure.main.my;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.Connection.BleConnection;
import com.tormeVel.easymeasure.Connection.BleConnectionReceiver;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bluetooth_connect.BleDeviceSelector;
import com.tormeVel.easymeasure.bluetooth_connect.BluetoothSetting;
import com.tormeVel.easymeasure.utils.FileChooser;
import com.tormeVel.easymeasure.utils.HexFile.BitConverter;
import com.tormeVel.easymeasure.utils.HexFile.HexDataBlockInfo;
import com.tormeVel.easymeasure.utils.HexFile.HexFileParser;
import com.tormeVel.easymeasure.utils.ToastUtils;
import com.tormeVel.easymeasure.utils.Utilities;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class FlushFirmwareActivity extends AppCompatActivity {

    /**
     * Base address to which the cloud download appends a variant file name chosen by verPower.
     */
    public static final String URL = "https://www.firmware-host.example/files/firmware/";
    @BindView(R.id.btn_select_firmware)
    ImageButton btnSelectFirmware;
    @BindView(R.id.btn_download)
    ImageButton btnDownload;
    @BindView(R.id.img_flush)
    ImageButton imgFlush;
    @BindView(R.id.Text_MAC)
    TextView TextMAC;
    @BindView(R.id.image_bluetooth)
    ImageView imageBluetooth;
    @BindView(R.id.txt_firmware)
    TextView txtFirmware;
    @BindView(R.id.progress_flush)
    ProgressBar progressFlush;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.text_log)
    TextView textLog;
    /**
     * Forwards message and progress callbacks to notifyMessage and notifyProgress; assigned in
     * initMembers.
     */
    Utilities.ProgressListener _progressListener = null;

    /**
     * Request code passed to BleDeviceSelector when the Bluetooth icon is tapped.
     */
    static final int REQUEST_BLE_DEVICE = 1015;
    private static final String FirmwareFileName = "firmware.hex";
    /**
     * Bound to the main looper in init; initMembers reads its looper, so init must run first.
     */
    private Handler mainHandler;

    private String _deviceAddress;
    private String _deviceName;

    /**
     * One parser reused for every flash run; each run opens it on the local firmware file before
     * reading blocks.
     */
    private HexFileParser _hexParser = new HexFileParser();

    /**
     * Checked between reads and between packets in DoDownload; when true, the transfer ends with
     * UserTerminate.
     */
    boolean _aborted = false;
    /**
     * Per-block progress counters, reset at the start of each DoDownload call and written from the
     * worker thread.
     */
    int _doneSize = 0;
    int _totalSize = 0;
    /**
     * Milliseconds to wait for one reply byte to a packet.
     */
    int _shortTimeout = 10000;
    /**
     * Milliseconds DoDownload allows for the device to send its next 'C' request.
     */
    int _longTimeout = 20000;
    int _totalRetries = 0;
    /**
     * Number of 'C' or NAK replies to one packet after which PacketCom gives up; both kinds count
     * toward the same limit.
     */
    final int MaxRetries = 5;
    private BluetoothAdapter _btAdapter;
    /**
     * 1 or 2 selects which of the two firmware variants CloudDownloadTask fetches; the choice
     * dialog sets it just before the task runs.
     */
    private int verPower = 0;
    private String _currentPath;

    /**
     * True from a successful connection attempt until the flash thread finishes or the device
     * disconnects; blocks a second flash start.
     */
    boolean flushRunning = false;

    /**
     * Key of the log text in a NOTIFY_MSG bundle; the two what codes below tell the handler which
     * view to update.
     */
    final String _msgKey = "msg";
    final int UPDATE_PROGRESS = 1;
    final int NOTIFY_MSG = 2;

    /**
     * Created while the activity is constructed, so it runs on the main thread and lets the worker
     * thread update views by sending messages. Each log message replaces the log text rather than
     * appending to it, and progress arrives as a whole percentage in arg1.
     */
    Handler _msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case NOTIFY_MSG:
                    Bundle bundle = msg.getData();
                    _logHistory = bundle.getString(_msgKey);
                    textLog.setText(_logHistory);
                    break;
                case UPDATE_PROGRESS:
                    int progress = msg.arg1;
                    String info = progress + "%";
                    progressFlush.setProgress(progress);
                    txtProgress.setText(info);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Result codes of DoDownload and PacketCom. OK is zero, and any other value from a block stops
     * the flash of the remaining blocks.
     */
    private final class EComResult {
        private static final int OK = 0;
        private static final int DeviceAbort = 1;
        private static final int Timeout = 2;
        private static final int UnexpectedAnswer = 3;
        private static final int ExceedMaxRetry = 4;
        private static final int UnsupportedRequest = 5;
        private static final int UserTerminate = 6;
        private static final int Restart = 7;
        private static final int FileIsDamaged = 8;
        private static final int Other = 9;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which fills the @BindView fields from
        // it.
        setContentView(R.layout.activity_flush_firmware);
        ButterKnife.bind(this);

        // Order matters: init creates mainHandler, which initMembers needs for mhandler.
        init();
        initMembers();
    }

    private void initMembers() {
        // Posts to the main looper; the flash thread uses it to reset the Bluetooth icon and
        // progress after a run.
        mhandler = new Handler(mainHandler.getLooper());

        _progressListener = new Utilities.ProgressListener() {
            @Override
            public void onMessage(Object task, String msg) {
                notifyMessage(msg);
            }
            @Override
            public void onProgress(Object task, double progress) {
                notifyProgress(progress);
            }
        };
    }

    /**
     * Shows whether a local firmware file exists, then creates the main-thread handler and gets
     * the Bluetooth adapter. The adapter can be null, which getConnectBle reports as no Bluetooth
     * support.
     */
    private void init() {
        updateFirmwareInfo();
        mainHandler = new Handler(Looper.getMainLooper());
        BluetoothManager bm = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        _btAdapter = bm.getAdapter();
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the device last saved in the Bluetooth settings preferences is
        // loaded each time the screen comes back to the foreground.
        getBleInfo();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Releases the Bluetooth link if one was opened.
        if (bleConnection != null)
            bleConnection.close();
        super.onDestroy();
    }

    private void getBleInfo(){
        // The preference file and the key share the same name; an empty string means no device was
        // ever saved.
        String deviceInfo_json = getSharedPreferences(BleDeviceSelector.BLUETOOTH_SETTINGS, MODE_PRIVATE)
                .getString(BleDeviceSelector.BLUETOOTH_SETTINGS,"");
        if(!TextUtils.isEmpty(deviceInfo_json))
        {
            BluetoothSetting bs = BluetoothSetting.fromJSON(deviceInfo_json);
            // Keeps the current address and name when the open connection already goes to the
            // saved device and is still connected.
            if(bleConnection!=null&&bleConnection.getAddress().equals(bs.get_last1stDeviceAddress())&&bleConnection.isConnected())
                return;
            _deviceAddress=bs.get_last1stDeviceAddress();
            _deviceName=bs.get_last1stDeviceName();
            TextMAC.setText(_deviceAddress);
        }
    }

    private BleConnection bleConnection;

    Handler mhandler;

    /**
     * Returns true only when a connection attempt has started, and the caller stores the result in
     * flushRunning. With Bluetooth off, it asks the user to enable it and returns false, so the
     * flash must be started again afterwards. Without a saved device address, it shows a hint
     * instead.
     */
    private boolean getConnectBle() {
        if (_btAdapter != null) {
            if (!_btAdapter.isEnabled()) {
                tryEnableBluetooth();
                return false;
            } else if (TextUtils.isEmpty(_deviceAddress)) {
                Toast.makeText(this, getString(R.string.label_select_device_first), Toast.LENGTH_LONG).show();
                return false;
            } else {
                notifyProgress(0);
                notifyMessage(getString(R.string.label_connecting));
                return buildBluetoothConnection();
            }
        } else {
            ToastUtils.showLong(this, getString(R.string.no_ble_support));
            return false;
        }
    }

    private BleConnectionReceiver.BleConnectionListener listener;

    /**
     * Builds the listener once and reuses it for every connection. Any earlier connection is
     * closed before a new one is opened. Returns true as soon as open() returns without an
     * exception, before the device is connected; the actual flash begins later in onSppReady.
     */
    private boolean buildBluetoothConnection() {
        if (listener == null) {
            listener = new BleConnectionReceiver.BleConnectionListener() {
                @Override
                public void onDataSent(BleConnection connection) {

                }

                @Override
                public void onDataReceived(BleConnection connection) {

                }

                @Override
                public void onConnected(BleConnection connection) {
                    imageBluetooth.setImageResource(R.drawable.ble_inconnect);
                    TextMAC.setText(_deviceAddress);
                }

                @Override
                public void onDisconnected(BleConnection connection) {
                    // Resets the running flag so a new flash can be started after a dropped link.
                    imageBluetooth.setImageResource(R.drawable.ble_disconnect);
                    flushRunning = false;
                    notifyProgress(0);
                    notifyMessage(getString(R.string.label_disconnected));
                }

                @Override
                public void onSppReady(BleConnection connection) {
                    // The transfer blocks on reads, so it runs on its own thread; views are
                    // touched only through notify messages or mhandler.
                    new Thread(()->{
                        File file = getLocalFirmwareFile();
                        try {
                            _hexParser.OpenFile(file);
                            // Each block goes through its own complete DoDownload session. A
                            // nonzero result code is turned into an exception, so later blocks are
                            // skipped and the code appears in the log.
                            ArrayList<HexDataBlockInfo> blocks = _hexParser.ReadToDataBlocks();

                            for (HexDataBlockInfo block : blocks) {
                                int res = DoDownload(bleConnection, file.getName(), block);
                                if (res != EComResult.OK)
                                    throw new Exception("code=" + res);
                            }
                            notifyMessage(getString(R.string.finish));
                        } catch (Exception e) {
                            notifyMessage("Error1: " + e.getMessage());
                        }finally {
                            // Runs on success and failure alike, so the link is closed and
                            // flushRunning cleared whenever the run ends.
                            bleConnection.close();
                            flushRunning = false;
                            mhandler.post(()->{
                                imageBluetooth.setImageResource(R.drawable.ble_disconnect);
                                notifyProgress(0);
                            });

                        }
                    }).start();

                }

                @Override
                public void onDataSentError(BleConnection connection) {

                }
            };
        }

        try {
            if (bleConnection != null)
                bleConnection.close();
            bleConnection = new BleConnection(this, listener)
                    .setParam(_deviceName, _deviceAddress);
            bleConnection.open();
            // Shows the connecting state; onConnected replaces it with the connected icon.
            imageBluetooth.setImageResource(R.drawable.ble_connect);
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }

    }

    /**
     * Sends one data block as one file session and returns an EComResult code. It waits for the
     * device's first byte and, if that is 'C', sends packet 0 with the file name and block size.
     * It then waits for a second 'C' and sends the block in slices of up to 1024 entries, each
     * acknowledged through PacketCom. Next it sends EOT, waits for 'C' again and sends an empty
     * packet 0 that closes the session. Any exception not caught inside ends as Other.
     */
    public int DoDownload(BleConnection connection, String fileName, HexDataBlockInfo block) {
        _doneSize = 0;
        _totalSize = block.Size();
        _totalRetries = 0;
        notifyProgress(0);
        try{

            // A one-entry packet holding EOT (0x04), sent through PacketCom after the last data
            // packet.
            ArrayList<Short> eotSents = new ArrayList<>();
            eotSents.add((short) 0x4);

            // Clearing both buffers keeps stale bytes from an earlier session from being read as
            // the device's reply.
            connection.discardRecvBuffer();
            connection.discardSendBuffer();

            //Wait for the connection
            notifyMessage("Waiting for the connection...");
            // Polls in 200 ms reads with no overall time limit; only a byte, a read exception or
            // _aborted ends this wait.
            byte buf = 0;
            while (true) {
                if (_aborted)
                    break;

                byte[] data;
                try {
                    data = connection.readBytes(1, 200);
                } catch (Exception e) {
                    notifyMessage("User stopped the service");
                    return EComResult.UserTerminate;
                }
                if (data == null)
                    continue;

                buf = data[0];
                break;
            }

            if (_aborted)
                return EComResult.UserTerminate;

            if (buf == 'C') {
                //Init parameters
                notifyMessage("Sending #0 packet...");
                ArrayList<Short> zeroPack = BuildZeroPacket(fileName, block.Size());
                int res = PacketCom(connection, zeroPack, _shortTimeout);

                if (res != EComResult.OK) {
                    notifyMessage(String.format("Unexpected #0 result %d", res));
                    return EComResult.UnexpectedAnswer;
                }
            } else {
                // A first byte other than 'C' is only logged; the code still waits for the next
                // 'C' below, without sending packet 0.
                notifyMessage(String.format("Receive unrecognised character(%c[%d]), waiting for next...", (char) buf,
                        (buf & 255)));
            }

            Date sDate = new Date();

            //Wait for the data
            notifyMessage("Waiting for the send content...");
            while (true) {
                if (_aborted)
                    break;

                // Unlike the first wait, this one gives up after _longTimeout, 20000 ms by
                // default.
                long nDiv = new Date().getTime() - sDate.getTime();
                if (nDiv > _longTimeout)
                    return EComResult.Timeout;
                byte[] data;

                try {
                    data = connection.readBytes(1, 200);
                } catch (Exception e) {
                    notifyMessage("User stopped the service");
                    return EComResult.UserTerminate;
                }

                if (data == null)
                    continue;
                buf = data[0];
                notifyMessage(String.format("Received (%c[%d]) in PacketCom, left %d", (char) buf, buf,
                        connection.receivedBytesCount()));
                break;
            }

            if (_aborted)
                return EComResult.UserTerminate;

            if (buf == 'C') {
                //CRC selected
                notifyMessage("Send content packets...");
                int readSize = 0;
                short packetNo = 1;
                ArrayList<Short> buffer;

                while (true) {
                    if (_aborted)
                        break;

                    Date blockSDate = new Date();

                    // Takes up to 1024 entries starting at readSize; a null or empty slice means
                    // the whole block has been sent.
                    buffer = block.SubData(readSize, 1024);
                    if (buffer == null || buffer.size() == 0)
                        break;

                    readSize += buffer.size();
                    _doneSize = readSize;

                    // Slices of up to 128 entries become 128-entry packets and longer ones
                    // 1024-entry packets, with the last slice padded. Packet numbers start at 1
                    // because packet 0 carries the header.
                    ArrayList<Short> blockPacket = BuildPacket(packetNo, buffer);
                    int result = PacketCom(connection, blockPacket, _shortTimeout);
                    if (result != EComResult.OK) {
                        notifyMessage(String.format("Unexpected #%d packet result %d", packetNo, result));
                        return EComResult.UnexpectedAnswer;
                    }

                    long div = (new Date().getTime() - blockSDate.getTime()) / 1000;
                    _doneSize = readSize;

                    // Progress is the share of the current block sent so far; e.g. 3072 of 5000
                    // entries gives 0.6144, shown as 61%.
                    notifyProgress(_doneSize / (double) _totalSize);

                    packetNo++;
                }

                //Send end
                int res = PacketCom(connection, eotSents, _shortTimeout);

                // The device must ACK the EOT; a NAK makes PacketCom resend it.
                if (res == EComResult.OK) {
                    sDate = new Date();
                    notifyMessage("Waiting for the send end packet...");
                    while (true) {
                        if (_aborted)
                            break;

                        long nDiv = new Date().getTime() - sDate.getTime();
                        if (nDiv > _longTimeout)
                            return EComResult.Timeout;
                        byte[] data;
                        try {
                            data = connection.readBytes(1, 200);
                        } catch (Exception e) {
                            notifyMessage("User stopped the service");
                            return EComResult.UserTerminate;
                        }
                        if (data == null)
                            continue;
                        buf = data[0];
                        notifyMessage(String.format("Received (%c[%d]) in PacketCom, left %d", (char) buf, buf,
                                connection.receivedBytesCount()));
                        break;
                    }

                    if (_aborted)
                        return EComResult.UserTerminate;

                    // The device asks for the closing packet with another 'C'.
                    if (buf == 'C') {
                        //CRC selected
                        notifyMessage("Send end packet...");
                        ArrayList<Short> endPack = BuildEndPacket();
                        notifyMessage(String.format("Write to ble @ len %d", endPack.size()));
                        // The closing packet is written directly instead of through PacketCom. The
                        // one reply byte read after it is only logged, and OK is returned whether
                        // or not that byte arrives.
                        byte[] buffer2 = BitConverter.GetBytes(endPack);
                        connection.writeBuf(buffer2, 0, endPack.size());
                        // try skip the ACK
                        byte[] data = connection.readBytes(1, _shortTimeout);
                        if (data != null) {
                            buf = data[0];
                            notifyMessage(String.format("Received (%c[%d]) in PacketCom, left %d", (char) buf, buf,
                                    connection.receivedBytesCount()));
                        }
                        return EComResult.OK;
                    } else {
                        notifyMessage(String.format("Receive unrecognised character(%c[%d]), waiting for next...", (char) buf,
                                (buf & 255)));
                        return EComResult.UnsupportedRequest;
                    }
                } else {
                    notifyMessage(String.format("Unexpected EOT result %d", res));
                    return EComResult.UnexpectedAnswer;
                }
            } else {
                notifyMessage(String.format("Receive unrecognised character(%c[%d]), waiting for next...", (char) buf,
                        (buf & 255)));
                return EComResult.UnsupportedRequest;
            }
        }catch (Exception ex){
            notifyMessage("Error2: " + ex.getMessage());
            return EComResult.Other;
        }

    }

    /**
     * Writes the packet once, then reads reply bytes one at a time, each with the given timeout.
     * ACK (0x06) returns OK, and NAK (0x15) resends the same bytes. A 'C' is counted but nothing
     * is resent. CAN (0x18) reads an optional reason line for up to 2000 ms and returns
     * DeviceAbort. No reply within the timeout returns Timeout, and any exception is reported as
     * UserTerminate.
     */
    protected int PacketCom(BleConnection connection, ArrayList<Short> packet, int timeout) {
        byte[] buf;
        int readcoun;
        try {
            byte[] data = BitConverter.GetBytes(packet);
            boolean needSend = true;
            int retries = 0;
            while (true) {
                if (needSend && data != null) {
                    notifyMessage(String.format("Write to ble @ len %d", data.length));
                    connection.writeBuf(data, 0, data.length);
                    needSend = false;
                }
                //read 1
                buf = connection.readBytes(1, timeout);
                if (buf == null)
                    return EComResult.Timeout;

                // Masking turns the signed byte into 0..255 so the cases below match; e.g. 0xFF
                // becomes 255 rather than -1.
                readcoun = buf[0] & 255;
                notifyMessage(String.format("Received (%c[%d]) in PacketCom, left %d", (char) readcoun, readcoun, connection.receivedBytesCount()));

                switch (readcoun) {
                    //cancel by device
                    case 0x0018:
                        String info = connection.readLine(2000);
                        if (info == null)
                            notifyMessage("Device cancelled the dialog.");
                        else
                            notifyMessage("Device cancelled the dialog: " + info);
                        return EComResult.DeviceAbort;
                    case 0x0006:
                        return EComResult.OK;
                    // 'C' and NAK share one retry counter. Five NAKs in a row cause four resends
                    // and then ExceedMaxRetry, while the fifth 'C' gives Restart.
                    case 'C':
                        retries++;
                        _totalRetries++;
                        if (retries >= MaxRetries) {
                            notifyMessage("Max retry count reached.");

                            return EComResult.Restart;
                        }
                        break;

                    case 0x0015:
                        //Resend
                        retries++;
                        _totalRetries++;
                        if (retries >= MaxRetries) {
                            return EComResult.ExceedMaxRetry;
                        }
                        needSend = true;
                        break;
                    case 0x00:
                        notifyMessage("Unexpected answer(null[0])");
                        return EComResult.UnexpectedAnswer;
                    default:
                        notifyMessage(String.format("Unexpected answer(%c[%d])", (char) readcoun, readcoun));
                        return EComResult.UnexpectedAnswer;
                }

            }
        } catch (Exception dex) {
            notifyMessage(dex.getMessage());
            return EComResult.UserTerminate;
        }
    }

    /**
     * Processes each entry as one byte, most significant bit first, masking to 16 bits after every
     * shift. Example: the single byte 0x01 starts as 0x0100 and shifts left seven times to 0x8000.
     * The eighth shift carries out the top bit and XORs in the polynomial, giving 0x1021.
     */
    int CalcCRC16(ArrayList<Short> buffer, int offset, int length) {
        // CRC-16 with polynomial 0x1021 and initial value 0
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= buffer.get(i + offset) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xffff;
            }
        }
        return crc;

    }

    /**
     * Converts the CRC into two bytes with BitConverter, then back into the Short list form that
     * packets use.
     */
    ArrayList<Short> ToCRCBytes(int data) {
        return BitConverter.BytesToShortList(BitConverter.GetBytes(data, 2));
    }

    /**
     * Builds a packet of head byte, packet number, inverted packet number, data and CRC. Pads the
     * caller's buffer in place: up to 128 entries gets head 0x01 and zero padding to 128, and up
     * to 1024 gets head 0x02 and 0x1A padding to 1024. Anything larger returns null. Example: a
     * 300-entry slice gets 724 entries of 0x1A and head 0x02, and packet number 1 has inverted
     * number 0xFE.
     */
    ArrayList<Short> BuildPacket(short packetSeq, ArrayList<Short> buffer) {
        ArrayList<Short> pack = new ArrayList<>();

        int head = 0;

        if (buffer.size() <= 128) {
            head = 0x01;

            for (int i = buffer.size(); i < 128; i++) {
                //Padding 0
                buffer.add((short) 0x00);
            }

        } else if (buffer.size() <= 1024) {
            head = 0x02;
            for (int i = buffer.size(); i < 1024; i++) {
                //Padding 1A
                buffer.add((short) 0x1A);
            }
        } else {

            return null;
        }

        // The CRC covers only the padded data, not the three header entries.
        int nSum = CalcCRC16(buffer, 0, buffer.size());

        ArrayList<Short> crcs = ToCRCBytes(nSum);

        //head
        pack.add((short) head);
        //block seq.
        pack.add(packetSeq);

        //inverted block seq.
        pack.add((short) ((0xFF - packetSeq) & 0xFF));

        //Data
        pack.addAll(buffer);

        //CRC16
        pack.addAll(crcs);

        return pack;
    }

    /**
     * Builds packet 0 from the ASCII file name, a zero byte, then the size in decimal followed by
     * a space. The name is cut so that name, zero byte and size fit in 128 bytes, keeping the
     * packet in the 128-entry form. Example: "firmware.hex" (12 bytes) and size 40960 give 12 + 1
     * + 6 = 19 bytes, then 109 zeros of padding.
     */
    ArrayList<Short> BuildZeroPacket(String fileName, long fileSize) {
        Charset asciiCs = Charset.forName("US-ASCII");
        ArrayList<Short> buffer = new ArrayList<>();
        byte[] path = fileName.getBytes(asciiCs);
        byte[] fs = (fileSize + " ").getBytes(asciiCs);
        int len = path.length;
        if (len + fs.length + 1 > 128)
            len = 128 - fs.length - 1;
        for (int i = 0; i < len; i++)
            buffer.add((short) (path[i] & 255));

        buffer.add((short) 0x00);

        for (int i = 0; i < fs.length; i++)
            buffer.add((short) (fs[i] & 255));

        return BuildPacket((short) 0, buffer);
    }

    /**
     * An empty packet 0 is padded to 128 zeros; sent after EOT, it closes the session.
     */
    ArrayList<Short> BuildEndPacket() {
        ArrayList<Short> buffer = new ArrayList<>();
        return BuildPacket((short) 0, buffer);
    }

    /**
     * Only asks the system to enable Bluetooth; the answer comes back under
     * BleDeviceSelector.REQUEST_ENABLE_BT, and no flash is started here.
     */
    private void tryEnableBluetooth() {
        Intent enableBtIntent;
        if (_btAdapter != null && !_btAdapter.isEnabled()) {
            enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, BleDeviceSelector.REQUEST_ENABLE_BT);
        }
    }

    /**
     * Offers the two firmware variants. Each choice stores 1 or 2 in verPower and then starts a
     * new CloudDownloadTask, which reads verPower on its background thread.
     */
    private void chooseDownload() {
        final Dialog mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.item_dialog_3);

        LinearLayout linearLayoutA = (LinearLayout) mDialog.findViewById(R.id.linear_A);
        LinearLayout linearLayoutB = (LinearLayout) mDialog.findViewById(R.id.linear_B);

        linearLayoutA.setOnClickListener(v -> {
            verPower = 1;
            mDialog.dismiss();
            new CloudDownloadTask().setActivity(this).execute();
        });

        linearLayoutB.setOnClickListener(v -> {
            verPower = 2;
            mDialog.dismiss();
            new CloudDownloadTask().setActivity(this).execute();
        });

        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            Point point = new Point();
            d.getSize(point);

            lp.x = 0; // 新位置X坐标
            lp.y = 40; // 新位置Y坐标
            // Width and height are fractions of the current screen size; e.g. a 1080 by 2340
            // screen gives a 1058 by 1029 dialog.
            lp.width = (int) (point.x * 0.98); // 宽度
            lp.height = (int) (point.y * 0.44); // 高度
            mDialog.onWindowAttributesChanged(lp);
        }
        mDialog.setOnDismissListener((dialog) -> {
            dialog.dismiss();
        });
        mDialog.show();
    }

    /**
     * img_flush starts a flash only when none is running. Its result decides flushRunning, so a
     * failed start leaves the button usable.
     */
    @OnClick({R.id.image_bluetooth, R.id.btn_select_firmware, R.id.btn_download, R.id.img_flush, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_firmware:
                chooseFirmware();
                break;
            case R.id.btn_download:
                chooseDownload();
                break;
            case R.id.image_bluetooth:
                // Passes the current device name and address to the device picker.
                BleDeviceSelector.startActivityForResult(this, REQUEST_BLE_DEVICE,_deviceName, _deviceAddress);
                break;
            case R.id.img_flush:
                if (flushRunning)
                    Utilities.showToast(this, R.string.info_please_wait, false);
                else {
                    clearLogInfo();
                    flushRunning = getConnectBle();
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void clearLogInfo() {
        _logHistory = "";
        textLog.setText(_logHistory);
    }


    /**
     * Copies the picked file over the local firmware file and remembers the picked file's folder
     * as the chooser's start for next time. A failed copy is only logged, and the label is
     * refreshed either way.
     */
    private void chooseFirmware() {
        new FileChooser(this, _currentPath).setFileListener(file -> {
            _currentPath = file.getParent();
            File dest = getLocalFirmwareFile();
            try {
                Utilities.copyFile(file, dest);
            } catch (Exception e) {
                notifyMessage(e.getMessage());
            }

            updateFirmwareInfo();
        }).showDialog();
    }

    /**
     * One fixed path shared by the file chooser, the cloud download and the flash thread, so each
     * new choice or download replaces the previous firmware.
     */
    private File getLocalFirmwareFile() {
        return new File(this.getFilesDir(), FirmwareFileName);
    }

    /**
     * The label shows the fixed file name, not the name of the picked or downloaded file, and is
     * blank when no local file exists.
     */
    private void updateFirmwareInfo() {
        File file = getLocalFirmwareFile();
        if (file.exists()) {
            txtFirmware.setText(FirmwareFileName);
        } else {
            txtFirmware.setText("");
        }
    }

    /**
     * Holds the latest log text shown in textLog; the handler sets it on the main thread, and it
     * is cleared before each flash.
     */
    String _logHistory;

    /**
     * Can be called from the worker thread; the text reaches textLog on the main thread through
     * _msgHandler.
     */
    private void notifyMessage(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(_msgKey, msg);
        Message message = new Message();
        message.what = NOTIFY_MSG;
        message.setData(bundle);
        _msgHandler.sendMessage(message);

    }

    /**
     * Converts a fraction to a whole percentage by truncation; e.g. 0.999 becomes 99 and 1.0
     * becomes 100.
     */
    void notifyProgress(double progress) {
        notifyProgress((int) (progress * 100));
    }

    void notifyProgress(int progress) {
        Message message = new Message();
        message.what = UPDATE_PROGRESS;
        message.arg1 = progress;
        _msgHandler.sendMessage(message);
    }

    /**
     * Downloads the selected firmware variant into the local firmware file while showing a modal
     * progress dialog. The file is kept only when its length matches the length the server
     * reported first; otherwise it is deleted.
     */
    class CloudDownloadTask extends AsyncTask<Void, Void, Boolean> {

        private Activity activity;
        private ProgressDialog dialog;
        private int fileSize;

        public CloudDownloadTask setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle(R.string.info_downloading);
            // Temporary maximum until doInBackground learns the file length.
            dialog.setMax(1);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String url = "";
                // chooseDownload sets verPower to 1 or 2 before starting the task, so one of these
                // names is appended.
                if (verPower == 1)
                    url = URL + "CommercialTape_VerA.hex";
                else if (verPower == 2)
                    url = URL + "CommercialTape_VerB.hex";

                File file = getLocalFirmwareFile();
                fileSize = XYESHttpUtil.getFileLength(url);
                // The dialog's maximum and progress are set from the background thread, here and
                // in the progress callback below.
                dialog.setMax(fileSize);
                XYESHttpUtil.download(url, file, new Utilities.ProgressListener() {
                    @Override
                    public void onMessage(Object task, String msg) {

                    }

                    @Override
                    public void onProgress(Object task, double progress) {
                        dialog.setProgress((int) progress);
                    }
                });

                // When the saved file's length differs from the reported length, the file is
                // removed, so updateFirmwareInfo then shows no file.
                boolean success = (file.length() == fileSize);
                if (!success)
                    file.delete();
                return success;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result) {
                Utilities.showToast(activity, "fileSize=" + fileSize, false);
            } else {
                Utilities.showToast(activity, R.string.label_save_failed, false);
            }
            // Refreshes the label on the main thread whether the download succeeded or not.
            updateFirmwareInfo();
        }
    }

}
