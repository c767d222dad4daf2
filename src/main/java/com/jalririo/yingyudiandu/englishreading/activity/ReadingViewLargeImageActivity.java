/*
 * Shows one page of an English picture book for point-reading. The intent extras name the page, a
 * GET request fetches its content, and that single page goes to a horizontal, zoomable
 * RecyclerView adapter that plays the audio. The activity owns the controls around it: a switch
 * between tap-to-read and continuous reading, a pause button and seek bar tied to the StarrySky
 * player, and a button that adds the page to the user's collection. Collected state comes from
 * comparing pic_main_id with old_pic_main_id. A successful collect reports back to the caller
 * through setResult.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.englishreading.adapter.ReadingViewImageAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SkyUtilsKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 英语点读
 */
public class ReadingViewLargeImageActivity extends BaseActivity {
    /**
     * Last parsed page response, kept as a field so its Data can be handed to the adapter after
     * the network callback returns.
     */
    private NotePicContentBean content;

    /**
     * Renders the page and drives reading; its callbacks switch the activity's mode label,
     * progress bar and play controls.
     */
    private ReadingViewImageAdapter readingViewImageAdapter;
    private ProgressBar progressBar;
    private MultiStatePageManager multiStatePageManager;

    //页码
    private String pid;
    private String picUid;
    private String pic;
    private String bookId;
    /**
     * Id of a page already in the collection; when it equals pic_main_id, setCollectStatus shows
     * the page as collected.
     */
    private String old_pic_main_id;
    private String pic_main_id;
    /**
     * Set only by setCollectStatus; while true, taps on the collect button return early, so the
     * same page is not posted twice.
     */
    private boolean isCollect = false;


    private CustomSeekBar customSeekBar;
    /**
     * Row holding the seek bar; it starts INVISIBLE and is shown by the progress listener or by
     * the adapter's customSeekBar callback.
     */
    private LinearLayout ll_controlplay;
    private ImageView iv_diandu_pause;
    private TextView textviewReading;

    private TextView textviewCollect, textviewHomeTitle;


    /**
     * Stores the mode in the adapter, then shows the pause button only in tap-to-read mode. The
     * label names the mode a tap switches to: in LIANDU it reads "点读", otherwise "连读".
     */
    private void setReadMode(ReadingViewImageAdapter.ReadMode readMode) {
        readingViewImageAdapter.readMode = readMode;
        if (readMode == ReadingViewImageAdapter.ReadMode.LIANDU) {
            iv_diandu_pause.setVisibility(View.GONE);
            textviewReading.setText("点读");
            textviewReading.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_diandu), null);
        } else {
            iv_diandu_pause.setVisibility(View.VISIBLE);
            textviewReading.setText("连读");
            textviewReading.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_liandu), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_view_large_image);
        // Registers with the application's English-reading group, which exit_read_english on the
        // close button acts on.
        MyApplication.getInstance().addActivity_read_english(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Views must exist before initData runs, because loading the extras at once updates
        // textviewCollect and starts a request whose result goes to the adapter.
        initTitle();
        initView();
        initData();
        // Runs on each background/foreground change. Listeners are removed only when the app goes
        // to the background while this activity is finishing; on return to the foreground the
        // adapter's song listener and the progress listener are registered again.
        SkyUtilsKt.changeSkyListener(this, isBackground -> {
            if (isBackground) {
                if (isFinishing()) {
                    readingViewImageAdapter.destroy();
                    readingViewImageAdapter.stopAllRead();
                    // The key must match the one passed to setOnPlayProgressListener below, or the
                    // listener would not be found.
                    StarrySky.with().removePlayerEventListener("reading_view_large_image");
                    StarrySky.with().removeProgressListener("reading_view_large_image");
                }
            } else {
                readingViewImageAdapter.setSongListener();
                StarrySky.with().setOnPlayProgressListener((currPos, duration) -> {
                    // Every progress tick resets the pause button to the playing icon, so it
                    // follows the player even after a pause or resume that did not come from this
                    // button.
                    iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));

                    // Duration is in milliseconds and divided as a long: 10999 ms gives 10 and
                    // hides the controls, while 11000 ms gives 11 and shows them.
                    if ((StarrySky.with().getDuration() / 1000) > 10) {
                        ll_controlplay.setVisibility(View.VISIBLE);
                        customSeekBar.setMaxProgress((int) StarrySky.with().getDuration() / 1000);
                        // Rounds the position in seconds, pushing fractions of 0.6 and up to the
                        // next second: 2650 ms gives 2.65 + 0.4 = 3.05, so 3, while 2500 ms gives
                        // 2.9, so 2.
                        customSeekBar.progress((int) (currPos / 1000f + 0.4));
                        customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
                    } else {
                        //不超过10秒不显示
                        ll_controlplay.setVisibility(View.INVISIBLE);
                    }
                }, "reading_view_large_image");
            }
            // The callback's declared return type needs a value; null is returned because no
            // result is produced.
            return null;
        });
    }

    private void initTitle() {
        textviewHomeTitle = findViewById(R.id.tv_home_title);
        // Back closes only this screen.
        ImageView ivBack = findViewById(R.id.iv_web_back);//返回
        ImageView tvOff = findViewById(R.id.tv_web_off);//退出
        ivBack.setOnClickListener(v -> {
            finish();
        });
        tvOff.setOnClickListener(v -> {
            // Close acts on the whole English-reading group registered in onCreate.
            MyApplication.getInstance().exit_read_english();
        });
    }

    private void initView() {
        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        ll_controlplay = findViewById(R.id.ll_controlplay);
        ll_controlplay.setVisibility(View.INVISIBLE);
        //点读音频控件
        customSeekBar = findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        // The seek bar works in whole seconds; the value is widened to long before multiplying by
        // 1000, so the player gets milliseconds.
        customSeekBar.setProgressListener(progress -> StarrySky.with().seekTo(((long) progress) * 1000, false));
        // Taps while neither playing nor paused do nothing. The adapter hears the pause state
        // before the player is paused or restored.
        iv_diandu_pause.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying()) {
                readingViewImageAdapter.pauseSky(true);
                StarrySky.with().pauseMusic();
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
            } else if (StarrySky.with().isPaused()) {
                readingViewImageAdapter.pauseSky(false);
                StarrySky.with().restoreMusic();
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
            }
        });

        ZoomRecycleView bookRecycleView = findViewById(R.id.zoomRecyclerView);
        // Sets up zooming with this activity and the bounds 1f and 2.5f.
        bookRecycleView.initZoom(this, 1f, 2.5f);
        bookRecycleView.setCanZoom(true);
        // With scrolling off, the horizontal list stays on the one page the response provides.
        bookRecycleView.setScrolling(false);
        bookRecycleView.setItemAnimator(null);
        bookRecycleView.setNestedScrollingEnabled(false);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bookRecycleView.setLayoutManager(layoutManager);
        readingViewImageAdapter = new ReadingViewImageAdapter(mContext, new ReadingViewImageAdapter.SetReadMode() {
            @Override
            public void setReadMode(ReadingViewImageAdapter.ReadMode readMode) {
                ReadingViewLargeImageActivity.this.setReadMode(readMode);
            }

            @Override
            public void showProgress(boolean isShow) {
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing
                // shifts when loading ends.
                if (isShow) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void customSeekBar(boolean show) {
                if (show) {
                    ll_controlplay.setVisibility(View.VISIBLE);
                } else {
                    // Unlike the duration check in the progress listener, this hides the row with
                    // GONE, which also removes its space.
                    ll_controlplay.setVisibility(View.GONE);
                }
            }
        });
        bookRecycleView.setAdapter(readingViewImageAdapter);
        // Assigned after the adapter is built; this is fine because the adapter calls showProgress
        // only later, during reading.
        progressBar = findViewById(R.id.progressBar);


        LinearLayout linearLayout_reading = findViewById(R.id.linearLayout_reading);
        linearLayout_reading.setOnClickListener(v -> {
            // The button toggles: in continuous mode it stops all reading, otherwise it starts
            // continuous reading. Any label change comes from the adapter calling setReadMode.
            if (readingViewImageAdapter.readMode == ReadingViewImageAdapter.ReadMode.LIANDU) {
                readingViewImageAdapter.stopAllRead();
            } else {
                readingViewImageAdapter.beginLianDu();
            }
        });
        textviewReading = findViewById(R.id.textview_reading);
        textviewReading.setCompoundDrawablePadding(AppUtils.dp2px(2));

        textviewCollect = findViewById(R.id.textview_collect);
        textviewCollect.setOnClickListener(v -> {
            //判断收藏状态
            if (isCollect) {
                return;
            }
            // Keyed by the view's hash code, so the throttle applies to this button alone; the
            // request is sent only when isFastClick returns true.
            if (SystemUtil.isFastClick(textviewCollect.hashCode())) {
                collectPage(pid, pic_main_id, pic, bookId);
            }
        });

        //默认点读
        setReadMode(ReadingViewImageAdapter.ReadMode.DIANDU);

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "pid" extra nothing is loaded and the collect button keeps its layout
            // look, since setCollectStatus is not called.
            if (extras.containsKey("pid")) {
                pid = extras.getString("pid");
                picUid = extras.getString("uid");
                pic = extras.getString("pic");
                bookId = extras.getString("bookId");
                old_pic_main_id = extras.getString("old_pic_main_id");
                pic_main_id = extras.getString("pic_main_id");

                //设置收藏状态
                setCollectStatus();
                //获取点读内容
                initDataByPageId(pid, pic_main_id);
            }

        }
    }

    /**
     * 根据页码查看点读内容
     */
    private void initDataByPageId(String pid, String pic_main_id) {
        // The request sends the page and main ids with the stored user id and key; the same pair
        // is reused when retrying.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("pid", pid);
        map.put("pic_main_id", pic_main_id);
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        String url = NetConfig.DIANDUSHU_NOTEPICCONTENT;
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows the error page. Its retry button repeats this request with the
                        // same arguments, and its close button finishes the activity.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        // setListener has overloads, so the cast picks the retry listener; the
                        // cast below picks the close listener.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            initDataByPageId(pid, pic_main_id);
                        });
                        // 关闭按钮的监听回调
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });

                    }

                    @Override
                    public void onResponse(String result, int id) {
                        setStatusBar_mainColor();
                        multiStatePageManager.success();
                        Gson gson = new Gson();
                        content = gson.fromJson(result, NotePicContentBean.class);
                        int code = content.getCode();
                        String msg = content.getMsg();
                        // Only code 2000 fills the page; any other code shows the server message
                        // and leaves the adapter empty.
                        if (code == 2000) {
                            String unit_name = content.getData().getUnit_name();
                            String class_name = content.getData().getClass_name();
                            //标题显示处理
                            if (StringUtils.isNotEmptypro(unit_name) && StringUtils.isNotEmptypro(class_name)) {
                                textviewHomeTitle.setText(unit_name + " " + class_name);
                            }
                            //单页数据放入列表
                            ArrayList<NotePicContentBean.Data> dataList = new ArrayList<>();
                            // The endpoint returns one page, so it is wrapped in a one-item list
                            // to fit the adapter's setDataList.
                            dataList.add(content.getData());
                            readingViewImageAdapter.setDataList(dataList);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), msg);
                        }
                    }
                });
    }

    /**
     * 收藏页面
     */
    private void collectPage(String pid, String pic_main_id, String pic, String bookid) {
        // Sends the page, image path and book id together with the user's credentials.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("pid", pid);
        map.put("pic", pic); //图片路径
        map.put("bookid", bookid);
        map.put("pic_main_id", pic_main_id);
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        String url = NetConfig.DIANDUSHU_ADDCOLLECT;
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Handles failure like the page load: the error page's retry sends the
                        // collect request again with the same arguments.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            collectPage(pid, pic_main_id, pic, bookid);
                        });
                        // 关闭按钮的监听回调
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });

                    }

                    @Override
                    public void onResponse(String result, int id) {
                        setStatusBar_mainColor();
                        multiStatePageManager.success();
                        Gson gson = new Gson();
                        MyDataBean dataBean = gson.fromJson(result, MyDataBean.class);
                        int code = dataBean.getCode();
                        String msg = dataBean.getMsg();

                        // Codes 2099, 1001 and 1002 each open a login dialog; 2099 first calls
                        // AgainLogin2.
                        if (code == 2099) {
                            //异地登录
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(ReadingViewLargeImageActivity.this, "检测到账号在其他设备登录，请重新登录", 1);

                        } else if (code == 1002 || code == 1001) {
                            HttpUtils.showExitLoginDialog(ReadingViewLargeImageActivity.this, "请先登录", 1);
                        } else if (code == 2000) {
                            //收藏成功
                            old_pic_main_id = pic_main_id;
                            setCollectStatus();
                            AlertDialog alertDialog = createAlertDialog();
                            alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                                //立即查看
                                alertDialog.dismiss();
                                // "立即查看" returns result code 1 and closes the screen.
                                setResult(1);
                                finish();
                            });
                            alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
                                //知道了
                                alertDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("pic_main_id", pic_main_id);
                                // "我知道了" returns result code 2 with pic_main_id but leaves the
                                // screen open.
                                setResult(2, intent);
                            });
                        } else {
                            ToastUtil.showShort(getApplicationContext(), msg);
                        }
                    }
                });
    }

    /**
     * Builds and shows the success dialog at once; the caller attaches the button listeners to the
     * dialog returned.
     */
    private AlertDialog createAlertDialog() {
        return new AlertDialog
                .Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "立即查看")
                .setText(R.id.buyactivity_cancel, "我知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "收藏成功，请在自制点读书里查看！")
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the screen started with request code 1 returns, the collect state is worked out
        // again from the current stored user id.
        if (requestCode == 1) {
            setCollectStatus();
        }
    }

    private void setCollectStatus() {
        //判断收藏状态
        uid = SharepUtils.getUserUSER_ID(mContext);
        // Collected only when both ids match and a user id is present. For example, pic_main_id
        // "7" with old_pic_main_id "7" and a logged-in user shows "已收藏"; a missing login shows the
        // uncollected look even when the ids match.
        if (!pic_main_id.equals(old_pic_main_id) || !StringUtils.isNotEmptypro(uid)) {
            isCollect = false;
            textviewCollect.setBackgroundColor(ContextCompat.getColor(mContext, R.color.diandu_viewlarge_nocollect));
            textviewCollect.setTextColor(ContextCompat.getColor(mContext, R.color.diandu_textcolor_nocollect));
            textviewCollect.setText("收藏到我的点读书");
        } else {
            isCollect = true;
            textviewCollect.setBackgroundColor(ContextCompat.getColor(mContext, R.color.diandu_viewlarge_collect));
            textviewCollect.setTextColor(ContextCompat.getColor(mContext, R.color.diandu_textcolor_collect));
            textviewCollect.setText("已收藏到我的点读书");
        }
    }
}
