/*
 * Lets a tester overwrite the locally stored user id and key. Pressing the button passes both
 * EditText values, untrimmed and unchecked, to SharepUtils and then shows a toast.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * 测试页面：替换本地保存的 uid 和 key
 * */
public class TestToEditUidKeyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_to_edit_uid_key);

        EditText uid = findViewById(R.id.test_uid_edit);
        EditText key = findViewById(R.id.test_key_edit);
        Button pushButton = findViewById(R.id.test_uid_key_push);
        // Both values are saved on every press, even if only one box was edited.
        pushButton.setOnClickListener((v)->{
            SharepUtils.setUserUSER_ID(this, uid.getText().toString());
            SharepUtils.setUserUSER_KEY(this, key.getText().toString());
            ToastUtil.showShort(this, "uid key替换成功！！");
        });


    }
}
