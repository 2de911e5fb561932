/*
 * Fragment for the user's own page. onCreateView inflates the layout, binds views and fills a
 * four-entry menu list. Each time the fragment starts, it reads the saved login JSON from
 * SharedPreferences and shows the user's name or a login label. Taps on the login image, login
 * text, device item and account-security item go through onViewClicked. Taps on menu rows go
 * through the adapter's item listener to ClickShortItem, which chooses an activity by row
 * position. Both onViewClicked and the login image case depend on userInfoData, which only
 * getUserName sets.
 */
package com.tormeVel.easymeasure.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.My_info_Adapter;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.my.AccountAndSecurityActivity;
import com.tormeVel.easymeasure.main.my.FeedbackActivity;
import com.tormeVel.easymeasure.main.my.FlushFirmwareActivity;
import com.tormeVel.easymeasure.main.my.MyHelpActivity;
import com.tormeVel.easymeasure.main.my.My_AboutActivity;
import com.tormeVel.easymeasure.main.my.UserInfoActivity;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.main.myDevice.MyDeviceActivity;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment {

    /**
     * The order of these entries is the contract with ClickShortItem: position 0 is about, 1
     * feedback, 2 firmware update, 3 help. Inserting or reordering an entry means changing both
     * places.
     */
    private List<String> info_list;
    @BindView(R.id.recyclerView_info)
    RecyclerView recyclerViewInfo;
    @BindView(R.id.img_login)
    ImageView imgLogin;
    @BindView(R.id.txt_login)
    TextView txtLogin;
    //已保存的登录用户信息
    private UserInfoData userInfoData;

    /**
     * Request code passed when the login screen is started for a result, so that result can be
     * told apart from others.
     */
    static final int REQUEST_LOGIN_ITEM = 1014;//登录界面
    public static String MY_FRAGMENT_UPDATE = "MyFragmentUpdate";
    private static final int REQUEST_USER_START = 1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my, container, false);
        // Views must be bound before set_info_list, because it sets up recyclerViewInfo.
        ButterKnife.bind(this, view);
        set_info_list();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        //显示登录人信息
        getUserName();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void set_info_list() {
        info_list = new ArrayList<>();
        info_list.add(getString(R.string.about));
        info_list.add(getString(R.string.feedBack));
        info_list.add(getString(R.string.firmware_update));
        info_list.add(getString(R.string.help));
        setRecyclerViewInfo();
    }

    private void setRecyclerViewInfo() {
        My_info_Adapter my_info_adapter = new My_info_Adapter(getActivity(), info_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewInfo.setLayoutManager(linearLayoutManager);
        recyclerViewInfo.setAdapter(my_info_adapter);
        // Only short taps act; the long-press callback is left empty.
        my_info_adapter.setOnItemClickLitener(new My_info_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {//短按
                ClickShortItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {//长按

            }

        });

    }

    @OnClick({R.id.img_login, R.id.txt_login, R.id.item_myDevice, R.id.item_account_security})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_login:
                // userInfoData is non-null only after getUserName has parsed a non-empty saved
                // login, so this opens the user-info screen only for a saved user.
                if (userInfoData != null) {
                    ActivityUtils.to(getActivity(),UserInfoActivity.class);
                } else {
                    ToastUtils.showLong(getActivity(), getString(R.string.text19));
                }
                break;
            case R.id.txt_login:
                // The login screen opens only while the label still reads the login-or-register
                // text. Once getUserName has put a name or the login label there, this tap does
                // nothing.
                if (txtLogin.getText().equals(getString(R.string.login_or_zhuce))) {
                    ActivityUtils.forResult(getActivity(), LoginActivity.class,REQUEST_LOGIN_ITEM);
                }
                break;
            case R.id.item_myDevice:
                ActivityUtils.to(getActivity(),MyDeviceActivity.class);
                break;
            case R.id.item_account_security:
                ActivityUtils.to(getActivity(),AccountAndSecurityActivity.class);
                break;
        }
    }

    /**
     * position comes from the adapter and indexes info_list; a value outside 0–3 matches no case
     * and is ignored.
     */
    private void ClickShortItem(int position) {//点击的哪一个条目
        switch (position) {
            case 0://关于
                ActivityUtils.to(getActivity(),My_AboutActivity.class);
                break;
            case 1://意见反馈
                ActivityUtils.to(getActivity(),FeedbackActivity.class);
                break;
            case 2://固件更新
                ActivityUtils.to(getActivity(),FlushFirmwareActivity.class);
                break;
            case 3://帮助
                ActivityUtils.to(getActivity(),MyHelpActivity.class);
                break;
        }
    }

    /*
     * 获取个人名字
     * */
    private void getUserName() {
        //获取登录信息
        String loginInfoJson = getSharedPreferences(LoginActivity.INFO_USER);
        // An empty string means nothing is saved, and then userInfoData is cleared and the label
        // reads the login-or-register text.
        if (!TextUtils.isEmpty(loginInfoJson)) {
            userInfoData = JSON.parseObject(loginInfoJson, UserInfoData.class);
            String username = userInfoData.getName();
            // A saved user without a name gets the generic login label instead of a blank.
            if (TextUtils.isEmpty(username)) {
                txtLogin.setText(getString(R.string.login));
            } else {
                txtLogin.setText(username);
            }
        } else {
            userInfoData = null;
            txtLogin.setText(getString(R.string.login_or_zhuce));
        }
    }

    /**
     * 获取SharedPreferences保存的信息
     * */
    private String getSharedPreferences(String save_name) {
        // save_name is used as both the preferences file name and the key inside it, and "" is
        // returned when the key is absent. getActivity() must be non-null, so this is called only
        // while the fragment is attached.
        return getActivity().getSharedPreferences(save_name, Context.MODE_PRIVATE).getString(save_name, "");
    }
}
