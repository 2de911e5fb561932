/*
 * Lets the user edit one record's title, value and unit, offering tappable grids of earlier titles
 * and values and a unit dropdown. onCreate binds views, then initView seeds default title and
 * value lists, swaps in any lists saved under "application" and builds the grids; only after that
 * are the record extras copied into the fields. On finish the three strings go back to the caller
 * as the activity result, and any new title or value is put at the front of its history and saved.
 */
package com.tormeVel.easymeasure.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.UserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.EditDataAdapter;
import com.tormeVel.easymeasure.adapter.EditTitleAdapter;
import com.tormeVel.easymeasure.utils.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * titleList and DataList are shared by the grid adapters, their click callbacks and save_dataToDB;
 * defaults are appended in order, while saved entries go to the front.
 */
public class EditActivity extends AppCompatActivity{
    @BindView(R.id.recyclerView_title)
    RecyclerView recyclerViewTitle; @BindView(R.id.recyclerView_data)
    RecyclerView recyclerViewData;@BindView(R.id.ed_title)
    EditText edTitle;@BindView(R.id.ed_data)
    EditText edData;@BindView(R.id.txt_unit)
    TextView txtUnit;EditTitleAdapter editTitleAdapter;
    /**
     * ID starts at -1 but onCreate always overwrites it, with 0 when the caller sent no "ID"
     * extra; it is echoed back unchanged in the result Intent.
     */
    EditDataAdapter editDataAdapter;int ID = -1;String TITLE_LIST = "titleList";
    String NUMBER_LIST = "NumberList";private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> unit_list;@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_edit);ButterKnife.bind(this);
        // initView runs before the extras are read, so the grids and dropdown exist before the
        // fields are filled.
        initView();ID = getIntent().getIntExtra("ID", 0);
        String title = getIntent().getStringExtra("record_title");
        String data = getIntent().getStringExtra("record_data");
        String unit = getIntent().getStringExtra("record_unit");if (!TextUtils.isEmpty(title)){
            edTitle.setText(title);edTitle.selectAll(); //数据聚焦选中
        }if (!TextUtils.isEmpty(data)){
            // Unlike the title, which is fully selected, the value keeps its text with the cursor
            // at the end, so typing appends rather than replaces.
            edData.setText(data);edData.setSelection(edData.getText().length());
        }
        // Without a unit extra the label keeps the text the layout gives it.
        if (!TextUtils.isEmpty(unit)){txtUnit.setText(unit);
        }
    }private void initView() {
        // Order matters: the defaults must be in place before the saved lists are checked, and the
        // grids are built last so they show whichever list won.
        setUnit();setTitleList();setDateList();
        List<String> titleData = UserSettingsHelper.getListParam(this, "application", TITLE_LIST, "");
        // A non-empty saved list replaces the defaults entirely rather than merging with them; an
        // empty one leaves the defaults.
        if (titleData.size() > 0) {titleList = titleData;
        }
        List<String> numberData = UserSettingsHelper.getListParam(this, "application", NUMBER_LIST, "");
        if (numberData.size() > 0) {DataList = numberData;
        }setEditTitleRecyclerView();setEditDateRecyclerView();
    }public void setUnit() {
        // Dropdown positions index straight into this list, so itemClickListener depends on this
        // order; e.g. position 2 gives "m" and position 5 gives "ftin".
        unit_list = new ArrayList<>();unit_list.add("mm");unit_list.add("cm");unit_list.add("m");
        unit_list.add("in");unit_list.add("ft");unit_list.add("ftin");
        txtUnit.setOnClickListener(clickListener);mSpinerPopWindow = new SpinerPopWindow<String>(this, unit_list, itemClickListener);
        //监听下拉框消失事件
        mSpinerPopWindow.setOnDismissListener(dismissListener);
    }private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        // Restores the down-arrow icon that clickListener swapped for the up arrow, however the
        // popup was closed.
        public void onDismiss() {setTextImage(R.drawable.img_unit);
        }};private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();txtUnit.setText(unit_list.get(position));
        }};
    /**
     * imgTitle and imgData are bound here but fall through to default, so tapping them does
     * nothing.
     */
    @OnClick({R.id.img_back, R.id.imgTitle, R.id.imgData, R.id.finish})
    public void onViewClicked(View view) {switch (view.getId()) {
            case R.id.img_back:this.finish();break;
            // Each slot falls back to "" so the caller always receives three strings, in the order
            // title, value, unit.
            case R.id.finish: String[] data = new String[3];if (!TextUtils.isEmpty(edTitle.getText().toString())) {
                data[0] = edTitle.getText().toString();
            } else {data[0] = "";}if (!TextUtils.isEmpty(edData.getText().toString())) {
                data[1] = edData.getText().toString();
            } else {data[1] = "";}if (!TextUtils.isEmpty(txtUnit.getText().toString())) {
                data[2] = txtUnit.getText().toString();
            } else {data[2] = "";}Intent intent = new Intent();
                intent.putExtra("ID", ID);intent.putExtra("data", data);
                // The result is set and the history saved before finish(), so both are done while
                // the activity is still open.
                setResult(RESULT_OK, intent);save_dataToDB(); //保存
                EditActivity.this.finish();break;default:break;
        }}private View.OnClickListener clickListener = new View.OnClickListener() {
        // The popup is sized to the label's current width before it opens, and the icon flips to
        // the up arrow until dismissListener flips it back.
        public void onClick(View v) {if (v.getId() == R.id.txt_unit) {mSpinerPopWindow.setWidth(txtUnit.getWidth());
                mSpinerPopWindow.showAsDropDown(txtUnit);setTextImage(R.drawable.img_unit_up);
            }}};private void setTextImage(int resId) {Drawable nav_up = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        //使用setCompoundDrawables这个方法也可以使图片生效
        txtUnit.setCompoundDrawables(null, null, nav_up, null);
    }List<String> titleList = new ArrayList<>();List<String> DataList = new ArrayList<>();
    /**
     * Example: titleList [A, B, C] and title "D" becomes [D, A, B, C] and the whole list is
     * written; title "B" changes nothing and writes nothing. Values follow the same rule with
     * DataList.
     */
    private void save_dataToDB() {
        String title = edTitle.getText().toString();if (!TextUtils.isEmpty(title)) {
            if (checkTextureListValue(titleList, title)) {titleList.add(0, title);UserSettingsHelper.setParam(this, "application", TITLE_LIST, titleList);
            }}String data = edData.getText().toString();if (!TextUtils.isEmpty(data)) {
            if (checkTextureListValue(DataList, data)) {DataList.add(0, data);UserSettingsHelper.setParam(this, "application", NUMBER_LIST, DataList);
            }}
    }private boolean checkTextureListValue(List<String> list, String newTexturevalue) {
        // Returns true only when no element equals the new text exactly, case included; the scan
        // is linear in the list length.
        for (int i = 0; i < list.size(); i++) {if (list.get(i).equals(newTexturevalue)) {return false;
            }}return true;
    }private void setTitleList(){titleList.add(getString(R.string.room_door_height));titleList.add(getString(R.string.door_width));
        titleList.add(getString(R.string.door_height));
    }private void setEditTitleRecyclerView(){if(titleList.size()>0){
            editTitleAdapter = new EditTitleAdapter(this,titleList);recyclerViewTitle.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
            recyclerViewTitle.setLayoutManager(gridLayoutManager1);recyclerViewTitle.setAdapter(editTitleAdapter);
            editTitleAdapter.setOnItemClickLitener(new EditTitleAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int index) {edTitle.setText(titleList.get(index));
                    edTitle.setSelection(edTitle.getText().length());
                }@Override
                public void onItemLongClick(View view, int position) {}
            });
        }
    }private void setDateList(){
        // Default values come from string resources, so they are stored and shown as text, not
        // numbers.
        DataList.add(getString(R.string.one_hundred_and_ninety));DataList.add(getString(R.string.one_hundred_and_eight));
        DataList.add(getString(R.string.one_hundred_and_five));DataList.add(getString(R.string.one_hundred_and_six));
    }private void setEditDateRecyclerView(){
        // Same pattern as the title grid but with four columns, reading DataList at the tapped
        // position.
        if(DataList.size()>0){editDataAdapter = new EditDataAdapter(this,DataList);
            recyclerViewData.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
            recyclerViewData.setLayoutManager(gridLayoutManager1);recyclerViewData.setAdapter(editDataAdapter);
            editDataAdapter.setOnItemClickLitener(new EditDataAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {edData.setText(DataList.get(position));
                    edData.setSelection(edData.getText().length());
                }@Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
    }
}
