/*
 * Shows a practise set's questions one per page in a ViewPager2, with audio events routed to the
 * page whose sound is playing. onCreate runs its steps in a fixed order: initData fills dataList,
 * title, time and position from the extras; initTitle needs the title; initPage builds one
 * PractiseViewAnswerFragment per item and stores the list in an activity-scoped PractiseViewModel;
 * initView needs those fragments for the pager and the page counter; initSky then registers the
 * player listeners. Pages call back through PlayMusicByActivity, and song ids are page indexes,
 * which is how player events find their page. onDestroy stops playback and removes both tagged
 * listeners.
 */
package com.jalririo.yingyudiandu.practise;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.practise.adapter.ViewPagerAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseViewAnswerFragment;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.TimerUtil;

import java.util.ArrayList;
import java.util.List;

public class PractiseViewAnswersActivity extends BaseActivity implements PractiseViewAnswerFragment.PlayMusicByActivity {
    /**
     * Filled only by initData; its order fixes the page indexes, which are also the song ids.
     */
    private final ArrayList<PractiseListBean.Data> dataList = new ArrayList<>();
    /**
     * Parallel to dataList: fragment i is built with index i.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private String title;
    /**
     * Read from the extras and formatted once in initView; nothing in this class updates it
     * afterwards.
     */
    private long time;
    /**
     * Starting page, also used for the first counter text; page changes later do not update it.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_view_answers);
        MyApplication.getInstance().addActivity_practise(this);

        setStatusBar();

        initData();
        initTitle();
        initPage();
        initView();

        initSky();
    }

    private void initData() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("data")) {
                String data = extras.getString("data");
                // The data extra is a JSON array string; each element is turned back into text and
                // parsed as one PractiseListBean.Data, keeping array order. A missing key or a
                // null parse result leaves dataList empty, and then no pages are built.
                JSONArray objectlist = JSON.parseArray(data);
                if (objectlist != null) {
                    for (Object o :
                            objectlist) {
                        PractiseListBean.Data practiseListBeanData = JSONObject.parseObject(o.toString(), PractiseListBean.Data.class);
                        dataList.add(practiseListBeanData);
                    }
                }
            }
            if (extras.containsKey("time")) {
                time = extras.getLong("time");
            }
            if (extras.containsKey("position")) {
                position = extras.getInt("position");
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
        }

    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_home_title)).setText(title);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.INVISIBLE);

        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_web_back.setOnClickListener(v -> finish());
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_practise());
    }

    private void initPage() {
        for (int i = 0; i < dataList.size(); i++) {
            // Each page is constructed with its index in dataList, and this activity becomes its
            // PlayMusicByActivity so the page can start and stop audio.
            PractiseViewAnswerFragment fragment = new PractiseViewAnswerFragment(i);
            fragment.setOnDataChangeListener(this);
            fragments.add(fragment);

        }


        PractiseViewModel practiseViewModel_Fragment;
        // Scoped to this activity, so any fragment that requests the same ViewModel class from the
        // activity gets this instance and its list.
        practiseViewModel_Fragment = new ViewModelProvider(this)
                .get(PractiseViewModel.class);
        practiseViewModel_Fragment.setPractiseListBeansLivedata(dataList);
    }

    private void initView() {

        TextView textview_time = findViewById(R.id.textview_time);
        textview_time.setText(TimerUtil.convertSecToTimeString(time));

        ViewPager2 view_pager = findViewById(R.id.view_pager);


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        view_pager.setAdapter(adapter);
        // Lets every page stay created; max(1, …) is needed because ViewPager2 rejects a limit
        // below 1 other than its default constant, which an empty list would otherwise pass.
        view_pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // Jumps without animation to the page chosen on the previous screen.
        view_pager.setCurrentItem(position, false);


        ImageView icon_flog = findViewById(R.id.icon_flog);
        TextView textview_page = findViewById(R.id.textview_page);

        icon_flog.setVisibility(View.VISIBLE);
        textview_page.setVisibility(View.VISIBLE);
        // The counter reads current/total with only the current number coloured; for example
        // position 2 with 5 pages gives "3/5" with "3" in main_color, since the exclusive span
        // covers just the first append.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(String.valueOf(position + 1));
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append("/").append(String.valueOf(fragments.size()));
        textview_page.setText(spannable);


        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                icon_flog.setVisibility(View.VISIBLE);
                textview_page.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                spannable.append(String.valueOf(position + 1));
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append("/").append(String.valueOf(fragments.size()));
                textview_page.setText(spannable);
            }
        });
    }

    /**
     * Both listeners below are registered under the tag "audio_practise_view_answer", which
     * onDestroy uses to remove them.
     */
    private void initSky() {

        //设置循环模式
        StarrySky.with().setRepeatMode(200, false);

        //监听播放进度和状态，转给当前播放的题目页
        StarrySky
                .with()
                .setOnPlayProgressListener((progress, duration) -> {
                    String songId = StarrySky.with().getNowPlayingSongId();//songId即题目页的序号
                    // Song ids are page indexes as decimal strings (see playMusicAgain), and the
                    // pager tags the page it shows "f" + index (after a recreation a restored one,
                    // not the one in fragments); fragments is the fallback once the pager has let
                    // its pages go. Any other id makes parseInt or the index lookup throw.
                    Fragment shown = getSupportFragmentManager().findFragmentByTag("f" + songId);
                    // Progress goes to the page whose song is playing, which need not be the page
                    // on screen.
                    PractiseViewAnswerFragment fragment = (PractiseViewAnswerFragment) (shown != null ? shown : fragments.get(Integer.parseInt(songId)));
                    fragment.onPlayProgress(progress, duration);
                },"audio_practise_view_answer");

        StarrySky
                .with()
                .addPlayerEventListener(this::onPlayerStageChange,"audio_practise_view_answer");
    }

    /**
     * Forwards each player stage to the page that owns the current song, found the same way as in
     * the progress listener, so the same id rules apply.
     */
    private void onPlayerStageChange(PlaybackStage stage) {
        String songId = StarrySky.with().getNowPlayingSongId();//songId即题目页的序号
        Fragment shown = getSupportFragmentManager().findFragmentByTag("f" + songId);
        PractiseViewAnswerFragment fragment = (PractiseViewAnswerFragment) (shown != null ? shown : fragments.get(Integer.parseInt(songId)));
        fragment.onPlayStatus(stage);
    }

    @Override
    protected void onDestroy() {
        // Stops playback and removes both tagged listeners, so player events no longer reach this
        // screen or its pages once it is destroyed.
        super.onDestroy();
        StarrySky.with()
                .stopMusic();
        StarrySky.with().removePlayerEventListener("audio_practise_view_answer");
        StarrySky.with().removeProgressListener("audio_practise_view_answer");
    }

    @Override
    public void stopMusic() {
        StarrySky.with().stopMusic();
    }



    @Override
    public void playMusicAgain(int page) {
        StarrySky
                .with()
                .playMusicById(Integer.toString(page));
    }
}
