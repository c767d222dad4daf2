/*
 * Runs one timed practice session. It loads either the question list for a given cid or, when no
 * cid is passed, the wrong-question list. It then builds one pager page per question plus a final
 * result page, and shares the question data with those pages through PractiseViewModel. A counting
 * timer starts once the data arrives (after a one-time guide dialog), pauses with the activity and
 * adds the time spent away when it resumes. Question audio is queued in StarrySky with each song
 * id equal to its question index, so player callbacks reach the matching page. When a page posts a
 * message through the view model, the login state is checked and the answers, elapsed time and
 * session details are handed to PractiseReportActivity.
 */
package com.jalririo.yingyudiandu.practise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.drake.interval.Interval;
import com.drake.interval.IntervalStatus;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.practise.adapter.ViewPagerAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseContentFragment;
import com.jalririo.yingyudiandu.practise.fragment.PractiseResultFragment;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Also serves as the PlayMusicByActivity callback given to each question fragment in initPage, so
 * pages drive the shared player through this activity.
 */
public class PractiseContentActivity extends BaseActivity implements PractiseContentFragment.PlayMusicByActivity {
    /**
     * Pager pages in order: one PractiseContentFragment per question, then one
     * PractiseResultFragment last; the page counter and offscreen limit both treat the final entry
     * as the result page.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private PractiseViewModel viewModel;
    private TextView textViewTime;
    private Interval allInterval;
    /**
     * Elapsed count for the session: each timer tick overwrites it, onResume adds the time spent
     * paused, and it seeds every new Interval so a restarted timer continues from here.
     */
    private long time = 0L;
    /**
     * Empty by default; while it stays empty, onCreate loads the wrong-question list instead of a
     * practice's questions.
     */
    private String cid = "";
    private String title = "练习";
    /**
     * The msg field of a successful list response, forwarded unchanged to the report screen.
     */
    private String signStr = "";
    /**
     * True when the extra is absent; when present, its value is read with false as the fallback.
     */
    private boolean showRank = true;
    private PractiseListBean practiseListBean;
    /**
     * Timestamp string taken in onPause only while the timer was running; onResume needs it
     * non-empty to restart the timer, and clears it.
     */
    private String pauseTime;
    private ConstraintLayout layoutControl;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Only questions with a non-empty audio URL get an entry, so positions here need not match
     * question indexes; the song id carries the index instead.
     */
    private final ArrayList<SongInfo> songInfoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_content);
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        // Must exist before either list request starts, since both callbacks switch it to its
        // success or error state.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        layoutControl = findViewById(R.id.layout_control);
        initData();
        initTitle();
        // Both request paths reach initPage and initView only on a 2000 response, so pages, view
        // model and timer all wait for the data.
        if (StringUtils.isNotEmptypro(cid)) {
            getPractiseList();
        } else {
            getWrongList();
        }
        initSky();
    }

    /**
     * Shown only until the guide has been dismissed once. Tapping the image, the back key or a
     * touch outside all dismiss it, and dismissal both records the guide as seen and starts the
     * timer, so the clock does not run while the guide is open.
     */
    private void guideDialog(TextView textViewTime) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_practisetishi);
        // A BitmapDrawable with no bitmap draws nothing, which replaces the default dialog window
        // background with an empty one.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imageView = dialog.getWindow().findViewById(R.id.dialog_view);
        imageView.setOnClickListener(view -> dialog.dismiss());
        dialog.setOnDismissListener(dialog1 -> {
            // Any non-empty value under this key makes initView skip the guide on later sessions.
            SharepUtils.setString_info(mContext, "1", "practise_yindao_show");
            intervalStart(textViewTime);
        });

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("showRank")) {
                showRank = bundle.getBoolean("showRank", false);
            }
        }
    }

    private void initTitle() {
        TextView titleName = findViewById(R.id.tv_home_title);
        titleName.setText(title);

        ImageView closeImage = findViewById(R.id.tv_web_off);
        ImageView backImage = findViewById(R.id.iv_web_back);
        ImageView shareImage = findViewById(R.id.iv_ceping_home_share);
        shareImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        // Close calls exit_practise on the application object, which received this activity
        // through addActivity_practise in onCreate; back only finishes this screen.
        closeImage.setOnClickListener(v -> MyApplication.getInstance().exit_practise());
        backImage.setOnClickListener(v -> finish());
    }

    /**
     * Runs only after initPage, because it reads fragments for the adapter and page counter and
     * observes viewModel, which initPage creates.
     */
    private void initView() {
        textViewTime = findViewById(R.id.textview_time);
        String guide = SharepUtils.getString_info(mContext, "practise_yindao_show");
        // A stored guide flag starts the timer at once; otherwise the timer waits for the guide
        // dialog to be dismissed.
        if (StringUtils.isNotEmptypro(guide)) {
            intervalStart(textViewTime);
        } else {
            guideDialog(textViewTime);
        }
        ViewPager2 viewPager2 = findViewById(R.id.view_pager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        // With 4 questions plus the result page, fragments.size() is 5 and the limit is 4, so
        // every page stays alive; the floor of 1 covers an empty question list, since ViewPager2
        // rejects a limit of 0.
        viewPager2.setAdapter(viewPagerAdapter);
        // 设置同时缓存几个页面
        viewPager2.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        final ImageView iconFlog = findViewById(R.id.icon_flog);
        final TextView textViewPage = findViewById(R.id.textview_page);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Question pages show a counter with the 1-based page and a total that excludes
                // the result page: position 2 with 4 questions gives "3/4". The result page hides
                // the counter and the flag icon.
                if (position < fragments.size() - 1) {
                    iconFlog.setVisibility(View.VISIBLE);
                    textViewPage.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(String.valueOf(position + 1));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color));
                    // The span is set before the slash and total are appended, and
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps those appends outside it, so only the current
                    // number takes the main color.
                    builder.setSpan(colorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("/").append(String.valueOf(fragments.size() - 1));
                    textViewPage.setText(builder);
                } else {
                    iconFlog.setVisibility(View.GONE);
                    textViewPage.setVisibility(View.GONE);
                }
            }
        });

        // Pages post a target position through the view model, and the pager scrolls there with
        // animation.
        viewModel.getRollToNextPage().observe(this, integer -> {
            viewPager2.setCurrentItem(integer, true);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a running timer is paused and stamped; otherwise pauseTime is cleared so onResume
        // cannot restart a timer that was not running, such as one still waiting behind the guide
        // dialog.
        if (allInterval != null && allInterval.getState() == IntervalStatus.STATE_ACTIVE) {
            allInterval.pause();
            Date date = new Date();
            pauseTime = TimerUtil.getSecondTimestampTwo(date);
        } else {
            pauseTime = null;
        }
        // Player cleanup happens only when the activity is finishing, so audio and listeners
        // survive an ordinary pause; the tag matches the one registered in initSky.
        if (isFinishing()) {
            StarrySky.with().stopMusic();
            StarrySky.with().removePlayerEventListener("audio_practise");
            StarrySky.with().removeProgressListener("audio_practise");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting instead of resuming lets the field absorb the time away: with time at 75 and
        // readings 1000 and 1030, it becomes 105 and the new Interval counts on from there. The
        // local time shadows the field, hence this.time.
        if (allInterval != null && allInterval.getState() == IntervalStatus.STATE_PAUSE && StringUtils.isNotEmptypro(pauseTime)) {
            Date date = new Date();
            String resumeTime = TimerUtil.getSecondTimestampTwo(date);
            int time = Integer.parseInt(resumeTime) - Integer.parseInt(pauseTime);
            pauseTime = null;
            allInterval.cancel();
            this.time += time;
            intervalStart(textViewTime);
        }
    }

    /**
     * Each call replaces allInterval; onResume cancels the old one first. The interval starts from
     * the current time value, and each tick writes its count back to time and shows it formatted
     * by convertSecToTimeString.
     */
    private void intervalStart(TextView textViewTime) {
        allInterval = new Interval(-1L, 1L, TimeUnit.SECONDS, time, 0L)
                .subscribe((i, data) -> {
                    time = data;
                    String s = TimerUtil.convertSecToTimeString(data);
                    textViewTime.setText(s);
                    return null;
                });
        allInterval.start();
    }

    /**
     * Sends uid, key and cid as request parameters to NetConfig.PRACTISE_GET_CONTENT_LIST.
     */
    private void getPractiseList() {
        String url = NetConfig.PRACTISE_GET_CONTENT_LIST;
        GetBuilder builder = OkHttpUtils.get().url(url);
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);

        GetBuilder parmsMap = builder.params(params);

        parmsMap.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the controls are hidden and the error page shown; its retry repeats
                // this same request and its finish closes the screen.
                layoutControl.setVisibility(View.GONE);
                multiStatePageManager.error();
                ViewGroup contentView = findViewById(android.R.id.content);
                hideKeyboard(contentView);
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getPractiseList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                practiseListBean = new Gson().fromJson(response, PractiseListBean.class);
                // Only code 2000 builds the pages, and initPage must precede initView because
                // initView needs the fragments and view model it creates. Any other code shows the
                // empty view with its placeholder text and leaves the timer unstarted.
                if (practiseListBean.getCode() == 2000) {
                    signStr = practiseListBean.getMsg();
                    layoutControl.setVisibility(View.VISIBLE);
                    initPage(practiseListBean);
                    initView();
                } else {
                    layoutControl.setVisibility(View.GONE);
                    LinearLayout emptyLayout = findViewById(R.id.empty_view);
                    TextView textViewEmpty = findViewById(R.id.tv_empty_content);
                    textViewEmpty.setText("内容正在制作中~");
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests NetConfig.PRACTISE_GET_WRONG with only uid and key; error and response handling
     * match getPractiseList, including its retry and finish listeners.
     */
    private void getWrongList() {
        String url = NetConfig.PRACTISE_GET_WRONG;
        GetBuilder builder = OkHttpUtils.get().url(url);
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        GetBuilder parmsMap = builder.params(params);

        parmsMap.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                layoutControl.setVisibility(View.GONE);
                multiStatePageManager.error();
                ViewGroup contentView = findViewById(android.R.id.content);
                hideKeyboard(contentView);
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getWrongList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                practiseListBean = new Gson().fromJson(response, PractiseListBean.class);
                if (practiseListBean.getCode() == 2000) {
                    signStr = practiseListBean.getMsg();
                    layoutControl.setVisibility(View.VISIBLE);
                    initPage(practiseListBean);
                    initView();
                } else {
                    layoutControl.setVisibility(View.GONE);
                    LinearLayout emptyLayout = findViewById(R.id.empty_view);
                    TextView textViewEmpty = findViewById(R.id.tv_empty_content);
                    textViewEmpty.setText("内容正在制作中~");
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Checks the login state before the report opens. Code 2000 opens the report, 2099 calls
     * AgainLogin2 and prompts a new login, and any other code only restores the page. The request
     * is tagged with the local class name.
     */
    private void checkLogin() {
        String url = NetConfig.CHECK_LOGIN;
        Map headerMap = new HashMap();
        headerMap.put("APP-Key", "APP-Secret");
        headerMap.put("APP-Secret", "APP-Secret");
        GetBuilder builder = OkHttpUtils.get().url(url).tag(this.getLocalClassName());
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder parmsMap = builder.params(params);
        parmsMap
                .headers(headerMap)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                layoutControl.setVisibility(View.GONE);
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    // Retry is gated by SystemUtil.isFastClick, so the request repeats only when
                    // that check returns true.
                    if (SystemUtil.isFastClick()) {
                        checkLogin();
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    finish();
                });
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                layoutControl.setVisibility(View.VISIBLE);
                CheckLoginBean checkLoginBean = new Gson().fromJson(response, CheckLoginBean.class);
                if (checkLoginBean.getCode() == 2000) {
                    jumpToReportActivity();
                } else if (checkLoginBean.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                }
            }
        });
    }

    /**
     * The dialog is not cancelable, so only its buttons close it. Confirm opens LoginActivityNew
     * with request code 1, which onActivityResult pairs with result code 1 to go on to the report.
     */
    private void showExitLoginDialog(String content) {
        com.jalririo.yingyudiandu.utils.mdialog.AlertDialog aler_dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        aler_dialog.setCancelable(false);
        aler_dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent1 = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent1.putExtras(bundle);
            startActivityForResult(intent1, 1);
            aler_dialog.dismiss();
        });
        aler_dialog.setOnClickListener(R.id.buyactivity_cancel, v -> aler_dialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; any other outcome leaves the user on the practice pages.
        if ((requestCode == 1) && (resultCode == 1)) {
            jumpToReportActivity();
        }
    }

    /**
     * Stops the timer so time holds its final count, then passes the question list as JSON
     * together with time, title, cid, signStr and showRank. If the view model holds no list, the
     * report still opens but without extras, and this activity finishes in either case.
     */
    private void jumpToReportActivity() {
        allInterval.stop();
        Intent intent = new Intent(this, PractiseReportActivity.class);
        List<PractiseListBean.Data> list = viewModel.getPractiseListBeansLivedata().getValue();
        if (list != null) {
            String str = new Gson().toJson(list);
            Bundle bundle = new Bundle();
            bundle.putString("data", str);
            bundle.putLong("time", time);
            bundle.putString("title", title);
            bundle.putString("cid", cid);
            bundle.putString("signStr", signStr);
            bundle.putBoolean("showRank", showRank);
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Gives each question a ResultBean to hold its answer, with a 1-based order and an empty
     * option list, attached to that question's data so pages and report share it. Fragment i and
     * song id i both refer to question i: with audio only on questions 0 and 2, the play list has
     * two songs, ids "0" and "2".
     */
    private void initPage(PractiseListBean data) {
        List<PractiseListBean.Data> list = data.getData();
        for (int i = 0; i < list.size(); i++) {
            ResultBean resultBean = new ResultBean();
            resultBean.setId(list.get(i).getId());
            resultBean.setOrder(i + 1);
            resultBean.setOptionId(new ArrayList<>());
            resultBean.setType(list.get(i).getType());
            list.get(i).setResultBean(resultBean);
            PractiseContentFragment fragment = new PractiseContentFragment(i);
            fragment.setOnDataChangeListener(this);
            fragments.add(fragment);
            if (StringUtils.isNotEmptypro(list.get(i).getAudio_url())) {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(i + "");
                songInfo.setSongUrl(list.get(i).getAudio_url());
                songInfoArrayList.add(songInfo);
            }
        }
        StarrySky.with().updatePlayList(songInfoArrayList);
        PractiseResultFragment practiseResultFragment = new PractiseResultFragment();
        fragments.add(practiseResultFragment);
        // Created here rather than in onCreate, so initView and jumpToReportActivity both depend
        // on initPage having run.
        viewModel = new ViewModelProvider(this).get(PractiseViewModel.class);
        viewModel.setPractiseListBeansLivedata(list);
        // A message from any page starts checkLogin when isLogin2 returns "999" and shows the
        // login prompt otherwise; the message value itself is not read, and isFastClick must pass
        // first.
        viewModel.getMessageFromFragment().observe(this, s -> {
            if (SystemUtil.isFastClick()) {
                if (SharepUtils.isLogin2(this).equals("999")) {
                    checkLogin();
                } else {
                    showExitLoginDialog("请先登录");
                }
            }
        });
    }

    private void initSky() {
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().setOnPlayProgressListener((currentPosition, duration) -> {
            String id = StarrySky.with().getNowPlayingSongId();
            // The song id is the question index set in initPage, so it doubles as the pager's page
            // tag ("f" + index; after a recreation the pager shows restored pages, not those in
            // fragments) and, once the pager has let its pages go, as the index into fragments;
            // songs exist only for questions with audio, never for the trailing result page.
            Fragment shown = getSupportFragmentManager().findFragmentByTag("f" + id);
            PractiseContentFragment practiseContentFragment = (PractiseContentFragment) (shown != null ? shown : fragments.get(Integer.parseInt(id)));
            practiseContentFragment.onPlayProgress(currentPosition, duration);
        }, "audio_practise");
        // Player state changes are routed like progress, to the page of the song now playing.
        StarrySky.with().addPlayerEventListener(playbackStage -> {
            String id = StarrySky.with().getNowPlayingSongId();
            Fragment shown = getSupportFragmentManager().findFragmentByTag("f" + id);
            PractiseContentFragment practiseContentFragment = (PractiseContentFragment) (shown != null ? shown : fragments.get(Integer.parseInt(id)));
            practiseContentFragment.onPlayStatus(playbackStage);
        }, "audio_practise");
    }

    @Override
    public void stopMusic() {
        StarrySky.with().stopMusic();
    }

    @Override
    public void playMusicAgain(int int_page) {
        StarrySky.with().playMusicById(Integer.toString(int_page));
    }
}
