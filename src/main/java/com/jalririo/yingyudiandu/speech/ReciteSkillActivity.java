/*
 * Shows a recitation tip passed in through the launching Intent's "skill_content" extra, or hides
 * the tip card and shows an empty-state message when the text check fails. onCreate registers the
 * activity with the application object, then runs initView and initData in that order. initData
 * and Error use fields that only initView assigns. The toolbar gets a close button that calls the
 * application's exit_recite, a share button that opens the inherited share popup, and back
 * navigation that just finishes this activity.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class ReciteSkillActivity extends ShareBaseActivity {

    private TextView skill_content;
    private View empty_view;
    private TextView tv_empty_content;
    private CardView cd_jiqiao;
    private RelativeLayout re_main_recite_skill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_skill);
        // Registers this activity on the application object; the close button later calls
        // exit_recite on that same object.
        MyApplication.getInstance().addActivity_recite(this);
        // initView must come first: initData and Error dereference skill_content, empty_view,
        // tv_empty_content and cd_jiqiao, which are null until initView assigns them.
        initView();
        initData();
    }

    /**
     * Empty-state path: shows the empty view with a fixed placeholder text; the caller hides the
     * tip card itself before calling this.
     */
    private void Error() {
        empty_view.setVisibility(View.VISIBLE);
        tv_empty_content.setText("内容上传中，敬请期待~");
    }

    private void initData() {
        String skill = getIntent().getStringExtra("skill_content");

        // Only when this check passes is the tip text shown and the empty view hidden; otherwise
        // the card is hidden and Error fills in the placeholder.
        if (StringUtils.isNotEmptypro(skill)) {
            empty_view.setVisibility(View.GONE);
            skill_content.setText(skill);
        } else {
            cd_jiqiao.setVisibility(View.GONE);
            Error();
        }
    }

    private void initView() {
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        re_main_recite_skill = findViewById(R.id.re_main_recite_skill);
        tv_home_title.setText("技巧");
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);

        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(view -> {
            MyApplication.getInstance().exit_recite();
        });
        iv_top_home_share.setOnClickListener(view -> {
            // The share popup is anchored on the root layout found earlier in initView.
            initSharePopupWindow(re_main_recite_skill, "我正在使用【点读君】背诵课文，你也来试试吧！", 2);
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clearing the title before setSupportActionBar keeps the toolbar from showing a default
        // title beside the custom tv_home_title text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        skill_content = findViewById(R.id.skill_content);
        empty_view = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        cd_jiqiao = findViewById(R.id.cd_jiqiao);
    }
}
