/*
 * Activity that lists saved measurement records top to bottom. onCreate sets the layout, binds
 * views with ButterKnife and then loads the records into the list through an adapter; tapping the
 * back image closes the screen.
 */
package com.tormeVel.easymeasure.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.MeasureHistorySettingHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.adapter.MeasureHistoryAdapter;
import com.tormeVel.easymeasure.bean.MeasurehistoryBean;

import java.util.List;

public class MeasureHistory extends AppCompatActivity {

    MeasureHistoryAdapter measureHistoryAdapter;
    @BindView(R.id.recyclerView_2)
    RecyclerView recyclerView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_history);
        // Binding has to follow setContentView, because recyclerView2 is looked up in the content
        // view and getData uses it right after.
        ButterKnife.bind(this);
        getData();
    }

    /**
     * Only the back image is routed here, so the switch has a single case.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Records are read once, when the activity is created, and handed to a new adapter in a
     * vertical linear layout.
     */
    private void getData()
    {
        //查询测量记录
        List<MeasurehistoryBean> list = MeasureHistorySettingHelper.selectRecord(this);
        measureHistoryAdapter = new MeasureHistoryAdapter(this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        recyclerView2.setAdapter(measureHistoryAdapter);
    }
}
