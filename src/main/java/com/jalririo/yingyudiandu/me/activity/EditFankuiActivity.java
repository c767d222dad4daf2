package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

/**
 * Write feedback to customer service: the report screen's form (text and up to three images,
 * SENDYIJIANANDFANKUI) under the feedback title; both land in the same thread.
 */
public class EditFankuiActivity extends EditFankuiJuBaoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title differs from the parent class. The layout, form and sending all come from
        // EditFankuiJuBaoActivity.
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
    }
}
