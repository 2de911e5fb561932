/*
 * Registers a new account from a name, phone, password and a verification code requested for that
 * phone, with the code request gated behind a picture challenge. On start, and on every tap of the
 * picture, a worker thread fetches a Base64 image plus a traceNo. Requesting a code sends that
 * traceNo, the typed picture answer and the phone, and a 200 reply yields notificationTraceNo.
 * Registration sends the form values with that second trace id, and success opens LoginActivity.
 * All network calls run on new threads and hand results back through mainHandler, while a
 * 60-second countdown tracked by isCountDown blocks repeated code requests.
 */
package com.tormeVel.easymeasure.main.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.dto.PhoneRegisterRequestDto;
import com.tormeVel.easymeasure.main.login.dto.PictureCodeDto;
import com.tormeVel.easymeasure.main.login.dto.RegisterResponseDto;
import com.tormeVel.easymeasure.main.login.dto.SendCodeRequestDto;
import com.tormeVel.easymeasure.main.login.dto.SendCodeResponseDto;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.ToastUtils;

public class RegistrationActivity extends AppCompatActivity {

    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.img_see_psw)
    ImageView imgSeePsw;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.txt_getCode)
    TextView txtGetCode;
    @BindView(R.id.ed_PicCode)
    EditText edPicCode;
    @BindView(R.id.imgPictureCode)
    ImageView imgPictureCode;

    /**
     * False while the password is masked.
     */
    boolean password_see = false;
    /**
     * Set by CountDown(); processSendCodeDto cancels and nulls it when a send fails, while a
     * normal finish leaves the finished instance here.
     */
    CountDownTimer mCountDownTimer = null;
    Handler mainHandler;
    /**
     * Identifies the current picture challenge; replaced by each new getPictureCode result and
     * sent together with the typed answer.
     */
    String traceNo;
    /**
     * True from the moment a code is requested until the countdown ends or the send fails; while
     * true, further requests are refused.
     */
    boolean isCountDown = false;
    /**
     * Copied from the form by checkRegisterInfo so the register thread works with plain strings.
     */
    String name, phone, password, code;
    /**
     * Taken from a successful send-code reply and passed to register as the notification trace id.
     */
    private String notificationTraceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);
        mainHandler = new Handler(this.getMainLooper());
        // The picture is loaded right away because a code can't be requested until a traceNo
        // exists.
        getPictureCode();

    }

    private void getPictureCode() {
        new Thread(() -> {
            try {
                PictureCodeDto pictureCode = LoginApiClient.getPictureCode();
                mainHandler.post(() -> {
                    // A null reply is dropped silently, leaving the previous image and traceNo in
                    // place.
                    if (pictureCode != null) {
                        processPictureCodeDto(pictureCode);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            }
        }).start();

    }

    private void processPictureCodeDto(PictureCodeDto pictureCode) {
        // The image and its traceNo come from the same reply, so the picture on screen matches the
        // id that will be sent.
        Bitmap bitmap = stringToBitmap(pictureCode.getData().getImageBase64());
        imgPictureCode.setImageBitmap(bitmap);
        traceNo = pictureCode.getData().getTraceNo();
    }

    private Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        byte[] bitmapArray;
        // Base64.DEFAULT accepts line breaks in the input; decodeByteArray returns null if the
        // bytes are not a readable image, and setImageBitmap(null) then leaves the view empty.
        bitmapArray = Base64.decode(string, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bitmap;

    }


    @OnClick({R.id.img_back, R.id.img_phone_delete, R.id.img_name_delete, R.id.img_see_psw, R.id.txt_getCode, R.id.btn_register, R.id.imgPictureCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.img_phone_delete:
                edPhone.setText("");
                break;
            case R.id.img_name_delete:
                edName.setText("");
                break;
            case R.id.img_see_psw:
                if (password_see == true) {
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

            case R.id.txt_getCode:
                // Checks run in order: picture challenge and answer first, then the phone, then
                // the countdown lock, and each miss shows its own toast.
                if (TextUtils.isEmpty(traceNo) || TextUtils.isEmpty(edPicCode.getText().toString())) {
                    ToastUtils.showLong(this, getString(R.string.input_picCode));
                } else if (!TextUtils.isEmpty(edPhone.getText().toString())) {
                    if (isCountDown == false) {
                        // The lock is set and the timer started before the reply arrives, so a
                        // second tap during the request is refused too.
                        getSendCode();
                        isCountDown = true;
                        CountDown();
                    } else {
                        ToastUtils.showLong(this, getString(R.string.info_please_wait));
                    }
                } else {
                    ToastUtils.showLong(this, getString(R.string.input_phone));
                }
                break;
            case R.id.btn_register:
                checkRegisterInfo();
                break;

            // Tapping the image fetches a fresh challenge, which replaces traceNo.
            case R.id.imgPictureCode:
                getPictureCode();
                break;
        }
    }


    private void CountDown() {
        // Runs for 60 s and ticks every second; each tick shows whole seconds left minus one, so
        // 45,500 ms left shows 44 followed by the text31 string.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtGetCode.setText((millisUntilFinished / 1000 - 1) + RegistrationActivity.this.getString(R.string.text31));
            }

            @Override
            public void onFinish() {
                // Only a full minute, or a failed send, unlocks the button again.
                isCountDown = false;
                txtGetCode.setText(R.string.getCode);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    private void getSendCode() {
        new Thread(() -> {
            try {
                SendCodeRequestDto dto = new SendCodeRequestDto();
                dto.setTraceNo(traceNo);
                dto.setPreVerificationCode(edPicCode.getText().toString());
                dto.setTarget(edPhone.getText().toString());
                SendCodeResponseDto sendCode = LoginApiClient.getSendCode(dto);
                mainHandler.post(() -> processSendCodeDto(sendCode));
            } catch (Exception e) {
                e.printStackTrace();
                // a failed send: the countdown stops so the user can retry at once
                mainHandler.post(() -> processSendCodeDto(null));
            }
        }).start();
    }

    private void processSendCodeDto(SendCodeResponseDto sendCodeResponseDto) {
        // On a null reply or a code other than 200 the countdown is cancelled and the button text
        // restored, so the user can retry at once instead of waiting out the minute.
        if (sendCodeResponseDto == null) {
            ToastUtils.showLong(this, R.string.getCodefail);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                isCountDown = false;
                txtGetCode.setText(R.string.getCode);
            }
        } else if (sendCodeResponseDto.getCode() == 200) {
            // On success the countdown keeps running and only the trace id is stored.
            notificationTraceNo = sendCodeResponseDto.getData().getTraceNo();
        } else {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                isCountDown = false;
                txtGetCode.setText(R.string.getCode);
            }
            ToastUtils.showLong(this, sendCodeResponseDto.getMsg() + ":" + " " + sendCodeResponseDto.getCode());
        }
    }


    private void checkRegisterInfo() {
        // Name and password are checked first, then phone and code; an empty code also shows the
        // input_phone message.
        if ((TextUtils.isEmpty(edName.getText().toString())) || (TextUtils.isEmpty(edPassword.getText().toString()))) {
            ToastUtils.showLong(this, getString(R.string.text30));
        } else {
            name = edName.getText().toString();
            password = edPassword.getText().toString();
            if ((TextUtils.isEmpty(edPhone.getText().toString())) || (TextUtils.isEmpty(edCode.getText().toString()))) {
                ToastUtils.showLong(this, getString(R.string.input_phone));
            } else {
                phone = edPhone.getText().toString();
                code = edCode.getText().toString();
                register();
            }
        }
    }

    /**
     * Follows the login pattern: a dialog the user can't cancel, a worker thread for the call, and
     * a dismissal posted from finally so it closes on success and on error.
     */
    private void register() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(this.getString(R.string.in_register));
        progressDialog.show();
        new Thread(() -> {
            try {
                PhoneRegisterRequestDto dto = new PhoneRegisterRequestDto();
                dto.setName(name);
                dto.setPhone(phone);
                dto.setPassword(password);
                dto.setVerificationCode(code);
                dto.setNotificationTraceId(notificationTraceNo);
                RegisterResponseDto responseDto = LoginApiClient.phoneRegister(dto);
                mainHandler.post(() -> processRegisterDto(responseDto));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            } finally {
                mainHandler.post(() -> progressDialog.dismiss());
            }
        }).start();
    }

    /**
     * Only code 200 counts as success and opens LoginActivity; a null reply shows register_fail,
     * and any other code shows the server message with the code, so "X" with code 400 shows "X:
     * 400".
     */
    private void processRegisterDto(RegisterResponseDto resDto) {
        if (resDto == null) {
            ToastUtils.showLong(this, R.string.register_fail);
        } else if (resDto.getCode() == 200) {
            ToastUtils.showLong(this, R.string.register_success);
            ActivityUtils.to(this, LoginActivity.class);
        } else {
            ToastUtils.showLong(this, resDto.getMsg() + ":" + " " + resDto.getCode());
        }
    }
}
