/*
 * Lets the user pick a Bluetooth LE device and returns that choice to the calling activity. The
 * device comes either from a list filled by a timed scan or from a scanned code that holds a MAC
 * address. The caller passes in the current device's name and address, and a matching scan result
 * gets a green tick. onCreate loads the saved settings, reads the intent extras, builds the list
 * adapter over deviceList and asks for scan permission. onResume asks for Bluetooth to be enabled
 * and toggles a scan, and onPause stops it. A successful pick is written as JSON into shared
 * preferences before the activity finishes.
 */
package com.tormeVel.easymeasure.bluetooth_connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.BleMacUtil;
import com.tormeVel.easymeasure.utils.ToastUtils;
import com.tormeVel.easymeasure.utils.Utilities;
import com.tormeVel.easymeasure.zxing.android.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 搜索蓝牙设备
 * */

public class BleDeviceSelector extends AppCompatActivity implements AdapterView.OnItemClickListener {

	public final static int REQUEST_SYS_START = 100;
	public final static int REQUEST_ENABLE_BT = 100;

	/**
	 * Passed to Utilities.requestBleScan and matched in onRequestPermissionsResult, where a grant
	 * allows scanning.
	 */
	public final static int REQUEST_FINE_LOCATION = 101;

	/**
	 * Created in initMembers during onCreate, so the delayed scan stop posted on it runs on the
	 * main thread.
	 */
	private Handler _handler;

	public static String EXTRAS_DEVICE_NAME = "extra_Name";
	public static String EXTRAS_DEVICE_ADDRESS = "extra_Address";

	public static String EXTRAS_RESULT_ADDRESS = "extra_ResultAddress";
	public static String EXTRAS_RESULT_NAME = "extra_ResultName";

	private String deviceName;
	private String deviceAddress;

	/**
	 * Set from the permission check in onCreate and from onRequestPermissionsResult; a scan is
	 * started only while this is true.
	 */
	private boolean _bleScanAllowed;
	/**
	 * True from a scan start until the stop, whether the stop comes from the 5000 ms timer,
	 * onPause or a tap; it picks the scan button's icon.
	 */
	private boolean _scanning;

	SimpleAdapter simpleAdapter;
	private BluetoothAdapter _bluetoothAdapter;

	@BindView(R.id.ImageView_Scan)
	ImageView ImageViewScan;

	@BindView(R.id.ListView_Devices)
	ListView ListViewDevices;

	/**
	 * Rows behind simpleAdapter, one per address, each holding a name, an address and a drawable
	 * id for the tick; it is changed on the UI thread and followed by notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> deviceList;

	private static final String DeviceName = "name";
	private static final String DeviceAddress = "address";
	private static final String DeviceIsSelected = "selected";

	private static final String DeviceModel = "model";
	private static final String DeviceImage = "image";

	// 请求识别条形码
	private static final int REQUEST_CODE_SCAN = 0x1000;

	/**
	 * The callback reaches the activity only through a WeakReference, so a scan that is still
	 * registered does not keep the activity strongly reachable.
	 */
	private ScanCallback mLeScanCallback = new ScanCallback(this);

	private static final class ScanCallback implements BluetoothAdapter.LeScanCallback {

		private WeakReference<BleDeviceSelector> activity;

		private ScanCallback(BleDeviceSelector activity) {
			this.activity = new WeakReference<BleDeviceSelector>(activity);
		}

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			BleDeviceSelector bleDeviceSelector = activity.get();
			// Results are moved onto the UI thread because deviceList and the adapter are only
			// changed there.
			bleDeviceSelector.runOnUiThread(() -> {

				String deviceName = device.getName();
				String deviceAddress = device.getAddress();
				int img = 0;
				// The tick marks the device whose address equals, ignoring case, the address the
				// caller passed in; with no address extra, equalsIgnoreCase(null) is false and
				// every row gets the blank image.
				if (deviceAddress.equalsIgnoreCase(bleDeviceSelector.deviceAddress)) {
					img = R.drawable.right_64px_green;
				} else {
					img = R.drawable.blank_64px_transparent;
				}
				if (TextUtils.isEmpty(deviceName)) {
					deviceName = bleDeviceSelector.getString(R.string.label_no_name);
				}

				// A device seen again only gets its name refreshed in its existing row, so
				// repeated advertisements add no duplicate rows.
				HashMap<String, Object> itemMap = null;
				for (HashMap<String, Object> h : bleDeviceSelector.deviceList) {
					if (h.containsValue(deviceAddress)) {
						itemMap = h;
						break;
					}
				}
				if (itemMap == null) {
					itemMap = new HashMap<String, Object>();
					bleDeviceSelector.updateItemName(itemMap,deviceName);
					itemMap.put(DeviceAddress, deviceAddress);
					itemMap.put(DeviceIsSelected, img);
					bleDeviceSelector.deviceList.add(itemMap);
				} else {
					bleDeviceSelector.updateItemName(itemMap,deviceName);
				}
				bleDeviceSelector.simpleAdapter.notifyDataSetChanged();

			});
		}
	}

	BluetoothSetting bluetoothSetting = new BluetoothSetting();

	public static String BLUETOOTH_SETTINGS = "BluetoothSettings";

	/**
	 * A missing or empty stored string keeps the default BluetoothSetting, and malformed JSON also
	 * yields a default through fromJSON.
	 */
	public void loadSettings() {
		SharedPreferences settings = getSharedPreferences(BLUETOOTH_SETTINGS, Context.MODE_PRIVATE);
		String cfgjson = settings.getString(BLUETOOTH_SETTINGS, "");
		if (!TextUtils.isEmpty(cfgjson)) {
			bluetoothSetting = BluetoothSetting.fromJSON(cfgjson);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are loaded first so that closeActivity updates and saves the loaded object
		// rather than a blank one.
		this.loadSettings();
		setContentView(R.layout.activity_ble_device_selector);
		ButterKnife.bind(this);

		pickupIntentParam();
		initMembers();
		initViews();

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Utilities.showToast(this, R.string.error_ble_not_supported, true);
			finish();
		}
	    // Returns whether scanning is already allowed; if permission still has to be asked for,
	    // the answer arrives later in onRequestPermissionsResult.
	    _bleScanAllowed = Utilities.requestBleScan(this, REQUEST_FINE_LOCATION);
	}

	private void initMembers() {
		_handler = new Handler();
		_bleScanAllowed = false;
		deviceList = new ArrayList<HashMap<String, Object>>();

		// Each key is bound to the view at the same index, so the DeviceIsSelected drawable id is
		// shown in ImageView_IsSelected.
		simpleAdapter = new SimpleAdapter(this, deviceList,
				R.layout.listitem_ble_device,
				new String[]{DeviceImage, DeviceName, DeviceAddress, DeviceIsSelected},
				new int[]{R.id.ImageView_DeviceIcon, R.id.TextView_Title, R.id.TextView_Desc, R.id.ImageView_IsSelected});

		//Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
		// BluetoothAdapter through BluetoothManager.
		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		_bluetoothAdapter = bluetoothManager.getAdapter();
	}

	private void initViews() {
		ListViewDevices.setAdapter(simpleAdapter);
		ListViewDevices.setOnItemClickListener(this);
	}

	/**
	 * Acts as a toggle: a tap during a scan stops it, and the next tap clears the list and starts
	 * a fresh scan if scanning is allowed.
	 */
	private void mayRequestLocation() {
		if (_scanning) {
			scanLeDevice(false);
		} else {
			deviceList.clear();
			if (_bleScanAllowed) {
				scanLeDevice(true);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		if (requestCode == REQUEST_FINE_LOCATION) {
			// An empty grantResults, as when the request is interrupted, leaves scanning
			// disallowed.
			if (grantResults.length > 0 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				_bleScanAllowed = true;
				// Avoids starting a second scan when one is already running.
				if (! _scanning) {
					scanLeDevice(true);
				}
			}
		}
	}

	private void updateScanButtonText() {
		if ( _scanning) {
			ImageViewScan.setImageResource(R.drawable.pause_64px_black);
		} else {
			ImageViewScan.setImageResource(R.drawable.search_64px_black);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		//Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
		//fire an intent to display a dialog asking the user to grant permission to enable it.
		if (!_bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}

		// Runs on every resume, so returning to this screen toggles the scan state: a fresh,
		// cleared scan starts if none was running.
		mayRequestLocation();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Check if this is the request we made.
		switch (requestCode) {
			case REQUEST_ENABLE_BT:
				//Check if we actually enabled Bluetooth.
				if (resultCode == Activity.RESULT_CANCELED) {
					finish();    //We didn't enable Bluetooth, no point to continue, so return.
					return;
				}
		}
		//扫描二维码返回
		super.onActivityResult(requestCode, resultCode, data);
		//处理扫描结果
		if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
			if (null != data) {
				// The scanned text is checked by BleMacUtil; a non-empty result is taken as the
				// device address with the name "No name", otherwise a toast is shown and the
				// screen stays open.
				String content = data.getStringExtra("codedContent");
				String strMac = new BleMacUtil().checkMacAddress(content);
				if (!TextUtils.isEmpty(strMac)) {
					closeActivity(Activity.RESULT_OK, "No name", strMac);
				} else {
					ToastUtils.showLong(this, getString(R.string.text22));
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the scan while the activity is not in the foreground.
		scanLeDevice(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter shows deviceList directly, so the clicked position is also the index into
		// deviceList.
		HashMap<String, Object> item = deviceList.get(position);
		String name = item.get(DeviceName).toString();
		String address = item.get(DeviceAddress).toString();
		closeActivity(Activity.RESULT_OK, name, address);
	}

	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Every scan start queues its own 5000 ms stop, replacing the stop of an earlier scan.
			_handler.removeCallbacksAndMessages(null);
			// This stop sets _scanning to false and restores the search icon after 5000 ms.
			_handler.postDelayed(() -> {
				_scanning = false;
				_bluetoothAdapter.stopLeScan(mLeScanCallback);
				updateScanButtonText();
			}, 5000);
			_scanning = true;
			_bluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			_scanning = false;
			_bluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		updateScanButtonText();
	}

	private void updateItemName (HashMap<String, Object> item, String name) {
		item.put(DeviceName, name);
	}

	/**
	 * Entry point for callers; the name and address passed here become the extras read by
	 * pickupIntentParam to place the tick.
	 */
	public static void startActivityForResult (Activity activity, final int requestCode, String deviceName, String deviceAddress)
	{
		Intent intent = new Intent (activity, BleDeviceSelector.class);
		intent.putExtra(EXTRAS_DEVICE_NAME, deviceName);
		intent.putExtra(EXTRAS_DEVICE_ADDRESS, deviceAddress);
		activity.startActivityForResult (intent, requestCode);
	}

	private void pickupIntentParam () {
		Intent intent = getIntent();
		deviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
		deviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
	}

	/**
	 * Only RESULT_OK stores the name and address; commit writes the preferences synchronously
	 * before the activity finishes.
	 */
	private void closeActivity(int result, String name, String address) {
		setResult(result);
		if (result == Activity.RESULT_OK) {
			bluetoothSetting.set_last1stDeviceName(name).set_last1stDeviceAddress(address);
			SharedPreferences settings = getSharedPreferences(BLUETOOTH_SETTINGS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			String jsonConf = bluetoothSetting.toJSON();
			editor.putString(BLUETOOTH_SETTINGS, jsonConf);
			editor.commit();
		}

		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Result code 2 differs from both RESULT_OK (-1) and RESULT_CANCELED (0), so the
			// caller can tell a back-key exit from a pick.
			setResult(2);
			finish();
		}
		return false;
	}

	/**
	 * The scan button, the back image and the code-scan image share this handler, told apart by
	 * view id.
	 */
	@OnClick({R.id.ImageView_Scan, R.id.img_back,R.id.img_sao})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ImageView_Scan:
				mayRequestLocation ();
				break;
			case R.id.img_back:
				finish();
				break;
			case R.id.img_sao:
				ActivityUtils.forResult(this, CaptureActivity.class, REQUEST_CODE_SCAN);
				break;
		}
	}
}
