/*
 * Hosts three tab fragments and switches between them from a bottom navigation bar by hiding the
 * current one and adding or showing the chosen one. On creation it also requests storage
 * permissions, starts an update check, and fetches the user info on a background thread. That
 * result is handed back to the main thread through mainHandler and stored in shared preferences,
 * or the app is sent to the login screen. lastfragment records which tab is shown and is shared by
 * the navigation listener and onActivityResult. onActivityResult passes every result to the
 * measure fragment, then for each known request code updates it and switches tabs.
 */
package com.tormeVel.easymeasure.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.main.my.dto.UserInfoDto;
import com.tormeVel.easymeasure.main.template.TemplateLibraryActivity;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.ToastUtils;
import com.tormeVel.easymeasure.utils.Utilities;
import com.tormeVel.easymeasure.welcome.UpdateHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 此类是三个Fragment的容器，实现Fragment的切换
 *
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Key passed to UpdateHelper.getUpdateConf by update().
     */
    public static String MAIN_ACTIVITY_UPDATE = "MainActivityUpdate";

    /**
     * Indices 0, 1 and 2 match the measure, lately and my navigation items; lastfragment is an
     * index into this array.
     */
    private Fragment[] fragments;
    private MeasureFragment fragment1;
    private LatelyFragment fragment2;
    private MyFragment fragment3;
    private BottomNavigationView bottomNavigationView;
    private int lastfragment;
    Handler mainHandler;
    private static final String API_ACCESS_TOKEN = "Api-Access-Token";
    /**
     * Time in milliseconds of the back press that last showed the toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long firstPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragment();
        Utilities.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        // The handler must exist before getUserInfo starts its thread, because that thread posts
        // its result to it.
        mainHandler = new Handler(getMainLooper());
        getUserInfo();
        update();
    }

    /**
     * Uses key both as the preferences file name and as the entry key, and returns an empty string
     * when nothing is stored.
     */
    private String getSharedPreferences(String key){
        SharedPreferences pref = MainActivity.this.getSharedPreferences(key, MODE_PRIVATE);
        return pref.getString(key, "");
    }

    private void getUserInfo(){
        // The network call runs off the main thread. Any exception here opens LoginActivity and
        // clears the stored user info from this background thread.
        new Thread(() -> {
            try {
                String token = getSharedPreferences(LoginActivity.TOKEN);
                Map<String, String> headers = new HashMap<>(); // 创建一个 Map 对象
                headers.put(API_ACCESS_TOKEN, token);
                final UserInfoDto userInfoDto = LoginApiClient.getUserInfo(headers);
                //切换到主线程更新UI
                mainHandler.post(() -> processUserInfoDto(userInfoDto));
            } catch (Exception e) {
                e.printStackTrace();
                ActivityUtils.to(MainActivity.this, LoginActivity.class);
                SharedPreferences sp = MainActivity.this.getSharedPreferences(LoginActivity.INFO_USER, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(LoginActivity.INFO_USER, "");
                editor.commit();
            }
        }).start();
    }

    /**
     * Code 200 stores the user data as JSON under INFO_USER. Any other code clears it, opens
     * LoginActivity and shows a toast such as "<msg>: 401" for code 401.
     */
    private void processUserInfoDto(UserInfoDto userInfoDto) {
        if (userInfoDto != null){
            if (userInfoDto.getCode() == 200){
                UserInfoData user = userInfoDto.getData();
                SharedPreferences sp = MainActivity.this.getSharedPreferences(LoginActivity.INFO_USER, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                String data = JSON.toJSONString(user);
                editor.putString(LoginActivity.INFO_USER, data);
                // commit writes synchronously, so the stored user info is updated before this
                // method returns.
                editor.commit();
            }else {
                SharedPreferences sp = MainActivity.this.getSharedPreferences(LoginActivity.INFO_USER, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(LoginActivity.INFO_USER, "");
                editor.commit();
                ActivityUtils.to(MainActivity.this, LoginActivity.class);
                ToastUtils.showLong(MainActivity.this, userInfoDto.getMsg() + ": " + userInfoDto.getCode());
            }
        }
    }

    private void update(){
        UpdateHelper updateHelper = new UpdateHelper();
        updateHelper.getUpdateConf(this, MAIN_ACTIVITY_UPDATE);
    }

    // 初始化Fragment及切换
    private void initFragment() {
        fragment1 = new MeasureFragment();
        fragment2 = new LatelyFragment();
        fragment3 = new MyFragment();
        fragments = new Fragment[]{fragment1, fragment2, fragment3};
        // fragment1 is added by the replace below, so tab 0 is recorded as shown. Any callback
        // from setSelectedItemId then finds lastfragment already 0 and switches nothing.
        lastfragment = 0;
        getSupportFragmentManager().beginTransaction().replace(R.id.mainView, fragment1).show(fragment1).commit();
        //绑定导航栏
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(changeFragment);
        bottomNavigationView.setSelectedItemId(R.id.navigation_measure);
    }

    // 添加上一个fragment的隐藏，并判断新的fragment是否已经加入，显示新选中fragment。起到切换的效果。
    private void switchFragment(int lastFragment, int index) {
        // The previous tab is only hidden, and each fragment is added the first time it is chosen
        // and then kept. For example, going from 0 to 1 the first time hides fragment1, adds
        // fragment2 and shows it. commitAllowingStateLoss lets this run from onActivityResult even
        // after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastFragment]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.mainView, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    // 实现底部导航栏的点击切换
    private BottomNavigationView.OnNavigationItemSelectedListener changeFragment = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each item switches only when its tab is not already shown. Returning true marks the
            // item selected, and an unknown id returns false.
            switch (item.getItemId()) {
                case R.id.navigation_measure:
                    if (lastfragment != 0) {
                        switchFragment(lastfragment, 0);
                        lastfragment = 0;
                    }
                    return true;
                case R.id.navigation_lately:
                    if (lastfragment != 1) {
                        switchFragment(lastfragment, 1);
                        lastfragment = 1;
                    }
                    return true;
                case R.id.navigation_my:
                    if (lastfragment != 2) {
                        switchFragment(lastfragment, 2);
                        lastfragment = 2;
                    }
                    return true;
            }
            return false;
        }
    };

    //重写此Fragment类对应的Activity的onActivityResult()方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches fragment1 here first, whatever its request code, before the
        // specific handling below.
        fragment1.onActivityResult(requestCode, resultCode, data);
        //蓝牙相关
        if (requestCode == MeasureFragment.REQUEST_SELECT_DEVICE) {
            if (resultCode == RESULT_OK) {
                if (fragment1 != null) {
                    fragment1.updateBluetooth();
                }
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
        //保存相关
        if (requestCode == MeasureFragment.REQUEST_EDIT_ITEM) {
            if (resultCode == RESULT_OK) {
                if (data != null){
                    // ID defaults to 0 when absent. The "data" array is read at indices 0 to 2, so
                    // it needs at least three entries.
                    int recordId = data.getIntExtra("ID",0);
                    if (fragment1 != null){
                        String[] saveNameInfo = data.getStringArrayExtra("data");
                        if (saveNameInfo != null){
                            fragment1.update_record(recordId,saveNameInfo[0],saveNameInfo[1],
                                    saveNameInfo[2]);
                        }
                    }
                }
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
        if (requestCode == MeasureFragment.REQUEST_PICTURE_ITEM) {
            if (resultCode == RESULT_OK) {
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
        //保存相关
        if (requestCode == MeasureFragment.REQUEST_SAVE_ITEM) {
            if (resultCode == RESULT_OK) {
                if (data != null){
                    // way selects between plain save and save-and-share; the name and remark lists
                    // are passed on in both cases.
                    String way = data.getStringExtra("way");
                    if (fragment1 != null){
                        // way is compared without a null check, so a REQUEST_SAVE_ITEM result must
                        // include a "way" extra.
                        if (way.equals(SaveRecordActivity.ONLYSAVE)){
                            ArrayList<String> nameList = data.getStringArrayListExtra("name");
                            ArrayList<String> remarkList = data.getStringArrayListExtra("remark");
                            fragment1.save(nameList,remarkList);
                        }else if (way.equals(SaveRecordActivity.SAVEANDSHARE)){
                            ArrayList<String> nameList = data.getStringArrayListExtra("name");
                            ArrayList<String> remarkList = data.getStringArrayListExtra("remark");
                            fragment1.saveAndShare(nameList,remarkList);
                        }
                    }
                }
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
        //登录退出
        if (requestCode == MyFragment.REQUEST_LOGIN_ITEM){
            if (resultCode == RESULT_OK) {
                // MyFragment.REQUEST_LOGIN_ITEM returns to the my tab at index 2; the other handled
                // codes return to the measure tab.
                switchFragment(lastfragment, 2);
                lastfragment = 2;
            }
        }
        //个人档案返回
        if (requestCode == MeasureFragment.REQUEST_LOGIN_ITEM){
            if (resultCode == RESULT_OK) {
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
        //个人资料回调
        if (requestCode == MeasureFragment.PADOOR_SAVE_ITEM){
            if (resultCode == RESULT_OK) {
                if (data != null){
                    if (fragment1 != null){
                        fragment1.updateCustomerInfo();
                    }
                }
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
        //新建模板-模板库
        if (requestCode == MeasureFragment.REQUEST_TEMPLATE_ITEM){
            if (resultCode == RESULT_OK) {
                if (data != null){
                    String template = data.getStringExtra("template");
                    if (fragment1 != null){
                        // template is compared without a null check, so this result must carry a
                        // "template" extra.
                        if (template.equals(TemplateLibraryActivity.TEMPLATE)){
                            fragment1.updateTemplate();
                        }
                    }
                }
                switchFragment(lastfragment, 0);
                lastfragment = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A first press at 10000 ms sets firstPressedTime; a
        // second at 11500 ms gives 1500 and exits, while one at 12500 ms gives 2500 and shows the
        // toast again, resetting the time.
        if (System.currentTimeMillis() - firstPressedTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this,getString(R.string.text32),Toast.LENGTH_SHORT).show();
            firstPressedTime = System.currentTimeMillis();
        }
    }
}
