/*
 * Calibrates a device's laser offset over BLE from a true distance the user enters. The entered
 * number times 1000, rounded to an int, becomes the target. A new BleConnection is opened, and
 * once SPP is ready getInfo runs TEST 1, then LASER to take a reading, then writes the difference
 * as LOFFSET, SAVE_CONFIG and SHUTDOWN; each step runs only after the previous reply matched.
 * Status text goes to txtTag through HandlerMessage, and the Bluetooth icon follows the connection
 * state. The connection is closed after the sequence and in onStop.
 */
package com.tormeVel.easymeasure.main.myDevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.Connection.BleConnection;
import com.tormeVel.easymeasure.Connection.BleConnectionReceiver;
import com.tormeVel.easymeasure.DataBase.MyDeviceSettingsHelper;
import com.tormeVel.easymeasure.R;

public class LaserCalibrationActivity extends AppCompatActivity {

    @BindView(R.id.image_bluetooth)
    ImageView imageBluetooth;
    @BindView(R.id.ed_laser)
    EditText edLaser;
    @BindView(R.id.txt_tag)
    TextView txtTag;
    @BindView(R.id.Text_NAME)
    TextView TextNAME;
    @BindView(R.id.Text_MAC)
    TextView TextMAC;

    /**
     * Read from the "id" intent extra, 0 when absent.
     */
    long id=0;

    MyDeviceDto myDeviceDto;

    private BluetoothAdapter _btAdapter;
    private BleConnection bleConnection;
    private static final int REQUEST_ENABLE_BT = 109;
    Handler _mainLooperHandler;
    /**
     * reply holds the TEST and LASER answers; receive holds the later write and save answers. Both
     * are written on the worker thread.
     */
    String reply;
    String receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_calibration);

        ButterKnife.bind(this);
        _mainLooperHandler = new Handler(getMainLooper());

        id=getIntent().getLongExtra("id",0);
        if(id>=0){
            getDeviceDetails(id);
        }
    }

    private void getDeviceDetails(long id) {
        myDeviceDto= MyDeviceSettingsHelper.getDeviceDtails(this,id);
        if(myDeviceDto!=null){
            TextNAME.setText(myDeviceDto.getDeviceName());
            TextMAC.setText(myDeviceDto.getDeviceAddress());
        }
    }

    private void tryEnableBluetooth() {
        if (_btAdapter != null && !_btAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Set when a connection succeeds and cleared in onStop and when the calibration sequence ends;
     * it gates the delayed reopen in onDisconnected.
     */
    private boolean autoResumeConnection = false;
    /**
     * distance is the target already scaled by 1000; it is captured by the listener and handed to
     * getInfo when SPP becomes ready.
     */
    private void doCalibration(int distance) {

        BleConnectionReceiver.BleConnectionListener myBleConnectionListener = new BleConnectionReceiver.BleConnectionListener() {
            @Override
            public void onConnected(BleConnection connection) {
                imageBluetooth.setImageResource(R.drawable.ble_cnet);
                HandlerMessage(getString(R.string.info_calibration));
                autoResumeConnection = true;
            }

            @Override
            public void onSppReady(BleConnection connection) {
                getInfo(connection,distance);
            }

            @Override
            public void onDisconnected(BleConnection connection) {
                imageBluetooth.setImageResource(R.drawable.ble_discnet);
                HandlerMessage(getString(R.string.error_can_not_connect_device));
                // The reopen is scheduled 1000 ms later and happens only while a connection had
                // succeeded and neither onStop nor the end of the calibration has run by then.
                if (autoResumeConnection && _mainLooperHandler != null) {
                    _mainLooperHandler.postDelayed(() -> {
                        if (autoResumeConnection && bleConnection != null) {
                            try {
                                bleConnection.open();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onDataSent(BleConnection connection) {
            }

            @Override
            public void onDataSentError(BleConnection connection) {
            }

            @Override
            public void onDataReceived(BleConnection connection) {
            }
        };


        try {
            if (bleConnection != null)
                bleConnection.close();

            bleConnection = (new BleConnection(this, myBleConnectionListener))
                    .setParam(myDeviceDto.getDeviceName(), myDeviceDto.getDeviceAddress());

            bleConnection.open();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getInfo(BleConnection connection,int distance) {

        // Blocking reads of up to 5000 ms each keep this sequence off the main thread.
        Thread doCalibrationThread = new Thread(() -> {
            try {

                // 告诉它要开始了，等待它回复
                connection.writeLine("TEST 1");
                reply = connection.readMeaningfulLine(new String[]{"TEST"}, 2000);
                // A missing or unexpected TEST reply ends the sequence with the failed message.
                if(reply!=null && reply.contains("TEST A")){

                    // 告诉它测
                    connection.writeLine("LASER");
                    reply = connection.readMeaningfulLine(new String[]{"LASER"}, 5000);
                    if(reply!=null && reply.contains("LASER A")){

                        // The reading is the last space-separated token of the LASER reply;
                        // valueOf throws on a non-integer token, which the catch reports.
                        int spaceIndex = reply.lastIndexOf(" ");
                        int ActualValue=Integer.valueOf(reply.substring(spaceIndex+1));

                        //算误差
                        int error=distance-ActualValue;
                        if(Math.abs(error)>50){
                            // Even on this early return, the finally block still posts the close
                            // and the icon reset.
                            bleConnection.close();
                            HandlerMessage(getString(R.string.info_distance));
                            return;
                        }

                        //改成新的误差
                        connection.writeLine("WRITE LOFFSET " + error);
                        receive = connection.readMeaningfulLine(new String[]{"WRITE"}, 2000);
                        if(receive!=null && receive.contains("WRITE A LOFFSET")){

                            //保存
                            connection.writeLine("SAVE_CONFIG");
                            receive = connection.readMeaningfulLine(new String[]{"SAVE_CONFIG"}, 2000);
                            if(receive!=null && receive.contains("SAVE_CONFIG A")){

                                //关机
                                connection.writeLine("SHUTDOWN");
                                // The SHUTDOWN reply is read but not checked; the done message is
                                // shown in either case.
                                receive = connection.readMeaningfulLine(new String[]{"SHUTDOWN"}, 2000);
                                HandlerMessage(getString(R.string.info_laser_calib_done));

                            }else if(receive!=null){
                                HandlerMessage(receive);
                            }

                        }else if(receive!=null){
                            HandlerMessage(receive);
                        }

                    }else if (reply!=null){
                        HandlerMessage(reply);
                    }

                }else{
                    HandlerMessage(getString(R.string.info_laser_calib_failed));
                }

            } catch (Exception e) {
                e.printStackTrace();
                HandlerMessage(getString(R.string.info_laser_calib_failed));
            } finally {
                // Posted to the main thread because it changes the ImageView. The sequence is
                // over, so a later disconnect (the meter shuts down) reopens nothing.
                _mainLooperHandler.post(()->{
                    autoResumeConnection = false;
                    if (bleConnection != null) {
                        bleConnection.close();
                    }
                    imageBluetooth.setImageResource(R.drawable.ble_discnet);
                });
            }

        });

        doCalibrationThread.start();
    }

    @OnClick({R.id.img_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ok:
                // Blank input stops here, before any Bluetooth check.
                if(TextUtils.isEmpty(edLaser.getText().toString())){
                    Toast.makeText(this,getString(R.string.put_laser_calibration),Toast.LENGTH_LONG).show();
                    return;
                }

                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null)
                    _btAdapter = bluetoothManager.getAdapter();

                if (_btAdapter == null) {
                    Toast.makeText(this, getString(R.string.no_ble_support), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!_btAdapter.isEnabled()) {
                    tryEnableBluetooth();
                    return;
                }

                Double distance;
                try {
                    distance = Double.valueOf(edLaser.getText().toString());
                } catch (NumberFormatException e) {
                    // such as "." or "-" alone
                    Toast.makeText(this,getString(R.string.put_laser_calibration),Toast.LENGTH_LONG).show();
                    return;
                }
                // Rounded to the nearest millimetre, e.g. 2.03 gives 2029.999... and then 2030.
                int nowDistance = (int) Math.round(distance * 1000);
                doCalibration(nowDistance);
                // The calibration is only started here; the result messages come later from the
                // connection callbacks and the worker thread.
                HandlerMessage(getString(R.string.info_connect));

                break;
        }
    }

    /**
     * Every message appears 1000 ms after the call, so messages posted close together appear in
     * call order and the last one stays visible.
     */
    private void HandlerMessage(String text){
        _mainLooperHandler.postDelayed(() ->
                txtTag.setText(text), 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before closing so the resulting disconnect does not schedule a reopen.
        autoResumeConnection = false;
        if (bleConnection != null) {
            bleConnection.close();
        }
        imageBluetooth.setImageResource(R.drawable.ble_discnet);
    }
}
