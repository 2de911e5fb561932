/*
 * Runs the measuring screen. It keeps a Bluetooth LE link to the last chosen device and polls it
 * every 200 ms. Each parsed length reading is added to a 16-slot history strip and written into
 * the selected slot of a grid of record slots, and the selection then moves on to the next slot. A
 * second PaDoor mode replaces the grid with a list of rows holding a position, length, width,
 * height, remark and picture. In that mode readings fill the focused field of the row in the order
 * length, width, high. A save stores the data through the local settings helpers and starts
 * background uploads: an optional picture first, then the record or template, with every result
 * posted back through mainHandler. Where a reading or tap lands depends on the shared fields
 * isSelect, des, paDoorItem, isPaDoor and layout_2_visible.
 */
package com.tormeVel.easymeasure.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.Connection.BleConnection;
import com.tormeVel.easymeasure.Connection.BleConnectionReceiver;
import com.tormeVel.easymeasure.DataBase.MeasureHistorySettingHelper;
import com.tormeVel.easymeasure.DataBase.MyDeviceSettingsHelper;
import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.DataBase.SaveUserSettingsHelper;
import com.tormeVel.easymeasure.DataBase.TemplateSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.GridViewAdapter;
import com.tormeVel.easymeasure.adapter.NewRecordAdapter;
import com.tormeVel.easymeasure.bean.MeasurehistoryBean;
import com.tormeVel.easymeasure.bean.NewRecordBean;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.bluetooth_connect.BleDeviceSelector;
import com.tormeVel.easymeasure.bluetooth_connect.BluetoothSetting;
import com.tormeVel.easymeasure.dto.MeasureResponseDto;
import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.main.dialog.InputInfoDialog;
import com.tormeVel.easymeasure.main.dialog.NewTemplateDialog;
import com.tormeVel.easymeasure.main.dialog.SaveAndShareDialog;
import com.tormeVel.easymeasure.main.dialog.SaveTemplateDialog;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.main.myDevice.MyDeviceDto;
import com.tormeVel.easymeasure.main.padoor.CustomerInfoDto;
import com.tormeVel.easymeasure.main.padoor.DataInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorAdapter;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorSaveActivity;
import com.tormeVel.easymeasure.main.template.TemplateLibraryActivity;
import com.tormeVel.easymeasure.main.template.api.TemplateClientApi;
import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;
import com.tormeVel.easymeasure.main.template.dto.FieldsDto;
import com.tormeVel.easymeasure.main.template.dto.TemplateResponseDto;
import com.tormeVel.easymeasure.main.template.dto.TemplateSaveRequestDto;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.DateHelper;
import com.tormeVel.easymeasure.utils.EditPictureUtils;
import com.tormeVel.easymeasure.utils.MITData;
import com.tormeVel.easymeasure.utils.MITDataProcessor;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.ToastUtils;
import com.tormeVel.easymeasure.utils.Utilities;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A Fragment whose views are bound by ButterKnife in onCreateView. The order of its lifecycle
 * calls matters: onAttach stores the Context that every preference read needs, onCreateView builds
 * the grid and history, onStart reconnects the device and reloads the login, and onStop closes the
 * link.
 */
public class MeasureFragment extends Fragment {
    /**
     * These five strings are the flag values passed to showInputInfoDialog. Its switch matches
     * them to the DataInfoDto field to fill, so they must stay distinct from one another and must
     * be compile-time constants for the case labels.
     */
    public static final String MEASURE_POSITION = "MeasurePosition";
    public static final String LENGTH_DATA = "Length";
    public static final String WIDTH_DATA = "Width";
    public static final String HIGH_DATA = "High";
    public static final String REMARK_INFO = "RemarkInfo";
    public static final int REQUEST_ENABLE_BT = 100;// 蓝牙连接请求码
    public static final int REQUEST_USER_START = 1000;
    private static final int REQUEST_SYS_START = 100;
    @BindView(R.id.txt_measureHistory)
    TextView txtMeasureHistory;
    @BindView(R.id.recyclerView_1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView_2)
    RecyclerView recyclerView2;
    @BindView(R.id.img_bleConnect)
    ImageView imgBleConnect;
    @BindView(R.id.txt_displayData)
    TextView txtDisplayData;
    @BindView(R.id.img_picture_preview)
    ImageView imgPicturePreview;
    @BindView(R.id.img_allCheck)
    ImageView imgAllCheck;
    @BindView(R.id.layout_1)
    LinearLayout layout1;
    @BindView(R.id.layout_2)
    LinearLayout layout2;
    @BindView(R.id.layout_allCheck)
    LinearLayout layoutAllCheck;
    @BindView(R.id.txt_UserInfo)
    TextView txtUserInfo;
    @BindView(R.id.rel_paDoor)
    RecyclerView relPaDoor;
    @BindView(R.id.linear_padoor)
    LinearLayout linearPadoor;
    @BindView(R.id.linear_user_info)
    LinearLayout linearUserInfo;
    private GridViewAdapter gridViewAdapter;
    /**
     * The history strip. setMeasureHistoryData fills it to exactly 16 entries, newest first.
     * getData_MeasureHistory then adds one entry at the front and removes the last, so the size
     * never changes after loading.
     */
    private List<MeasurehistoryBean> measureHistoryBeansList = new ArrayList<>();
    /**
     * The record slots shown in the two-column grid. getNewRecordData may replace this object with
     * a freshly parsed list. updateTemplate and showNewTemplate instead clear it and refill it in
     * place, so the object given to NewRecordAdapter stays the one being changed.
     */
    private List<NewRecordBean> newRecordBeansList = new ArrayList<>(8);
    private NewRecordAdapter newRecordAdapter;
    private Picture_util picture_util = new Picture_util();
    /**
     * A null value means there is no preview picture. save() and showSaveTemplate branch on it to
     * decide whether a picture upload comes before the data upload.
     */
    private Bitmap Picture_preview_bitmap;
    private BluetoothAdapter _btAdapter;
    private String _deviceAddress;
    private String _deviceName;
    /**
     * Set to true in onConnected and to false in onStop. onDisconnected schedules a reopen only
     * while it is true, so a link closed by onStop is not reopened a second later.
     */
    private boolean autoResumeConnection = false;
    /**
     * Used both as the SharedPreferences file name and as the key inside it, through
     * SaveSharedPreferences and getSharedPreferences.
     */
    private String NEW_RECORD_INFO = "NewRecordInfo";
    private Context mContext;
    private CustomerInfoDto customInfoDto = new CustomerInfoDto();
    private boolean have_userName = false;
    private UserInfoData userInfoData = new UserInfoData();
    /**
     * Set by updateTemplate so that the next onStart skips getPicVisible once. Without it,
     * update_picture(false) could recycle the template picture that updateTemplate had just placed
     * in the preview.
     */
    private boolean has_updateTemplate = false;
    private SavePackageBean savePackageBean = new SavePackageBean();
    private List<String> NameList = new ArrayList<>();
    private List<String> RemarkList = new ArrayList<>();
    /**
     * Index of the grid slot that receives the next reading. A reading is written only if that
     * slot is also flagged as selected. The index is restored from the saved list and set back to
     * 0 whenever the grid is rebuilt.
     */
    private int isSelect = 0;
    private MITData mitData = new MITData();
    /**
     * The processor parses each device line into the shared mitData object. HandlerMessage then
     * reads the length, its unit and the current value from that same object.
     */
    private MITDataProcessor mitDataProcessor = new MITDataProcessor().setMitData(mitData);
    private final int MSG_DATA_LENGTH = 1;// 长度数据
    private final int MSG_DATA_CV = 2;// CV数据
    private BleConnectionReceiver.BleConnectionListener listener; // 蓝牙连接状态监听
    /**
     * Both are created in onSppReady for the polling writes and cancelled in onDisconnected.
     */
    private Timer timer;
    private TimerTask task;
    private BleConnection bleConnection;
    private MyDeviceDto myDeviceDto = new MyDeviceDto();
    private Handler mainHandler;
    static final int REQUEST_SELECT_DEVICE = 1001;
    static final int REQUEST_EDIT_ITEM = 1002;
    static final int REQUEST_PICTURE_ITEM = 1003;
    static final int REQUEST_SAVE_ITEM = 1004;
    static final int REQUEST_LOGIN_ITEM = 1005;
    static final int REQUEST_TEMPLATE_ITEM = 1006;
    /**
     * Counts the grid slots marked for deletion in manage mode. The delete button opens its dialog
     * only when this is non-zero.
     */
    private int delete_visible = 0;
    /**
     * True while manage mode (layout2) is shown. Taps then mark items for deletion instead of
     * selecting them, and live readings are not written into the grid.
     */
    private boolean layout_2_visible = false;
    private boolean all_Check = false;
    private PaDoorInfoDto paDoorInfoDto = new PaDoorInfoDto();
    private PaDoorAdapter paDoorAdapter;
    /**
     * True while the PaDoor list is shown. It chooses which model the edit, delete, manage, save
     * and template actions work on.
     */
    private boolean isPaDoor =false;
    private List<DataInfoDto> dataInfoDtoList1 = new ArrayList<>();
    static final int PADOOR_SAVE_ITEM = 1015;
    /**
     * Row index of the last tapped PaDoor item. Readings, input dialogs, picture results and
     * picture deletion all write to this row.
     */
    private int paDoorItem =0;
    /**
     * The field of row paDoorItem that receives the next reading. It holds one of the
     * PaDoorAdapter.ViewHolder position constants, or 0 when no field is focused, in which case no
     * field is written.
     */
    private int des =0;
    /**
     * Files prepared in onPictureClick. onActivityResult turns the camera output and the crop
     * output into Uris from these.
     */
    private File _tempPhotoFile;
    private File _tempCropFile;
    private EditPictureUtils editPictureUtils = new EditPictureUtils();
    public static final String IS_HAVE_INFO = "isHaveInfo";
    /**
     * Indexes of PaDoor rows marked for deletion. getPaHasDelete toggles an index in or out of
     * this list, and the delete dialog removes the rows it lists.
     */
    private List<Integer> pa_delete_id = new ArrayList<>();
    private int userId;
    private String userName;
    private TemplateSaveBean templateSaveBean = new TemplateSaveBean();
    private String token;
    /**
     * Set only in showSaveTemplate, but saveTemplateRequestDto reads it for both kinds of upload.
     * A measure data upload therefore carries the choice made at the last template save, or false
     * before any.
     */
    private boolean isAnonymous=false;
    /**
     * Tags passed through sendPicture and saveTemplateRequestDto. They decide which upload follows
     * the picture and where the request title comes from.
     */
    private int SAVE_DATA =1;
    private int SAVE_TEMPLATE =2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_measure, container, false);
        // init() runs after the bind because it uses the bound views, such as recyclerView1,
        // recyclerView2 and imgBleConnect.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stores the grid as JSON when the view goes away, so getNewRecordData can restore the
        // slots, the selection and the records when the view is created again.
        SaveSharedPreferences(NEW_RECORD_INFO, JSON.toJSONString(newRecordBeansList));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both preference helpers read from mContext, so they work only after this attach.
        mContext = context;
    }

    /**
     * The same string serves as the preferences file name and as the key. commit() writes
     * synchronously before returning.
     */
    private void SaveSharedPreferences(String sharePer, String data_info) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sharePer, Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString(sharePer, data_info);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent, which is why every caller tests the result with
     * TextUtils.isEmpty.
     */
    private String getSharedPreferences(String NEW_RECORD_INFO) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NEW_RECORD_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString(NEW_RECORD_INFO, "");
    }

    /**
     * Restores the grid from preferences. For example, a saved list of 8 slots where slot 3 is
     * selected gives isSelect = 3. With no saved data, setNewRecordView builds 8 empty slots
     * instead.
     */
    private void getNewRecordData() {
        String data_info = getSharedPreferences(NEW_RECORD_INFO);
        if (!TextUtils.isEmpty(data_info)) {
            newRecordBeansList = JSON.parseArray(data_info, NewRecordBean.class);
            if (newRecordBeansList != null) {
                for (int i = 0; i < newRecordBeansList.size(); i++) {
                    if (newRecordBeansList.get(i).isSelect()) {
                        // If more than one slot was saved as selected, the last one wins.
                        isSelect = i;
                    }
                    // Delete marks from a previous manage mode are not carried into the new view.
                    newRecordBeansList.get(i).setAllSelect(false);
                }
                setNewRecordRecyclerView();
            }
        } else {
            setNewRecordView();
        }
    }

    /**
     * mainHandler is created first because the connection callbacks and the upload threads post to
     * it. A long press on the Bluetooth icon always opens the device selector, while a short tap
     * goes through onViewClicked.
     */
    private void init() {
        mainHandler = new Handler(Looper.getMainLooper());
        getNewRecordData();
        setMeasureHistoryData();
        imgBleConnect.setOnLongClickListener(view -> {
            // 跳转到选择蓝牙设备界面
            BleDeviceSelector.startActivityForResult(getActivity(), REQUEST_SELECT_DEVICE, _deviceName, _deviceAddress);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        // The adapter is read once here. ConnectBle, which runs in onStart after onCreateView,
        // relies on it.
        BluetoothManager btManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        _btAdapter = btManager.getAdapter();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reconnects and reloads the logged-in user. The preview picture is reloaded
        // unless updateTemplate has just set one.
        ConnectBle();
        getUserName();
        if (!has_updateTemplate) {
            getPicVisible();
        } else {
            has_updateTemplate = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before close() so that a disconnect reported for this close does not schedule a
        // reopen.
        autoResumeConnection = false;
        if (bleConnection != null) {
            bleConnection.close();
        }
    }

    /**
     * Reads the "CustomInfo" JSON and shows its name, phone and address separated by single
     * spaces. With no stored data the text is left unchanged.
     */
    void updateCustomerInfo() {
        String data_info = getSharedPreferences("CustomInfo");
        if (!TextUtils.isEmpty(data_info)) {
            customInfoDto = JSON.parseObject(data_info, CustomerInfoDto.class);
            String userInfo = customInfoDto.getName() + " " + customInfoDto.getPhone() + " " + customInfoDto.getAddress();
            txtUserInfo.setText(userInfo);
        }
    }

    /**
     * Reads the "picturePreview" flag from the preferences file of the same name. It defaults to
     * false, so the preview is cleared when the flag was never written.
     */
    private void getPicVisible() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("picturePreview", Context.MODE_PRIVATE); //私有数据
        boolean is_visible = sharedPreferences.getBoolean("picturePreview", false);
        update_picture(is_visible);
    }

    /**
     * Connects to the first remembered device from the BleDeviceSelector settings. Nothing is
     * attempted when no device has been saved yet.
     */
    private void ConnectBle() {
        if (_btAdapter != null) {
            // 启动蓝牙
            if (!_btAdapter.isEnabled()) {
                // This call only asks the user to turn Bluetooth on. No connection is tried until
                // ConnectBle runs again, for example at the next onStart or icon tap.
                tryEnableBluetooth();
                return;
            }
            String data_info = getSharedPreferences(BleDeviceSelector.BLUETOOTH_SETTINGS);
            if (!TextUtils.isEmpty(data_info)) {
                BluetoothSetting bluetoothSetting = BluetoothSetting.fromJSON(data_info);
                // An existing link to the same address that is still connected is kept. A link
                // that is disconnected, or one to a different address, is rebuilt.
                if (bleConnection != null && bleConnection.getAddress().equals(bluetoothSetting.get_last1stDeviceAddress())) {
                    if (bleConnection.isConnected()) {
                        return;
                    }
                }
                // These fields feed buildBluetoothConnection. The icon click also uses them to
                // decide between reconnecting and opening the selector.
                _deviceAddress = bluetoothSetting.get_last1stDeviceAddress();
                _deviceName = bluetoothSetting.get_last1stDeviceName();
                buildBluetoothConnection();
            }

        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_ble_support));
        }
    }

    /**
     * have_userName gates the template menu in onViewClicked. It is only ever set to true here,
     * never reset.
     */
    private void getUserName() {
        String userInfo = getSharedPreferences(LoginActivity.INFO_USER);
        if (!TextUtils.isEmpty(userInfo)) {
            userInfoData = JSON.parseObject(userInfo, UserInfoData.class);
            userName = userInfoData.getName();
            userId = userInfoData.getId();
            have_userName = true;
        }
    }

    /**
     * Applies the template stored by TemplateLibraryActivity. A non-empty grid is rebuilt with the
     * template's slot count, and only the first slot is selected. The template picture is loaded
     * from the saved pictures folder, or the preview is cleared when the template has no picture
     * name.
     */
    void updateTemplate() {
        has_updateTemplate = true;
        String data_info = getSharedPreferences(TemplateLibraryActivity.TEMPLATE);
        if (!TextUtils.isEmpty(data_info)) {
            TemplateSaveBean templateSaveBean = TemplateSaveBean.fromJSON(data_info);
            final int template_number = templateSaveBean.getTemplateNumber();
            // An empty grid is left unchanged, so the template's slot count is applied only when
            // slots already exist.
            if (newRecordBeansList.size() > 0) {
                newRecordBeansList.clear();
                for (int i = 0; i < template_number; i++) {
                    NewRecordBean newRecordBean;
                    if (i == 0) {
                        newRecordBean = getNewRecordBean("", getString(R.string.kong), "", true);
                    } else {
                        newRecordBean = getNewRecordBean("", getString(R.string.kong), "", false);
                    }
                    newRecordBeansList.add(newRecordBean);
                }
                isSelect = 0;
                newRecordAdapter.notifyDataSetChanged();
            }
            String pictureName = templateSaveBean.getTemplatePicture();
            if(!TextUtils.isEmpty(pictureName)){
                String sd_path_savedPictures = Picture_util.getSavedPicturePath(getActivity());
                Picture_preview_bitmap = picture_util.getPicture(getActivity(), Utilities.combinePath(sd_path_savedPictures, pictureName));
                if (Picture_preview_bitmap != null) {
                    imgPicturePreview.setImageBitmap(Picture_preview_bitmap);
                    // Also written as the temp picture, so a later update_picture(true) in
                    // getPicVisible shows this same image.
                    picture_util.saveTempFile(getActivity(), Picture_preview_bitmap);
                }
            } else {
                if (Picture_preview_bitmap != null) {
                    Picture_preview_bitmap.recycle();
                    Picture_preview_bitmap = null;
                    imgPicturePreview.setImageResource(R.drawable.picture_priview);
                }
            }
        }

    }

    /**
     * Replaces slot id with the edited values and marks it as selected, without moving isSelect.
     * The ID placed in the EditActivity bundle in onViewClicked is isSelect, so the edit normally
     * returns to the current slot.
     */
    void update_record(int id, String title, String data, String unit) {
        if (data != null && title != null & unit != null) {
            NewRecordBean newRecordBean = getNewRecordBean(title, data, unit, true);
            newRecordBeansList.set(id, newRecordBean);
            newRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With true, the preview shows the temp picture if one can be read. With false, any held
     * bitmap is recycled and the placeholder drawable is shown again.
     */
    private void update_picture(boolean flag) {
        if (flag) {
            Picture_preview_bitmap = picture_util.getTempPicture(getActivity());
            if (Picture_preview_bitmap != null) {
                imgPicturePreview.setImageBitmap(Picture_preview_bitmap);
            }
        } else {
            if (Picture_preview_bitmap != null) {
                Picture_preview_bitmap.recycle();
                Picture_preview_bitmap = null;
                imgPicturePreview.setImageResource(R.drawable.picture_priview);
            }
        }
    }

    void updateBluetooth() {
        ConnectBle();
    }

    /**
     * Saves locally and starts the server uploads. With a preview picture, the picture is saved
     * under a random name and uploaded, and processSendPictureDto then uploads the measure data
     * with the server's picture name. Without one, the data is uploaded at once with a null
     * picture name. The success toast is shown right away; each upload shows its own toast later.
     */
    public void save(List<String> nameList, List<String> remarkList) {
        // The lists are stored before either upload starts, so the request built later on the
        // upload thread sees these names.
        NameList = nameList;
        RemarkList = remarkList;
        // A new random name for each save, so an earlier saved picture is not overwritten.
        String picName = Picture_util.buildRandomPictureName();
        String sd_path_savedPictures = Picture_util.getSavedPicturePath(getActivity());
        if (Picture_preview_bitmap != null) {
            new Picture_util().saveFile(Picture_preview_bitmap,
                    Utilities.combinePath(sd_path_savedPictures, picName));
            savePackageBean.setPicName(picName);
            sendPicture(SAVE_DATA, Utilities.combinePath(sd_path_savedPictures, picName),picName);
        } else {
            savePackageBean.setPicName("");
            saveMeasureDateToService(SAVE_DATA,null);
        }
        savePackageBean.setNameList(NameList);
        savePackageBean.setRemarkList(RemarkList);
        savePackageBean.setNewRecordBeanList(newRecordBeansList);
        savePackageBean.setCommitted(true).setCommitTime().setCreateTime(new Date());
        // After storing, the id is set back to 0 so this reused bean carries no id from this save
        // into the next one.
        SaveUserSettingsHelper.addOrUpdateRecord(getActivity(), savePackageBean);
        savePackageBean.setId(0L);
        ToastUtils.showLong(getActivity(), getString(R.string.save_success));
    }

    /**
     * Saves first; save() keeps the names and remarks for the share text built by dataToShare().
     */
    void saveAndShare(List<String> nameList, List<String> remarkList) {
        save(nameList,remarkList);
        showShareDialog();
    }

    /**
     * The time option only chooses the text on the last line: empty for NOTIME, the current time,
     * or the create time of savePackageBean. The format option chooses a JPEG or a text share, and
     * CSV only shows a toast.
     */
    private void showShareDialog() {
        SaveAndShareDialog shareDialog = new SaveAndShareDialog();
        shareDialog.showShareDialog(getActivity());
        shareDialog.setOnShareResultListener(new SaveAndShareDialog.OnShareResultListener() {
            @Override
            public void onConfirmed(String fileFormat,String timeOption) {
                String timeString = "";
                if (timeOption.equals(SaveAndShareDialog.NOTIME)) {

                }
                if (timeOption.equals(SaveAndShareDialog.CURRENTTIME)) {
                    timeString = DateHelper.formatWithDateTime(new Date());
                }
                if (timeOption.equals(SaveAndShareDialog.RECORDTIME)) {
                    // The create time is the one set by the most recent save() on this fragment.
                    timeString = DateHelper.formatWithDateTime(savePackageBean.getCreateTime());
                }
                if (fileFormat.equals(SaveAndShareDialog.JPG)) {
                    shareToJpg(timeString);
                }
                if (fileFormat.equals(SaveAndShareDialog.TXT)) {
                    shareToTxt(timeString);
                }
                if (fileFormat.equals(SaveAndShareDialog.CSV)) {
                    Toast.makeText(getActivity(), getString(R.string.Coming_soon), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCanceled() {

            }
        });

    }

    /**
     * Draws the share text in black at size 48 below the preview picture. The result is exported
     * under a random name, and its Uri is sent through the system chooser.
     */
    private void shareToJpg(String timeString) {
        String recordData = dataToShare(timeString);
        Picture_util picture_util = new Picture_util();
        Bitmap textBottomBitmap = picture_util.drawTextToBottom(getActivity(),
                Picture_preview_bitmap, recordData, Color.BLACK, 48);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared file is a JPEG, so apps that take JPEG pictures appear in the chooser.
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                picture_util.saveExport(getActivity(), textBottomBitmap, Picture_util.buildRandomPictureName()));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sharePicture)));
    }

    /**
     * Builds the share text. For names ["A","B"], a slot ("W","1200","mm") and remarks
     * ["x","","y"], the lines are: the nominate label with "A B ", then "W:1200mm", then the
     * remark label with "x,y,", then timeString. Slots with no title that still hold the
     * R.string.kong record are left out.
     */
    private String dataToShare(String timeString) {
        StringBuilder sb_record = new StringBuilder();
        StringBuilder sb_remark = new StringBuilder();
        StringBuilder sb_name = new StringBuilder();
        if (NameList != null) {
            for (int i = 0; i < NameList.size(); i++) {
                sb_name.append(NameList.get(i)).append(" ");
            }
        }
        sb_record.append(getString(R.string.nominate)).append("：").append(sb_name).append("\r\n");
        if (newRecordBeansList != null) {
            for (int i = 0; i < newRecordBeansList.size(); i++) {
                // A slot is listed when it has a title or a record different from R.string.kong,
                // so a titled slot without a reading still shows its placeholder.
                if (!TextUtils.isEmpty(newRecordBeansList.get(i).getTitle()) ||
                        !newRecordBeansList.get(i).getRecord().equals(getString(R.string.kong))) {
                    sb_record.append(newRecordBeansList.get(i).getTitle()).append(":").append(newRecordBeansList.get(i).getRecord()).append(newRecordBeansList.get(i).getUnit()).append("\r\n");
                }
            }
        }
        if (RemarkList != null) {
            for (int i = 0; i < RemarkList.size(); i++) {
                // Each non-empty remark is followed by a comma, including the last one.
                if (!TextUtils.isEmpty(RemarkList.get(i))) {
                    sb_remark.append(RemarkList.get(i)).append(",");
                } else {
                    sb_remark.append("");
                }
            }
        }
        sb_record.append(getString(R.string.remark)).append(":").append(sb_remark.toString())
                .append("\r\n").append(timeString);

        return sb_record.toString();
    }

    /**
     * Same text as the JPEG share, plus a final line holding R.string.label, sent as plain text.
     */
    private void shareToTxt(String timeString) {
        String powerBy = "\r\n" + getString(R.string.label);
        String recordData = dataToShare(timeString) + powerBy;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,recordData);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.textShare)));
    }

    /**
     * Sets up the slot grid with two columns. In manage mode a tap toggles the slot's delete mark
     * and keeps delete_visible equal to the number of marks. Otherwise a tap works as a single
     * selection: with slot 2 selected, tapping 5 clears 2 and selects 5, and isSelect becomes 5.
     * Tapping 5 again unselects it while isSelect stays 5, so readings then go to no slot.
     */
    private void setNewRecordRecyclerView() {
        newRecordAdapter = new NewRecordAdapter(getActivity(), newRecordBeansList);
        recyclerView2.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView2.setLayoutManager(mGridLayoutManager);
        recyclerView2.setAdapter(newRecordAdapter);

        newRecordAdapter.setOnItemClickLitener(new NewRecordAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (layout_2_visible) {
                    if (!newRecordBeansList.get(position).isAllSelect()) {
                        newRecordBeansList.get(position).setAllSelect(true);
                        delete_visible++;
                        newRecordAdapter.notifyDataSetChanged();
                    } else {
                        newRecordBeansList.get(position).setAllSelect(false);
                        delete_visible--;
                        newRecordAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The previous slot is cleared only when it differs from the tapped one, so
                    // tapping the current slot toggles it instead of always selecting it.
                    if (isSelect >= 0 && isSelect != position) {
                        newRecordBeansList.get(isSelect).setSelect(false);
                    }
                    newRecordBeansList.get(position).setSelect(
                            !newRecordBeansList.get(position).isSelect());
                    isSelect = position;
                    newRecordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Builds 8 empty slots with the first one selected, and only when the grid is empty. isSelect
     * keeps its initial 0, which matches that first slot.
     */
    private void setNewRecordView() {
        if (newRecordBeansList.size() == 0) {
            for (int i = 0; i < 8; i++) {
                NewRecordBean newRecordBean;
                if (i == 0) {
                    newRecordBean = getNewRecordBean("", getString(R.string.kong), "", true);
                    newRecordBeansList.add(newRecordBean);
                } else {
                    newRecordBean = getNewRecordBean("", getString(R.string.kong), "", false);
                    newRecordBeansList.add(newRecordBean);
                }
            }
            setNewRecordRecyclerView();
        }
    }

    /**
     * Loads the stored history into exactly 16 entries. Five stored records give those 5 copies
     * followed by 11 blank entries. Twenty give the first 16 in the order the helper returns them.
     * The fixed size is what lets getData_MeasureHistory add one and remove one.
     */
    private void setMeasureHistoryData() {
        // A view made again for the same fragment starts from an empty strip.
        measureHistoryBeansList.clear();
        List<MeasurehistoryBean> measurehistoryBeanList = MeasureHistorySettingHelper.selectRecord(getActivity());
        if (measurehistoryBeanList.size() > 0) {
            // The history label and the "------" placeholder are set only when stored records
            // exist. Otherwise they keep their layout state until a reading arrives.
            txtMeasureHistory.setVisibility(View.VISIBLE);
            txtDisplayData.setText("------");
            if (measurehistoryBeanList.size() >= 16) {
                for (int i = 0; i < 16; i++) {
                    MeasurehistoryBean measurehistoryBean = new MeasurehistoryBean();
                    measurehistoryBean.setRecord(measurehistoryBeanList.get(i).getRecord());
                    measurehistoryBean.setUnit(measurehistoryBeanList.get(i).getUnit());
                    measurehistoryBean.setTime(measurehistoryBeanList.get(i).getTime());
                    measureHistoryBeansList.add(measurehistoryBean);
                }
            }
            if (measurehistoryBeanList.size() < 16) {
                for (int i = 0; i < measurehistoryBeanList.size(); i++) {
                    MeasurehistoryBean measurehistoryBean = new MeasurehistoryBean();
                    measurehistoryBean.setRecord(measurehistoryBeanList.get(i).getRecord());
                    measurehistoryBean.setUnit(measurehistoryBeanList.get(i).getUnit());
                    measurehistoryBean.setTime(measurehistoryBeanList.get(i).getTime());
                    measureHistoryBeansList.add(measurehistoryBean);
                }
                for (int j = measurehistoryBeanList.size(); j < 16; j++) {
                    MeasurehistoryBean measurehistoryBean = new MeasurehistoryBean();
                    measurehistoryBean.setRecord("");
                    measurehistoryBean.setUnit("");
                    measurehistoryBean.setTime("");
                    measureHistoryBeansList.add(measurehistoryBean);
                }
            }

        }
        // Reached only when nothing is stored. The strip still gets 16 blank entries so its size
        // stays fixed.
        if (measureHistoryBeansList.size() == 0) {
            for (int i = 0; i < 16; i++) {
                MeasurehistoryBean measurehistoryBean = new MeasurehistoryBean();
                measurehistoryBean.setRecord("");
                measurehistoryBean.setUnit("");
                measurehistoryBean.setTime("");
                measureHistoryBeansList.add(measurehistoryBean);
            }
        }
        setMeasureHistoryRecyclerView();
    }

    /**
     * The delete mark is always cleared here, so a slot rebuilt through this method loses any mark
     * from manage mode.
     */
    private NewRecordBean getNewRecordBean(String title, String record, String unit, boolean select) {
        NewRecordBean newRecordBean = new NewRecordBean();
        newRecordBean.setTitle(title);
        newRecordBean.setRecord(record);
        newRecordBean.setUnit(unit);
        newRecordBean.setSelect(select);
        newRecordBean.setAllSelect(false);
        return newRecordBean;
    }

    /**
     * Sets up the horizontal history strip. Tapping an entry copies its record and unit into the
     * selected slot and keeps the slot's title. For example, with isSelect = 3 in 8 slots, slot 3
     * takes the value and is unselected, slot 4 is rebuilt with its own values and selected,
     * isSelect becomes 4, and the grid scrolls to it.
     */
    private void setMeasureHistoryRecyclerView() {
        gridViewAdapter = new GridViewAdapter(getActivity(), measureHistoryBeansList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.setAdapter(gridViewAdapter);

        gridViewAdapter.setOnItemClickLitener(new GridViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isSelect >= 0) {
                    if (newRecordBeansList.get(isSelect).isSelect()) {
                        // The last slot keeps its selection, so further taps keep overwriting it
                        // instead of moving past the end.
                        if (isSelect == newRecordBeansList.size() - 1) {
                            NewRecordBean newRecordBean = getNewRecordBean(newRecordBeansList.get(isSelect).getTitle(),
                                    measureHistoryBeansList.get(position).getRecord(),
                                    measureHistoryBeansList.get(position).getUnit(), true);
                            newRecordBeansList.set(isSelect, newRecordBean);
                            newRecordAdapter.notifyDataSetChanged();
                        } else {
                            NewRecordBean newRecordBean = getNewRecordBean(newRecordBeansList.get(isSelect).getTitle(),
                                    measureHistoryBeansList.get(position).getRecord(),
                                    measureHistoryBeansList.get(position).getUnit(), false);
                            newRecordBeansList.set(isSelect, newRecordBean);
                            isSelect = isSelect + 1;
                            NewRecordBean newRecordBean1 = getNewRecordBean(newRecordBeansList.get(isSelect).getTitle(),
                                    newRecordBeansList.get(isSelect).getRecord(),
                                    newRecordBeansList.get(isSelect).getUnit(), true);
                            newRecordBeansList.set(isSelect, newRecordBean1);
                            newRecordAdapter.notifyDataSetChanged();
                            recyclerView2.scrollToPosition(isSelect);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Opens a new connection to _deviceName and _deviceAddress. The listener is created once and
     * reused by every later connection. The icon changes to ble_connect when opening, to
     * ble_inconnect on connect and to ble_disconnect on disconnect. An open that throws is only
     * printed and leaves the icon unchanged.
     */
    private void buildBluetoothConnection() {
        if (listener == null) {
            listener = new BleConnectionReceiver.BleConnectionListener() {
                @Override
                public void onConnected(BleConnection connection) {
                    imgBleConnect.setImageResource(R.drawable.ble_inconnect);
                    autoResumeConnection = true;
                    myDeviceDto.setDeviceName(_deviceName);
                    myDeviceDto.setDeviceAddress(_deviceAddress);
                    // The connected device is recorded in the device list. The id is then set back
                    // to 0 so this reused object carries no id from one connect to the next.
                    MyDeviceSettingsHelper.addOrUpdateRecord(getActivity(), myDeviceDto);
                    myDeviceDto.setId(0);
                }

                @Override
                public void onDisconnected(BleConnection connection) {
                    // Polling stops with the link, and the live value display is reset to
                    // "------".
                    if (task != null) {
                        task.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    imgBleConnect.setImageResource(R.drawable.ble_disconnect);
                    txtDisplayData.setText("------");
                    // 如果是，就延时一会后重连
                    if (autoResumeConnection && mainHandler != null) {
                        // The reopen runs one second later on the same bleConnection object, and
                        // only while autoResumeConnection is true. onStop sets it to false, so no
                        // reopen is scheduled once the fragment has stopped.
                        mainHandler.postDelayed(() -> {
                            if (bleConnection != null) {
                                try {
                                    bleConnection.open();
                                } catch (Exception e) {
                                    e.printStackTrace();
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
                    // Reads every complete line buffered so far, with a carriage return as the
                    // line end, and stops when readLine returns null. Each line is trimmed before
                    // parsing.
                    while (true) {
                        connection.setLineEnd("\r");
                        String line = connection.readLine();
                        if (line == null) {
                            break;
                        }
                        /** Processing MIT data */
                        int dataType = mitDataProcessor.pushData(line.trim());
                        // 2: a length reading, 51: a current value
                        if (dataType == 2) {
                            // The listener runs on the main thread: each line is shown before the
                            // next one overwrites mitData.
                            HandlerMessage(MSG_DATA_LENGTH);
                        }
                        if (dataType == 51) {
                            HandlerMessage(MSG_DATA_CV);
                        }
                    }
                }

                @Override
                public void onSppReady(BleConnection connection) {
                    // Once the serial channel is ready, "CV" is written immediately and then every
                    // 200 ms on the Timer's own thread. Each write failure is printed and the next
                    // tick tries again.
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                connection.writeLine("CV");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    timer.schedule(task, 0, 200);
                }
            };
        }
        // 1、关闭旧的连接
        try {
            if (bleConnection != null) {
                bleConnection.close();
            }
            // The connection takes the name and address that ConnectBle stored before this call.
            bleConnection = new BleConnection(getActivity(), listener).setParam(_deviceName, _deviceAddress);
            bleConnection.open();
            imgBleConnect.setImageResource(R.drawable.ble_connect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each parsed reading, called from onDataReceived().
     */
    private void HandlerMessage(int msg_id) {
        // A length reading first goes to the history strip and then, outside manage mode, to the
        // selected grid slot. In PaDoor mode it also fills the focused field of row paDoorItem.
        // The grid branch does not check isPaDoor, so the hidden grid's selected slot is updated
        // too.
        switch (msg_id) {
            case MSG_DATA_LENGTH:
                getData_MeasureHistory();
                if (!layout_2_visible) {
                    if (isSelect >= 0) {
                        if (newRecordBeansList.get(isSelect).isSelect()) {
                            // The last slot is filled in place and stays selected, so every
                            // further reading replaces it.
                            if (isSelect == newRecordBeansList.size() - 1) {
                                NewRecordBean newRecordBean = getNewRecordBean(newRecordBeansList.get(isSelect).getTitle(),
                                        mitData.getLength(), mitData.getLengthUnit(), true);
                                newRecordBeansList.set(isSelect, newRecordBean);
                            } else if (isSelect < newRecordBeansList.size() - 1) {
                                // The filled slot is unselected and the next one is selected with
                                // its own contents unchanged. With isSelect = 2, slot 2 gets the
                                // reading and isSelect becomes 3.
                                NewRecordBean newRecordBean = getNewRecordBean(newRecordBeansList.get(isSelect).getTitle(),
                                        mitData.getLength(), mitData.getLengthUnit(), false);
                                newRecordBeansList.set(isSelect, newRecordBean);
                                isSelect++;
                                NewRecordBean newRecordBeanNext = getNewRecordBean(newRecordBeansList.get(isSelect).getTitle(),
                                        newRecordBeansList.get(isSelect).getRecord(),
                                        newRecordBeansList.get(isSelect).getUnit(), true);
                                newRecordBeansList.set(isSelect, newRecordBeanNext);
                                recyclerView2.scrollToPosition(isSelect);
                            }
                            newRecordAdapter.notifyDataSetChanged();
                        }

                    }
                }
                // With des at the length position, a reading fills length and moves des to width.
                // The next reading fills width and moves des to high. Further readings keep
                // overwriting height, because des stays at high. With des at 0, no field is
                // written.
                if(isPaDoor){
                    if(des == PaDoorAdapter.ViewHolder.len_position){
                        dataInfoDtoList1.get(paDoorItem).setLength(mitData.getLength());
                        des = PaDoorAdapter.ViewHolder.wid_position;
                    } else if(des == PaDoorAdapter.ViewHolder.wid_position){
                        dataInfoDtoList1.get(paDoorItem).setWidth(mitData.getLength());
                        des = PaDoorAdapter.ViewHolder.high_position;
                    } else if(des == PaDoorAdapter.ViewHolder.high_position){
                        dataInfoDtoList1.get(paDoorItem).setHigh(mitData.getLength());
                    }
                    // Moves the visible focus to the field that des now points at, if the row's
                    // holder is still referenced.
                    PaDoorAdapter.ViewHolder viewHolder =paDoorAdapter.holderHashMap.get(paDoorItem).get();
                    if(viewHolder !=null){
                        viewHolder.setFocus(des);
                    }
                    paDoorAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_DATA_CV:
                // Current values only update the large display at text size 32. They are not added
                // to the history.
                txtDisplayData.setText(mitData.getCurrentValue());
                txtDisplayData.setTextSize(32);
                txtMeasureHistory.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the newest length at the front of the strip with the current time and removes the last
     * entry, keeping the 16 entries. The same bean is stored in the history database, and its id
     * is then set back to 0.
     */
    private void getData_MeasureHistory() {
        MeasurehistoryBean measurehistoryBean = new MeasurehistoryBean();
        measurehistoryBean.setRecord(mitData.getLength());
        measurehistoryBean.setUnit(mitData.getLengthUnit());
        measurehistoryBean.setTime(DateHelper.formatWithDateTime(new Date()));
        measureHistoryBeansList.add(0, measurehistoryBean);
        measureHistoryBeansList.remove(measureHistoryBeansList.size() - 1);
        gridViewAdapter.notifyDataSetChanged();
        /** 存储历史记录 */
        MeasureHistorySettingHelper.addOrUpdateRecord(getActivity(), measurehistoryBean);
        measurehistoryBean.setId(0L);
    }

    /**
     * Opens the system request to turn Bluetooth on. It is started from this fragment with
     * REQUEST_ENABLE_BT.
     */
    private void tryEnableBluetooth() {
        if (_btAdapter != null && !_btAdapter.isEnabled()) {
            Intent enableBt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBt, REQUEST_ENABLE_BT);
        }
    }

    @OnClick({R.id.txt_measureHistory, R.id.img_bleConnect, R.id.constraint_add,R.id.linear_user_info,
            R.id.img_share, R.id.img_picture_preview, R.id.layout_edit,R.id.layout_delete,R.id.layout_manager,
            R.id.layout_cancel, R.id.layout_allCheck,R.id.layout_template,R.id.imgSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_measureHistory:
                ActivityUtils.to(getActivity(), MeasureHistory.class);
                break;
            case R.id.img_bleConnect:
                // With no remembered device, the tap opens the selector. With one, it reconnects
                // through ConnectBle, which keeps a link that is already up.
                if (TextUtils.isEmpty(_deviceName) || TextUtils.isEmpty(_deviceAddress)) {
                    // 跳转到选择蓝牙设备界面
                    BleDeviceSelector.startActivityForResult(getActivity(), REQUEST_SELECT_DEVICE, _deviceName, _deviceAddress);
                } else {
                    ConnectBle();
                }
                break;
            case R.id.img_picture_preview:
                // The "picture" flag tells PicturePreviewActivity whether a preview bitmap exists.
                Bundle bundle = new Bundle();
                if(Picture_preview_bitmap !=null){
                    bundle.putBoolean("picture",true);
                }else{
                    bundle.putBoolean("picture",false);
                }
                ActivityUtils.forResult(getActivity(), PicturePreviewActivity.class, REQUEST_PICTURE_ITEM,bundle);
                break;
            case R.id.img_share:
                showShareDialog();
                break;
            case R.id.layout_edit:
                // In PaDoor mode the edit button opens a numeric input for the focused field of
                // row paDoorItem, prefilled with its current value. With no field focused (des =
                // 0) it only shows a toast.
                if(isPaDoor){
                    if(des == PaDoorAdapter.ViewHolder.len_position){
                        showInputInfoDialog(true,LENGTH_DATA,paDoorItem,getString(R.string.input_len),dataInfoDtoList1.get(paDoorItem).getLength());
                    } else if(des == PaDoorAdapter.ViewHolder.wid_position){
                        showInputInfoDialog(true,WIDTH_DATA,paDoorItem,getString(R.string.input_wid),dataInfoDtoList1.get(paDoorItem).getWidth());
                    } else if(des == PaDoorAdapter.ViewHolder.high_position){
                        showInputInfoDialog(true,HIGH_DATA,paDoorItem,getString(R.string.input_high),dataInfoDtoList1.get(paDoorItem).getHigh());
                    } else {
                        ToastUtils.showLong(getActivity(),getString(R.string.text28));
                    }
                }else {
                    // In grid mode the selected slot's index is always sent to EditActivity. Its
                    // title, record and unit are sent only when they are not empty, and the record
                    // only when it is not the R.string.kong placeholder.
                    if (isSelect >= 0) {
                        if (newRecordBeansList.get(isSelect).isSelect()) {
                            bundle = new Bundle();
                            bundle.putInt("ID", isSelect);
                            if (!TextUtils.isEmpty(newRecordBeansList.get(isSelect).getTitle())) {
                                bundle.putString("record_title", newRecordBeansList.get(isSelect).getTitle());
                            }
                            if (!newRecordBeansList.get(isSelect).getRecord().equals(getString(R.string.kong))) {
                                bundle.putString("record_data", newRecordBeansList.get(isSelect).getRecord());
                            }
                            if (!TextUtils.isEmpty(newRecordBeansList.get(isSelect).getUnit())) {
                                bundle.putString("record_unit", newRecordBeansList.get(isSelect).getUnit());
                            }
                            ActivityUtils.forResult(getActivity(), EditActivity.class, REQUEST_EDIT_ITEM, bundle);
                        } else {
                            ToastUtils.showLong(getActivity(), getString(R.string.text28));
                        }
                    } else {
                        ToastUtils.showLong(getActivity(), getString(R.string.text28));
                    }
                }
                break;
            case R.id.constraint_add:
                // New empty PaDoor rows are added only outside manage mode, so row indexes do not
                // shift under marked deletions.
                if(!layout_2_visible){
                    DataInfoDto dataInfoDto =new DataInfoDto();
                    dataInfoDto.setPicName("");
                    dataInfoDto.setMeasurePosition("");
                    dataInfoDto.setLength("");
                    dataInfoDto.setWidth("");
                    dataInfoDto.setHigh("");
                    dataInfoDto.setRemark("");
                    dataInfoDtoList1.add(dataInfoDto);
                    paDoorAdapter.notifyDataSetChanged();
                }
                break;
            // Enters manage mode. PaDoor mode hides the all-check, clears every field focus and
            // sets des to 0, so readings stop landing in a row. Grid mode unselects every slot and
            // resets the counters; isSelect is kept, but no slot takes readings until one is
            // tapped.
            case R.id.layout_manager:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout_2_visible = true;
                if(isPaDoor){
                    layoutAllCheck.setVisibility(View.INVISIBLE);
                    Iterator<Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>>> entry1 = paDoorAdapter.holderHashMap.entrySet().iterator();
                    while (entry1.hasNext()) {
                        Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>> mEntry = entry1.next();
                        WeakReference<PaDoorAdapter.ViewHolder> weakReference = mEntry.getValue();
                        PaDoorAdapter.ViewHolder viewHolder = weakReference.get();
                        if (viewHolder != null) {
                            viewHolder.clearFocus();
                            des = 0;
                        }
                    }
                }else {
                    all_Check = false;
                    delete_visible = 0;
                    for (int i = 0; i < newRecordBeansList.size(); i++) {
                        newRecordBeansList.get(i).setSelect(false);
                    }
                    newRecordAdapter.notifyDataSetChanged();
                }
                break;
            // Leaves manage mode and clears the delete marks shown in the views. In grid mode
            // every slot's mark is reset and delete_visible goes back to 0.
            case R.id.layout_cancel:
                layout2.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout_2_visible = false;
                if(isPaDoor){
                    Iterator<Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>>> entry = paDoorAdapter.holderHashMap.entrySet().iterator();
                    while (entry.hasNext()) {
                        Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>> mEntry = entry.next();
                        WeakReference<PaDoorAdapter.ViewHolder> weakReference = mEntry.getValue();
                        PaDoorAdapter.ViewHolder viewHolder = weakReference.get();
                        if (viewHolder != null) {
                            viewHolder.clearDeleteFocus();
                            des = 0;
                        }
                    }
                } else {
                    delete_visible = 0;
                    for (int i = 0; i < newRecordBeansList.size(); i++) {
                        newRecordBeansList.get(i).setAllSelect(false);
                    }
                    newRecordAdapter.notifyDataSetChanged();
                }
                break;
            // Toggles marking of every slot. delete_visible becomes the slot count when checking
            // and 0 when unchecking, matching what single taps would count.
            case R.id.layout_allCheck:
                if (all_Check) {
                    imgAllCheck.setImageResource(R.drawable.allcheck);
                    for (int i = 0; i < newRecordBeansList.size(); i++) {
                        newRecordBeansList.get(i).setAllSelect(false);
                    }
                    newRecordAdapter.notifyDataSetChanged();
                    all_Check = false;
                    delete_visible = 0;
                } else {
                    imgAllCheck.setImageResource(R.drawable.in_allcheck);
                    for (int i = 0; i < newRecordBeansList.size(); i++) {
                        newRecordBeansList.get(i).setAllSelect(true);
                    }
                    newRecordAdapter.notifyDataSetChanged();
                    all_Check = true;
                    delete_visible = newRecordBeansList.size();
                }
                break;
            // Deletion follows the current mode. PaDoor mode removes the listed rows entirely.
            // Grid mode keeps each marked slot but resets its record to R.string.kong and its unit
            // to empty, keeping its title.
            case R.id.layout_delete:
                if(isPaDoor){
                    if (pa_delete_id.size() > 0) {
                        final DeleteDialog deleteDialog = new DeleteDialog();
                        deleteDialog.setTitle(getString(R.string.text8));
                        if (getFragmentManager() != null) {
                            deleteDialog.show(getFragmentManager(), "dialog");
                        }
                        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
                            @Override
                            public void onConfirmed() {
                                // Removing the largest index first keeps the indexes still to be
                                // removed pointing at the same rows, whatever order they were marked in.
                                Collections.sort(pa_delete_id, Collections.reverseOrder());
                                for (int i = 0; i < pa_delete_id.size(); i++) {
                                    dataInfoDtoList1.remove(pa_delete_id.get(i).intValue());
                                }
                                // The marks are cleared after removal, because the indexes no
                                // longer refer to the same rows.
                                pa_delete_id.clear();
                                paDoorAdapter.notifyDataSetChanged();
                                Iterator<Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>>> entry = paDoorAdapter.holderHashMap.entrySet().iterator();
                                while (entry.hasNext()) {
                                    Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>> mEntry = entry.next();
                                    WeakReference<PaDoorAdapter.ViewHolder> weakReference = mEntry.getValue();
                                    PaDoorAdapter.ViewHolder viewHolder = weakReference.get();
                                    if (viewHolder != null) {
                                        viewHolder.clearDeleteFocus();
                                    }
                                }
                                deleteDialog.dismiss();
                            }
                            @Override
                            public void onCanceled() {
                                deleteDialog.dismiss();
                            }
                        });
                    }
                } else {
                    if (delete_visible != 0) {
                        final DeleteDialog deleteDialog = new DeleteDialog();
                        deleteDialog.setTitle(getString(R.string.text8));
                        if (getFragmentManager() != null) {
                            deleteDialog.show(getFragmentManager(), "dialog");
                        }
                        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
                            @Override
                            public void onConfirmed() {
                                // getNewRecordBean clears the mark, and delete_visible drops by
                                // one for each slot reset, reaching 0 when the count matched the
                                // marks.
                                for (int i = 0; i < newRecordBeansList.size(); i++) {
                                    if (newRecordBeansList.get(i).isAllSelect()) {
                                        NewRecordBean newRecordBean = getNewRecordBean(newRecordBeansList.get(i).getTitle(),
                                                getString(R.string.kong), "", false);
                                        newRecordBeansList.set(i, newRecordBean);
                                        delete_visible--;
                                    }
                                }
                                newRecordAdapter.notifyDataSetChanged();
                                imgAllCheck.setImageResource(R.drawable.allcheck);
                                all_Check = false;
                                deleteDialog.dismiss();
                            }
                            @Override
                            public void onCanceled() {
                                deleteDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.linear_user_info:
                bundle =new Bundle();
                // IS_HAVE_INFO tells PaDoorSaveActivity whether customer info is already shown on
                // this screen.
                if(TextUtils.isEmpty(txtUserInfo.getText().toString())){
                    bundle.putBoolean(IS_HAVE_INFO,false);
                } else {
                    bundle.putBoolean(IS_HAVE_INFO,true);
                }
                ActivityUtils.forResult(getActivity(), PaDoorSaveActivity.class, PADOOR_SAVE_ITEM,bundle);
                break;
            case R.id.layout_template:
                // The template menu needs a logged-in user. Without one the login screen opens,
                // and a toast explains why.
                if(have_userName){
                    getItemClick();
                }else {
                    ActivityUtils.forResult(getActivity(), LoginActivity.class, REQUEST_LOGIN_ITEM);
                    ToastUtils.showLong(getActivity(), getString(R.string.text19));
                }
                break;
            case R.id.imgSave:
                // PaDoor data is only stored locally, with the customer info and all rows, and the
                // id is then set back to 0. Grid data goes through SaveRecordActivity instead.
                if(isPaDoor){
                    paDoorInfoDto.setCustomInfoDto(customInfoDto);
                    paDoorInfoDto.setDataInfoDtos(dataInfoDtoList1);
                    paDoorInfoDto.setCommitted(true);
                    paDoorInfoDto.setCommitTime();
                    paDoorInfoDto.setCreateTime(new Date());
                    PaDoorSettingsHelper.addOrUpdateRecord(getActivity(),paDoorInfoDto);
                    paDoorInfoDto.setId(0L);
                    ToastUtils.showLong(getActivity(), getString(R.string.save_success));
                }else {
                    ActivityUtils.forResult(getActivity(),SaveRecordActivity.class,REQUEST_SAVE_ITEM);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers the template actions. In PaDoor mode only two items are listed, so "save template"
     * (index 2) can be chosen only in grid mode. The library is opened with the user's id as
     * authorId.
     */
    private void getItemClick() {
        String[] grades;
        if(isPaDoor){
            grades = new String[]{getString(R.string.new_template), getString(R.string.template_library)};
        } else {
            grades = new String[]{getString(R.string.new_template), getString(R.string.template_library),
                    getString(R.string.save_template)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_do);
        builder.setItems(grades, (dialog, item) -> {
            switch (item) {
                case 0:
                    setNewTemplate();
                    break;
                case 1:
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("authorId",userId);
                    ActivityUtils.forResult(getActivity(), TemplateLibraryActivity.class, REQUEST_TEMPLATE_ITEM,mBundle);
                    break;
                case 2:
                    showSaveTemplate();
                    break;
                default:
                    break;
            }
        });
        builder.show();
    }
    /**
     * The first choice goes through showNewTemplate, which switches back to the grid. The second
     * switches to PaDoor mode, hiding the grid and the preview picture and building the row list.
     */
    private void setNewTemplate(){
        final String[] grades = {getString(R.string.commonTemplate),getString(R.string.padoor_tmpl)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_do);
        builder.setItems(grades, (dialog, item) -> {
            switch (item) {
                case 0:
                    showNewTemplate();
                    break;
                case 1:
                    recyclerView2.setVisibility(View.GONE);
                    linearPadoor.setVisibility(View.VISIBLE);
                    imgPicturePreview.setVisibility(View.INVISIBLE);
                    isPaDoor = true;
                    setRelPaDoor();
                    break;
                default:
                    break;
            }
        });
        builder.show();
    }
    /**
     * Returns whether position was marked and unmarks it. pa_delete_id.get(i) is an Integer, so
     * remove(Object) is chosen and the matching value is dropped rather than the element at that
     * index.
     */
    private boolean checkPaHasDelete(int position){
        for (int i = 0; i < pa_delete_id.size(); i++) {
            if (position == pa_delete_id.get(i)) {
                pa_delete_id.remove(pa_delete_id.get(i));
                return true;
            }
        }
        return false;
    }
    /**
     * Toggles the delete mark of one row, both in pa_delete_id and in its view.
     */
    private void getPaHasDelete(int position,PaDoorAdapter.ViewHolder viewHolder){
        if(checkPaHasDelete(position)){
            viewHolder.clearDeleteFocus();
        }else {
            viewHolder.setDeleteFocus(viewHolder);
            pa_delete_id.add(position);
        }
    }
    /**
     * Clears the field focus in every other row's holder that is still referenced, and sets des to
     * 0 if any was cleared. Callers then set des for the field that was tapped.
     */
    private void clearPaFocus(int position){
        Iterator<Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>>> entry1 = paDoorAdapter.holderHashMap.entrySet().iterator();
        while (entry1.hasNext()) {
            Map.Entry<Integer, WeakReference<PaDoorAdapter.ViewHolder>> mEntry = entry1.next();
            if (mEntry.getKey().intValue() != position) {
                WeakReference<PaDoorAdapter.ViewHolder> weakReference = mEntry.getValue();
                PaDoorAdapter.ViewHolder viewHolder = weakReference.get();
                if (viewHolder != null) {
                    viewHolder.clearFocus();
                    des = 0;
                }
            }
        }
    }
    /**
     * Ensures at least one row exists, then attaches a new adapter to the same row list. Every
     * handler first sets paDoorItem. Outside manage mode it then edits or focuses the tapped
     * field; in manage mode it only toggles the row's delete mark.
     */
    private void setRelPaDoor(){
        if(dataInfoDtoList1.size() ==0){
            DataInfoDto dataInfoDto =new DataInfoDto();
            dataInfoDto.setPicName("");
            dataInfoDto.setMeasurePosition("");
            dataInfoDto.setLength("");
            dataInfoDto.setWidth("");
            dataInfoDto.setHigh("");
            dataInfoDto.setRemark("");
            dataInfoDtoList1.add(dataInfoDto);
        }
        paDoorAdapter = new PaDoorAdapter(getActivity(), dataInfoDtoList1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        relPaDoor.setLayoutManager(linearLayoutManager);
        relPaDoor.setAdapter(paDoorAdapter);
        paDoorAdapter.setOnItemClickListener(new PaDoorAdapter.OnItemClickListener() {
            @Override
            public void onAddressClick(PaDoorAdapter.ViewHolder viewHolder, int position) {
                paDoorItem = position;
                if (!layout_2_visible) {
                    clearPaFocus(position);
                    // Position and remark use a free-text input (isdigit false). The dimension
                    // inputs opened from the edit button use the numeric one.
                    showInputInfoDialog(false, MEASURE_POSITION, position, getString(R.string.input_position), dataInfoDtoList1.get(position).getMeasurePosition());
                }else{
                    getPaHasDelete(position,viewHolder);
                }
            }
            @Override
            public void onRemarkClick(PaDoorAdapter.ViewHolder viewHolder, int position) {
                paDoorItem = position;
                if (!layout_2_visible) {
                    clearPaFocus(position);
                    showInputInfoDialog(false, REMARK_INFO, position, getString(R.string.input_remark), dataInfoDtoList1.get(position).getRemark());
                }else{
                    getPaHasDelete(position,viewHolder);
                }
            }

            @Override
            public void onLengthClick(PaDoorAdapter.ViewHolder viewHolder, int position) {
                paDoorItem = position;
                if (!layout_2_visible) {
                    clearPaFocus(position);
                    // Only the focus is set here. The value comes from the next length reading or
                    // from the edit button.
                    des = PaDoorAdapter.ViewHolder.len_position;
                    viewHolder.setFocus(des);
                }else{
                    getPaHasDelete(position,viewHolder);
                }
            }
            @Override
            public void onWidthClick(PaDoorAdapter.ViewHolder viewHolder, int position) {
                paDoorItem = position;
                if (!layout_2_visible) {
                    clearPaFocus(position);
                    des = PaDoorAdapter.ViewHolder.wid_position;
                    viewHolder.setFocus(des);
                }else{
                    getPaHasDelete(position,viewHolder);
                }
            }
            @Override
            public void onHighClick(PaDoorAdapter.ViewHolder viewHolder, int position) {
                paDoorItem = position;
                if (!layout_2_visible) {
                    clearPaFocus(position);
                    des = PaDoorAdapter.ViewHolder.high_position;
                    viewHolder.setFocus(des);
                }else{
                    getPaHasDelete(position,viewHolder);
                }
            }
            @Override
            public void onPictureClick(PaDoorAdapter.ViewHolder viewHolder, int position) {
                paDoorItem = position;
                if (!layout_2_visible) {
                    // Prepares the camera output file and the crop file before the choose dialog
                    // can start the camera or the crop.
                    _tempPhotoFile = editPictureUtils.initPhotoFile();
                    _tempCropFile = editPictureUtils.initCropFile();
                    String sd_path_savedPictures = Picture_util.getSavedPicturePath(getActivity());
                    Picture_util picture_util =new Picture_util();
                    Bitmap bitmap = picture_util.getPicture(getActivity(), Utilities.combinePath(sd_path_savedPictures,
                            dataInfoDtoList1.get(paDoorItem).getPicName()));
                    editPictureUtils.showChooseDialog(getActivity(), bitmap);
                    // Deleting from the choose dialog asks for confirmation before clearing the
                    // row's picture.
                    editPictureUtils.setOnDeleteListener(() -> {
                        showDeleteDialog();
                    });
                }else{
                    getPaHasDelete(position,viewHolder);
                }
            }

            @Override
            public void onItemLongClick(PaDoorAdapter.ViewHolder viewHolder, int position) {

            }
        });
    }
    /**
     * On confirmation only the row's picture name is cleared. The saved file itself is not removed
     * here.
     */
    private void showDeleteDialog(){
        final DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.delete_picture));
        deleteDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                dataInfoDtoList1.get(paDoorItem).setPicName("");
                paDoorAdapter.notifyDataSetChanged();
                deleteDialog.dismiss();
            }
            @Override
            public void onCanceled() {
                deleteDialog.dismiss();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // picked from the gallery
            case EditPictureUtils.REQUEST_SELECT_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // With no result data the Uri is null, and getPaDoorPicture then does nothing.
                    Uri uri = data == null ? null : data.getData();
                    getPaDoorPicture(uri);
                }
                break;
            // taken with the camera
            case EditPictureUtils.REQUEST_TAKE_PHOTE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Utilities.getUri(getActivity(), _tempPhotoFile);
                    getPaDoorPicture(uri);
                }
                break;
            // cropped
            case EditPictureUtils.REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Utilities.getUri(getActivity(), _tempCropFile);
                    // try-with-resources closes the stream. A decode or read failure is printed,
                    // and the row keeps its old picture.
                    try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                        String sd_path_savedPictures = Picture_util.getSavedPicturePath(getActivity());
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            String picname = Picture_util.buildRandomPictureName();
                            new Picture_util().saveFile(bitmap, Utilities.combinePath(sd_path_savedPictures, picname));
                            dataInfoDtoList1.get(paDoorItem).setPicName(picname);
                            paDoorAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Scales the image so its longer side becomes 800 px. For 4000x3000, sx = 800 / 4000 = 0.2,
     * giving 800x600; a 400x300 image gets sx = 2, so it is enlarged to 800x600. With the angle at
     * 0 the rotation has no effect. The result is saved under a random name and set as the row's
     * picture.
     */
    private void getPaDoorPicture(Uri uri){
        String sd_path_savedPictures = Picture_util.getSavedPicturePath(getActivity());
        if (uri != null) {
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int angle = 0;// 图片旋转角度
                // 计算缩放比例
                Matrix matrix = new Matrix();
                matrix.setRotate(angle);
                float sx = 800.0F / Math.max(width, height);
                matrix.preScale(sx, sx);
                // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
                Bitmap bit_result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                if (bit_result != null) {
                    String picname = Picture_util.buildRandomPictureName();
                    new Picture_util().saveFile(bit_result, Utilities.combinePath(sd_path_savedPictures, picname));
                    dataInfoDtoList1.get(paDoorItem).setPicName(picname);
                    paDoorAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The flag string is matched to a field index, and the confirmed text is written to that field
     * of the given row. An empty entry shows a toast and leaves the dialog open. A flag outside
     * the five constants leaves key at -1, so nothing is written.
     */
    private void showInputInfoDialog(boolean isdigit, String flag, final int position, String title, String value) {
        final InputInfoDialog inputInfoDialog = new InputInfoDialog();
        inputInfoDialog.setInfo(title, value,isdigit);
        inputInfoDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        inputInfoDialog.setOnInputResultListener(new InputInfoDialog.OnInputResultListener() {
            @Override
            public void onConfirmed(String message) {
                if(!TextUtils.isEmpty(message)){
                    inputInfoDialog.dismiss();
                    int key =-1;
                    switch (flag) {
                        case MEASURE_POSITION:
                            key =0;
                            break;
                        case REMARK_INFO:
                            key =1;
                            break;
                        case LENGTH_DATA:
                            key =2;
                            break;
                        case WIDTH_DATA:
                            key =3;
                            break;
                        case HIGH_DATA:
                            key =4;
                            break;

                    }
                    switch (key) {
                        case 0:
                            dataInfoDtoList1.get(position).setMeasurePosition(message);
                            break;
                        case 1:
                            dataInfoDtoList1.get(position).setRemark(message);
                            break;
                        case 2:
                            dataInfoDtoList1.get(position).setLength(message);
                            break;
                        case 3:
                            dataInfoDtoList1.get(position).setWidth(message);
                            break;
                        case 4:
                            dataInfoDtoList1.get(position).setHigh(message);
                            break;
                    }
                    paDoorAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showLong(getActivity(),getString(R.string.in_info));
                }
            }
            @Override
            public void onCanceled() {
                inputInfoDialog.dismiss();
            }
        });
    }
    /**
     * Saves the grid layout as a template. The anonymous choice decides the author name and
     * isAnonymous, and the slot count becomes the template number. With a preview picture, the
     * picture is saved and uploaded first, and the template upload follows its result. Without
     * one, the template is uploaded at once with a null picture. Either way, the template is also
     * stored locally.
     */
    private void showSaveTemplate(){
        final SaveTemplateDialog saveDialog =new SaveTemplateDialog();
        saveDialog.setAuthor(userName);
        saveDialog.show(getActivity().getSupportFragmentManager(),"dialog");
        saveDialog.setOnSaveTemplateResultListener(new SaveTemplateDialog.OnSaveTemplateResultListener() {
            @Override
            public void onConfirmed(String title, String author) {
                templateSaveBean.setAuthorId(userId);
                if(author.equals(getString(R.string.nim))){
                    templateSaveBean.setAuthorName(getString(R.string.nim));
                    isAnonymous = true;
                }else{
                    templateSaveBean.setAuthorName(userName);
                    isAnonymous = false;
                }
                templateSaveBean.setTemplateNumber(newRecordBeansList.size());
                templateSaveBean.setTemplateTitle(title);
                String sd_path_savedPictures = Picture_util.getSavedPicturePath(getActivity());
                if (Picture_preview_bitmap != null) {
                    String picName = Picture_util.buildRandomPictureName();
                    new Picture_util().saveFile(Picture_preview_bitmap,Utilities.combinePath(sd_path_savedPictures, picName));
                    templateSaveBean.setTemplatePicture(picName);
                    sendPicture(SAVE_TEMPLATE, Utilities.combinePath(sd_path_savedPictures, picName),picName);
                } else {
                    saveTemplateToService(SAVE_TEMPLATE,null);
                    templateSaveBean.setTemplatePicture("");
                }
                templateSaveBean.setCommitted(true);
                templateSaveBean.setCommitTime(new Date());
                TemplateSettingsHelper.addOrUpdateRecord(getActivity(),templateSaveBean);
                // After the local store the id is set back to 0, so this reused bean carries no id
                // from this template into the next save.
                templateSaveBean.setId(0L);
                ToastUtils.showLong(getActivity(), getString(R.string.save_success));
            }
            @Override
            public void onCanceled() {
                saveDialog.dismiss();
            }
        });
    }
    /**
     * Reads the token on the main thread and uploads the file on a new thread. The response, or
     * the exception's message, is posted back through mainHandler. flag is passed along so the
     * result knows which upload comes next.
     */
    private void sendPicture(int flag, String sd_path,String picName){
        token = getSharedPreferences(LoginActivity.TOKEN);
        new Thread(() -> {
            try {
                ResponseDto resultPictureDto = TemplateClientApi.sendPicture(token, sd_path, picName);
                mainHandler.post(() -> {
                    processSendPictureDto(flag,resultPictureDto);
                });
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(getActivity(), e.getMessage()));
            }
        }).start();
    }
    /**
     * A null response shows send_fail. Code 200 takes the response data as the server's picture
     * name and starts the matching template or data upload. Any other code shows the message
     * followed by the code.
     */
    private void processSendPictureDto(int flag,ResponseDto resultPictureDto){
        if (resultPictureDto == null) {
            ToastUtils.showLong(getActivity(), R.string.send_fail);
        } else {
            int code = resultPictureDto.getCode();
            if (code == 200) {
                String picName =resultPictureDto.getData();
                if(flag == SAVE_TEMPLATE){
                    saveTemplateToService(SAVE_TEMPLATE,picName);
                }else if(flag == SAVE_DATA){
                    saveMeasureDateToService(SAVE_DATA,picName);
                }
            } else {
                String msg = resultPictureDto.getMsg();
                ToastUtils.showLong(getActivity(), msg + ": " + code);
            }
        }
    }
    /**
     * The request is built on the upload thread, so it reads templateSaveBean, newRecordBeansList
     * and isAnonymous as they are when the thread runs.
     */
    private void saveTemplateToService(int flag,String picName){
        String Token = getSharedPreferences(LoginActivity.TOKEN);
        new Thread(() -> {
            try {
                TemplateResponseDto resultDto = TemplateClientApi.saveTemplate(Token,saveTemplateRequestDto(flag,picName));
                mainHandler.post(() -> {
                    processSaveTemplateDto(resultDto);
                });
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(getActivity(), e.getMessage()));
            }
        }).start();
    }
    /**
     * Only shows the result of the template upload: success on code 200, send_fail on null,
     * otherwise the message and the code.
     */
    private void processSaveTemplateDto(TemplateResponseDto resultDto){
        if (resultDto == null) {
            ToastUtils.showLong(getActivity(), R.string.send_fail);
        } else {
            int code = resultDto.getCode();
            if (code == 200) {
                ToastUtils.showLong(getActivity(), getString(R.string.send_success));
            } else {
                String msg = resultDto.getMsg();
                ToastUtils.showLong(getActivity(), msg + ": " + code);
            }
        }
    }
    /**
     * Same thread and posting pattern as saveTemplateToService, but it sends the grid as measure
     * data.
     */
    private void saveMeasureDateToService(int flag,String picName){
        String Token = getSharedPreferences(LoginActivity.TOKEN);
        new Thread(() -> {
            try {
                MeasureResponseDto resultDto = TemplateClientApi.saveMeasureData(Token,saveTemplateRequestDto(flag,picName));
                mainHandler.post(() -> {
                    processSaveMeasureDateDto(resultDto);
                });
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(getActivity(), e.getMessage()));
            }
        }).start();
    }
    /**
     * Reports the measure data upload in the same way as processSaveTemplateDto.
     */
    private void processSaveMeasureDateDto(MeasureResponseDto resultDto){
        if (resultDto == null) {
            ToastUtils.showLong(getActivity(), R.string.send_fail);
        } else {
            int code = resultDto.getCode();
            if (code == 200) {
                ToastUtils.showLong(getActivity(), getString(R.string.send_success));
            } else {
                String msg = resultDto.getMsg();
                ToastUtils.showLong(getActivity(), msg + ": " + code);
            }
        }
    }
    /**
     * Builds the upload body. Slots become fields F0, F1 and so on, each with the slot's title, or
     * the R.string.kong text when untitled, and its unit. For slots ("W","1200","mm") and an empty
     * one, F0 gets value 1200 and F1 gets 10000. Integer.valueOf throws for a record such as
     * "12.5"; the upload thread catches this and its message is shown as a toast.
     */
    private TemplateSaveRequestDto saveTemplateRequestDto(int flag,String picName){
        TemplateSaveRequestDto templateSaveRequestDto =new TemplateSaveRequestDto();
        if(flag == SAVE_TEMPLATE){
            templateSaveRequestDto.setTitle(templateSaveBean.getTemplateTitle());
        } else if(flag == SAVE_DATA){
            StringBuilder name =new StringBuilder();
            // Only non-empty names are joined, each followed by a space: ["A","","B"] gives "A B
            // ".
            for(int i=0; i<NameList.size(); i++){
                if(!TextUtils.isEmpty(NameList.get(i))){
                    name.append(NameList.get(i)).append(" ");
                }
            }
            templateSaveRequestDto.setTitle(name.toString());
        }
        templateSaveRequestDto.setAnonymous(isAnonymous);
        // A single-element array. When there is no picture it holds one null entry.
        String[] pictureName ={picName};
        templateSaveRequestDto.setImages(pictureName);
        templateSaveRequestDto.setDescription("");
        templateSaveRequestDto.setIndustry(userInfoData.getIndustry());
        if(newRecordBeansList != null){
            FieldsDto[] fieldsDto =new FieldsDto[newRecordBeansList.size()];
            for(int i=0; i <newRecordBeansList.size();i++){
                FieldsDto fieldsDto1 =new FieldsDto();
                fieldsDto1.setName("F"+String.valueOf(i));
                if(TextUtils.isEmpty(newRecordBeansList.get(i).getTitle())){
                    fieldsDto1.setDisplayText(getString(R.string.kong));
                }else{
                    fieldsDto1.setDisplayText(newRecordBeansList.get(i).getTitle());
                }
                fieldsDto1.setUnitWeight(1000);
                fieldsDto1.setUnitText(newRecordBeansList.get(i).getUnit());
                if(!newRecordBeansList.get(i).getRecord().equals(getString(R.string.kong))){
                    fieldsDto1.setValue(Integer.valueOf(newRecordBeansList.get(i).getRecord()));
                }else{
                    fieldsDto1.setValue(10000);
                }
                fieldsDto1.setExpression("");
                fieldsDto1.setDescription("");
                fieldsDto[i] =fieldsDto1;
            }
            templateSaveRequestDto.setFields(fieldsDto);
        }
        return templateSaveRequestDto;
    }
    /**
     * Switches back to the grid mode. The slots are rebuilt only when the count differs from the
     * current one, with the first slot selected and isSelect set to 0. Choosing the same count
     * keeps the existing slots and their values.
     */
    private void showNewTemplate(){
        final NewTemplateDialog editDialog =new NewTemplateDialog();
        editDialog.show(getActivity().getSupportFragmentManager(),"dialog");
        editDialog.setOnNewTemplateResultListener(new NewTemplateDialog.OnNewTemplateResultListener() {
            @Override
            public void onConfirmed(int count) {
                recyclerView2.setVisibility(View.VISIBLE);
                linearPadoor.setVisibility(View.GONE);
                imgPicturePreview.setVisibility(View.VISIBLE);
                isPaDoor = false;
                if(newRecordBeansList.size() !=count){
                    newRecordBeansList.clear();
                    for (int i = 0; i < count; i++) {
                        NewRecordBean newRecordBean;
                        if (i == 0) {
                            newRecordBean = getNewRecordBean("", getString(R.string.kong), "", true);
                        } else {
                            newRecordBean = getNewRecordBean("", getString(R.string.kong), "", false);
                        }
                        newRecordBeansList.add(newRecordBean);
                    }
                    isSelect = 0;
                    newRecordAdapter.notifyDataSetChanged();
                    all_Check = false;
                }
            }
            @Override
            public void onCanceled() {
                editDialog.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout_2_visible = false;
            all_Check = false;
        }
    }
}
