/*
 * Account and security, opened from the My tab. It shows the signed-in account (name, phone and
 * e-mail) from the profile JSON that login saved, opens the retrieve-password screen to change the
 * password, and logs out: the saved token and profile are cleared and the screen returns.
 */
package com.tormeVel.easymeasure.main.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.login.RetrievePasswordActivity;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.utils.ActivityUtils;

public class AccountAndSecurityActivity extends AppCompatActivity {

    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_email)
    TextView txtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, so a profile edited meanwhile shows; nothing saved leaves the rows
        // empty.
        String json = getSharedPreferences(LoginActivity.INFO_USER, MODE_PRIVATE).getString(LoginActivity.INFO_USER, "");
        if (!TextUtils.isEmpty(json)) {
            UserInfoData user = JSON.parseObject(json, UserInfoData.class);
            txtName.setText(user.getName());
            txtPhone.setText(user.getPhone());
            txtEmail.setText(user.getEmail());
        }
    }

    //退出登录：清除保存的令牌和用户信息
    private void logout() {
        for (String key : new String[]{LoginActivity.TOKEN, LoginActivity.INFO_USER}) {
            SharedPreferences.Editor editor = getSharedPreferences(key, MODE_PRIVATE).edit();
            editor.putString(key, "");
            editor.commit();
        }
        finish();
    }

    @OnClick({R.id.img_back, R.id.txt_change_password, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_change_password:
                ActivityUtils.to(this, RetrievePasswordActivity.class);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }
}
