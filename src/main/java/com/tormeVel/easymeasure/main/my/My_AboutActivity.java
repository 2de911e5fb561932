/*
 * The About page of the My tab. It shows the app's name and its version name and code, all read
 * from the installed package, so they always match the build. The back image finishes.
 */
package com.tormeVel.easymeasure.main.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;

public class My_AboutActivity extends AppCompatActivity {

    @BindView(R.id.txt_app_name)
    TextView txtAppName;
    @BindView(R.id.txt_version)
    TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        ButterKnife.bind(this);

        PackageManager pm = getPackageManager();
        txtAppName.setText(pm.getApplicationLabel(getApplicationInfo()));
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            txtVersion.setText(getString(R.string.about_version, info.versionName, info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
