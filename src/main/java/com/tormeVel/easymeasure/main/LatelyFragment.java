/*
 * Shows one list that merges records read from SaveUserSettingsHelper and PaDoorSettingsHelper,
 * sorted newest first. A tap opens a record, and a long press opens an action menu whose delete
 * entry leads to a confirm dialog. objectList is the single list handed to the adapter, so every
 * refresh clears and refills it in place before the view is redrawn. onStart rebuilds the list and
 * creates a fresh adapter. onHiddenChanged and a confirmed delete reuse the existing adapter, so
 * they depend on onStart having run first. The two source lists are kept so that a delete reloads
 * only the store it changed.
 */
package com.tormeVel.easymeasure.main;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.DataBase.SaveUserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.LatelyFragment_Record_Adapter;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.interf.LatelyBeanParent;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorRetailsActivity;
import com.tormeVel.easymeasure.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LatelyFragment extends Fragment {

    /**
     * Placeholder shown instead of the list when neither store returns a record; ButterKnife sets
     * it in onCreateView.
     */
    @BindView(R.id.layout_nothing)
    LinearLayout layoutNothing;
    @BindView(R.id.recyclerView_info)
    RecyclerView recyclerViewInfo;

    /**
     * Last lists read from each store. init and onHiddenChanged replace them, while a confirmed
     * delete refills the affected one in place before the merge is rebuilt.
     */
    private List<SavePackageBean> savePackageBeanList;
    private List<PaDoorInfoDto> paDoorInfoDtoList;

    /**
     * The merged list the adapter is built on. It is never replaced, only cleared and refilled, so
     * notifyDataSetChanged shows the new contents.
     */
    private List<LatelyBeanParent> objectList = new ArrayList<>();
    private LatelyFragment_Record_Adapter latelyFragment_record_adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lately, container, false);
        // Binding right after inflating sets layoutNothing and recyclerViewInfo before onStart
        // calls init, which uses both.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen rereads both stores.
        init();
    }

    /**
     * Rebuilds the merged list and creates a new adapter on every call; the empty layout shows
     * only when no record exists.
     */
    private void init(){
        if (objectList.size() > 0){
            objectList.clear();
        }
        // Both stores are read with the same arguments. TYPE_1 records come from the first and
        // TYPE_2 records from the second, and the click and delete handlers cast by that type.
        savePackageBeanList = SaveUserSettingsHelper.readRecords(getActivity(),
                new Date(), 0, 0);
        paDoorInfoDtoList = PaDoorSettingsHelper.readRecords(getActivity(),
                new Date(), 0, 0);
        if (savePackageBeanList.size() != 0){
            objectList.addAll(savePackageBeanList);
        }
        if (paDoorInfoDtoList.size() != 0){
            objectList.addAll(paDoorInfoDtoList);
        }
        // With no records the list is not sorted and the empty layout shows instead.
        if (objectList.size() != 0){
            ListSort(this.objectList);
            layoutNothing.setVisibility(View.GONE);
            recyclerViewInfo.setVisibility(View.VISIBLE);
        } else {
            layoutNothing.setVisibility(View.VISIBLE);
            recyclerViewInfo.setVisibility(View.GONE);
        }
        initView();
    }

    //list按时间降序排序
    private static void ListSort(List<LatelyBeanParent> list) { //list 下面是主要的比较方法
        // Compares getTime() in milliseconds, larger first: times 2000 and 1000 give -1, so 2000
        // ends up at index 0. A null time throws inside the try, and the pair then counts as
        // equal, so Collections.sort, being stable, keeps them in merge order.
        Collections.sort(list, (o1, o2) -> {
            try {
                Date dateA = o1.getTime();
                Date dateB = o2.getTime();
                if (dateA.getTime() > dateB.getTime()) { //大的放前边
                    return -1;
                } else if (dateA.getTime() < dateB.getTime()) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });
    }

    private void initView() {
        // A new adapter and layout manager are set each time init runs. The adapter is given
        // objectList itself, which the later in-place refreshes rely on.
        latelyFragment_record_adapter = new LatelyFragment_Record_Adapter(getActivity(),
                objectList);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewInfo.setLayoutManager(layoutManager2);
        recyclerViewInfo.setAdapter(latelyFragment_record_adapter);
        latelyFragment_record_adapter.setOnItemClickLitener(new LatelyFragment_Record_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                // position indexes objectList, and getType decides both the cast and the detail
                // screen, with the record's id put in the "id" extra. A type matching neither
                // constant does nothing.
                if (objectList.get(position).getType() == LatelyBeanParent.TYPE_1){
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", ((SavePackageBean) objectList.get(position)).
                            getId());
                    ActivityUtils.to(getActivity(),RecordDetailsActivity.class,bundle);
                }else if (objectList.get(position).getType() == LatelyBeanParent.TYPE_2){
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", ((PaDoorInfoDto) objectList.get(position)).
                            getId());
                    ActivityUtils.to(getActivity(),PaDoorRetailsActivity.class,bundle);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                getItemLongClick(position);
            }
        });
    }

    /**
     * Builds a seven-entry action menu; which is the tapped index into items, and only index 0,
     * delete, leads to a further step here.
     */
    private void getItemLongClick(int position){
        String[] items = {getString(R.string.delete),getString(R.string.edit),
                getString(R.string.rename),getString(R.string.send_friend),
                getString(R.string.collect),getString(R.string.cope_content),
                getString(R.string.more)};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getActivity());

        listDialog.setTitle(R.string.choose_do);
        listDialog.setItems(items, (dialog, which) -> {
            if (which == 0){
                showDeleteDialog(position);
            }
        });
        //显示
        listDialog.show();
    }

    /**
     * position is captured at long-press time and read again when the user confirms, so it indexes
     * objectList as it stood when the menu opened.
     */
    private void showDeleteDialog(int position){
        final DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.delete_record));
        deleteDialog.show(getActivity().getSupportFragmentManager(),"dialog");
        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                //删除并再次读取数据库数据并更新适配器
                if (objectList.get(position).getType() == LatelyBeanParent.TYPE_1){
                    SavePackageBean savePackageBean = (SavePackageBean) objectList.get(position);
                    int record = SaveUserSettingsHelper.deleteRecord(getActivity(),
                            savePackageBean.getId());
                    // The store's list is reloaded only when deleteRecord returns 1. With any
                    // other result, the merge below is rebuilt from the unchanged lists.
                    if (record == 1 ){
                        if (savePackageBeanList.size()>0){
                            savePackageBeanList.clear();
                        }
                        savePackageBeanList.addAll(SaveUserSettingsHelper.readRecords(getActivity(),
                                new Date(), 0, 0));
                    }
                }else if (objectList.get(position).getType() == LatelyBeanParent.TYPE_2){
                    PaDoorInfoDto paDoorInfoDto = (PaDoorInfoDto) objectList.get(position);
                    int record = PaDoorSettingsHelper.deleteRecord(getActivity(),
                            paDoorInfoDto.getId());
                    if (record == 1){
                        if (paDoorInfoDtoList.size()>0){
                            paDoorInfoDtoList.clear();
                        }
                        paDoorInfoDtoList.addAll(PaDoorSettingsHelper.readRecords(getActivity(),
                                new Date(), 0, 0));
                    }
                }
                // Rebuilding from both kept lists drops the deleted record while leaving the other
                // store's records in place.
                if (objectList.size()>0){
                    objectList.clear();
                }
                if (savePackageBeanList.size() != 0){
                    objectList.addAll(savePackageBeanList);
                }
                if (paDoorInfoDtoList.size() != 0){
                    objectList.addAll(paDoorInfoDtoList);
                }
                // Once the last record has been deleted, the empty layout shows again.
                if (objectList.size() != 0){
                    ListSort(objectList);
                } else {
                    layoutNothing.setVisibility(View.VISIBLE);
                    recyclerViewInfo.setVisibility(View.GONE);
                }
                // The adapter still holds objectList, so this notify redraws the rebuilt list, and
                // the dialog is dismissed only after that.
                latelyFragment_record_adapter.notifyDataSetChanged();
                deleteDialog.dismiss();
            }

            @Override
            public void onCanceled() {
                deleteDialog.dismiss();
            }
        });
    }

    //监听隐藏
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats init's reload and sort when the fragment becomes visible again, but keeps the
        // existing adapter, so it needs the adapter created in onStart.
        if(!hidden){//hidden=false 意味着当前是显示状态
            if (objectList.size()>0){
                objectList.clear();
            }
            savePackageBeanList = SaveUserSettingsHelper.readRecords(getActivity(),
                    new Date(), 0, 0);
            paDoorInfoDtoList = PaDoorSettingsHelper.readRecords(getActivity(),
                    new Date(), 0, 0);
            if (savePackageBeanList.size() != 0){
                objectList.addAll(savePackageBeanList);
            }
            if (paDoorInfoDtoList.size() != 0){
                objectList.addAll(paDoorInfoDtoList);
            }
            if (objectList.size() != 0){
                ListSort(this.objectList);
                layoutNothing.setVisibility(View.GONE);
                recyclerViewInfo.setVisibility(View.VISIBLE);
            } else {
                layoutNothing.setVisibility(View.VISIBLE);
                recyclerViewInfo.setVisibility(View.GONE);
            }
            latelyFragment_record_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
