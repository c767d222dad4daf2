/*
 * First step of closing an account: shows a notice chosen by two stored flags and, on the confirm
 * tap, opens CancleAccountsureActivity for a result. A result code of 1 coming back is passed on
 * to this screen's own caller before it closes, so each screen in the chain finishes in turn.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class CancleAccountActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account);

        TextView tv_zhuxiaotishi = findViewById(R.id.tv_zhuxiaotishi);
        // The tv_zhuxiao_2 text appears only when courseshownew is not "1" and vip_config is "1";
        // for example "0" and "1" pick it, while any other pair picks tv_zhuxiao_2_config.
        if (!"1".equals(SharepUtils.getString_info(mContext, "courseshownew")) && "1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
            tv_zhuxiaotishi.setText(getString(R.string.tv_zhuxiao_2));
        } else {
            tv_zhuxiaotishi.setText(getString(R.string.tv_zhuxiao_2_config));
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancleAccountActivity.this.finish();
            }
        });
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("注销");

        TextView tv_surezhuxiao = findViewById(R.id.tv_surezhuxiao);
        tv_surezhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CancleAccountActivity.this, CancleAccountsureActivity.class);
                // Request code 1 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intent,1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1, set after a completed closure, closes this screen too; a cancelled child
        // leaves it open.
        if (resultCode == 1){
            setResult(1);
            finish();
        }
    }
}
