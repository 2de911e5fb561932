/*
 * Lets the user view and edit a stored profile: onCreate reads a JSON profile from shared
 * preferences into a UserInfoData object and fills the text rows. Tapping a row opens a dialog:
 * text entry, gender choice, an industry list fetched on a background thread, or a picture
 * chooser. Confirming a dialog writes the new value only into that row's TextView. Saving reads
 * the rows back, skips any row still showing its placeholder string, and writes the object back as
 * JSON under the same key. The gender field carries the pending choice from the gender dialog to
 * saving, and mainHandler, created in onStart, brings background results back to the UI thread.
 */
package com.tormeVel.easymeasure.main.my;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.my.adapter.IndustryInfoAdapter;
import com.tormeVel.easymeasure.main.my.api.MyUserInfoApi;
import com.tormeVel.easymeasure.main.my.dto.IndustryInfo;
import com.tormeVel.easymeasure.main.my.dto.IndustryResponseInfo;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.utils.EditPictureUtils;
import com.tormeVel.easymeasure.utils.ToastUtils;
import com.tormeVel.easymeasure.utils.Utilities;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 修改个人信息
 */

public class UserInfoActivity extends AppCompatActivity {

    /**
     * Shows the round avatar built by setImgUser, or the default drawable after the user confirms
     * deleting the picture.
     */
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_Gender)
    TextView txtGender;
    @BindView(R.id.txt_UserName)
    TextView txtUserName;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_industry)
    TextView txtIndustry;
    @BindView(R.id.txt_address)
    TextView txtAddress;

    /**
     * Prepared once in onCreate; after a camera result, onActivityResult builds the picture's URI
     * from _tempPhotoFile.
     */
    File _tempPhotoFile, _tempCropFile;

    /**
     * The picked picture scaled so its longer side is 800 pixels; it is handed to the chooser
     * dialog, and it is recycled and cleared when deletion is confirmed.
     */
    private Bitmap _bmBackground;

    /**
     * Gender codes as stored in UserInfoData; 0 means none chosen, and the gender dialog will not
     * confirm with it.
     */
    private static final int GENDER_MALE = 1, GENDER_FEMALE_ = 2, NO_GENDER = 0;

    /**
     * Each field holds the latest dialog of its kind; every show call replaces it, and that
     * dialog's own listeners dismiss it through the field.
     */
    Dialog templateDialog, genderDialog, industryDialog;

    /**
     * The gender to save; set from stored data in getUserInfo and changed by the gender dialog
     * before it is confirmed; cancelling the dialog restores it.
     */
    int gender = NO_GENDER;

    /**
     * Set by showTemplateDialog, so that inputUserInfo and the phone case in onViewClicked can
     * reach the new dialog's field and button right after it returns.
     */
    EditText edInfo;
    Button btnOk;
    EditPictureUtils editPictureUtils = new EditPictureUtils();

    private Handler mainHandler;

    /**
     * Profile read from preferences; fields the user does not edit keep their stored values when
     * saveUserInfo writes the object back.
     */
    private UserInfoData userInfoData = new UserInfoData();
    IndustryInfoAdapter industryInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        _tempPhotoFile = editPictureUtils.initPhotoFile();
        _tempCropFile = editPictureUtils.initCropFile();
        // Loaded once: a restart (back from the camera or the gallery) keeps the unsaved edits.
        getUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created here so that background threads started later can post results back to the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * On an empty stored string nothing is parsed, userInfoData stays a fresh object, and the rows
     * keep their layout text. Empty fields likewise leave the layout placeholder in place, which
     * saveUserInfo uses to tell unedited rows apart.
     */
    private void getUserInfo() {
        String value = getSharedPreferences(LoginActivity.INFO_USER);
        if (!TextUtils.isEmpty(value)) {
            userInfoData = JSON.parseObject(value, UserInfoData.class);
            if (!TextUtils.isEmpty(userInfoData.getName())) {
                txtUserName.setText(userInfoData.getName());
            }

            // keep the stored gender so saving without reopening the gender dialog does not reset it
            gender = userInfoData.getGender();
            if (userInfoData.getGender() == GENDER_MALE) {
                txtGender.setText(getString(R.string.men));
            } else if (userInfoData.getGender() == GENDER_FEMALE_) {
                txtGender.setText(getString(R.string.lady));
            } else {
                txtGender.setText(getString(R.string.gender));
            }

            if (!TextUtils.isEmpty(userInfoData.getPhone())) {
                txtPhone.setText(userInfoData.getPhone());
            }
            if (!TextUtils.isEmpty(userInfoData.getEmail())) {
                txtEmail.setText(userInfoData.getEmail());
            }
            if (!TextUtils.isEmpty(userInfoData.getIndustry())) {
                txtIndustry.setText(userInfoData.getIndustry());
            }
            if (!TextUtils.isEmpty(userInfoData.getAddress())) {
                txtAddress.setText(userInfoData.getAddress());
            }
        }
    }

    /**
     * Uses the key both as the preferences file name and as the entry name inside it, the same
     * pairing saveUserInfo writes; an absent entry gives an empty string.
     */
    private String getSharedPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Builds a one-field text dialog with the title and current text, caret at the end; it only
     * stores edInfo and btnOk, and the caller attaches the confirm action.
     */
    private void showTemplateDialog(String title, String content) {
        templateDialog = new Dialog(this);
        templateDialog.setContentView(R.layout.item_person_name);

        edInfo = templateDialog.findViewById(R.id.ed_info);
        btnOk = templateDialog.findViewById(R.id.btn_ok);
        TextView txtTitle = templateDialog.findViewById(R.id.txt_title);
        txtTitle.setText(title);
        edInfo.setText(content);
        edInfo.setSelection(edInfo.getText().length());

        templateDialog.setCanceledOnTouchOutside(true);
        // Sizes the window to 98% of the screen width and 36% of its height, shifted 40 pixels in
        // y; on a 1080x2340 screen that is 1058 by 842 pixels.
        Window dialogWindow = templateDialog.getWindow();
        WindowManager.LayoutParams lp;
        if (dialogWindow != null) {
            lp = dialogWindow.getAttributes();
            Display d = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            lp.x = 0;
            lp.y = 40;
            lp.width = (int) (outSize.x * 0.98);
            lp.height = (int) (outSize.y * 0.36);
            templateDialog.onWindowAttributesChanged(lp);
        }
        templateDialog.setOnDismissListener(DialogInterface::dismiss);
        templateDialog.show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then makes the blocking industry call with
     * the stored token on a new thread, keeping the UI thread free.
     */
    private void getAllIndustryInfo() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.info_please_wait));
        progressDialog.show();

        String token = getSharedPreferences(LoginActivity.TOKEN);
        new Thread(() -> {
            try {
                IndustryResponseInfo industryDto = MyUserInfoApi.getIndustryInfo(token);
                // The result, the error toast and the dismissal are all posted to mainHandler, so
                // views are touched only on the main thread; finally dismisses the progress dialog
                // whether the call returns or throws.
                mainHandler.post(() -> processIndustryInfoDto(industryDto));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            } finally {
                mainHandler.post(progressDialog::dismiss);
            }
        }).start();
    }

    /**
     * A null response shows a generic failure toast, code 200 opens the picker, and any other code
     * shows the message followed by the code, e.g. "Unauthorized: 401". A 200 response with a null
     * data array does nothing.
     */
    private void processIndustryInfoDto(IndustryResponseInfo industryDto) {
        if (industryDto == null) {
            ToastUtils.showLong(UserInfoActivity.this, R.string.get_Info_fail);
        } else if (industryDto.getCode() == 200) {
            IndustryInfo[] industries = industryDto.getData();
            if (industries != null)
                showIndustryDialog(new ArrayList<>(Arrays.asList(industries)));
        } else {
            ToastUtils.showLong(UserInfoActivity.this, industryDto.getMsg() + ": " + industryDto.getCode());
        }
    }

    /**
     * Lists the industries in a vertical RecyclerView; tapping an item closes the dialog and puts
     * that item's name in the industry row, where saveUserInfo reads it.
     */
    private void showIndustryDialog(List<IndustryInfo> industryInfoList) {
        industryDialog = new Dialog(this);
        industryDialog.setContentView(R.layout.item_industry_info);
        industryDialog.setTitle(getString(R.string.industry));
        RecyclerView recyclerView = industryDialog.findViewById(R.id.recyclerView);

        industryInfoAdapter = new IndustryInfoAdapter(this, industryInfoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(industryInfoAdapter);

        industryInfoAdapter.setOnItemClickLitener(new IndustryInfoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                industryDialog.dismiss();
                // The position indexes the same list the adapter was built from, so it maps to the
                // tapped item.
                txtIndustry.setText(industryInfoList.get(position).getName());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        industryDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = industryDialog.getWindow();
        WindowManager.LayoutParams lp;
        if (dialogWindow != null) {
            lp = dialogWindow.getAttributes();
            Display d = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            lp.x = 0;
            lp.y = 40;
            lp.width = (int) (outSize.x * 0.98);
            lp.height = (int) (outSize.y * 0.36);
            industryDialog.onWindowAttributesChanged(lp);
        }
        industryDialog.setOnDismissListener(DialogInterface::dismiss);
        industryDialog.show();
    }

    /**
     * Starts the dialog empty when the row still shows its placeholder defaultStr, otherwise with
     * the row's text. Confirming non-empty text copies it into the row and closes the dialog;
     * empty text keeps the dialog open and shows a toast.
     */
    private void inputUserInfo(TextView textView, String defaultStr, String title) {
        String name = textView.getText().toString().equals(defaultStr) ? "" : textView.getText().toString();
        showTemplateDialog(title, name);

        btnOk.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(edInfo.getText().toString())) {
                textView.setText(edInfo.getText().toString());
                templateDialog.dismiss();
            } else {
                ToastUtils.showLong(this, getString(R.string.input_info));
            }
        });
    }

    /**
     * Asks before resetting the avatar to the default drawable and recycling the scaled picture to
     * release its pixel memory.
     */
    private void showDeleteDialog() {
        DeleteDialog dialog = new DeleteDialog();
        dialog.setTitle(getString(R.string.delete_picture));
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                imgUser.setImageResource(R.drawable.touxiang);
                _bmBackground.recycle();
                _bmBackground = null;
                dialog.dismiss();
            }

            @Override
            public void onCanceled() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies each row into userInfoData unless it still equals its placeholder string, so unedited
     * fields keep their stored values; gender is copied every time. The whole object is then
     * stored under the file and key that getUserInfo reads.
     */
    private void saveUserInfo() {
        if (!txtUserName.getText().equals(getString(R.string.userName))) {
            userInfoData.setName(txtUserName.getText().toString());
        }
        userInfoData.setGender(gender);
        if (!txtPhone.getText().equals(getString(R.string.phone_number))) {
            userInfoData.setPhone(txtPhone.getText().toString());
        }
        if (!txtEmail.getText().equals(getString(R.string.email))) {
            userInfoData.setEmail(txtEmail.getText().toString());
        }
        if (!txtIndustry.getText().equals(getString(R.string.industry))) {
            userInfoData.setIndustry(txtIndustry.getText().toString());
        }

        SharedPreferences sharedPreferences = getSharedPreferences(LoginActivity.INFO_USER, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = JSON.toJSONString(userInfoData);
        editor.putString(LoginActivity.INFO_USER, json);
        // commit writes synchronously, so the data is stored before the success toast appears.
        editor.commit();
        ToastUtils.showLong(this, getString(R.string.save_success));
    }

    /**
     * One handler for the back and save buttons and the row containers, dispatched by view id.
     */
    @OnClick({R.id.img_back, R.id.txt_save, R.id.constrain_1, R.id.constrain_2, R.id.constrain_3, R.id.constrain_4,
            R.id.constrain_5, R.id.constrain_6, R.id.constrain_7, R.id.constrain_8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_save:
                saveUserInfo();
                break;
            case R.id.constrain_1:
                // Gives the chooser the current picture and routes its delete option to the
                // confirmation dialog; a picked or taken picture comes back through
                // onActivityResult.
                editPictureUtils.showChooseDialog(this, _bmBackground);
                editPictureUtils.setOnDeleteListener(() -> {
                    showDeleteDialog();
                });
                break;
            case R.id.constrain_2:
                inputUserInfo(txtName, getString(R.string.personName), getString(R.string.input_personName));
                break;
            case R.id.constrain_3:
                showGenderDialog(getString(R.string.update_gender));
                break;
            case R.id.constrain_4:
                inputUserInfo(txtUserName, getString(R.string.userName), getString(R.string.input_userName));
                break;
            case R.id.constrain_5:
                inputUserInfo(txtEmail, getString(R.string.email), getString(R.string.input_email));
                break;
            case R.id.constrain_6:
                inputUserInfo(txtPhone, getString(R.string.phone_number), getString(R.string.input_phone_number));
                // Works only after inputUserInfo returns, because showTemplateDialog has by then
                // stored this dialog's field in edInfo; the phone field then takes digits only.
                edInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.constrain_7:
                getAllIndustryInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the two gender icons with the current choice highlighted. Taps change gender at once
     * and the button writes the label; cancelling with back or an outside touch restores the value
     * captured in shownGender.
     */
    private void showGenderDialog(String title) {
        genderDialog = new Dialog(this);
        genderDialog.setContentView(R.layout.item_set_gender);

        Button button = genderDialog.findViewById(R.id.btn_ok);
        TextView txtTitle = genderDialog.findViewById(R.id.txt_title);
        ImageView imgMale = genderDialog.findViewById(R.id.men);
        ImageView imgLady = genderDialog.findViewById(R.id.img_lady);

        txtTitle.setText(title);
        // Captured before any tap, so the cancel listener can undo taps made in this dialog.
        final int shownGender = gender;
        genderDialog.setOnCancelListener(dialog -> gender = shownGender);

        // With no gender chosen, both icons keep their layout images.
        if (gender == GENDER_MALE) {
            imgMale.setImageResource(R.drawable.in_niming);
            imgLady.setImageResource(R.drawable.out_niming);
        } else if (gender == GENDER_FEMALE_) {
            imgMale.setImageResource(R.drawable.out_niming);
            imgLady.setImageResource(R.drawable.in_niming);
        }

        imgMale.setOnClickListener(v -> {
            gender = GENDER_MALE;
            imgMale.setImageResource(R.drawable.in_niming);
            imgLady.setImageResource(R.drawable.out_niming);
        });
        imgLady.setOnClickListener(v -> {
            gender = GENDER_FEMALE_;
            imgMale.setImageResource(R.drawable.out_niming);
            imgLady.setImageResource(R.drawable.in_niming);
        });

        button.setOnClickListener(v -> {
            if (gender == GENDER_MALE) {
                txtGender.setText(getString(R.string.men));
                genderDialog.dismiss();
            } else if (gender == GENDER_FEMALE_) {
                txtGender.setText(getString(R.string.lady));
                genderDialog.dismiss();
            } else {
                // Gender 0 cannot be confirmed, so the dialog stays open until an icon is tapped.
                ToastUtils.showLong(this, getString(R.string.choose_gender));
            }
        });

        genderDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = genderDialog.getWindow();
        WindowManager.LayoutParams lp;
        if (dialogWindow != null) {
            lp = dialogWindow.getAttributes();
            Display d = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            lp.x = 0;
            lp.y = 40;
            lp.width = (int) (outSize.x * 0.98);
            lp.height = (int) (outSize.y * 0.36);
            genderDialog.onWindowAttributesChanged(lp);
        }
        genderDialog.setOnDismissListener(DialogInterface::dismiss);
        genderDialog.show();
    }

    /**
     * The gallery returns the picture's URI in the intent, while the camera writes into
     * _tempPhotoFile, so its URI is built from that file. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case EditPictureUtils.REQUEST_SELECT_IMAGE:
                // picture picked from the gallery
                if (resultCode == Activity.RESULT_OK)
                    setImgUser(intent.getData());
                break;
            case EditPictureUtils.REQUEST_TAKE_PHOTE:
                // picture taken with the camera into the temp file
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Utilities.getUri(UserInfoActivity.this, _tempPhotoFile);
                    setImgUser(uri);
                }
                break;
        }
    }

    /**
     * Decodes the picture, scales it so the longer side is 800 pixels, cuts the centred square and
     * shows it as a circle. Example: a 4000x3000 photo gives sc = 0.2 and an 800x600 bitmap, then
     * a 600x600 square from x = 400 - 300 = 100, drawn with corner radius 300. Any decoding or IO
     * failure is only printed, and the old picture stays.
     */
    private void setImgUser(Uri uri) {
        if (uri == null) {
            return;
        }

        // try-with-resources closes the stream once decoding is done or fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap pic = BitmapFactory.decodeStream(in);
            int ow = pic.getWidth();
            int oh = pic.getHeight();

            Matrix m = new Matrix();
            float sc = 800.0f / Math.max(ow, oh);
            m.preScale(sc, sc);
            // The whole scaled picture is kept, not the square, so the chooser and deletion work
            // on it.
            _bmBackground = Bitmap.createBitmap(pic, 0, 0, ow, oh, m, false);

            // crop the centred square of the scaled picture
            Bitmap bitmap;
            if (_bmBackground.getWidth() > _bmBackground.getHeight()) {
                bitmap = Bitmap.createBitmap(_bmBackground, (_bmBackground.getWidth() / 2) - (_bmBackground.getHeight() / 2), 0, _bmBackground.getHeight(), _bmBackground.getHeight());
            } else {
                bitmap = Bitmap.createBitmap(_bmBackground, 0, (_bmBackground.getHeight() / 2) - (_bmBackground.getWidth() / 2), _bmBackground.getWidth(), _bmBackground.getWidth());
            }
            RoundedBitmapDrawable roundedBitmapDrawableBackground = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawableBackground.setCornerRadius(bitmap.getWidth() / 2);
            roundedBitmapDrawableBackground.setAntiAlias(true);
            imgUser.setImageDrawable(roundedBitmapDrawableBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
