/*
 * Signs a user in with account and password, then fetches and stores that user's profile before
 * opening the main screen. A login button tap checks both fields, and login() sends the
 * credentials on a worker thread. Every result comes back through mainHandler, so all UI work
 * stays on the main thread. A 200 reply's data is kept as the token, written to preferences, and
 * then sent as a header by a second worker request for the profile. The profile is stored as JSON
 * and the activity finishes into MainActivity, while other taps clear the phone field, toggle
 * password visibility, or open registration and password recovery.
 */
package com.tormeVel.easymeasure.main.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.MainActivity;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.main.my.dto.UserInfoDto;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_password)
    EditText edPassword;
    /**
     * One request object is reused for every attempt; login() overwrites both fields before each
     * call, so values from an earlier try are never sent.
     */
    LoginRequestDto loginRequestDto = new LoginRequestDto();
    @BindView(R.id.img_see_psw)
    ImageView imgSeePsw;
    private String account;
    private String password;
    Handler mainHandler;
    private String token;
    /**
     * Header name under which getUserInfo sends the saved token.
     */
    private static final String API_ACCESS_TOKEN = "Api-Access-Token";
    /**
     * The same string names both the preferences file and the key inside it, so the token lives
     * under key "Token" in the "Token" file; INFO_USER below pairs the same way for the profile.
     */
    public static String TOKEN = "Token";
    public static String INFO_USER = "info_user";
    private String userName;
    /**
     * False while the password is masked; each tap on imgSeePsw flips it.
     */
    boolean password_see = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Bound to the main looper so the worker threads can post toasts, results and the dialog
        // dismissal back to the UI thread.
        mainHandler = new Handler(this.getMainLooper());

    }

    private void login() {
        // The dialog can't be cancelled by the user, so it stays up until the finally block posts
        // its dismissal.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(this.getString(R.string.in_login));
        progressDialog.show();
        // The text is read here on the main thread; the worker thread only uses these copied
        // strings.
        account = edPhone.getText().toString();
        password = edPassword.getText().toString();
        new Thread(() -> {
            try {
                loginRequestDto.setLoginName(account);
                loginRequestDto.setPassword(password);
                // Synchronous call on the worker thread; its reply, which may be null, is passed
                // to processLoginDto on the main thread.
                ResponseDto responseDto = LoginApiClient.login(loginRequestDto);
                mainHandler.post(() -> processLoginDto(responseDto));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            } finally {
                // Posted from finally, so the dialog closes on success and on error; the handler
                // runs posts in order, so this comes after the result or error toast has been
                // queued.
                mainHandler.post(progressDialog::dismiss);
            }
        }).start();
    }

    private void processLoginDto(ResponseDto loginResponseDto) {
        // A null reply counts as a plain failure; any code other than 200 shows the server message
        // and the code, so message "X" with code 500 shows "X: 500".
        if (loginResponseDto == null){
            ToastUtils.showLong(this,R.string.login_fail);
        } else if (loginResponseDto.getCode() == 200) {
            // Kept in a field because the getUserInfo thread reads it from there, so it must be
            // set before that call.
            token = loginResponseDto.getData();
            SharedPreferences sharedPreferences = getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(TOKEN, token);
            // commit() writes synchronously, so the token is stored before the profile request
            // starts.
            editor.commit();
            getUserInfo();

        } else  {
            ToastUtils.showLong(this, loginResponseDto.getMsg() + ":" + " " + loginResponseDto.getCode());
        }
    }


    /**
     * Second step of login, reached only after a 200 login reply; unlike login() it shows no
     * progress dialog, and failures appear only as a toast.
     */
    private void getUserInfo() {
        new Thread(() -> {
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put(API_ACCESS_TOKEN, token);
                UserInfoDto userInfoDto = LoginApiClient.getUserInfo(headers);
                mainHandler.post(() -> processUserInfoDto(userInfoDto));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            }
        }).start();
    }

    /**
     * Only a 200 reply stores the profile and leaves this screen; a null reply or any other code
     * keeps the user here with a toast.
     */
    private void processUserInfoDto(UserInfoDto userInfoDto) {
        if (userInfoDto != null) {
            if (userInfoDto.getCode() == 200) {
                userName = userInfoDto.getData().getName();
                ToastUtils.showLong(this, userName + " " + this.getString(R.string.login_success));
                UserInfoData userInfoData = userInfoDto.getData();

                SharedPreferences sharedPreferences2 = getSharedPreferences(INFO_USER, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                String info_user = JSON.toJSONString(userInfoData);
                editor2.putString(INFO_USER, info_user);
                editor2.commit();
                //把用户信息转化成String存起来，用的时候再转化回Dto
                Intent intent = new Intent();
                // Reported to an activity that started this one for a result.
                setResult(RESULT_OK,intent);
                ActivityUtils.toAndFinish(this, MainActivity.class, this);
            } else {
                ToastUtils.showLong(this, userInfoDto.getMsg() + ":" + " " + userInfoDto.getCode());
            }
        } else
            ToastUtils.showLong(this, R.string.get_Info_fail);
    }


    /**
     * ed_phone and ed_password are listed here but have no case in the switch, so tapping them
     * does nothing beyond normal editing.
     */
    @OnClick({R.id.img_back, R.id.img_delete, R.id.ed_phone, R.id.ed_password, R.id.img_see_psw, R.id.Immediate_registration, R.id.forget_password, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.img_delete:
                edPhone.setText("");
                break;
            case R.id.img_see_psw:
                if (password_see == true) {
                    // Changing the transformation method re-renders the text, and setSelection
                    // then puts the caret back after the last character; both branches do this.
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSeePsw.setImageResource(R.drawable.login_see_psw);
                    edPassword.setSelection(edPassword.getText().length());
                    password_see = false;
                } else {
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgSeePsw.setImageResource(R.drawable.zhengyan);
                    edPassword.setSelection(edPassword.getText().length());
                    password_see = true;
                }
                break;
            case R.id.Immediate_registration:
                ActivityUtils.to(this, RegistrationActivity.class);
                break;
            case R.id.forget_password:
                ActivityUtils.to(this, RetrievePasswordActivity.class);
                break;
            case R.id.btn_login:
                // Both fields only have to be non-empty; no format check is made before the
                // request.
                if (!TextUtils.isEmpty(edPhone.getText().toString()) && !TextUtils.isEmpty(edPassword.getText().toString())) {
                    login();
                } else {
                    ToastUtils.showLong(this, R.string.login_info_tishi);
                }
                break;
        }
    }
}
