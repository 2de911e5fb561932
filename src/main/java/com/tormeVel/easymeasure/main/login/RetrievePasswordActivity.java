/*
 * Sets a new password for an account registered by phone, with the same parts as
 * RegistrationActivity: a picture challenge gates the SMS code request, a 60-second countdown
 * blocks repeated requests, and the reset sends the phone, the SMS code with its trace id and the
 * new password. Success opens LoginActivity. All network calls run on new threads and hand
 * results back through mainHandler.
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

public class RetrievePasswordActivity extends AppCompatActivity {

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
     * False while the password is masked; the img_see_psw click flips it along with the icon.
     */
    boolean password_see = false;
    /**
     * Null until the first code request, and null again after a failed send cancels it; onDestroy
     * cancels whatever is running.
     */
    CountDownTimer mCountDownTimer = null;
    /**
     * Created in onCreate before any worker thread starts; every result from a network thread is
     * posted through it, so views are touched only on the main thread.
     */
    Handler mainHandler;
    /**
     * Identifies the current picture challenge; sent together with the typed answer.
     */
    String traceNo;
    /**
     * True from the moment a code is requested until the countdown ends or the send fails.
     */
    boolean isCountDown = false;
    /**
     * Copied from the fields on the main thread in checkResetInfo, so the reset thread reads these
     * strings and not the views.
     */
    String phone, password, code;
    /**
     * Taken from a successful send-code reply and passed to the reset as the notification trace id.
     */
    private String notificationTraceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        ButterKnife.bind(this);
        // Must come before getPictureCode, because that thread posts its result to this handler.
        mainHandler = new Handler(this.getMainLooper());
        getPictureCode();
    }

    private void getPictureCode() {
        // The blocking call runs off the main thread, where Android refuses network access.
        new Thread(() -> {
            try {
                PictureCodeDto pictureCode = LoginApiClient.getPictureCode();
                mainHandler.post(() -> {
                    // A null reply leaves the old image and the old traceNo in place.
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
        // The image arrives as Base64 text and is decoded to bytes and then to a bitmap.
        byte[] bitmapArray = Base64.decode(pictureCode.getData().getImageBase64(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        imgPictureCode.setImageBitmap(bitmap);
        // Replaced together with the image, so the typed answer is always checked against the
        // challenge on screen; tapping the image fetches a new one.
        traceNo = pictureCode.getData().getTraceNo();
    }

    /**
     * Every id listed here is dispatched to this method; a new clickable view needs both its id in
     * this list and a case below.
     */
    @OnClick({R.id.img_back, R.id.img_phone_delete, R.id.img_see_psw, R.id.txt_getCode, R.id.btn_reset, R.id.imgPictureCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_phone_delete:
                edPhone.setText("");
                break;
            case R.id.img_see_psw:
                if (password_see == true) {
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSeePsw.setImageResource(R.drawable.login_see_psw);
                    // Puts the cursor back at the end of the text after the display mode changes.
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
                // Same order as registration: picture answer, then phone, then the countdown lock.
                if (TextUtils.isEmpty(traceNo) || TextUtils.isEmpty(edPicCode.getText().toString())) {
                    ToastUtils.showLong(this, getString(R.string.input_picCode));
                } else if (!TextUtils.isEmpty(edPhone.getText().toString())) {
                    // The flag and the countdown are set at once, before the reply, so a second
                    // tap during the request is refused as well.
                    if (isCountDown == false) {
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
            case R.id.btn_reset:
                checkResetInfo();
                break;
            case R.id.imgPictureCode:
                getPictureCode();
                break;
        }
    }

    private void CountDown() {
        // 60 seconds with one tick per second. The label uses integer seconds minus one: at
        // millisUntilFinished 45300 it shows 45300 / 1000 - 1 = 44.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtGetCode.setText((millisUntilFinished / 1000 - 1) + RetrievePasswordActivity.this.getString(R.string.text31));
            }

            @Override
            public void onFinish() {
                // Only here or after a failed send can a new code be requested.
                isCountDown = false;
                txtGetCode.setText(R.string.getCode);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from writing to the label of a destroyed screen.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    private void getSendCode() {
        new Thread(() -> {
            try {
                SendCodeRequestDto dto = new SendCodeRequestDto();
                dto.setTraceNo(traceNo);
                // The picture answer goes out with the traceNo of the image it was typed for, and
                // the phone is the SMS target.
                dto.setPreVerificationCode(edPicCode.getText().toString());
                dto.setTarget(edPhone.getText().toString());
                SendCodeResponseDto sendCode = LoginApiClient.getSendCode(dto);
                // A null reply is passed on as well; processSendCodeDto treats it as a failure.
                mainHandler.post(() -> processSendCodeDto(sendCode));
            } catch (Exception e) {
                e.printStackTrace();
                // a failed send: the countdown stops so the user can retry at once
                mainHandler.post(() -> processSendCodeDto(null));
            }
        }).start();
    }

    /**
     * A failed send stops the countdown at once so the user can retry.
     */
    private void processSendCodeDto(SendCodeResponseDto sendCodeResponseDto) {
        // On success the countdown keeps running, and only the trace number is kept for the reset.
        if (sendCodeResponseDto != null && sendCodeResponseDto.getCode() == 200) {
            notificationTraceNo = sendCodeResponseDto.getData().getTraceNo();
            return;
        }
        // The timer is started on the main thread right after the request, before this posted
        // reply can run, so it normally exists here.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            isCountDown = false;
            txtGetCode.setText(R.string.getCode);
        }
        // Null means an exception or an empty reply, and a fixed message is shown; otherwise the
        // toast shows the server message, e.g. "msg: 400".
        if (sendCodeResponseDto == null)
            ToastUtils.showLong(this, R.string.getCodefail);
        else
            ToastUtils.showLong(this, sendCodeResponseDto.getMsg() + ":" + " " + sendCodeResponseDto.getCode());
    }

    private void checkResetInfo() {
        // An empty phone or an empty SMS code both give the same prompt.
        if ((TextUtils.isEmpty(edPhone.getText().toString())) || (TextUtils.isEmpty(edCode.getText().toString()))) {
            ToastUtils.showLong(this, getString(R.string.input_phone));
        } else if (TextUtils.isEmpty(edPassword.getText().toString())) {
            ToastUtils.showLong(this, getString(R.string.input_new_password));
        } else {
            phone = edPhone.getText().toString();
            code = edCode.getText().toString();
            password = edPassword.getText().toString();
            resetPassword();
        }
    }

    private void resetPassword() {
        // Not cancelable, so the user cannot leave the wait while the request runs.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(this.getString(R.string.info_please_wait));
        progressDialog.show();
        new Thread(() -> {
            try {
                PhoneRegisterRequestDto dto = new PhoneRegisterRequestDto();
                dto.setPhone(phone);
                dto.setPassword(password);
                dto.setVerificationCode(code);
                // Null when no send-code reply has succeeded on this screen.
                dto.setNotificationTraceId(notificationTraceNo);
                RegisterResponseDto responseDto = LoginApiClient.resetPassword(dto);
                mainHandler.post(() -> processResetDto(responseDto));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            } finally {
                // The main handler runs posts in order, so the dismiss comes after the result or
                // error toast posted above.
                mainHandler.post(() -> progressDialog.dismiss());
            }
        }).start();
    }

    /**
     * Only code 200 opens the login screen, closing this one; any other code shows the server
     * message with the code.
     */
    private void processResetDto(RegisterResponseDto resDto) {
        // A null reply shows the generic failure message.
        if (resDto == null) {
            ToastUtils.showLong(this, R.string.reset_password_fail);
        } else if (resDto.getCode() == 200) {
            ToastUtils.showLong(this, R.string.reset_password_success);
            ActivityUtils.toAndFinish(this, LoginActivity.class, this);
        } else {
            ToastUtils.showLong(this, resDto.getMsg() + ":" + " " + resDto.getCode());
        }
    }
}
