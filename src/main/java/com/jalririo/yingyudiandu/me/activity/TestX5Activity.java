/*
 * Takes an address typed into a text box and opens X5ALiActivity with it as the "URL" extra.
 * Unlike the other test screens it extends AppCompatActivity and uses a Toolbar as its action bar,
 * whose navigation button closes the screen.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;

public class TestX5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_x5);
        Toolbar toolbar;
        TextView textView = (TextView) findViewById(R.id.tv_home_title);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clearing the toolbar title before setSupportActionBar keeps the action bar from showing
        // the activity label; tv_home_title is blanked as well.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener((v) -> finish());


        textView.setText("");
        EditText edit_web = findViewById(R.id.edit_web);
        Button bt_jum = findViewById(R.id.bt_jump);
        bt_jum.setOnClickListener((v) -> {
            Intent intent = new Intent(TestX5Activity.this, X5ALiActivity.class);
            Bundle bundle = new Bundle();
            // The text is sent exactly as typed, with no trimming and no check of its scheme.
            bundle.putString("URL", edit_web.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);

        });

    }
}
