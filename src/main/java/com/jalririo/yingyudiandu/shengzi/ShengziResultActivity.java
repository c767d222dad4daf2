/*
 * Shows the result of a handwriting check for one character: the handwritten image sits beside a
 * rendering of the target character, and a sound and a frame animation play once that image is
 * available. The handwritten image comes from cached bytes under "shengzi_img", or is downloaded
 * from the "imgurl" extra when they can't be decoded, with a retry dialog if the download fails.
 * initView also inflates an off-screen layout with the avatar, nickname, date and count. share()
 * adds the bitmap and a QR code to that layout, measures it at 750x1334 and saves it to a file in
 * an AsyncTask before opening the image share popup. The rank screen needs a login, and a login
 * that returns request code 1 with result code 1 opens it.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.RoundImageView;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.handwrite.view.DrawTextView;
import com.jalririo.yingyudiandu.utils.handwrite.view.SquareImageView;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

//识别结果页面
public class ShengziResultActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Set from the "imgurl" extra and used only when no cached bitmap decodes, as the Glide source
     * in glideImg.
     */
    private String imgurl="";
    private String word="";
    /**
     * Shown in red in the share layout's count text; initView runs after the extras are read, so
     * this value is already set when that text is built.
     */
    private String writecishu ="";
    /**
     * Passed on to ShengziRankActivity, both from the rank button and after a login that returns
     * to this screen.
     */
    private String wordid = "";
    private SquareImageView sqimgview_word;
    private ImageView img_anim;
    /**
     * Taken from img_anim's drawable, so the layout must give that view an AnimationDrawable or
     * the cast in initAnimAndSound fails.
     */
    private AnimationDrawable animationDrawable;
    private SoundPool soundPool;

    private RelativeLayout rl_jieguo;
    /**
     * Inflated with no parent and never added to the window, which is why share() must lay it out
     * by hand before it is drawn to a file.
     */
    private ConstraintLayout other;

    /**
     * Refers only to the image view inside the share layout; onCreate declares a local of the same
     * name for the on-screen view, which does not touch this field.
     */
    private SquareImageView iv_shouxieword;

    /**
     * Kept so imgFail does not open a second retry dialog while one is already showing.
     */
    private AlertDialog dialog;
    /**
     * Stays true until a handwritten bitmap is available; the share button does nothing while it
     * is true.
     */
    private boolean loading=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_result);

        // Registers the activity with the application so that exit_shengzi, run by the close
        // button, can finish it along with the rest of this flow.
        MyApplication.getInstance().addActivity_shengzi( this);

        // Each key is checked on its own, so a missing extra leaves its field at the empty
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("imgurl")) {
            imgurl = bundle.getString("imgurl");
        }
        if (bundle != null && bundle.containsKey("word")) {
            word = bundle.getString("word");
        }
        if (bundle != null && bundle.containsKey("wordid")) {
            wordid = bundle.getString("wordid");
        }
        if (bundle != null && bundle.containsKey("writecishu")) {
            writecishu = bundle.getString("writecishu");
        }

        // Any exception while reading or decoding is caught and printed, which leaves bitmap null
        // so the image is fetched from imgurl instead.
        try {
            byte[] shengzi_img = ACache.get(mContext).getAsBinary("shengzi_img");
            bitmap = BitmapFactory.decodeByteArray(shengzi_img, 0, shengzi_img.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after the extras are read because it uses writecishu, and before the bitmap
        // branch because initAnimAndSound needs img_anim.
        initView();

        String user_id = SharepUtils.getUserUSER_ID(this);
        // A usage record (type "6", value "1", today's date as yyyyMMdd, app version and code) is
        // written only when a user id is stored.
        if (StringUtils.isNotEmpty(user_id)) {
            UserRecord userRecord = new UserRecord();
            userRecord.setUid(user_id);
            userRecord.setType("6");
            userRecord.setValue("1");
            userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
            userRecord.setSetting("online");
            userRecord.setApp_name(getString(R.string.app_name_s));
            userRecord.setCv(SystemUtil.getAppCodeVersion()+"");
            userRecord.setFrom("android");
            JsonFileUtils.createJson(mContext, userRecord, true, false);
        }
        DrawTextView drawtext_word = findViewById(R.id.drawtext_word);
        // This local shadows the field of the same name, which initView already bound to the share
        // layout's copy.
        SquareImageView iv_shouxieword = findViewById(R.id.iv_shouxieword);
        sqimgview_word = findViewById(R.id.sqimgview_word);
        if (StringUtils.isNotEmpty(word)) {
            drawtext_word.setWord(word);
        }
        // With a cached bitmap the effects start at once; otherwise the reference image stays
        // hidden until onResourceReady starts them after the download.
        if (bitmap != null) {
            iv_shouxieword.setImageBitmap(bitmap);
            loading=false;
            initAnimAndSound();
        }else {
            sqimgview_word.setVisibility(View.INVISIBLE);
            glideImg(iv_shouxieword);
        }
        // Posted so the view has been measured first; loadBitmapFromView needs a nonzero width and
        // height, since Bitmap.createBitmap rejects zero sizes.
        drawtext_word.post(() -> {
            Bitmap bitmap = 	loadBitmapFromView(drawtext_word);
            sqimgview_word.setImageBitmap(bitmap);
        });
    }

    /**
     * Loads imgurl into the given view; on success the drawable becomes the shared bitmap, loading
     * is cleared and the effects start; on failure the retry dialog is offered.
     */
    private void glideImg(ImageView imageview){
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imgFail(imageview);
                // Returning false lets Glide go on with its normal failure handling of the target.
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                bitmap = ACache.Utils.drawable2Bitmap(resource);
                loading = false;
                initAnimAndSound();
                // Returning false lets Glide still set the drawable into the target view.
                return false;
            }
        };
        GlideTry.glideDrawableTry(mContext, imgurl, requestListener, imageview);
    }
    /**
     * Shows one non-cancelable dialog whose confirm button reloads into the same view; if a dialog
     * is already showing, nothing happens.
     */
    private void imgFail(ImageView  imageview){
        if (dialog != null && dialog.isShowing()){

        }else {
            (dialog = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "重新加载")
                    .setText(R.id.buyactivity_cancel, "取消")
                    .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载").show())
                    .setCancelable(false);
            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                // The reload and dismiss run only when isFastClick returns true; otherwise the tap
                // is ignored and the dialog stays open.
                if (SystemUtil.isFastClick()) {//防止重复点击
                    glideImg(imageview);
                    dialog.dismiss();
                }
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                // Cancelling leaves loading true, so sharing stays disabled for the rest of this
                // screen.
                dialog.dismiss();
            });
        }
    }

    /**
     * 播放音效，启动帧动画
     */
    private void initAnimAndSound(){
        // Called once for each successful image load, from onCreate or from onResourceReady, and
        // each call builds a new SoundPool.
        sqimgview_word.setVisibility(View.VISIBLE);
        img_anim.setVisibility(View.VISIBLE);
        //最多可容纳1个音频流
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .build();
        // load returns the sample id at once, but the sample only becomes playable later, so play
        // is called from the completion listener.
        int load = soundPool.load(mContext, R.raw.shengzi_good, 1);
        soundPool.setOnLoadCompleteListener((soundPool1, i, i1) -> {
            // 方法内部的参数说明
            // 1. 声音的ID号码，就是上面的资源。 播放的资源可以随时改动。
            // 2.3  声音播放的左右声道的设置
            // 4  优先级别的设置 目前没用，默认设置为1
            // 5  循环次数，0为不循环
            // 6 播放的速率  取值为0.5->2.0 控制音频的播放速率
            soundPool1.play(load, 1f, 1f, 1, 0, 1f);
        });
        // 获取到AnimationDrawable 对象
        animationDrawable = (AnimationDrawable) img_anim.getDrawable();
        // 开始播放
        animationDrawable.start();
    }

    /**
     * 将一个控件加载成一个bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        // Draws the view at its current size into a new ARGB_8888 bitmap; for example, a 300x300
        // view gives 300 * 300 * 4 = 360,000 bytes of pixels.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        // Re-laying out at the origin makes the view draw from the canvas's top-left corner,
        // whatever its position on screen.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
    /**
     * Binds the title bar and action buttons to onClick, and fills the off-screen share layout
     * with the user's avatar, name, date and count.
     */
    private void initView() {
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("检查结果");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        LinearLayout ll_writeagain = findViewById(R.id.ll_writeagain);
        LinearLayout ll_zuopinbang = findViewById(R.id.ll_zuopinbang);
        LinearLayout ll_share = findViewById(R.id.ll_share);
        ll_writeagain.setOnClickListener(this);
        ll_zuopinbang.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        rl_jieguo = findViewById(R.id.rl_jieguo);

        img_anim = findViewById(R.id.iv_goodadnim);
        // Hidden until initAnimAndSound shows it with the started animation.
        img_anim.setVisibility(View.INVISIBLE);

        //===================================分享用页面======================================
        LayoutInflater inflater = LayoutInflater.from(this);
        // A null root means the layout parameters from the XML root are not applied;
        // ShareImageUtils.layoutView later sets its size.
        other = (ConstraintLayout) inflater.inflate(R.layout.shengzi_result_fenxiang, null, false);

        TextView tv_nicheng = other.findViewById(R.id.tv_nicheng);
        RoundImageView touxiang = other.findViewById(R.id.touxiang);
        iv_shouxieword = other.findViewById(R.id.iv_shouxieword);

        // The avatar is cropped into a circle with a 0.8dp border in the bg_E5E5E5 color, and the
        // default header image is used while loading, for a null source and on error.
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.8f), getResources().getColor(R.color.bg_E5E5E5)))
                .placeholder(R.drawable.iv_me_header)
                .fallback(R.drawable.iv_me_header)
                .error(R.drawable.iv_me_header);
        String img = SharepUtils.getAvatar(this);
        GlideTry.glideTry(mContext, img, mRequestOptions, touxiang);

        String nick_name = SharepUtils.getUserUSER_NAME(this);
        // Falls back to the fixed title "手写达人" when no nickname is stored.
        if (StringUtils.isNotEmpty(nick_name)){
            tv_nicheng.setText(nick_name);
        }else {
            tv_nicheng.setText("手写达人");
        }

        TextView tv_data = other.findViewById(R.id.tv_data);
        // The share card shows today's date in yyyy.MM.dd form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();
        String str = formatter.format(date);
        tv_data.setText(str);

        TextView textview = other.findViewById(R.id.textView17);
        // Builds "第 N 个字" with N in red between two gray parts; an empty writecishu leaves N
        // blank.
        textview.setText(Html.fromHtml("<font color=\"#333333\">第 </font>"
                + "<font color=\"#F9513B\">"+writecishu+"</font>"
                + "<font color=\"#333333\"> 个字</font>"));
    }

    /**
     * Shared by onCreate, the Glide listener and share(); it holds whichever handwritten image was
     * decoded or downloaded last.
     */
    private Bitmap bitmap;


    private void share() {
        // Copies the current handwritten bitmap into the share layout at share time, since the
        // view inside other is never drawn on screen.
        iv_shouxieword.setImageBitmap(bitmap);
        Drawable bmp = ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher);
        // The QR code encodes the share URL from GetHostBean, with the launcher icon passed as its
        // logo.
        Bitmap qr_bitmap = ZXingUtils.createQRImage(mContext, GetHostBean.Urls.getInstance().getK_shareUrl(), ACache.Utils.drawable2Bitmap(bmp));//设置二维码内容

        try {
            ImageView erweima = other.findViewById(R.id.erweima);
            erweima.setImageBitmap(qr_bitmap);
            // Gives the detached layout a fixed 750x1334 size so it can be drawn to a file.
            ShareImageUtils.layoutView(other,750, 1334);
            // Saving runs on a background thread, and the popup opens on the main thread once the
            // file path is returned.
            MyTask myTask = new MyTask(other);
            myTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the given share layout as an image under the app's external files directory, then
     * hands the path to the share popup.
     */
    class MyTask extends AsyncTask<String, String, String> {
        ConstraintLayout other;

        public MyTask(ConstraintLayout other) {
            this.other = other;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Files go into an "Images" folder under the app-specific external storage directory.
            String basePath = getExternalFilesDir(null).getPath() + "/Images";
            String file = ShareImageUtils.viewSaveToImage(other, "beisongfenxiang", basePath);
            return file;
        }

        @Override
        protected void onPostExecute(String s) {
            // rl_jieguo anchors the popup; 4 is the share type passed to the base class along with
            // the saved file path.
            initShareImagePopupWindow(rl_jieguo, 4, s);
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pool is released only when the activity is finishing, so a pause that keeps the
        // activity alive keeps the sound loaded.
        if (isFinishing()) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one showAlert uses from the rank button; when login returns result
        // code 1, the rank screen opens for the same wordid.
        if (requestCode == 1 && resultCode == 1) {
            Intent intent = new Intent(ShengziResultActivity.this, ShengziRankActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("wordid", wordid);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows a non-cancelable login prompt with message s; confirming opens the login screen with
     * anInt as its request code, so onActivityResult can tell where the login began.
     */
    private void showAlert(int anInt, String s) {
        AlertDialog dialog = new AlertDialog.Builder(ShengziResultActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, s).show();
        dialog.setCancelable(false);
        TextView tv_jinbitishi = dialog.findViewById(R.id.buyactivity_sure_aler_tv1);
        tv_jinbitishi.setTextSize(14);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(ShengziResultActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, anInt);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;

            case R.id.ll_writeagain:
                finish();
                break;
            case R.id.ll_zuopinbang://查看作品榜
                String isLogin2 = SharepUtils.isLogin2(mContext);
                // Only the value "999" counts as logged in here; any other value shows the login
                // prompt with request code 1.
                if ("999".equals(isLogin2)) {
                    Intent intent = new Intent(ShengziResultActivity.this, ShengziRankActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("wordid", wordid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showAlert(1, "请先登录");
                }
                break;
            case R.id.ll_share:
                // Shares only when loading has finished and a bitmap exists.
                if (!loading&bitmap != null) {
                    share();
                }
                break;

            case R.id.iv_ceping_home_share:
                // Opens the text share popup with a fixed message and type 1, anchored on the
                // result layout.
                initSharePopupWindow(findViewById(R.id.rl_jieguo),"我正在使用【点读君】学习生字，你也来体验吧！",1);
                break;
        }
    }
}
