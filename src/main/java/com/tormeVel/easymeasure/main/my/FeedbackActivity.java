/*
 * Sends the user's feedback text to the vendor's server with the saved login token. An empty text
 * is refused with a reminder; the server's answer is shown as a toast, and a sent text is cleared
 * from the field. The call runs on a worker thread and hands its result back through mainHandler.
 */
package com.tormeVel.easymeasure.main.my;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.my.api.MyUserInfoApi;
import com.tormeVel.easymeasure.utils.ToastUtils;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.ed_feedback)
    EditText edFeedback;

    Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        mainHandler = new Handler(getMainLooper());
    }

    private void sendFeedback(String content) {
        // Read on the UI thread, as the other screens do; an empty token gets the server's
        // not-logged-in answer.
        String token = getSharedPreferences(LoginActivity.TOKEN, MODE_PRIVATE).getString(LoginActivity.TOKEN, "");
        new Thread(() -> {
            try {
                ResponseDto responseDto = MyUserInfoApi.sendFeedback(token, content);
                mainHandler.post(() -> processFeedbackDto(responseDto));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> ToastUtils.showLong(this, e.getMessage()));
            }
        }).start();
    }

    private void processFeedbackDto(ResponseDto responseDto) {
        if (responseDto == null) {
            ToastUtils.showLong(this, R.string.send_fail);
        } else if (responseDto.getCode() == 200) {
            edFeedback.setText("");
            ToastUtils.showLong(this, responseDto.getMsg());
        } else {
            ToastUtils.showLong(this, responseDto.getMsg() + ": " + responseDto.getCode());
        }
    }

    @OnClick({R.id.img_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_send:
                String content = edFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showLong(this, getString(R.string.input_feedback));
                } else {
                    sendFeedback(content);
                }
                break;
        }
    }
}
