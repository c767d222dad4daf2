/*
 * Shows the user's photo with a spoken and a written prompt when a book was recognised but no page
 * content matched, then lets the user leave or retake the photo. initData reads the intent extras
 * first, because getText, initView and the speech callback all read title and page from those
 * fields. getText and initView use the same test on page and title, so the prompt text and the
 * button labels and actions always agree. Every exit path stops and shuts down the speech engine
 * and clears the field before leaving.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Locale;

/**
 * 识别到书但没有对应内容时的提示页
 * 有书名或页码：没有找到这一页  返回  or  重新拍照
 * 没有书名和页码：回首页  or  拍其他页
 */
public class NoContentActivity extends BaseActivity {
    /**
     * Image file path, loaded only when uri is null.
     */
    private String pub_path;
    private Uri uri;
    /**
     * Horizontal image margin in pixels taken from the intent; 0, which is also the default when
     * the extra is absent, keeps the layout's own margins.
     */
    private int margin;
    /**
     * Created in initTts and set to null by whichever handler shuts it down, so each shutdown site
     * checks for null first and a second shutdown is skipped.
     */
    private TextToSpeech textToSpeech;
    private String title;
    private String page;
    private String bid;
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        setStatusBar();
        setContentView(R.layout.activity_no_content);
        // initData has to run before initView and initTts, since both build the prompt from title
        // and page.
        initData();
        initView();
        initTts();
    }

    /**
     * Starts from the generic prompt resource and switches to the specific sentence naming the
     * book and page when either page or title is non-empty; one non-empty value is enough.
     */
    private String getText() {
        //没有书名和页码时的默认提示语
        String text = getResources().getString(R.string.diandushu_hasbookbutnocontent);
        if (StringUtils.isNotEmpty(page) || StringUtils.isNotEmpty(title)) {
            //没有找到这一页，提示打开对应页
            text = "没有找到这一页，请打开" + title + "的第" + page + "页拍摄。";
        }
        return text;
    }

    private void initTts() {
        // The listener runs once the engine has started; speech is requested only on SUCCESS, so
        // when it fails the page stays silent and the TextView alone shows the prompt.
        textToSpeech = new TextToSpeech(this, (status) -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINA);
                // QUEUE_FLUSH drops anything already queued on this engine before the prompt is
                // spoken.
                textToSpeech.speak(getText(), TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        pub_path = intent.getStringExtra("pub_path");
        uri = intent.getParcelableExtra("uri");
        // getIntExtra returns 0 when the extra is missing, which initView treats as no margin
        // override.
        margin = intent.getIntExtra("margin", 0);
        title = intent.getStringExtra("title");
        page = intent.getStringExtra("page");
        bid = intent.getStringExtra("bid");
        pid = intent.getStringExtra("pid");
    }

    private void initView() {
        TextView textView4 = findViewById(R.id.textView4);
        textView4.setText(getText());
        ImageView img_content = findViewById(R.id.img_content);
        // Margins change only for a non-zero value, and the cast requires the image's layout
        // params to be ConstraintLayout params.
        if (margin != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img_content.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            img_content.setLayoutParams(params);
        }

        // A Uri is preferred over the path; memory and disk caches are both skipped, so a new
        // photo at a reused path or Uri is not shown as an older cached image.
        if (uri != null) {
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_content);
        } else {
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_content);
        }
        //返回首页
        Button bt_backhome = findViewById(R.id.bt_backhome);
        LinearLayout bt_paizhao = findViewById(R.id.bt_paizhao);
        //提示语 1.没有找到这一页
        if (StringUtils.isNotEmpty(page) || StringUtils.isNotEmpty(title)) {
            bt_backhome.setText("返回");
            bt_backhome.setOnClickListener(v -> {
                if (textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech = null;
                }
                // Only this screen closes; the screen below it is left in place.
                finish();
            });

            TextView textview_again = findViewById(R.id.textview_again);
            textview_again.setText("重新拍照");
            //重新拍照
            bt_paizhao.setOnClickListener(v -> {
                if (textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech = null;
                }
                // what=2 plus the book id, page id, title and page are handed to the camera
                // screen, so the retake carries the same book and page.
                Intent intent = new Intent(NoContentActivity.this, paizhao.class);
                Bundle bundle = new Bundle();
                bundle.putInt("what", 2);
                bundle.putString("bid", bid);
                bundle.putString("pid", pid);
                bundle.putString("title", title);
                bundle.putString("page", page);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            });
        }

        //提示语 2.没有书名和页码
        else {
            bt_backhome.setText("回首页");
            bt_backhome.setOnClickListener(v -> {
                if (textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech = null;
                }
                // Stores "0" under setmainactivitytab through SharepUtils before this screen
                // finishes and exit_read_english runs on the application instance.
                SharepUtils.setString_info(mContext, "0", "setmainactivitytab");
                finish();
                MyApplication.getInstance().exit_read_english();
            });
            TextView textview_again = findViewById(R.id.textview_again);
            textview_again.setText("拍其他页");
            //拍摄其他页
            bt_paizhao.setOnClickListener(v -> {
                if (textToSpeech!=null){
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech = null;
                }
                // Unlike the retake above, the camera screen gets no extras here, since no book or
                // page is known.
                startActivity(new Intent(NoContentActivity.this, paizhao.class));
                finish();
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Besides shutting down speech, back takes the same path as 回首页: the setmainactivitytab
        // value, finish and exit_read_english.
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
