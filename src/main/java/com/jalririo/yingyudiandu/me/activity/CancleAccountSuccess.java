/*
 * Final screen after the account is closed; both the back icon and the return view set result 1
 * and finish, which makes the waiting confirm and notice screens close in turn. The system back
 * key is not handled here, so leaving that way returns no result of 1.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;

public class CancleAccountSuccess extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account_success);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> {
            setResult(1);
            CancleAccountSuccess.this.finish();
        });
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("注销");

        TextView tv_backhome = findViewById(R.id.tv_backhome);
        tv_backhome.setOnClickListener(view -> {
            setResult(1);
            finish();
        });
    }
}
