/*
 * The Help page of the My tab: how to connect the meter, measure into slots, save and share. The
 * text lives in string resources and the layout shows it as it is; the back image finishes.
 */
package com.tormeVel.easymeasure.main.my;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;

public class MyHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_help);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
