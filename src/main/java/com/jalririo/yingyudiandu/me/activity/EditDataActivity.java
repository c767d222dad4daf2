/*
 * Shows the stored profile in editable fields, lets the user change nickname, sex, grade and
 * school, and sends all four in one EditUserInfo request. The fields are filled once in onCreate
 * from the saved user info. The grade is chosen from a dialog built from the GRADELIST answer,
 * which only updates grade_id and the label. Both requests share the uid and key parameters from
 * params() and the headers from headers(). On a 2000 answer the saved login info is replaced by
 * the response, result 3 is set and the screen closes; on 2099 the user must log in again.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Edit the profile: nickname, sex, grade (GRADELIST) and school, saved by EditUserInfo, which
 * answers the updated user info. Result 3 tells the Me tab to show it.
 */
public class EditDataActivity extends BaseActivity {

    private EditText et_name, et_school;
    private TextView tv_grade;
    private RadioButton rb_boy, rb_girl;
    /**
     * Grade sent on save. It starts as the stored grade id and changes only when a dialog item is
     * picked, so saving without opening the list resends the old id.
     */
    private String grade_id;

    /** GRADELIST answer. */
    static class GradeBean extends GsonResultok {
        /**
         * Parallel to the dialog's names array: dialog row i is data.get(i).
         */
        List<Grade> data;

        static class Grade {
            String id;
            String name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("编辑资料");
        et_name = findViewById(R.id.et_name);
        et_school = findViewById(R.id.et_school);
        tv_grade = findViewById(R.id.tv_grade);
        rb_boy = findViewById(R.id.rb_boy);
        rb_girl = findViewById(R.id.rb_girl);

        et_name.setText(SharepUtils.getUserUSER_NAME(this));
        tv_grade.setText(SharepUtils.getGradeName(this));
        et_school.setText(getSharedPreferences("user_info", 0).getString("school", ""));
        grade_id = SharepUtils.getUserGradeid(this);
        // Sex is stored as "1" or "2". Any other value, including "", leaves both buttons
        // unchecked, and save then sends "0" unless one is picked.
        String sex = getSharedPreferences("user_info", 0).getString(SharepUtils.USER_SEX, "");
        rb_boy.setChecked("1".equals(sex));
        rb_girl.setChecked("2".equals(sex));
        tv_grade.setOnClickListener(v -> getGradeList());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        return params;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        return headers;
    }

    /**
     * Fetches the grade list on every tap of the grade label, since nothing is cached. A failed
     * request only shows the server error toast.
     */
    private void getGradeList() {
        OkHttpUtils.get().url(NetConfig.MAIN_COURSE_GRADELIST).params(params()).headers(headers()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GradeBean bean = new Gson().fromJson(response, GradeBean.class);
                        // Any code other than 2000 is ignored silently. The isFinishing check
                        // keeps the dialog from being shown on a screen that is already closing.
                        if (bean.getCode() != 2000 || isFinishing()) {
                            return;
                        }
                        String[] names = new String[bean.data.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = bean.data.get(i).name;
                        }
                        new AlertDialog.Builder(mContext).setTitle("选择年级").setItems(names, (d, which) -> {
                            // which is the tapped position. For example, tapping the third row
                            // sets grade_id to data.get(2).id and the label to names[2].
                            grade_id = bean.data.get(which).id;
                            tv_grade.setText(names[which]);
                        }).show();
                    }
                });
    }

    private void save() {
        String name = et_name.getText().toString().trim();
        // The nickname is trimmed first, so "   " counts as empty and nothing is sent. School may
        // be empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show_center(mContext, "请输入昵称");
            return;
        }
        Map<String, String> params = params();
        params.put("name", name);
        // Boy wins over girl in the nested check; with neither checked the value is "0".
        params.put("sex", rb_boy.isChecked() ? "1" : rb_girl.isChecked() ? "2" : "0");
        params.put("grade_id", grade_id);
        params.put("school", et_school.getText().toString().trim());
        OkHttpUtils.get().url(NetConfig.EditUserInfo).params(params).headers(headers()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                        if (bean.getCode() == 2000) {
                            // The whole response goes to saveLogininfo, not just the fields that
                            // were sent.
                            HttpUtils.saveLogininfo(EditDataActivity.this, response);
                            ToastUtil.showShort(mContext, "保存成功");
                            setResult(3);
                            finish();
                        } else if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(EditDataActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        } else {
                            ToastUtil.show_center(mContext, bean.getMsg());
                        }
                    }
                });
    }
}
