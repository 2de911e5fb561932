/*
 * My devices, opened from the My tab. It lists the meters stored in the device database, newest
 * first, each row showing the meter's name and address; an empty list shows a note instead. A tap
 * opens DeviceDetailsActivity with that meter's database id in the "id" extra.
 */
package com.tormeVel.easymeasure.main.myDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.DataBase.MyDeviceSettingsHelper;
import com.tormeVel.easymeasure.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDeviceActivity extends AppCompatActivity {

    @BindView(R.id.list_device)
    ListView listDevice;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;

    /**
     * In the order readRecords gives (newest first), so a row's position indexes it.
     */
    private List<MyDeviceDto> deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        ButterKnife.bind(this);

        deviceList = MyDeviceSettingsHelper.readRecords(this);
        List<Map<String, String>> rows = new ArrayList<>();
        for (MyDeviceDto device : deviceList) {
            Map<String, String> row = new HashMap<>();
            row.put("name", device.getDeviceName());
            row.put("address", device.getDeviceAddress());
            rows.add(row);
        }
        listDevice.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The note shows only while the list has no rows.
        listDevice.setEmptyView(txtEmpty);
        listDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // DeviceDetailsActivity reads the database id back with getLongExtra("id", 0).
                Intent intent = new Intent(MyDeviceActivity.this, DeviceDetailsActivity.class);
                intent.putExtra("id", deviceList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
