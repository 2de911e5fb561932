/*
 * Shows one stored record of customer details plus a list of measurement items, and lets the user
 * edit them in place. onCreate loads the record by the intent's id, and getRecordDetails fills the
 * text views and attaches the item adapter. The adapter's click callbacks remember the chosen row
 * in paDoorItem, then open an input dialog or a picture chooser. Dialog confirmations and picture
 * results write into the shared customInfoDto and DataInfoDtoList, refresh the list, then call
 * save(), which writes the whole record back through PaDoorSettingsHelper.
 */
package com.tormeVel.easymeasure.main.padoor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.main.dialog.InputInfoDialog;
import com.tormeVel.easymeasure.utils.DateHelper;
import com.tormeVel.easymeasure.utils.EditPictureUtils;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.ToastUtils;
import com.tormeVel.easymeasure.utils.Utilities;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PaDoorRetailsActivity extends AppCompatActivity {
    /**
     * Mode keys for the customer fields; showInputInfoDialog switches on the mode string, so these
     * must stay distinct from the item mode literals such as "Length".
     */
    public static final String NAME = "Name";
    public static final String PHONE = "Phone";
    public static final String ADDRESS = "Address";

    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.recyclerView_2)
    RecyclerView recyclerView2;
    @BindView(R.id.txt_CommitTime)
    TextView txtCommitTime;
    @BindView(R.id.txt_time)
    TextView txtTime;

    /**
     * Created only when the loaded record has at least one item, so it stays null for an empty
     * record.
     */
    private PaDoorDetailsAdapter paDoorDetailsAdapter;
    /**
     * Working copies changed by the dialogs and picture callbacks; save() puts them back into
     * paDoorInfoDto before writing.
     */
    CustomerInfoDto customInfoDto = new CustomerInfoDto();
    PaDoorInfoDto paDoorInfoDto = new PaDoorInfoDto();
    List<DataInfoDto> DataInfoDtoList = new ArrayList<>();
    /**
     * Index into DataInfoDtoList of the row the current dialog or picture action applies to;
     * picture results arriving in onActivityResult use whatever value it holds at that moment.
     */
    private int paDoorItem = 0;
    /**
     * Which measurement cell of the row is focused: 1 length, 2 width, 3 high, reset to 0 when
     * another row's position or remark is clicked.
     */
    private int des = 0;
    /**
     * Record key read from the intent extra "id", 0 when the extra is absent.
     */
    long id = 0;
    int custom_power;
    /**
     * Target files for the camera shot and the crop; onActivityResult turns them into URIs when
     * results 1007 and 1008 arrive.
     */
    File _tempPhotoFile;
    File _tempCropFile;
    EditPictureUtils editPictureUtils = new EditPictureUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_door_retails);
        ButterKnife.bind(this);
        // A missing extra gives 0, which passes the id >= 0 check, so a lookup is always tried.
        id = this.getIntent().getLongExtra("id", 0);
        if (id >= 0)
            getRecordDetails();
        _tempPhotoFile = editPictureUtils.initPhotoFile();
        _tempCropFile = editPictureUtils.initCropFile();
    }


    //region 获取记录详情
    private void getRecordDetails() {
        // If no record matches, the method returns before any adapter exists, and the name and
        // time labels keep their layout text.
        paDoorInfoDto = PaDoorSettingsHelper.selectRecord(this, id);
        if (paDoorInfoDto == null)
            return;

        // Each field is shown only when non-empty, so blank values leave the layout's text in
        // place.
        customInfoDto = paDoorInfoDto.getCustomInfoDto();
        if (customInfoDto != null) {
            if (!TextUtils.isEmpty(customInfoDto.getName()))
                txtName.setText(customInfoDto.getName());
            if (!TextUtils.isEmpty(customInfoDto.getPhone()))
                txtPhone.setText(customInfoDto.getPhone());
            if (!TextUtils.isEmpty(customInfoDto.getAddress()))
                txtAddress.setText(customInfoDto.getAddress());
        }

        // The adapter gets this same list object, so the in-place edits made by the dialogs are
        // what notifyDataSetChanged redraws and what save() writes.
        DataInfoDtoList = paDoorInfoDto.getDataInfoDtos();
        int infoSize = DataInfoDtoList.size();
        if (infoSize > 0) {
            paDoorDetailsAdapter = new PaDoorDetailsAdapter(PaDoorRetailsActivity.this, DataInfoDtoList);
            LinearLayoutManager layoutManagerDone = new LinearLayoutManager(this);
            layoutManagerDone.setOrientation(RecyclerView.VERTICAL);//设置为纵向排列
            recyclerView2.setLayoutManager(layoutManagerDone);
            recyclerView2.setAdapter(paDoorDetailsAdapter);
            // Every callback first stores the row in paDoorItem, because the dialog, delete and
            // picture handlers read it later to know which item to change.
            paDoorDetailsAdapter.setOnItemClickListener(new PaDoorDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                    paDoorItem = position;
                }

                @Override
                public void onAddressClick(View view, int position) {
                    paDoorItem = position;
                    // holderHashMap maps row positions to weakly held view holders; entries whose
                    // holder was collected give null and are skipped. Focus is cleared on every
                    // other bound row.
                    for (Map.Entry<Integer, WeakReference<PaDoorDetailsAdapter.ViewHolder>> entry : paDoorDetailsAdapter.holderHashMap.entrySet()) {
                        if (entry.getKey() != position) {
                            PaDoorDetailsAdapter.ViewHolder holder = entry.getValue().get();
                            if (holder != null) {
                                holder.clearFocus();
                                des = 0;
                            }
                        }
                    }
                    // Text input (isNumber false), prefilled with the row's current measure
                    // position.
                    showInputInfoDialog(false, "MeasurePosition", position, getString(R.string.input_position), DataInfoDtoList.get(position).getMeasurePosition());
                }

                @Override
                public void onRemarkClick(View view, int position) {
                    paDoorItem = position;
                    for (Map.Entry<Integer, WeakReference<PaDoorDetailsAdapter.ViewHolder>> entry : paDoorDetailsAdapter.holderHashMap.entrySet()) {
                        if (entry.getKey() != position) {
                            PaDoorDetailsAdapter.ViewHolder holder = entry.getValue().get();
                            if (holder != null) {
                                holder.clearFocus();
                                des = 0;
                            }
                        }
                    }
                    showInputInfoDialog(false, "RemarkInfo", position, getString(R.string.input_remark), DataInfoDtoList.get(position).getRemark());
                }

                @Override
                public void onLengthClick(PaDoorDetailsAdapter.ViewHolder holder, int position) {
                    paDoorItem = position;
                    // Length, width and high share one pattern: store the cell code in des, clear
                    // the other rows, mark this cell with setFocus(des), then open a numeric
                    // dialog prefilled with the current value.
                    des = PaDoorDetailsAdapter.ViewHolder.len_position;

                    for (Map.Entry<Integer, WeakReference<PaDoorDetailsAdapter.ViewHolder>> entry : paDoorDetailsAdapter.holderHashMap.entrySet()) {
                        if (entry.getKey() != position) {
                            PaDoorDetailsAdapter.ViewHolder holdertemp = entry.getValue().get();
                            if (holdertemp != null) {
                                holdertemp.clearFocus();
                            }
                        }
                    }
                    holder.setFocus(des);
                    showInputInfoDialog(true, "Length", paDoorItem, getString(R.string.input_len), DataInfoDtoList.get(paDoorItem).getLength());
                }

                @Override
                public void onWidthClick(PaDoorDetailsAdapter.ViewHolder holder, int position) {
                    paDoorItem = position;
                    des = PaDoorDetailsAdapter.ViewHolder.wid_position;
                    for (Map.Entry<Integer, WeakReference<PaDoorDetailsAdapter.ViewHolder>> entry : paDoorDetailsAdapter.holderHashMap.entrySet()) {
                        if (entry.getKey() != position) {
                            PaDoorDetailsAdapter.ViewHolder holdertemp = entry.getValue().get();
                            if (holdertemp != null) {
                                holdertemp.clearFocus();
                            }
                        }
                    }
                    holder.setFocus(des);
                    showInputInfoDialog(true, "Width", paDoorItem, getString(R.string.input_wid), DataInfoDtoList.get(paDoorItem).getWidth());
                }

                @Override
                public void onHighClick(PaDoorDetailsAdapter.ViewHolder holder, int position) {
                    paDoorItem = position;
                    des = PaDoorDetailsAdapter.ViewHolder.high_position;
                    for (Map.Entry<Integer, WeakReference<PaDoorDetailsAdapter.ViewHolder>> entry : paDoorDetailsAdapter.holderHashMap.entrySet()) {
                        if (entry.getKey() != position) {
                            PaDoorDetailsAdapter.ViewHolder holdertemp = entry.getValue().get();
                            if (holdertemp != null) {
                                holdertemp.clearFocus();
                            }
                        }
                    }
                    holder.setFocus(des);
                    showInputInfoDialog(true, "High", paDoorItem, getString(R.string.input_high), DataInfoDtoList.get(paDoorItem).getHigh());
                }

                @Override
                public void onPictureClick(View view, int position) {
                    paDoorItem = position;
                    // _tempPhotoFile is reassigned from initPhotoFile() on each picture click, and the
                    // REQUEST_TAKE_PHOTE result builds its URI from whatever this field holds then.
                    _tempPhotoFile = editPictureUtils.initPhotoFile();
                    String savePath = Picture_util.getSavedPicturePath(PaDoorRetailsActivity.this);
                    Picture_util picture_util = new Picture_util();
                    // The row's current picture is loaded from the saved-picture folder and passed
                    // to the chooser dialog.
                    Bitmap bitmap = picture_util.getPicture(PaDoorRetailsActivity.this, Utilities.combinePath(savePath, DataInfoDtoList.get(paDoorItem).getPicName()));
                    editPictureUtils.showChooseDialog(PaDoorRetailsActivity.this, bitmap);
                    // The delete path ends in showDeleteDialog, which acts on the paDoorItem set
                    // above.
                    editPictureUtils.setOnDeleteListener(() -> {
                        showDeleteDialog();
                    });
                }
            });
        }

        //创建时间
        String createTime = DateHelper.formatWithDateTime(paDoorInfoDto.getCreateTime());
        if (!TextUtils.isEmpty(createTime)) {
            txtCommitTime.setText(String.format("%s：%s", getString(R.string.createTime), createTime));
        }

        //修改时间
        String time = DateHelper.formatWithDateTime(paDoorInfoDto.getCommitTime());
        if (!TextUtils.isEmpty(time)) {
            txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), time));
        }


    }

    /**
     * Opens one input dialog whose confirm handler uses mode to pick the field to write; position
     * matters only for the item modes. Example: mode "Width" with position 2 stores the input
     * through DataInfoDtoList.get(2).setWidth.
     */
    private void showInputInfoDialog(boolean isNumber, String mode, int position, String title, String content) {
        InputInfoDialog inputInfoDialog = new InputInfoDialog();
        inputInfoDialog.setInfo(title, content, isNumber);
        inputInfoDialog.show(getSupportFragmentManager(), "dialog");
        inputInfoDialog.setOnInputResultListener(new InputInfoDialog.OnInputResultListener() {
            @Override
            public void onConfirmed(String strInput) {
                // An empty input keeps the dialog open and shows a toast instead of saving.
                if (!TextUtils.isEmpty(strInput)) {
                    inputInfoDialog.dismiss();
                    // A mode with no matching case changes nothing but still refreshes, updates
                    // the time label and saves.
                    switch (mode) {
                        case NAME:
                            customInfoDto.setName(strInput);
                            txtName.setText(strInput);
                            break;
                        case PHONE:
                            customInfoDto.setPhone(strInput);
                            txtPhone.setText(strInput);
                            break;
                        case ADDRESS:
                            customInfoDto.setAddress(strInput);
                            txtAddress.setText(strInput);
                            break;
                        case "MeasurePosition":
                            DataInfoDtoList.get(position).setMeasurePosition(strInput);
                            break;
                        case "RemarkInfo":
                            DataInfoDtoList.get(position).setRemark(strInput);
                            break;
                        case "Length":
                            DataInfoDtoList.get(position).setLength(strInput);
                            break;
                        case "Width":
                            DataInfoDtoList.get(position).setWidth(strInput);
                            break;
                        case "High":
                            DataInfoDtoList.get(position).setHigh(strInput);
                            break;
                    }
                    // the adapter only exists when the record has data items
                    if (paDoorDetailsAdapter != null)
                        paDoorDetailsAdapter.notifyDataSetChanged();
                    // The label shows the current time at once; the record's own commit time is
                    // set separately by setCommitTime() in save().
                    txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                    save();
                } else {
                    ToastUtils.showLong(getApplicationContext(), getString(R.string.in_info));
                }
            }

            @Override
            public void onCanceled() {
                inputInfoDialog.dismiss();
            }
        });
    }

    /**
     * Copies the working customer info and item list into the record, marks it committed with a
     * fresh commit time and writes it with addOrUpdateRecord; every confirmed edit runs it.
     */
    private void save() {
        paDoorInfoDto.setCustomInfoDto(customInfoDto);
        paDoorInfoDto.setDataInfoDtos(DataInfoDtoList);
        paDoorInfoDto.setCommitTime();
        paDoorInfoDto.setCommitted(true);
        PaDoorSettingsHelper.addOrUpdateRecord(this, paDoorInfoDto);
    }

    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.delete_picture));
        deleteDialog.show(getSupportFragmentManager(), "dialog");
        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                // Blanks the picture name of the row in paDoorItem and saves the record.
                DataInfoDtoList.get(paDoorItem).setPicName("");
                paDoorDetailsAdapter.notifyDataSetChanged();
                save();
                deleteDialog.dismiss();

            }

            @Override
            public void onCanceled() {
                deleteDialog.dismiss();

            }
        });
    }

    /**
     * Handles three request codes: 1007 reads the camera photo from _tempPhotoFile, 1008 the
     * cropped image from _tempCropFile, 1009 a gallery pick carried in data. Other codes and
     * non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EditPictureUtils.REQUEST_TAKE_PHOTE://拍照结果
                if (resultCode == RESULT_OK) {
                    Uri capturedImageUri = Utilities.getUri(this, _tempPhotoFile);
                    getPaDoorPicture(capturedImageUri);

                }
                break;
            case EditPictureUtils.REQUEST_CROP_IMAGE://裁剪结果
                if (resultCode == RESULT_OK) {
                    Uri croppedImageUri = Utilities.getUri(this, _tempCropFile);
                    try (InputStream inputStream = getContentResolver().openInputStream(croppedImageUri)) {
                        String savePath = Picture_util.getSavedPicturePath(this);
                        // The cropped bitmap is saved without the 800 px resize used in
                        // getPaDoorPicture; decode or IO failures are caught and only logged.
                        Bitmap bmpCrop = BitmapFactory.decodeStream(inputStream);
                        if (bmpCrop != null) {
                            String image = Picture_util.buildRandomPictureName();
                            Picture_util picture_util = new Picture_util();
                            picture_util.saveFile(bmpCrop, Utilities.combinePath(savePath, image));

                            // The new random name is attached to the row in paDoorItem, then the
                            // list is redrawn and the record saved.
                            DataInfoDtoList.get(paDoorItem).setPicName(image);

                            paDoorDetailsAdapter.notifyDataSetChanged();

                            save();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            case EditPictureUtils.REQUEST_SELECT_IMAGE://从相册选择
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = null;
                    // A null data intent gives a null URI, which getPaDoorPicture ignores.
                    if (data != null) {
                        selectedImageUri = data.getData();
                    }
                    getPaDoorPicture(selectedImageUri);
                }
                break;
        }
    }

    /**
     * Decodes the image at the URI, resizes it, stores it under a random name in the saved-picture
     * folder and links it to the row in paDoorItem before saving the record.
     */
    private void getPaDoorPicture(Uri selectedImageUri) {
        String savePath = Picture_util.getSavedPicturePath(this);
        if (selectedImageUri != null) {
            try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
                Bitmap bmpGallery;

                // If the stream cannot be decoded, bmpGallery is null, getWidth throws, and the
                // catch only logs it, so nothing is saved.
                bmpGallery = BitmapFactory.decodeStream(in);
                int width = bmpGallery.getWidth();
                int height = bmpGallery.getHeight();
                Matrix matrix = new Matrix();
                int degree = 0;// 旋转角度（时针）
                // With degree 0 this rotation is the identity.
                matrix.setRotate(degree);
                // scale so the longer side is 800 px
                float scale = 800 / (float) Math.max(width, height);
                // Example: a 4000x3000 image gives 800/4000 = 0.2 and becomes 800x600; a 400x300
                // image gives 2.0 and is enlarged to 800x600.
                matrix.preScale(scale, scale);
                // filter false means the scaled pixels are sampled without smoothing.
                bmpGallery = Bitmap.createBitmap(bmpGallery, 0, 0, width, height, matrix, false);

                if (bmpGallery != null) {
                    String image = Picture_util.buildRandomPictureName();
                    Picture_util picture_util = new Picture_util();
                    picture_util.saveFile(bmpGallery, Utilities.combinePath(savePath, image));
                    DataInfoDtoList.get(paDoorItem).setPicName(image);
                    paDoorDetailsAdapter.notifyDataSetChanged();
                    save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The customer fields open dialogs prefilled with their current value, the phone dialog taking
     * numeric input; back closes the screen.
     */
    @OnClick({R.id.txt_name, R.id.txt_phone, R.id.txt_address, R.id.img_share, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_name:
                showInputInfoDialog(false, NAME, custom_power, getString(R.string.input_user), customInfoDto.getName());
                break;
            case R.id.txt_phone:
                showInputInfoDialog(true, PHONE, custom_power, getString(R.string.input_mobile), customInfoDto.getPhone());
                break;
            case R.id.txt_address:
                showInputInfoDialog(false, ADDRESS, custom_power, getString(R.string.input_addre), customInfoDto.getAddress());
                break;
        }
    }
}
