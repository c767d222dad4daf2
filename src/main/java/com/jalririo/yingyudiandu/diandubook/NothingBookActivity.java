/*
 * Tells the user, by speech and on screen, that the photographed book was not found, and offers
 * asking for the book, going home or retaking the photo. onCreate registers a local broadcast
 * receiver for the "finishactivity" action before building the views, so a later screen in the
 * ask-book flow can close this one; onDestroy unregisters it. The image source, margin and ossurl
 * come from the intent and are forwarded to SeekBookActivity. Each button stops and shuts down the
 * speech engine before acting.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Locale;

/**
 * 没有找到这本书时的提示页：求书、返回首页或重新拍照
 */
public class NothingBookActivity extends BaseActivity {
    private String pub_path;
    private Uri uri;
    /**
     * Kept so onDestroy unregisters the receiver from the same manager it was registered with.
     */
    private LocalBroadcastManager broadcastManager;
    private int margin;
    /**
     * Only read from the intent and forwarded to SeekBookActivity; this screen does not otherwise
     * use it.
     */
    private String ossurl;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        setStatusBar();
        setContentView(R.layout.activity_nothing_book);
        // Registration comes first in setup and is paired with the unregister in onDestroy.
        receiveAdDownload();
        initData();
        initView();
        initTTs();
    }

    private void initTTs() {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);
                    // The spoken text is a fixed string resource; QUEUE_FLUSH replaces anything
                    // already queued.
                    textToSpeech.speak(NothingBookActivity.this.getResources().getString(R.string.diandushu_nobook_tts), TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        pub_path = intent.getStringExtra("pub_path");
        uri = intent.getParcelableExtra("uri");
        ossurl = intent.getStringExtra("ossurl");
        margin = intent.getIntExtra("margin", 0);
    }

    private void initView() {
        ImageView img_content = findViewById(R.id.img_content);
        Button bt_SeekBook = findViewById(R.id.bt_SeekBook);
        Button bt_backhome = findViewById(R.id.bt_backhome);
        LinearLayout bt_paizhao = findViewById(R.id.bt_paizhao);

        // A non-zero margin overrides the image's left and right margins; the cast requires
        // ConstraintLayout params.
        if (margin != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img_content.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            img_content.setLayoutParams(params);
        }

        // The Uri wins over the path; caches are skipped so an older image at the same source is
        // not reused.
        if (uri != null) {
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_content);
        } else {
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_content);
        }


        //求书
        bt_SeekBook.setOnClickListener(v -> {
            // Unlike the other two buttons this one does not call finish(), so this screen stays
            // under SeekBookActivity until the finishactivity broadcast closes it.
            if (textToSpeech!=null){
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            Intent intent = new Intent(NothingBookActivity.this, SeekBookActivity.class);
            // Only one source is forwarded: pub_path when non-null, otherwise uri; ossurl and
            // margin are passed either way.
            if (pub_path != null) {
                intent.putExtra("pub_path", pub_path);
            } else {
                intent.putExtra("uri", uri);
            }
            intent.putExtra("ossurl", ossurl);
            intent.putExtra("margin", margin);
            startActivity(intent);
        });
        //返回首页
        bt_backhome.setOnClickListener(v -> {
            if (textToSpeech!=null){
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            // Stores "0" under setmainactivitytab, closes this screen, then calls
            // exit_read_english on the application instance.
            SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
            finish();
            MyApplication.getInstance().exit_read_english();
        });
        //重新拍照
        bt_paizhao.setOnClickListener(v -> {
            if (textToSpeech!=null){
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            // The camera screen is opened with no extras, and this screen closes.
            startActivity(new Intent(NothingBookActivity.this, paizhao.class));
            finish();
        });
    }

    /**
     * Any broadcast matching the filter, which holds only the finishactivity action, closes this
     * screen; SeekBookActivity sends it after a successful request.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering uses the same receiver instance that was registered, so it no longer
        // receives finishactivity.
        broadcastManager.unregisterReceiver(myReceiver);
    }

    /**
     * 接收广播
     */
    private void receiveAdDownload() {
        //获取实例
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishactivity");
        //注册本地动态广播
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // Back shuts down speech and then takes the same path as the home button.
        super.onBackPressed();
        if (textToSpeech!=null){
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
        finish();
        MyApplication.getInstance().exit_read_english();
    }
}
