/*
 * Shown when the face photo was not taken as a parent's. It offers a retry that starts
 * FaceShibieActivity again, a back button, and a button that leaves the parent lock through the
 * application's exit_parentLock.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;

/**
 * The face photo was not recognised as a parent: try again or leave the parent lock.
 */
public class ParentLockNoParentActivity extends ShareBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_no_parent);
        // Joins the application's parent-lock activity list, the same list ParentLockMainActivity
        // adds itself to.
        MyApplication.getInstance().addActivity_parentLock(this);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("家长锁");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        findViewById(R.id.bt_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only calls exit_parentLock; this screen does not call finish() here.
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_parentLock();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            // Unlike ParentLockMainActivity, the retry passes laiyuan 1 but no isshowlock extra,
            // so the face screen falls back to its own default. finish() keeps this screen from
            // staying on the back stack.
            case R.id.bt_retry:
                Intent intent = new Intent(this, FaceShibieActivity.class);
                intent.putExtra("laiyuan", 1);
                startActivity(intent);
                finish();
                break;
        }
    }
}
