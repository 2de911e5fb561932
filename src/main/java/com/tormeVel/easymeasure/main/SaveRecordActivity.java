/*
 * Lets the user pick up to four names and a free-text remark, then saves them and returns them to
 * the caller as an activity result. Saved names and remarks are loaded from UserSettingsHelper
 * into nameList and remarkList and shown as three-column grids. Tapping a chip either fills the
 * last touched name field or appends to the remark, or, in delete mode, toggles the chip's
 * selection. A dialog arms exactly one of isNameDelete or isRemarkDelete, and saving is refused
 * while either is set. On save, put_data gathers the fields, save_dataToDB moves the used values
 * to the front of the lists and persists them, and then the screen finishes.
 */
package com.tormeVel.easymeasure.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.UserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.SaveNameAdapter;
import com.tormeVel.easymeasure.adapter.SaveRemarkAdapter;
import com.tormeVel.easymeasure.bean.NameBean;
import com.tormeVel.easymeasure.bean.RemarkBean;
import com.tormeVel.easymeasure.bean.SaveDataBean;
import com.tormeVel.easymeasure.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaveRecordActivity extends AppCompatActivity {

    /**
     * Values of the "way" extra in the result intent, which tell the caller whether this was a
     * plain save or save-and-share.
     */
    public static String ONLYSAVE = "onlySave";
    public static String SAVEANDSHARE = "saveAndShare";
    @BindView(R.id.recyclerView_2)
    RecyclerView recyclerView2;
    @BindView(R.id.txt_name1)
    EditText txtName1;
    @BindView(R.id.txt_name2)
    EditText txtName2;
    @BindView(R.id.txt_name3)
    EditText txtName3;
    @BindView(R.id.txt_name4)
    EditText txtName4;
    @BindView(R.id.txt_remark)
    EditText txtRemark;
    @BindView(R.id.linear_delete)
    LinearLayout linearDelete;
    @BindView(R.id.txt_delete)
    TextView txtDelete;
    @BindView(R.id.recyclerView_3)
    RecyclerView recyclerView3;

    SaveNameAdapter saveNameAdapter;

    List<NameBean> nameList = new ArrayList<>();
    SaveDataBean saveDataBean = new SaveDataBean();
    /**
     * Number of chips currently selected for deletion in the name grid (de_1) and the remark grid
     * (de_2). Taps and deletions raise and lower it, and cancel resets it to 0.
     */
    int de_1_visible = 0;
    int de_2_visible = 0;
    /**
     * Which name field, 1 to 4, a tapped name chip fills; the touch listeners in initView set it,
     * and it defaults to 1.
     */
    int name_number = 1;

    /**
     * getDeleteClick sets at most one of these at a time; while either is set, saving is blocked
     * and a chip tap changes its selection instead.
     */
    boolean isNameDelete = false;
    boolean isRemarkDelete = false;

    ArrayList<String> save_name_list = new ArrayList<>();//用户设置保存的名字
    ArrayList<String> saveRemark_list = new ArrayList<>();//用户设置保存的备注

    SaveRemarkAdapter saveRemarkAdapter;
    /**
     * Keys under which the two lists are stored with UserSettingsHelper in the "application"
     * settings.
     */
    String NAMELIST = "nameList";
    String RECORDLIST = "recordList";
    List<RemarkBean> remarkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_record);
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Returning false lets the touch continue to the EditText's normal handling, so focus and
        // the cursor still move; the listener only records which field was touched.
        txtName1.setOnTouchListener((v, event) -> {
            name_number = 1;
            return false;
        });

        txtName2.setOnTouchListener((v, event) -> {
            name_number = 2;
            return false;
        });
        txtName3.setOnTouchListener((v, event) -> {
            name_number = 3;
            return false;
        });
        txtName4.setOnTouchListener((v, event) -> {
            name_number = 4;
            return false;
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//进入页面时隐藏软键盘
        // The defaults are added first but are cleared below whenever a stored list is non-empty,
        // so they appear only when nothing has been saved yet.
        setNameList();
        setRemarkList();
        //从数据库获取用户原有保存的名字或相关备注
        List<NameBean> nameListParam = UserSettingsHelper.getNameListParam(this, "application", NAMELIST, "");
        if (nameListParam.size() > 0) {
            nameList.clear();
            // At most 12 stored entries are shown.
            if (nameListParam.size() < 12) {
                nameList.addAll(nameListParam);
            } else {
                // Inserting indices 11 down to 0 at the front keeps the first 12 in their stored
                // order. For 15 stored names, the list ends as items 0 to 11 and drops 12 to 14.
                // Because save_dataToDB stores newest first, these are the most recent entries.
                for (int i = 11; i >= 0; i--) {
                    nameList.add(0, nameListParam.get(i));
                }
            }
        }
        List<RemarkBean> remarkListParam = UserSettingsHelper.getRemarkListParam(this, "application", RECORDLIST, "");
        if (remarkListParam.size() > 0) {
            remarkList.clear();
            if (remarkListParam.size() < 12) {
                remarkList.addAll(remarkListParam);
            } else {
                remarkList.clear();
                for (int i = 11; i >= 0; i--) {
                    remarkList.add(0, remarkListParam.get(i));
                }
            }
        }
        // Both lists hold at least one entry here, either the default or the stored ones, so both
        // adapters are always created.
        setSaveNameRecyclerView();
        setSaveRemarkRecyclerView();
    }

    /**
     * 判断列表中是否不存在该值，不存在返回true
     */
    private boolean checkTextureListValue(List<NameBean> data, String value) {
        // Scans the whole list without stopping early; the result is false if any entry's name
        // equals value, and an empty list yields true.
        boolean check_flag = true;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(value)) {
                check_flag = false;
            }
        }
        return check_flag;
    }

    /**
     * Same check as checkTextureListValue, applied to remarks: true only when no RemarkBean's
     * remark equals value.
     */
    private boolean checkTextureValue(List<RemarkBean> data, String value) {
        boolean check_flag = true;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getRemark().equals(value)) {
                check_flag = false;
            }
        }
        return check_flag;
    }

    //默认名字
    private void setNameList() {
        NameBean nameBean = new NameBean();
        nameBean.setName(getString(R.string.room_door_height));
        nameList.add(nameBean);
    }

    private void setSaveNameRecyclerView() {
        if (nameList.size() > 0) {
            saveNameAdapter = new SaveNameAdapter(this, nameList);
            recyclerView2.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView2.setLayoutManager(gridLayoutManager);
            recyclerView2.setAdapter(saveNameAdapter);
            saveNameAdapter.setOnItemClickLitener(new SaveNameAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {

                    // A name tap during remark deletion only shows a toast; the user must cancel
                    // that mode first.
                    if (isRemarkDelete) {
                        ToastUtils.showLong(SaveRecordActivity.this, R.string.text26);
                    } else {
                        if (isNameDelete) {//是删除状态
                            // Toggles the chip and keeps de_1_visible equal to the number of
                            // selected names.
                            if (!nameList.get(position).isSelect()) {
                                nameList.get(position).setSelect(true);
                                de_1_visible++;
                            } else {
                                nameList.get(position).setSelect(false);
                                de_1_visible--;
                            }
                            saveNameAdapter.notifyDataSetChanged();
                        } else {//是添加名字状态
                            // The chip text goes into the field last touched, and the cursor moves
                            // to its end.
                            if (name_number == 1) {
                                txtName1.setText(nameList.get(position).getName());
                                txtName1.setSelection(txtName1.getText().length());//设置光标显示在文字最后
                                // put_data later overwrites all four names in saveDataBean from
                                // the fields, so this value matters only until a save.
                                saveDataBean.setName1(nameList.get(position).getName());
                            } else if (name_number == 2) {
                                txtName2.setText(nameList.get(position).getName());
                                txtName2.setSelection(txtName2.getText().length());
                                saveDataBean.setName2(nameList.get(position).getName());
                            } else if (name_number == 3) {
                                txtName3.setText(nameList.get(position).getName());
                                txtName3.setSelection(txtName3.getText().length());
                                saveDataBean.setName3(nameList.get(position).getName());
                            } else if (name_number == 4) {
                                txtName4.setText(nameList.get(position).getName());
                                txtName4.setSelection(txtName4.getText().length());
                                saveDataBean.setName4(nameList.get(position).getName());
                            }
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    @OnClick({R.id.img_back, R.id.txt_name1, R.id.txt_name2, R.id.txt_name3, R.id.txt_name4, R.id.txt_remark,
            R.id.save_and_share, R.id.save, R.id.txt_delete, R.id.txt_de, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.save_and_share://保存并分享
                // Saving is blocked while either delete mode is armed.
                if (isNameDelete || isRemarkDelete) {
                    ToastUtils.showLong(this, getString(R.string.text27));
                } else {
                    saveAndShareData();
                }

                break;
            case R.id.save://只保存所选择或输入的信息
                if (isNameDelete || isRemarkDelete) {
                    ToastUtils.showLong(this, getString(R.string.text27));
                } else {
                    saveData();
                }
                break;
            case R.id.txt_delete:
                getDeleteClick();
                break;
            case R.id.txt_cancel:
                // Cancel restores the delete button, clears every selection, and resets the
                // counter for whichever mode was active.
                txtDelete.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.GONE);
                if (isNameDelete) {
                    de_1_visible = 0;
                    isNameDelete = false;
                    for (int i = 0; i < nameList.size(); i++) {
                        nameList.get(i).setSelect(false);
                    }
                    saveNameAdapter.notifyDataSetChanged();
                }
                if (isRemarkDelete) {
                    de_2_visible = 0;
                    isRemarkDelete = false;
                    for (int i = 0; i < remarkList.size(); i++) {
                        remarkList.get(i).setSelect(false);
                    }
                    saveRemarkAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_de:
                if (isNameDelete) {
                    // After a removal at i, i-- followed by i++ leaves i unchanged, so the element
                    // that shifted into slot i is checked next. For example, with selected items
                    // at 0 and 1, both are removed. Delete mode stays on afterwards; only
                    // txt_cancel leaves it.
                    for (int i = 0; i < nameList.size(); ) {
                        if (nameList.get(i).isSelect()) {
                            NameBean bean = nameList.get(i);
                            nameList.remove(bean);
                            de_1_visible--;
                            i--;
                        }
                        i++;
                    }
                    saveNameAdapter.notifyDataSetChanged();
                    // The trimmed list is written back at once, so the deletion persists even if
                    // the user leaves without saving.
                    UserSettingsHelper.setParam(this, "application", NAMELIST, nameList);
                }
                if (isRemarkDelete) {
                    for (int i = 0; i < remarkList.size(); ) {
                        if (remarkList.get(i).isSelect()) {
                            RemarkBean bean = remarkList.get(i);
                            remarkList.remove(bean);
                            de_2_visible--;
                            i--;
                        }
                        i++;
                    }
                    saveRemarkAdapter.notifyDataSetChanged();
                    UserSettingsHelper.setParam(this, "application", RECORDLIST, remarkList);
                }
                break;
            default:
                break;
        }
    }

    public void getDeleteClick() {
        // Dialog index 0 arms name deletion and 1 arms remark deletion. Each clears the other
        // flag, so only one mode is active.
        final String[] items = {getString(R.string.nominate), getString(R.string.remark)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_thing);
        builder.setItems(items, (dialog, which) -> {
            switch (which) {
                case 0:
                    isNameDelete = true;
                    isRemarkDelete = false;
                    txtDelete.setVisibility(View.GONE);
                    linearDelete.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    isNameDelete = false;
                    isRemarkDelete = true;
                    txtDelete.setVisibility(View.GONE);
                    linearDelete.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
        builder.show();
    }

    private void put_data() {
        // Both lists are rebuilt from scratch on every save.
        if (save_name_list.size() > 0) {
            save_name_list.clear();
        }
        if (saveRemark_list.size() > 0) {
            saveRemark_list.clear();
        }
        // Each field adds exactly one entry, an empty string when blank, so save_name_list always
        // has four items and index i matches field i+1.
        if (!TextUtils.isEmpty(txtName1.getText().toString())) {
            save_name_list.add(txtName1.getText().toString());
            saveDataBean.setName1(txtName1.getText().toString());
        } else {
            save_name_list.add("");
            saveDataBean.setName1("");
        }
        if (!TextUtils.isEmpty(txtName2.getText().toString())) {
            save_name_list.add(txtName2.getText().toString());
            saveDataBean.setName2(txtName2.getText().toString());
        } else {
            save_name_list.add("");
            saveDataBean.setName2("");
        }
        if (!TextUtils.isEmpty(txtName3.getText().toString())) {
            save_name_list.add(txtName3.getText().toString());
            saveDataBean.setName3(txtName3.getText().toString());
        } else {
            save_name_list.add("");
            saveDataBean.setName3("");
        }
        if (!TextUtils.isEmpty(txtName4.getText().toString())) {
            save_name_list.add(txtName4.getText().toString());
            saveDataBean.setName4(txtName4.getText().toString());
        } else {
            save_name_list.add("");
            saveDataBean.setName4("");
        }
        if (!TextUtils.isEmpty(txtRemark.getText().toString())) {
            String remark[] = new String[1];
            if (txtRemark.getText().toString().contains(",")) {
                remark = txtRemark.getText().toString().split(",");
            } else if (txtRemark.getText().toString().contains("\uff0c")) {
                remark = txtRemark.getText().toString().split("\uff0c");
            } else if (txtRemark.getText().toString().contains(" ")) {
                remark = txtRemark.getText().toString().split(" ");
            } else {
                remark[0] = txtRemark.getText().toString();
            }
            Collections.addAll(saveRemark_list, remark);
        } else {
            // A blank remark still produces one empty entry, so saveRemark_list is never empty
            // after this call.
            saveRemark_list.add("");
        }


    }

    private void saveData() {
        // put_data must run first, because both the intent extras and save_dataToDB read the lists
        // it fills.
        put_data();
        Intent intent = new Intent();
        intent.putExtra("way", ONLYSAVE);
        // The names go under "name" in field order and the remark pieces under "remark".
        intent.putStringArrayListExtra("name", save_name_list);
        intent.putStringArrayListExtra("remark", saveRemark_list);
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, intent);
        save_dataToDB();
        finish();
    }

    private void save_dataToDB() {
        //如果字段不为空
        for (int i = 0; i < save_name_list.size(); i++) {
            // Blank entries are skipped. A non-blank value is added or moved to the front, so the
            // list stays ordered newest first.
            if (!save_name_list.get(i).equals("")) {
                if (checkTextureListValue(nameList, save_name_list.get(i))) {//无重复
                    NameBean nameBean = new NameBean();
                    nameBean.setName(save_name_list.get(i));
                    nameList.add(0, nameBean);
                } else {//有重复
                    // A duplicate is removed with List.remove(Object), which matches through
                    // NameBean.equals, and the new bean is then placed first.
                    NameBean nameBean = new NameBean();
                    nameBean.setName(save_name_list.get(i));
                    nameList.remove(nameBean);
                    nameList.add(0, nameBean);
                }
            }
        }
        for (int i = 0; i < saveRemark_list.size(); i++) {
            if (!saveRemark_list.get(i).equals("")) {
                if (checkTextureValue(remarkList, saveRemark_list.get(i))) {
                    RemarkBean remarkBean = new RemarkBean();
                    remarkBean.setRemark(saveRemark_list.get(i));
                    remarkList.add(0, remarkBean);
                } else {
                    RemarkBean remarkBean = new RemarkBean();
                    remarkBean.setRemark(saveRemark_list.get(i));
                    remarkList.remove(remarkBean);
                    remarkList.add(0, remarkBean);
                }
            }
        }
        // The full lists are stored; the 12-item limit applies only when initView loads them.
        UserSettingsHelper.setParam(this, "application", NAMELIST, nameList);
        UserSettingsHelper.setParam(this, "application", RECORDLIST, remarkList);
    }

    private void saveAndShareData() {
        put_data();
        Intent intent = new Intent();
        // Differs from saveData only in the "way" value and in how the two lists are put into the
        // intent.
        intent.putExtra("way", SAVEANDSHARE);
        intent.putExtra("name", save_name_list);
        intent.putExtra("remark", saveRemark_list);
        setResult(RESULT_OK, intent);
        save_dataToDB();
        finish();
    }

    //备注
    private void setRemarkList() {
        // Default remark, shown only when no remarks are stored.
        RemarkBean remarkBean = new RemarkBean();
        remarkBean.setRemark(getString(R.string.a_customer));
        remarkList.add(remarkBean);
    }

    private void setSaveRemarkRecyclerView() {
        if (remarkList.size() > 0) {
            saveRemarkAdapter = new SaveRemarkAdapter(this, remarkList);
            recyclerView3.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView3.setLayoutManager(gridLayoutManager);
            recyclerView3.setAdapter(saveRemarkAdapter);

            saveRemarkAdapter.setOnItemClickLitener(new SaveRemarkAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Blocked during name deletion, mirroring the name grid.
                    if (isNameDelete) {
                        ToastUtils.showLong(SaveRecordActivity.this, R.string.text25);
                    } else {
                        if (isRemarkDelete) {//是删除状态
                            if (!remarkList.get(position).isSelect()) {
                                remarkList.get(position).setSelect(true);
                                de_2_visible++;
                            } else {
                                remarkList.get(position).setSelect(false);
                                de_2_visible--;
                            }
                            saveRemarkAdapter.notifyDataSetChanged();
                        } else {//不是删除状态
                            // An empty field takes the remark as is; otherwise the remark is
                            // appended after a space. put_data later splits such text back into
                            // separate remarks when it contains no comma.
                            if (TextUtils.isEmpty(txtRemark.getText().toString())) {//是首次
                                txtRemark.setText(remarkList.get(position).getRemark());
                                txtRemark.setSelection(txtRemark.getText().length());//设置光标显示在文字最后
                            } else {
                                txtRemark.setText(txtRemark.getText().toString() + " " + remarkList.get(position).getRemark());
                                txtRemark.setSelection(txtRemark.getText().length());//设置光标显示在文字最后
                            }
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }
}
