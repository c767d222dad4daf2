/*
 * Shows a menu screen with five buttons. Each button opens SquareAitestActivity with its own
 * "mtype" code and "title" extra. initView sets up the back button and the page title.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

public class SquareTestActivity extends BaseActivity {

    private TextView tv_home_title, tv_me_setting_name, tv_huancun;
    private ImageView iv_back;
    private Button baidu, bt_doubao, bt_tongyi_1, bt_tongyi_2, bt_hunyuan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_square_test);

        baidu =  findViewById(R.id.baidu);
        initView();

        bt_doubao = findViewById(R.id.bt_doubao);
        bt_tongyi_1 = findViewById(R.id.bt_tongyi_1);
        bt_tongyi_2 = findViewById(R.id.bt_tongyi_2);
        bt_hunyuan = findViewById(R.id.bt_hunyuan);

        // The five listeners differ only in the extras they pass. The mtype values 3, 4, 5, 7 and
        // 6 do not follow button order, so the code each screen gets is the one written in its own
        // listener, not a running count.
        baidu.setOnClickListener(v -> {
            Intent intent =new Intent(SquareTestActivity.this, SquareAitestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("mtype", "3");
            bundle.putString("title", "Deepseek");
            intent.putExtras(bundle);
            startActivity(intent);//打开该Activity
        });

        bt_doubao.setOnClickListener(v -> {
            Intent intent =new Intent(SquareTestActivity.this, SquareAitestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("mtype", "4");
            bundle.putString("title", "豆包");
            intent.putExtras(bundle);
            startActivity(intent);//打开该Activity
        });

        bt_tongyi_1.setOnClickListener(v -> {
            Intent intent =new Intent(SquareTestActivity.this, SquareAitestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("mtype", "5");
            bundle.putString("title", "通义1");
            intent.putExtras(bundle);
            startActivity(intent);//打开该Activity
        });

        bt_tongyi_2.setOnClickListener(v -> {
            Intent intent =new Intent(SquareTestActivity.this, SquareAitestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("mtype", "7");
            bundle.putString("title", "通义2");
            intent.putExtras(bundle);
            startActivity(intent);//打开该Activity
        });

        bt_hunyuan.setOnClickListener(v -> {
            Intent intent =new Intent(SquareTestActivity.this, SquareAitestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("mtype", "6");
            bundle.putString("title", "混元");
            intent.putExtras(bundle);
            startActivity(intent);//打开该Activity
        });


    }

    /**
     * Back closes this screen; the title text is set here rather than in the layout.
     */
    private void initView()
    {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("体验模型");
    }

}
