/*
 * Shows a three-column grid of templates: one built-in default first, then stored records sorted
 * by a pinyin key of their titles. Typing in the search box filters through the adapter's Filter.
 * After each filter, item clicks are rebound to the filtered list so positions match what is on
 * screen. In normal mode, tapping a template asks for confirmation, stores its JSON in preferences
 * and finishes with RESULT_OK. In manage mode (in_delete), taps tick or untick records by id, and
 * confirming delete removes them through TemplateSettingsHelper and rebuilds the list.
 */
package com.tormeVel.easymeasure.main.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.TemplateSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.main.template.adapter.TemplateAdapter;
import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;
import com.tormeVel.easymeasure.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class TemplateLibraryActivity extends AppCompatActivity {
    @BindView(R.id.ed_select)
    EditText edSelect;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_1)
    LinearLayout layout1;
    @BindView(R.id.layout_2)
    LinearLayout layout2;

    TemplateAdapter templateAdapter;
    /**
     * List handed to the adapter. setRecyclerView resets it so index 0 is the default entry.
     */
    List<TemplateSaveBean> templateSaveBeanList = new ArrayList<TemplateSaveBean>();
    /**
     * Ids of the records ticked in manage mode, consumed by showDeleteDialog.
     */
    List<Long> id_list=new ArrayList<Long>();
    /**
     * Stored records after sorting, appended after the default on first load.
     */
    List<TemplateSaveBean> newlist=new ArrayList<TemplateSaveBean>();
    /**
     * Taken from the authorId extra, 0 when absent, and given only to the default entry.
     */
    int authorId;
    boolean in_delete=false;
    public static String TEMPLATE="Template";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_library);
        ButterKnife.bind(this);
        authorId=getIntent().getIntExtra("authorId",0);
        selectTemplate();
        getRecyclerView();
    }

    private void selectTemplate() {
        // The watcher is registered before the adapter exists. onTextChanged therefore skips
        // filtering while templateAdapter is null.
        edSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (templateAdapter != null) {
                    templateAdapter.getFilter().filter(s);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the list and adds only the default entry, titled with the dft string and using
     * template number 8 and an empty picture.
     */
    private void setRecyclerView() {
        TemplateSaveBean templateSaveBean = new TemplateSaveBean();
        templateSaveBean.setAuthorId(authorId);
        templateSaveBean.setAuthorName(getString(R.string.xt));
        templateSaveBean.setTemplateNumber(8);
        templateSaveBean.setTemplateTitle(getString(R.string.dft));
        templateSaveBean.setTemplatePicture("");
        if (templateSaveBeanList.size() > 0) {
            templateSaveBeanList.clear();
        }
        templateSaveBeanList.add(templateSaveBean);
    }

    private void getRecyclerView() {
        setRecyclerView();
        // Records are sorted before being appended, so the default stays first and the stored ones
        // follow in pinyin order.
        getList(TemplateSettingsHelper.readRecords(this));
        if (newlist.size()>0){
            templateSaveBeanList.addAll(newlist);
        }
        templateAdapter = new TemplateAdapter(TemplateLibraryActivity.this, templateSaveBeanList);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(TemplateLibraryActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(templateAdapter);
        setItemClick(templateSaveBeanList);
        // The filter callback passes the visible list. Re-registering the click listener with it
        // keeps a tapped position pointing at the filtered item, not at the full list.
        templateAdapter.setFilterListener(list -> setItemClick(list));
    }

    private void setItemClick(List<TemplateSaveBean> m_list) {
        templateAdapter.setOnItemClickLitener(new TemplateAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (in_delete){
                    // The default entry is recognised by its title. Any item titled like the
                    // default can't be ticked for deletion.
                    if (!m_list.get(position).getTemplateTitle().equals(getString(R.string.dft))) {
                        // Ticking adds the id and unticking removes it. notifyDataSetChanged
                        // redraws the tick state.
                        if (!m_list.get(position).isAllSelect()) {
                            m_list.get(position).setAllSelect(true);
                            id_list.add(m_list.get(position).getId());
                            templateAdapter.notifyDataSetChanged();
                        } else {
                            m_list.get(position).setAllSelect(false);
                            id_list.remove(m_list.get(position).getId());
                            templateAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    showLoadDialog(m_list.get(position));
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * DeleteDialog serves here as a yes/no prompt titled text24. On confirm, the template JSON is
     * written under key "Template" in the preference file of the same name and committed before
     * finish. The result intent carries that name as the "template" extra.
     */
    private void showLoadDialog(TemplateSaveBean templateSaveBean) {
        DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.text24));
        deleteDialog.show(getSupportFragmentManager(), "dialog");
        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                SharedPreferences sharedPreferences = getSharedPreferences(TEMPLATE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String save_template_json = templateSaveBean.toJSON();
                editor.putString(TEMPLATE, save_template_json);
                editor.commit();
                deleteDialog.dismiss();
                // Clears the search text before leaving.
                edSelect.setText("");
                Intent intent=new Intent();
                intent.putExtra("template",TEMPLATE);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onCanceled() {
                deleteDialog.dismiss();
            }
        });
    }

    private void getList(List<TemplateSaveBean> allUsers) {
        Collections.sort(allUsers, new PinyinComparator());
        newlist.addAll(allUsers);
    }



    @OnClick({R.id.img_back, R.id.layout_manager,R.id.layout_download,R.id.layout_share,R.id.layout_cancle,R.id.layout_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_manager:
                // Swaps the normal toolbar for the manage toolbar and switches taps to selection.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                in_delete=true;
                break;
            case R.id.layout_download:
                ToastUtils.showLong(this,getString(R.string.Coming_soon));
                break;
            case R.id.layout_share:
                ToastUtils.showLong(this,getString(R.string.Coming_soon));
                break;
            case R.id.layout_cancle:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                in_delete=false;
                // Leaving delete mode clears the ticks shown and the ids they stood for.
                id_list.clear();
                for (int i=0;i<templateSaveBeanList.size();i++){
                    templateSaveBeanList.get(i).setAllSelect(false);
                }
                templateAdapter.notifyDataSetChanged();
                break;
            case R.id.layout_delete:
                // With no ticked ids, delete does nothing.
                if(id_list.size()!=0){
                    showDeleteDialog();
                }
                break;
        }
    }

    private void showDeleteDialog() {
        DeleteDialog deleteDialog=new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.delete_template));
        deleteDialog.show(getSupportFragmentManager(),"dialog");
        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                // Each ticked id is deleted one at a time. The list is then rebuilt from the
                // default entry plus a fresh read of the records, and the adapter is told to
                // redraw.
                for (int i=0;i<id_list.size();i++){
                    TemplateSettingsHelper.deleteRecord(TemplateLibraryActivity.this,id_list.get(i));
                }
                edSelect.setText("");
                setRecyclerView();
                templateSaveBeanList.addAll(TemplateSettingsHelper.readRecords(TemplateLibraryActivity.this));
                templateAdapter.notifyDataSetChanged();
                deleteDialog.dismiss();
                // Ids are cleared after the rebuild, because the reloaded objects carry no ticks.
                id_list.clear();
            }
            @Override
            public void onCanceled() {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * Orders templates by comparing the pinyin keys of their titles with String.compareTo.
     */
    class PinyinComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            TemplateSaveBean user1 = (TemplateSaveBean) o1;
            TemplateSaveBean user2 = (TemplateSaveBean) o2;
            return getPingYin(user1.getTemplateTitle()).compareTo(getPingYin(user2.getTemplateTitle()));
        }

        /**
         * 生成用于排序的拼音键,中文字符前加上其拼音
         */
        String getPingYin(String inputString) {
            // Readings come out in lowercase with no tone marks, and ü is written as v.
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            // Trimming keeps leading or trailing spaces from changing a title's place in the
            // order.
            char[] input = inputString.trim().toCharArray();
            StringBuilder output = new StringBuilder();

            try {
                for (char curchar : input) {
                    // Characters in the CJK range 4E00–9FA5 get their first pinyin reading
                    // inserted before them. "张a" becomes "zhang" + "张" + "a" = "zhang张a", so
                    // Chinese titles sort near Latin words with the same sound.
                    if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                        output.append(temp[0]);
                    } else if (curchar >= 'A' && curchar <= 'Z') {
                        output.append(curchar);
                        output = new StringBuilder(output.toString().toLowerCase());
                    }
                    // Every character itself is appended after any prefix added above.
                    output.append(curchar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return output.toString();
        }
    }

}
