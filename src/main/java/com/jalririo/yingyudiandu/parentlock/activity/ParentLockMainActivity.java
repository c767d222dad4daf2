/*
 * Shows a prompt and a start button before the face check that comes ahead of setting or changing
 * the parent-lock password. The extras choose the prompt text and may block the button. A tap
 * opens FaceShibieActivity and forwards isshowlock to it, then closes this screen so that going
 * back does not return here.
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
import com.jalririo.yingyudiandu.utils.SystemUtil;

/**
 * Before a parent-lock password is set (from 0) or changed (from 1) the parent is identified by a
 * face photo (FaceShibieActivity); the password screen follows from there.
 */
public class ParentLockMainActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * 0 means setting a password and 1 means changing it; it only chooses the prompt text.
     */
    private int from = 0;
    /**
     * Forwarded unchanged to FaceShibieActivity. It stays 1 when the intent has no extras.
     */
    private int isshowlock = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_main);
        // Joins the application's parent-lock activity list. Unlike the home screen, tv_web_off
        // here only calls exit_parentLock and does not finish this screen itself.
        MyApplication.getInstance().addActivity_parentLock(this);
        Bundle extras = getIntent().getExtras();
        // Stays 0 when there are no extras, which leaves the start button enabled.
        int lastday = 0;
        if (extras != null) {
            from = extras.getInt("from", 0);
            isshowlock = extras.getInt("isshowlock", 1);
            lastday = extras.getInt("lastday", 0);
        }
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("家长锁");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        TextView tv_lock_tishi = (TextView) findViewById(R.id.tv_lock_tishi);
        TextView bt_start = (TextView) findViewById(R.id.bt_start);
        bt_start.setOnClickListener(this);
        // lastday takes priority over from. For example, lastday 3 shows "家长锁密码3天后才能重新设置" and
        // disables the button whatever from holds.
        if (lastday > 0) {
            tv_lock_tishi.setText("家长锁密码" + lastday + "天后才能重新设置");
            bt_start.setEnabled(false);
        } else if (from == 1) {
            tv_lock_tishi.setText("修改家长锁密码前，需要先验证家长身份");
        } else {
            tv_lock_tishi.setText("设置家长锁密码前，需要先验证家长身份");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_parentLock();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.mainlock_layout));
                break;
            case R.id.bt_start:
                // Goes on only when SystemUtil.isFastClick() returns true; a false result drops
                // the tap.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, FaceShibieActivity.class);
                // Sends laiyuan 1 along with isshowlock. finish() afterwards removes this screen
                // from the back stack.
                intent.putExtra("laiyuan", 1);
                intent.putExtra("isshowlock", isshowlock);
                startActivity(intent);
                finish();
                break;
        }
    }
}
