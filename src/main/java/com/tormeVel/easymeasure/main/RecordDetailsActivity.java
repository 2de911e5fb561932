/*
 * Shows one saved measurement record, found by the id passed in the launching Intent, and lets the
 * user edit its name, remark, single measurement items and picture. onCreate loads the record into
 * the bean and list fields and fills the views. The edit dialogs, the picture delete and the
 * picture result handlers change those fields and then call save, which writes the whole record
 * back. Sharing builds one text block from the same lists and sends it as plain text or drawn onto
 * the picture. The dialog widget fields hold the views of the last dialog created, so each OK
 * listener is attached right after the method that builds its dialog.
 */
package com.tormeVel.easymeasure.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.SaveUserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.RecordDetailsAdapter;
import com.tormeVel.easymeasure.bean.NewRecordBean;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.main.dialog.SaveAndShareDialog;
import com.tormeVel.easymeasure.utils.DateHelper;
import com.tormeVel.easymeasure.utils.EditPictureUtils;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.Utilities;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @description： 点击记录查看界面
 */
public class RecordDetailsActivity extends AppCompatActivity {
    @BindView(R.id.img_picture)
    ImageView imgPicture;
    @BindView(R.id.recyclerView_2)
    RecyclerView recyclerView2;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_CommitTime)
    TextView txtCommitTime;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_remark)
    TextView txtRemark;

    /**
     * Read from the launching Intent in onCreate. It falls back to 0 when the extra is absent, and
     * 0 still passes the non-negative check, so a lookup runs.
     */
    long id = 0;   //查看的记录索引
    /**
     * Starts as an empty bean and is replaced by whatever selectRecord returns. save and the share
     * time read this same object.
     */
    SavePackageBean savePackageBean = new SavePackageBean();//记录的容器bean
    /**
     * The adapter is given this same list instance, so replacing an element here and calling
     * notifyDataSetChanged is enough to refresh a row.
     */
    List<NewRecordBean> newRecordBeanList = new ArrayList<>();//测量内容bean的集合
    String picName = "";//图片名称
    Bitmap bitmap = null;    //当前显示的图片
    RecordDetailsAdapter recordDetailsAdapter;//测量内容的适配器
    /**
     * The name and remark are held as word lists. The edit dialogs rebuild them by splitting the
     * typed text, and save stores them as lists.
     */
    List<String> nameList = new ArrayList<>();//命名
    List<String> remarkList = new ArrayList<>();//备注
    //保存内容（命名/备注/图像）
    StringBuilder name;//命名
    StringBuilder remark;//备注

    /**
     * These three are reassigned each time showTemplateDialog runs, so they always point into the
     * latest item dialog.
     */
    EditText edTitle;//模板标题
    EditText edData;//模板数值
    EditText edUnit;//模板单位
    /**
     * Belongs to the latest text dialog from editDialog. Both the name and the remark OK listeners
     * read it.
     */
    EditText ed_info;//编辑框内容的获取
    Dialog dialog;//对话框
    Dialog templateDialog;//测量项目的修改对话框
    /**
     * These are assigned in showTemplateDialog. btnOk gets its listener only after the dialog is
     * built.
     */
    Button btnResave;
    Button btnOk;
    /**
     * These are assigned in editDialog. btn_ok gets a different listener depending on whether the
     * name or the remark is being edited.
     */
    Button btn_resave;
    Button btn_ok;

    EditPictureUtils editPictureUtils = new EditPictureUtils();
    Picture_util picture_util = new Picture_util();
    /**
     * True only while a decoded or saved picture is shown. It decides whether the picture chooser
     * receives the current bitmap.
     */
    boolean picture_visible = false;// 对图片是否可见进行设置
    /**
     * The temporary files that camera and crop output are read back from in onActivityResult. They
     * are created fresh on every onCreate.
     */
    File _tempPhotoFile;
    File _tempCropFile;//裁剪文件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_details);
        ButterKnife.bind(this);

        //获取传过来的索引
        id = this.getIntent().getLongExtra("id", 0);
        // Any id of 0 or more, including the missing-extra default, triggers the database lookup.
        if (id>=0){
            getRecordDetails();
        }
        _tempPhotoFile = editPictureUtils.initPhotoFile();
        _tempCropFile = editPictureUtils.initCropFile();
    }

    /**
     * 绑定记录
     */
    private void getRecordDetails() {
        // When this returns null, every view keeps its layout default and the list fields keep
        // their empty initial values.
        savePackageBean = SaveUserSettingsHelper.selectRecord(this, id);
        if (savePackageBean != null) {//判断不为空
            nameList = savePackageBean.getNameList();
            remarkList = savePackageBean.getRemarkList();
            newRecordBeanList = savePackageBean.getNewRecordBeanList();
            picName = savePackageBean.getPicName();

            //判断命名问题
            if (nameList != null) {
                // Names that are null or empty add nothing, and the others are each followed by a
                // space. For example, ["A","","B"] is shown as "A B " with a trailing space.
                name = new StringBuilder();//首先创建一个容器
                for (int i = 0; i < nameList.size(); i++) {
                    if (!TextUtils.isEmpty(nameList.get(i))) {
                        name.append(nameList.get(i)).append(" ");
                    } else {
                        name.append("");
                    }
                }
                txtTitle.setText(name.toString());
            }

            //测量记录
            if (newRecordBeanList != null) {
                // A vertical list showing one row per measurement item.
                recordDetailsAdapter = new RecordDetailsAdapter(RecordDetailsActivity.this, newRecordBeanList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecordDetailsActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //传递需要的类型
                recyclerView2.setLayoutManager(linearLayoutManager);
                recyclerView2.setAdapter(recordDetailsAdapter);

                // Tapping a row opens an edit dialog prefilled with that row's title, value and
                // unit.
                recordDetailsAdapter.setOnItemClickLitener(new RecordDetailsAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String title = "";
                        // A null or empty field is normalised to "", so showTemplateDialog leaves
                        // that box blank.
                        if (!TextUtils.isEmpty(newRecordBeanList.get(position).getTitle())) {
                            title = newRecordBeanList.get(position).getTitle();
                        } else {
                            title = "";
                        }
                        String data = "";
                        if (!TextUtils.isEmpty(newRecordBeanList.get(position).getRecord())) {
                            data = newRecordBeanList.get(position).getRecord();
                        } else {
                            data = "";
                        }
                        String unit = "";
                        if (!TextUtils.isEmpty(newRecordBeanList.get(position).getUnit())) {
                            unit = newRecordBeanList.get(position).getUnit();
                        } else {
                            unit = "";
                        }
                        showTemplateDialog(title, data, unit);

                        // This must follow showTemplateDialog, because btnOk only exists once that
                        // dialog is built. The tapped position is captured here for the update.
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                templateDialog.dismiss();
                                // A fresh bean replaces the old one. Any box left empty stays
                                // unset on the new bean, so the old value of that field is dropped
                                // rather than kept.
                                NewRecordBean newBean = new NewRecordBean();
                                if (!TextUtils.isEmpty(edTitle.getText().toString())) {
                                    newBean.setTitle(edTitle.getText().toString());
                                }
                                if (!TextUtils.isEmpty(edData.getText().toString())) {
                                    newBean.setRecord(edData.getText().toString());
                                }
                                if (!TextUtils.isEmpty(edUnit.getText().toString())) {
                                    newBean.setUnit(edUnit.getText().toString());
                                }
                                newRecordBeanList.set(position, newBean);
                                recordDetailsAdapter.notifyDataSetChanged();
                                // Shows the edit time at once. save stamps the stored commit time
                                // separately.
                                txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                                // Writes the whole record, so the current picture is saved again
                                // along with the edited item.
                                save(nameList,remarkList);
                            }
                        });
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });

            }
            //备注
            if (remarkList != null) {
                // Built the same way as the name: non-empty remarks, each followed by a space.
                remark = new StringBuilder();//首先创建一个容器
                for (int i = 0; i < remarkList.size(); i++) {
                    if (!TextUtils.isEmpty(remarkList.get(i))) {
                        remark.append(remarkList.get(i)).append(" ");
                    } else {
                        remark.append("");
                    }
                }
                txtRemark.setText(remark.toString());
            }

            //图片
            if (!TextUtils.isEmpty(picName)) {
                // The stored picture name is resolved inside the saved-picture directory. A null
                // decode result leaves picture_visible false, so the chooser then treats the
                // record as having no picture.
                String dir = picture_util.getSavedPicturePath(this);
                String filePath = Utilities.combinePath(dir, picName);
                bitmap = picture_util.getPicture(this, filePath);
                imgPicture.setImageBitmap(bitmap);
                picture_visible = bitmap != null;
            }

            //记录创建的时间，记录的上传时间
            String createTime = DateHelper.formatWithDateTime(savePackageBean.getCreateTime());
            // Each time label is shown only when its formatted value is non-empty. Otherwise the
            // layout text stays as it is.
            if (!TextUtils.isEmpty(createTime)) {
                txtCommitTime.setText(String.format("%s：%s", getString(R.string.createTime), createTime));
            }
            String commitTime = DateHelper.formatWithDateTime(savePackageBean.getCommitTime());
            if (!TextUtils.isEmpty(commitTime)) {
                txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), commitTime));
            }
        }

    }

    /**
     * 进行保存
     *
     * @param resultList1
     * @param resultList2
     */
    private void save(List<String> resultList1, List<String> resultList2) {
        // This local shadows the field, so the picName loaded in getRecordDetails is never changed
        // here.
        String picName = "";
        String dir = picture_util.getSavedPicturePath(this);
        // While a bitmap is shown, every save writes it to a newly generated random file name and
        // the record points at that name. With no bitmap, the record's picture name becomes "",
        // which is how a picture delete takes effect.
        if (bitmap != null) {
            picName = picture_util.buildRandomPictureName();
            String filePath = Utilities.combinePath(dir, picName);
            new Picture_util().saveFile(bitmap, filePath);
        } else {
            picName = "";
        }

        // Every caller passes nameList and remarkList, so the bean always gets the activity's
        // current lists.
        savePackageBean.setNameList(resultList1);
        savePackageBean.setRemarkList(resultList2);
        savePackageBean.setNewRecordBeanList(newRecordBeanList);
        savePackageBean.setPicName(picName);
        // setCommitted returns the bean, so the commit time is stamped on the same object before
        // it is stored.
        savePackageBean.setCommitted(true).setCommitTime();
        // Persists the bean, either adding it or updating the existing record.
        SaveUserSettingsHelper.addOrUpdateRecord(RecordDetailsActivity.this, savePackageBean);
    }

    /**
     * 项目的修改
     */
    private void showTemplateDialog(String title, String data, String unit) {
        // A new Dialog is created on every call, and the edit fields and buttons are rebound to
        // it.
        templateDialog = new Dialog(this);
        templateDialog.setContentView(R.layout.item_dialog_2);

        edTitle = templateDialog.findViewById(R.id.ed_title);
        edData = templateDialog.findViewById(R.id.ed_info);
        edUnit = templateDialog.findViewById(R.id.ed_unit);
        if (!TextUtils.isEmpty(title)) {
            edTitle.setText(title);
            edTitle.selectAll();//全选
        }
        if (!TextUtils.isEmpty(data)) {
            // A value equal to the kong string resource is treated as empty, so the box starts
            // blank instead of showing it.
            if (!data.equals(getString(R.string.kong))) {
                edData.setText(data);
            }
        }
        if (!TextUtils.isEmpty(unit)) {
            edUnit.setText(unit);
        }

        // Cancel only closes the dialog, so nothing is changed or saved.
        btnResave = templateDialog.findViewById(R.id.btn_resave);
        btnOk = templateDialog.findViewById(R.id.btn_ok);
        btnResave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                templateDialog.dismiss();
            }
        });

        templateDialog.setCanceledOnTouchOutside(true);
        //设置样式
        Window dialogWindow = templateDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            // 获得屏幕宽高像素
            Point point = new Point();
            display.getSize(point);
            // The window is offset 40 px down and sized from the screen. On a 1080×2340 screen,
            // width is (int)(1080×0.98)=1058 and height is (int)(2340×0.44)=1029.
            lp.x = 0; // 新位置X坐标
            lp.y = 40; // 新位置Y坐标
            lp.width = (int) (point.x * 0.98); // 宽度
            lp.height = (int) (point.y * 0.44); // 高度
            // Pushes the changed attributes to the dialog window before it is shown.
            templateDialog.onWindowAttributesChanged(lp);

        }
        // The dismiss callback calls dismiss again on the same dialog interface.
        templateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        //显示对话框
        templateDialog.show();
    }


    /**
     * ButterKnife sends clicks on these five views here, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.img_back, R.id.txt_title, R.id.linear_remark, R.id.img_share, R.id.img_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_share://分享
                showShareDialog();
                break;
            case R.id.img_back://返回
                finish();
                break;
            // The current title text, or "" when it is empty, prefills the input dialog.
            case R.id.txt_title://命名
                if (!TextUtils.isEmpty(txtTitle.getText().toString())) {
                    editDialog(getString(R.string.put_name), txtTitle.getText().toString());
                } else {
                    editDialog(getString(R.string.put_name), "");
                }
                //点击编辑框的确定键获取输入的内容
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name list is rebuilt from scratch on each confirm, so the old words
                        // never mix with the new ones.
                        if (nameList.size() > 0) {
                            nameList.clear();
                        }
                        if (!TextUtils.isEmpty(ed_info.getText().toString())) {
                            txtTitle.setText((ed_info.getText().toString()));
                            txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                            //对要保存的文字进行格式的保存
                            if (!txtTitle.getText().toString().isEmpty()) {
                                String[] nameArray = {""};
                                // Only the first separator found is used, checked in this order:
                                // ASCII comma, full-width comma, space. For example, "a,b c" gives
                                // ["a","b c"] and "a b" gives ["a","b"]. With "a,,b" the list is
                                // ["a","","b"].
                                if (txtTitle.getText().toString().contains(",")) {
                                    nameArray = txtTitle.getText().toString().split(","); //分割标题，逗号和空格。
                                } else if (txtTitle.getText().toString().contains("，")) {
                                    nameArray = txtTitle.getText().toString().split("，");
                                } else if (txtTitle.getText().toString().contains(" ")) {
                                    nameArray = txtTitle.getText().toString().split(" ");

                                } else {
                                    // With no separator, the whole text becomes the single name.
                                    nameArray[0] = txtTitle.getText().toString();
                                }
                                Collections.addAll(nameList, nameArray);

                            } else {
                                nameList.add(getString(R.string.no_name));
                            }
                        } else {
                            // Empty input shows and stores the no_name string as the only name.
                            txtTitle.setText(getString(R.string.no_name));
                            txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                            nameList.add(getString(R.string.no_name));
                        }
                        // The list is saved before the dialog closes. Save runs even when the text
                        // is unchanged.
                        save(nameList, remarkList);
                        //执行完操作，关闭dialog
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.linear_remark://备注
                // The remark edit mirrors the name edit, using the same dialog layout and the same
                // splitting rule.
                if (!TextUtils.isEmpty(txtRemark.getText().toString())) {
                    editDialog(getString(R.string.put_remark), txtRemark.getText().toString());
                } else {
                    editDialog(getString(R.string.put_remark), "");
                }
                //点击编辑框的确定键获取输入的内容
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override//更新数据
                    public void onClick(View view) {
                        // The remark list is cleared before it is rebuilt.
                        if (remarkList.size() > 0) {
                            remarkList.clear();
                        }
                        if (!TextUtils.isEmpty(ed_info.getText().toString())) {
                            txtRemark.setText(ed_info.getText().toString());
                            txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                            //对要保存的文字进行格式的保存
                            if (!txtRemark.getText().toString().isEmpty()) {
                                String[] remarkArray = {""};
                                if (txtRemark.getText().toString().contains(",")) {
                                    // Remarks use the same splitting as names: the first of ASCII
                                    // comma, full-width comma or space that appears.
                                    remarkArray = txtRemark.getText().toString().split(","); //分割标题，逗号和空格。
                                } else if (txtRemark.getText().toString().contains("，")) {
                                    remarkArray = txtRemark.getText().toString().split("，");
                                } else if (txtRemark.getText().toString().contains(" ")) {
                                    remarkArray = txtRemark.getText().toString().split(" ");
                                } else {
                                    remarkArray[0] = txtRemark.getText().toString();
                                }
                                Collections.addAll(remarkList, remarkArray);

                            } else {
                                remarkList.add("");
                            }
                        } else {//无内容时
                            // Empty input clears the shown remark and stores a single empty string
                            // rather than an empty list.
                            txtRemark.setText("");
                            txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                            remarkList.add("");
                        }
                        save(nameList, remarkList);
                        //执行完操作，关闭dialog
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.img_picture://add pictures
                // When a picture is shown, its bitmap is taken from the ImageView's drawable and
                // handed to the chooser. Otherwise null is passed.
                if (picture_visible) {//已选照片
                    //显示选择类型（照片的相册选取或者拍照）
                    editPictureUtils.showChooseDialog(RecordDetailsActivity.this, ((BitmapDrawable) imgPicture.getDrawable()).getBitmap());
                    //删除图片时弹出确认对话框
                    editPictureUtils.setOnDeleteListener(new EditPictureUtils.OnDeleteListener() {
                        @Override
                        public void onDeleted() {
                            showDeleteDialog();
                        }
                    });
                } else {//未选照片
                    editPictureUtils.showChooseDialog(RecordDetailsActivity.this, null);
                    //删除图片时弹出确认对话框
                    editPictureUtils.setOnDeleteListener(new EditPictureUtils.OnDeleteListener() {
                        @Override
                        public void onDeleted() {
                            showDeleteDialog();
                        }
                    });
                }
                break;

        }
    }

    /**
     * 输入对话框的显示
     */
    private void editDialog(String title, String text) {
        // Each call creates a new dialog and rebinds dialog, ed_info, btn_resave and btn_ok, so
        // callers attach OK behaviour afterwards.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.item_dialog);
        dialog.setTitle(title);
        ed_info = (EditText) dialog.findViewById(R.id.ed_info);
        // Non-empty text is prefilled and fully selected, so typing replaces it.
        if (!TextUtils.isEmpty(text)) {
            ed_info.setText(text);
            ed_info.selectAll();//全选
        }

        btn_resave = dialog.findViewById(R.id.btn_resave);
        btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_resave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping outside cancels without running the OK listener, so nothing is saved.
        dialog.setCanceledOnTouchOutside(true); // 使dialog能够在窗口外取消掉

        //设置样式
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            // 获得屏幕宽高像素
            Point point = new Point();
            display.getSize(point);
            lp.x = 0; // 新位置X坐标
            lp.y = 40; // 新位置Y坐标
            lp.width = (int) (point.x * 0.98);  // 宽度
            // This dialog is shorter than the item dialog: 34% of the screen height against 44%.
            // On a 2340 px screen that is (int)(2340×0.34)=795.
            lp.height = (int) (point.y * 0.34);   // 高度

            dialog.onWindowAttributesChanged(lp);

        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        //显示对话框
        dialog.show();
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // The share dialog reports the chosen format and time option through the listener
        // registered below.
        SaveAndShareDialog saveAndShareDialog = new SaveAndShareDialog();
        saveAndShareDialog.showShareDialog(RecordDetailsActivity.this);
        //保存设置监听
        saveAndShareDialog.setOnShareResultListener(new SaveAndShareDialog.OnShareResultListener() {
            @Override
            public void onConfirmed(String format, String timeType) {
                // Each time option is compared separately. Any value that matches none of them
                // leaves time as "".
                String time = "";
                if (timeType.equals(SaveAndShareDialog.NOTIME)) {
                    time = "";
                }
                if (timeType.equals(SaveAndShareDialog.CURRENTTIME)) {
                    time = DateHelper.formatWithDateTime(new Date());
                }
                if (timeType.equals(SaveAndShareDialog.RECORDTIME)) {
                    // The record time used here is the creation time, not the commit time.
                    time = DateHelper.formatWithDateTime(savePackageBean.getCreateTime());
                }
                // JPG and TXT start a share, while CSV only shows a coming-soon toast.
                if (format.equals(SaveAndShareDialog.JPG)) {//分享为JPG
                    shareToJpg(time);
                }

                if (format.equals(SaveAndShareDialog.TXT)) {
                    shareToTxt(time);

                }
                if (format.equals(SaveAndShareDialog.CSV)) {
                    Toast.makeText(RecordDetailsActivity.this, getString(R.string.Coming_soon), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCanceled() {

            }
        });

    }

    /**
     * 图片加文字后分享
     */
    private void shareToJpg(String timeStr) {
        // The same text block is used for image and text sharing.
        String data = dataToShare(timeStr);
        Picture_util shareLittlePicture = new Picture_util();
        // The text is drawn in black at size 48 at the bottom of the current bitmap.
        Bitmap watermarkBitmap = shareLittlePicture.drawTextToBottom(RecordDetailsActivity.this, bitmap, data, Color.BLACK, 48);

        //分享的内容
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // A new random export name is generated, and whatever saveExport returns becomes the
        // stream extra.
        intent.putExtra(Intent.EXTRA_STREAM, shareLittlePicture.saveExport(RecordDetailsActivity.this, watermarkBitmap, Picture_util.buildRandomPictureName()));
        startActivity(Intent.createChooser(intent, getString(R.string.sharePicture)));
    }

    /**
     * 拼接待分享的数据
     */
    private String dataToShare(String timeStr) {

        // Builds "nominate:names\r\n", then one "title:valueunit\r\n" per item, then
        // "remark:remarks\r\n" and the time. For example, names ["A"], item ("Len","3","cm") and
        // no remark give "…:A \r\nLen:3cm\r\n…:\r\n" plus the time.
        StringBuilder name = new StringBuilder();
        StringBuilder code = new StringBuilder();
        StringBuilder remark = new StringBuilder();
        StringBuilder nameCode;
        if (nameList != null) {
            for (int i = 0; i < nameList.size(); i++) {
                name.append(nameList.get(i));
                name.append(" ");
            }
        }
        nameCode = new StringBuilder();
        nameCode.append(getString(R.string.nominate));
        nameCode.append(":");
        nameCode.append(name);
        nameCode.append("\r\n");
        for (int j = 0; j < newRecordBeanList.size(); j++) {
            // An item is left out only when its title is empty and its value equals the kong
            // placeholder. Any other item is written.
            if (!TextUtils.isEmpty(newRecordBeanList.get(j).getTitle()) || !newRecordBeanList.get(j).getRecord().equals(getString(R.string.kong))) {
                nameCode.append(newRecordBeanList.get(j).getTitle()).append(":");
                nameCode.append(newRecordBeanList.get(j).getRecord()).append(newRecordBeanList.get(j).getUnit());
                nameCode.append("\r\n");
            }
        }
        if (remarkList != null) {
            for (int i = 0; i < remarkList.size(); i++) {
                // Empty remarks are skipped, and each kept remark is followed by a space, as on
                // screen.
                if (!TextUtils.isEmpty(remarkList.get(i))) {
                    remark.append(remarkList.get(i));
                    remark.append(" ");
                } else {
                    remark.append("");
                }
            }
        }
        code.append(getString(R.string.remark));
        code.append(":");
        code.append(remark.toString());
        code.append("\r\n");
        code.append(timeStr);
        // The name and item block comes first, followed by the remark and time block.
        return nameCode.append(code).toString();
    }

    /**
     * 以文本形式分享测量数据
     */
    private void shareToTxt(String timeStr) {
        // The label string is added on its own line after the shared data.
        String label = "\r\n" + getString(R.string.label);
        String shareText = dataToShare(timeStr) + label;
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(textIntent, getString(R.string.textShare)));
    }

    /**
     * 显示删除图片dialog
     */
    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.delete_picture));
        deleteDialog.show(getSupportFragmentManager(), "dialog");
        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {//回调函数
            @Override
            public void onConfirmed() {
                // The preview placeholder is shown, the bitmap is released and cleared, and the
                // flag is reset. The following save then sees a null bitmap and stores an empty
                // picture name.
                imgPicture.setImageResource(R.drawable.picture_priview);
                bitmap.recycle();//释放图片资源
                bitmap = null;
                picture_visible = false;
                // Shows the change time, matching what save is about to stamp.
                txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                save(nameList, remarkList);
                deleteDialog.dismiss();
            }

            @Override
            public void onCanceled() {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * 修改跳转和结果
     *
     * @param requestCode 请求码，即调用startActivityForResult()传递过去的值
     * @param resultCode  结果码
     * @param data        带有返回数据的Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera writes to _tempPhotoFile, which is read back through a Uri for that file.
            case EditPictureUtils.REQUEST_TAKE_PHOTE://拍照
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = Utilities.getUri(this, _tempPhotoFile);
                    // Try-with-resources closes the stream. If any exception is thrown, it is
                    // printed and the record is not saved.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {//将图片显示到界面上
                        bitmap = BitmapFactory.decodeStream(in);
                        imgPicture.setImageBitmap(bitmap);
                        //判断图片是否可见
                        picture_visible = picture_util.saveTempFile(RecordDetailsActivity.this, bitmap);
                        txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                        // A new photo is persisted at once, and save writes it under a new random
                        // name.
                        save(nameList, remarkList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            // Crop output is read from _tempCropFile and handled the same way as a photo.
            case EditPictureUtils.REQUEST_CROP_IMAGE://裁剪
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = Utilities.getUri(this, _tempCropFile);
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {//将图片显示到界面上
                        bitmap = BitmapFactory.decodeStream(in);
                        imgPicture.setImageBitmap(bitmap);
                        //判断图片是否可见
                        picture_visible = picture_util.saveTempFile(RecordDetailsActivity.this, bitmap);
                        txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                        save(nameList, remarkList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // A gallery pick needs both RESULT_OK and a non-null Intent carrying the Uri.
            case EditPictureUtils.REQUEST_SELECT_IMAGE://选取图片
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri mUri = data.getData();
                    if (mUri != null) {
                        // The chosen image is decoded straight from its Uri, then shown, flagged
                        // and saved the same way as a photo.
                        try (InputStream in = getContentResolver().openInputStream(mUri)) {//将图片显示到界面上
                            bitmap = BitmapFactory.decodeStream(in);
                            imgPicture.setImageBitmap(bitmap);
                            //判断图片是否可见
                            picture_visible = picture_util.saveTempFile(RecordDetailsActivity.this, bitmap);
                            txtTime.setText(String.format("%s：%s", getString(R.string.recordTime), DateHelper.formatWithDateTime(new Date())));
                            save(nameList, remarkList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Other request codes are ignored.
            default:
                break;

        }
    }


}
