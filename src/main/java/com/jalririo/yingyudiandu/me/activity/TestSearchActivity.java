/*
 * Offers two text boxes, each with a button that starts a different screen carrying the trimmed
 * text under the key "word". bt_1 opens TestActivity and bt_2 opens TestZhActivity. All click
 * handlers, including the back arrow that closes the screen, are attached inside initview, so
 * initdata and listener do nothing.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.LogU;

public class TestSearchActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_home_title;
    private TextView tv_me_setting_name;

    private Button bt_1;
    private Button bt_2;

    private EditText et_1;
    private EditText et_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_search);
        initview();
        initdata();
        listener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void initdata() {

    }

    private void listener() {
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("设置");
        tv_me_setting_name = (TextView) findViewById(R.id.tv_me_setting_name);

        // The back arrow only finishes the screen and sets no result.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_1 = (Button) findViewById(R.id.bt_1);
        bt_2 = (Button) findViewById(R.id.bt_2);

        et_1 = (EditText) findViewById(R.id.et_1);
        et_2 = (EditText) findViewById(R.id.et_2);

        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestSearchActivity.this, TestActivity.class);
                Bundle bundle = new Bundle();
                // The text is read at click time, so the box's current contents are sent. Trimming
                // removes surrounding spaces, so an all-space entry arrives as an empty string.
                bundle.putString("word", et_1.getText().toString().trim());

                // Logs the same trimmed word, prefixed with "word+", before starting the activity.
                LogU.Le("word", "word+" + et_1.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        bt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestSearchActivity.this, TestZhActivity.class);
                Bundle bundle = new Bundle();
                // Unlike bt_1, this handler sends et_2's text and writes no log line.
                bundle.putString("word", et_2.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

}
