/*
 * Shows one stored device's name and address, and reads or changes two timing values on it over
 * BLE: ASLEEP_SEC and AOFF_SEC, both in seconds. On open, values cached under the device address
 * are shown. If either cached value is zero, checkBle connects and getInfo reads both values from
 * the device. Tapping a row sets power to 1 or 2, and checkBle then offers a list of seconds.
 * After a choice, doCalibration opens a fresh BleConnection, and onSppReady routes to setInfo,
 * which writes the value, sends SAVE_MENU and caches the value. Device I/O runs on worker threads,
 * and every UI change is posted to the main-looper handler.
 */
package com.tormeVel.easymeasure.main.myDevice;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.AlertDialogs;
import com.tormeVel.easymeasure.utils.ToastUtils;

public class DeviceDetailsActivity extends AppCompatActivity {

    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.txt_ShutdownTime)
    TextView txtShutdownTime;
    @BindView(R.id.txt_interestScreenTime)
    TextView txtInterestScreenTime;

    /**
     * Read from the "id" intent extra, 0 when absent, and forwarded unchanged to
     * LaserCalibrationActivity by the calibrate button.
     */
    long id = 0;
    /**
     * Loaded by getDeviceDetails; its name and address are used as connection parameters and as
     * part of the preference keys.
     */
    MyDeviceDto myDeviceDto;

    private BluetoothAdapter _btAdapter;
    private static final int REQUEST_ENABLE_BT = 1169;
    private BleConnection bleConnection;
    /**
     * Bound to the main looper so worker threads and BLE callbacks can hand UI work back to the
     * main thread.
     */
    Handler _mainLooperHandler;
    /**
     * Last reply line from the device; written on the worker thread and read again inside the
     * toast posted to the main thread.
     */
    String receive;

    // 0 inquiry 1 setInterestScreen 2 setShutdown
    int power = 0;
    /**
     * Zero means unknown; getItemLongClick compares the two to keep the screen-off time at or
     * below the shutdown time.
     */
    int shutdownTime=0;
    int interestScreenTime=0;

    /**
     * Prefixes joined with the device address, e.g. "Shutdown_" + address; the result is used both
     * as the preference file name and as the key.
     */
    private String SHUTDOWN = "Shutdown_";
    private String INTEREST_SCREEN = "InterestScreen_";
    /**
     * Set true once a connection succeeds and cleared in onStop; onDisconnected reopens the link
     * only while it is true.
     */
    private boolean autoResumeConnection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);

        ButterKnife.bind(this);
        _mainLooperHandler = new Handler(getMainLooper());

        id = getIntent().getLongExtra("id", 0);
        if (id >= 0) {
            getDeviceDetails(id);
        }

    }

    private void getDeviceDetails(long id) {
        myDeviceDto = MyDeviceSettingsHelper.getDeviceDtails(this, id);
        if (myDeviceDto != null) {
            edName.setText(myDeviceDto.getDeviceName());
            txtAddress.setText(myDeviceDto.getDeviceAddress());
        } else {
            return;
        }

        // Use the SharedPreferences
        interestScreenTime=getSharedPreferences(INTEREST_SCREEN+myDeviceDto.getDeviceAddress());
        // getInt returns 0 for a key that was never saved, so a device seen for the first time
        // gives zero here.
        shutdownTime=getSharedPreferences(SHUTDOWN+myDeviceDto.getDeviceAddress());

        // Only when both values are cached are they shown without contacting the device. Otherwise
        // power is still 0, so checkBle goes straight to doCalibration and getInfo.
        if(interestScreenTime>0 && shutdownTime>0) {
            txtInterestScreenTime.setText(interestScreenTime + "s");
            txtShutdownTime.setText(shutdownTime + "s");
        }else{
            checkBle();
        }
    }

    /**
     * Seconds picked in the dialog; onSppReady reads this field later and passes it to setInfo.
     */
    int time;
    private void getItemLongClick() {
        String[] items = new String[]{"30s", "60s", "120s", "180s","300s","600s"};
        AlertDialogs.getRadioAlertByAndroid(DeviceDetailsActivity.this, null, null, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = items[which];
                        // Drops the trailing "s" from the option text, e.g. "120s" gives
                        // substring(0, 3) = "120", which parses to 120.
                        time = Integer.parseInt(value.substring(0, value.length() - 1));

                        // The order rule is enforced before connecting. For power 1 the choice
                        // must not exceed shutdownTime; for power 2 it must not be below
                        // interestScreenTime. Example: with shutdownTime 300, choosing 600 for
                        // power 1 shows text33 and nothing is sent. While shutdownTime is still 0,
                        // every power 1 choice is refused.
                        if (power == 1) {
                            if(time<=shutdownTime) {
                                doCalibration();
                            }else{
                                ToastUtils.showLong(DeviceDetailsActivity.this, getString(R.string.text33));
                            }
                        } else if (power == 2) {
                            if(time>=interestScreenTime) {
                                doCalibration();
                            }else{
                                ToastUtils.showLong(DeviceDetailsActivity.this, getString(R.string.text34));
                            }
                        }
                    }

                }).show();
    }

    /**
     * Returns early without connecting when there is no adapter or Bluetooth is off; in the latter
     * case it only starts the system enable request.
     */
    private void checkBle() {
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

        // A read (power 0) connects at once; a write first asks for the value, and the connection
        // is opened only after a choice passes the order check.
        if (power == 0) {
            doCalibration();
        }else {
            getItemLongClick();
        }
    }

    private void tryEnableBluetooth() {
        if (_btAdapter != null && !_btAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Closes any earlier connection before creating a new one, so bleConnection always refers to
     * the most recent link that the listener's reconnect will reopen.
     */
    private void doCalibration() {

        BleConnectionReceiver.BleConnectionListener myBleConnectionListener = new BleConnectionReceiver.BleConnectionListener() {
            @Override
            public void onConnected(BleConnection connection) {
                autoResumeConnection = true;

            }

            @Override
            public void onSppReady(BleConnection connection) {
                // onSppReady is the point where the link can carry commands; power decides between
                // reading both values and writing the chosen one.
                if (power == 0) {
                    getInfo(connection);
                } else {
                    setInfo(connection, time);
                }
            }

            @Override
            public void onDisconnected(BleConnection connection) {
                // After 1000 ms, shows the failure toast and, only if a connection had succeeded
                // and onStop has not run, reopens bleConnection.
                _mainLooperHandler.postDelayed(() -> {
                    ToastUtils.showLong(DeviceDetailsActivity.this, getString(R.string.error_can_not_connect_device));
                    if (autoResumeConnection && _mainLooperHandler != null && bleConnection != null) {
                        try {
                            bleConnection.open();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, 1000);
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

    private void getInfo(BleConnection connection) {

        // Runs off the main thread because each readMeaningfulLine call can block for up to 3000
        // ms.
        Thread doCalibrationThread = new Thread(() -> {
            try {

                // 请求息屏时间，最多等待三秒
                connection.writeLine("READ ASLEEP_SEC");
                receive = connection.readMeaningfulLine(new String[]{"READ"}, 3000);
                // Only a reply containing "READ A" counts. The value is the last space-separated
                // token, e.g. a line ending " 60" gives 60. A non-numeric token makes parseInt
                // throw, which lands in the catch.
                if (receive != null && receive.contains("READ A")) {
                    String value = receive.substring(receive.lastIndexOf(" ") + 1);
                    interestScreenTime=Integer.parseInt(value);

                    // 请求关机时间，最多等待三秒
                    connection.writeLine("READ AOFF_SEC");
                    receive = connection.readMeaningfulLine(new String[]{"READ"}, 3000);
                    // The shutdown time is requested only after the screen-off reply was accepted,
                    // so one failure skips both label updates.
                    if (receive != null && receive.contains("READ A")) {
                        String value1 = receive.substring(receive.lastIndexOf(" ") + 1);
                        shutdownTime=Integer.parseInt(value1);

                        // Labels are changed on the main thread; the read values are not written
                        // to preferences here.
                        _mainLooperHandler.post(()->{
                            txtInterestScreenTime.setText(value+"s");
                            txtShutdownTime.setText(value1+"s");
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the connection after every outcome, so each read is a
                // single exchange.
                if (bleConnection != null) {
                    bleConnection.close();
                }
            }

        });

        doCalibrationThread.start();
    }

    private void setInfo(BleConnection connection, int time) {

        // Created and shown on the main thread while onSppReady runs; it cannot be cancelled and
        // is dismissed only by the post in finally.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.in_set));
        progressDialog.show();

        Thread setThread = new Thread(() -> {
            try {

                // power 1 writes ASLEEP_SEC and power 2 writes AOFF_SEC, each followed by the
                // chosen seconds.
                if (power == 1) {
                    connection.writeLine("WRITE ASLEEP_SEC " + time);
                } else if (power == 2) {
                    connection.writeLine("WRITE AOFF_SEC " + time);
                }

                // 等待回复，最多三秒
                receive = connection.readMeaningfulLine(new String[]{"WRITE"}, 3000);
                // The write counts as accepted only on a reply containing "WRITE A"; the SAVE_MENU
                // reply is read but not checked.
                if (receive != null && receive.contains("WRITE A")) {

                    //发送保存菜单设置
                    connection.writeLine("SAVE_MENU");
                    receive = connection.readMeaningfulLine(new String[]{"SAVE_MENU"}, 3000);

                    //更改成功，更新界面并保存
                    _mainLooperHandler.post(() -> {
                        // Runs on the main thread; it updates the field, the label and the
                        // preference entry for the same setting.
                        progressDialog.setTitle(getString(R.string.set_success));
                        if(power==1){
                            interestScreenTime=time;
                            txtInterestScreenTime.setText(interestScreenTime + "s");
                            SaveSharedPreferences(INTEREST_SCREEN+myDeviceDto.getDeviceAddress(),interestScreenTime);
                        }else if (power == 2){
                            shutdownTime=time;
                            txtShutdownTime.setText(shutdownTime + "s");
                            SaveSharedPreferences(SHUTDOWN+myDeviceDto.getDeviceAddress(),shutdownTime);
                        }
                        ToastUtils.showLong(DeviceDetailsActivity.this, getString(R.string.set_success));
                    });

                } else if (receive != null) {
                    // Any other non-null reply is shown as is; a timeout (null) shows nothing.
                    _mainLooperHandler.post(() ->
                            ToastUtils.showLong(DeviceDetailsActivity.this, receive));
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bleConnection != null) {
                    bleConnection.close();
                }
                // Dismissed through the handler because the dialog belongs to the main thread.
                _mainLooperHandler.post(progressDialog::dismiss);
            }
        });

        setThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag first stops onDisconnected from reopening the link that is closed
        // next.
        autoResumeConnection = false;
        if (bleConnection != null) {
            bleConnection.close();
        }
    }

    /**
     * One handler serves all four clickable views, dispatching on the view id.
     */
    @OnClick({R.id.img_back, R.id.constrain_calibrate, R.id.constrain_shutdown, R.id.constrain_interestScreen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.constrain_calibrate:
                Bundle bundle = new Bundle();
                bundle.putLong("id",id);
                ActivityUtils.to(this, LaserCalibrationActivity.class,bundle);
                break;
            case R.id.constrain_shutdown:
                // power must be set before checkBle, because checkBle, the dialog and onSppReady
                // all branch on it.
                power = 2;
                checkBle();
                break;
            case R.id.constrain_interestScreen:
                power = 1;
                checkBle();
                break;
        }
    }

    /**
     * Each setting lives in its own preferences file named after its key; commit writes
     * synchronously before returning.
     */
    private void SaveSharedPreferences(String key,int value){
        // 保存值
        SharedPreferences sharedPreferences = getSharedPreferences(key, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when nothing was saved, which getDeviceDetails treats as unknown.
     */
    private int getSharedPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

}
