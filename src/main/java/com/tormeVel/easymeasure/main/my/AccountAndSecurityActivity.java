/*
 * Account and security, opened from the My tab. It shows the signed-in account (name, phone and
 * e-mail) from the profile JSON that login saved, opens the retrieve-password screen to change the
 * password, and logs out: the saved token and profile are cleared and the screen returns.
 */
package com.tormeVel.easymeasure.main.my;

import android.content.Intent;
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
import com.alibaba.fastjson.JSONObject;
import com.tormeVel.easymeasure.R;

public class AccountAndSecurityActivity extends AppCompatActivity {

    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_email)
    TextView txtEmail;

    /**
     * LoginActivity.TOKEN and LoginActivity.INFO_USER: each names both the preferences file and
     * the key inside it.
     */
    private static final String TOKEN = "Token";
    private static final String INFO_USER = "info_user";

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
        String json = getSharedPreferences(INFO_USER, MODE_PRIVATE).getString(INFO_USER, "");
        if (!TextUtils.isEmpty(json)) {
            JSONObject user = JSON.parseObject(json);
            txtName.setText(user.getString("name"));
            txtPhone.setText(user.getString("phone"));
            txtEmail.setText(user.getString("email"));
        }
    }

    //退出登录：清除保存的令牌和用户信息
    private void logout() {
        for (String key : new String[]{TOKEN, INFO_USER}) {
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
                startActivity(new Intent().setClassName(this, "com.tormeVel.easymeasure.main.login.RetrievePasswordActivity"));
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }
}
