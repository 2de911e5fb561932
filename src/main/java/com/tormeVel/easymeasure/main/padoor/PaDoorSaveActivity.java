/*
 * Collects a customer's name, phone and address, suggests address fragments as tappable chips, and
 * saves the customer plus an address history on save. Startup runs init before initView: init may
 * refill the form from the stored customer and loads at most twelve remembered fragments into
 * addressList. initView adds five default chips only when that list is still empty. Saving checks
 * all three fields, stores the customer as JSON, then moves each space-separated part of the
 * address to the front of the history and persists it. The caller gets RESULT_OK.
 */
package com.tormeVel.easymeasure.main.padoor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.DataBase.UserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaDoorSaveActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView_1)
    RecyclerView recyclerView1;
    @BindView(R.id.ed_userName)
    EditText edUserName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_address)
    EditText edAddress;

    /**
     * Chip texts shown by the adapter. The same list is reordered by saveAddress and written back
     * as the history.
     */
    List<String> addressList = new ArrayList<String>();
    /**
     * Address parts split from the address field, waiting to be merged into addressList.
     */
    List<String> saveAddress_list = new ArrayList<String>();
    DoorAddressAdapter doorAddressAdapter;

    /**
     * Key for the address history, stored in the preference file named by AppApplication.
     */
    String ADDRESSLIST = "addressList";
    public static final String AppApplication = "application";
    CustomerInfoDto customInfoDto = new CustomerInfoDto();
    public static final String CUSTOM_INFO = "CustomInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_door_save);
        ButterKnife.bind(this);
        init();
        initView();

    }

    /**
     * The isHaveInfo intent extra, default false, decides whether the form is refilled from the
     * customer JSON kept under CUSTOM_INFO. With no stored JSON the fields stay empty.
     */
    private void init() {
//添加信息
                if (getIntent().getBooleanExtra("isHaveInfo", false)) {
                    String custom_info = getSharedPreferences(CUSTOM_INFO);
                    if (!TextUtils.isEmpty(custom_info)) {
                        customInfoDto = JSON.parseObject(custom_info, CustomerInfoDto.class);
                        edUserName.setText(customInfoDto.getName());
                        edPhone.setText(customInfoDto.getPhone());
                        edAddress.setText(customInfoDto.getAddress());
                        // Puts the cursor at the end of the restored name.
                        edUserName.setSelection(edUserName.getText().length());
                    }
                }
        List<String> mList=UserSettingsHelper.getListParam(PaDoorSaveActivity.this, AppApplication, ADDRESSLIST, "");
            if (mList.size()>0){
                addressList.clear();
                // A history of fewer than twelve entries is copied whole. Otherwise indices 11
                // down to 0 are each inserted at the front, so the first twelve entries are kept
                // in their stored order. With 15 stored, entries 0–11 survive and 12–14 are
                // dropped.
                if (mList.size()<12){
                addressList.addAll(mList);
                }else {
                    addressList.clear();
                    for (int i=11;i>=0;i--){
                addressList.add(0,mList.get(i));
                    }
                }
            }
    }

    private void setCommonAddress() {
        if (addressList.size() == 0) {
            addressList.add(getString(R.string.jss));
            addressList.add(getString(R.string.wjq));
            addressList.add(getString(R.string.xbq));
            addressList.add(getString(R.string.tnq));
            addressList.add(getString(R.string.zlq));
        }
    }

    private void initView() {
        setCommonAddress();

        if (addressList.size() > 0) {
            doorAddressAdapter = new DoorAddressAdapter(PaDoorSaveActivity.this, addressList);
            recyclerView1.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView1.setLayoutManager(layoutManager);
            recyclerView1.setAdapter(doorAddressAdapter);

            doorAddressAdapter.setOnItemClickLitener(new DoorAddressAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // An empty address field takes the chip text as is. Otherwise the chip is
                    // appended after a space, so tapping "B" on "A" gives "A B".
                    String mAddress = TextUtils.isEmpty(edAddress.getText().toString()) ? addressList.get(position) : edAddress.getText().toString() + " " + addressList.get(position);
                    edAddress.setText(mAddress);
                    edAddress.setSelection(edAddress.getText().length());
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    /**
     * Every non-empty part moves to index 0, removing any earlier copy first, so later parts end
     * up in front. With history [B, C] and address "A B": A gives [A, B, C], then B gives [B, A,
     * C]. Empty parts from repeated spaces are skipped.
     */
    private void saveAddress(){
        if (!TextUtils.isEmpty(edAddress.getText().toString())) {
            String[] split=new String[1];
            if (edAddress.getText().toString().contains(" ")) {
                split = edAddress.getText().toString().split(" ");

            }else {
                split[0]=edAddress.getText().toString();
            }
                Collections.addAll(saveAddress_list,split);
        }else {
            saveAddress_list.add("");
        }


        for (int i=0;i<saveAddress_list.size();i++){
            if (!saveAddress_list.get(i).equals("")){
                if (checkTextureValue(addressList,saveAddress_list.get(i))){
                    addressList.add(0,saveAddress_list.get(i));
                }else {
                    addressList.remove(saveAddress_list.get(i));
                    addressList.add(0,saveAddress_list.get(i));
                }
            }
        }
        UserSettingsHelper.setParam(PaDoorSaveActivity.this,AppApplication,ADDRESSLIST,addressList);
    }

    /**
     * Returns true when s is absent from t and false when an equal string is present.
     */
    private boolean checkTextureValue(List<String> t,String s){
        boolean IsHave=true;
        for (int i=0;i<t.size();i++){
            if (t.get(i).equals(s)){
                IsHave=false;
                break;
            }
        }
        return IsHave;
    }

    @OnClick({R.id.img_back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.save:
                // Checks name, then phone, then address. The first empty one shows its toast and
                // nothing is saved.
                if (!TextUtils.isEmpty(edUserName.getText().toString())){
                    if (!TextUtils.isEmpty(edPhone.getText().toString())){
                        if (!TextUtils.isEmpty(edAddress.getText().toString())){
                            customInfoDto.setName(edUserName.getText().toString());
                            customInfoDto.setPhone(edPhone.getText().toString());
                            customInfoDto.setAddress(edAddress.getText().toString());
                            // The customer JSON is stored before the address history is rewritten.
                            // Both happen before the activity finishes.
                            SaveSharedPreferences(CUSTOM_INFO, JSON.toJSONString(customInfoDto));
                            saveAddress();
                            setResult(RESULT_OK,new Intent());
                            finish();
                        }else {
                            ToastUtils.showLong(this,getString(R.string.input_addre));
                        }
                    }else {
                        ToastUtils.showLong(this,getString(R.string.input_mobile));
                    }
                }else {
                    ToastUtils.showLong(this,getString(R.string.input_user));
                }
                break;
        }
    }

    /**
     * The same string names both the preference file and the key inside it. commit writes
     * synchronously.
     */
    private void SaveSharedPreferences(String custom_info, String customer) {
        SharedPreferences sp = getSharedPreferences(custom_info, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(custom_info, customer);
        editor.commit();
    }

    //获取保存的数据
    private String getSharedPreferences(String custom_info) {
        // Returns "" when nothing has been stored under the key, which init treats as no saved
        // customer.
        SharedPreferences sp = getSharedPreferences(custom_info, MODE_PRIVATE);
        return sp.getString(custom_info, "");
    }

}
