/*
 * Shows a paged leaderboard of speaking-test results for one spoken item, along with the current
 * user's own score, rank, avatar and recording. onCreate reads spoken_id, spoken_text and time
 * from the intent, builds the pull-to-refresh list and calls refresh(). The refresh listener
 * resets page to 1 and calls uploadFile. Load-more calls uploadFile for the next page only while
 * the last response code was 2000. The first page's response also fills the user header, the
 * points button and the share title. Playback of the user's recording is coordinated with the list
 * adapter through the shared preference keys "ifiytek_rank_isplay" and "ifiytek_rank_uid".
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.iflytek.adapter.CepingRankAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.CepingRankBean;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CepingRankActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Passed to refreshComplete after every response or error. It is never sent to the server, so
     * the server decides how many rows each page holds.
     */
    private static final int REQUEST_COUNT = 12;//一页显示多少条

    /**
     * Header views for the current user, bound in initView. ivCepingVideo is also handed to the
     * adapter, so it must be bound before the adapter is built.
     */
    ImageView ivCepingPhoto;
    ImageView ivCepingVideo;
    TextView tvCepingRankName;
    TextView tvCepingRankScore;
    TextView tvCepingRank;
    /**
     * Stays null until a first-page response arrives with is_on other than "0". onViewClicked does
     * nothing while it is null.
     */
    private String audio_url = null;//音频地址
    private LRecyclerView mRecyclerView = null;
    private CepingRankAdapter mDataAdapter = null;

    /**
     * The 1-based page last requested. Refresh resets it to 1 and load-more pre-increments it.
     */
    private int page = 1;
    /**
     * Last response code from either request. It starts at 1, so a load-more before any 2000 reply
     * ends paging. getintegral also writes it, so its reply decides whether load-more continues.
     */
    private int code = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private String spoken_id;
    private String spoken_text;
    private String time;
    private ImageView iv_top_home_share;
    private LinearLayout re_main_ceping;
    /**
     * Assigned only in the branch that also makes the share icon visible. Until then it is null
     * when the share icon is clicked.
     */
    private String sharetitle;
    private LinearLayout bt_lingjifen;
    private TextView tv_jifen;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceping_rank);
        Bundle bundle = getIntent().getExtras();
        // The three extras are read only when spoken_id is present; otherwise all three fields
        // stay null.
        if (bundle != null && bundle.containsKey("spoken_id")) {
            spoken_id = bundle.getString("spoken_id");
            spoken_text = bundle.getString("spoken_text");
            time = bundle.getString("time");
        }
        // Must run before the adapter is created below, because ivCepingVideo is passed into the
        // adapter constructor.
        initView();
        iv_top_home_share = findViewById(R.id.iv_top_home_share);
        re_main_ceping = findViewById(R.id.re_main_ceping);
        bt_lingjifen = findViewById(R.id.bt_lingjifen);
        tv_jifen = findViewById(R.id.tv_jifen);
        tv_save = findViewById(R.id.tv_save);

        // The greyed look of the points button is remembered per user under "gendu_jifenlight"
        // plus the user id. getintegral writes "0" there after any parsed reply, so the button
        // reappears grey on later visits, though its click listener is still set.
        String gendu_jifenlight = SharepUtils.getString_info(getApplicationContext(), "gendu_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
        if ("0".equals(gendu_jifenlight)) {
            bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tv_save.setTextColor(getResources().getColor(R.color.white));
        }
        mRecyclerView = findViewById(R.id.list);
        // Gives the adapter the header play icon and a callback that runs stop(), so adapter code
        // can reset the user's own playback state.
        mDataAdapter = new CepingRankAdapter(CepingRankActivity.this, ivCepingVideo, () -> stop());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_hui)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the old rows and restarts at page 1 before requesting, so the new first
                // page is not appended to stale data.
                page = 1;
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                uploadFile(page);
            }
        });
        mRecyclerView.setLoadMoreEnabled(true);
        // Paging continues only while the last code is 2000. Any other code, including the initial
        // 1, marks the list as having no more data.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                uploadFile(++page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        // Starts the first load through the refresh listener above, which requests page 1.
        mRecyclerView.refresh();
        iv_top_home_share.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Resets the shared playback flags. onViewClicked reads "ifiytek_rank_isplay" equal to "1"
        // as meaning the user's own recording is playing, so nothing starts out marked as playing.
        SharepUtils.setString_info(getApplicationContext(), "0", "ifiytek_rank_isplay");
        SharepUtils.setString_info(mContext, "0", "ifiytek_rank_uid");
    }

    /**
     * Puts the header icon back to its idle image, redraws the rows so their icons refresh, and
     * stops MediaManager. It runs from the adapter callback and before the profile screen opens.
     */
    private void stop() {
        ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_ceping_rank_me_on));
        mDataAdapter.notifyDataSetChanged();
        MediaManager.stop();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("排行榜");
        ivCepingPhoto = findViewById(R.id.iv_ceping_photo);
        tvCepingRankName = findViewById(R.id.tv_ceping_rank_name);
        tvCepingRankScore = findViewById(R.id.tv_ceping_rank_score);
        tvCepingRank = findViewById(R.id.tv_ceping_rank);
        ivCepingVideo = findViewById(R.id.iv_ceping_video);
        ivCepingVideo.setOnClickListener(this);
    }

    private void addItems(List<CepingRankBean.DataBean.RankinfoBean> items) {
        mDataAdapter.addAll(items);
    }

    /**
     * 领积分
     */
    private void getintegral() {
        // Sends uid, key and spoken_id to the points endpoint. After any parsed reply, whatever
        // its code, it shows the server message, greys the button and stores the "0" flag. On a
        // network error the button keeps its look.
        Map<String, String> map = new HashMap<>();
        //添加公共参数
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("spoken_id", spoken_id);
        Map<String, String> mapHeader = new HashMap<String, String>();
        //添加公共参数
        mapHeader.put("APP-Key", "APP-Secret");
        String url = NetConfig.Rank_JIFEN;
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url).tag(getLocalClassName()).params(map)
                .headers(mapHeader)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String responses, int id) {
                        Gson gson = new Gson();
                        CepingRankBean d1 = gson.fromJson(responses, CepingRankBean.class);
                        // This writes the shared code field, so a non-2000 reply here also ends
                        // list load-more.
                        code = d1.getCode();
                        if (code == 2000) {
                            ToastUtil.showShort(getApplicationContext(), d1.getMsg());
                        } else {
                            ToastUtil.showShort(getApplicationContext(), d1.getMsg());
                        }
                        bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                        tv_save.setTextColor(getResources().getColor(R.color.white));
                        SharepUtils.setString_info(getApplicationContext(), "0", "gendu_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
                    }
                });

    }

    /**
     * 从服务器拉数据
     *
     * @param page 页码
     */
    public void uploadFile(final int page) {
        // Sends uid, key, spoken_id, page and time_space (the time extra). The request is tagged
        // with the class name so that onPause can cancel it.
        Map<String, String> map = new HashMap<>();
        //添加公共参数
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("spoken_id", spoken_id);
        map.put("page", page + "");
        map.put("time_space", time);

        Map<String, String> mapHeader = new HashMap<String, String>();
        //添加公共参数
        mapHeader.put("APP-Key", "APP-Secret");
        String url = NetConfig.Rank;
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url).tag(getLocalClassName()).params(map)
                .headers(mapHeader)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        // Ends the refresh or load-more spinner even on failure, so the list does
                        // not stay in its loading state.
                        mRecyclerView.refreshComplete(REQUEST_COUNT);
                    }

                    @Override
                    public void onResponse(String responses, int id) {
                        Gson gson = new Gson();
                        CepingRankBean d1 = gson.fromJson(responses, CepingRankBean.class);
                        code = d1.getCode();
                        if (code == 2000) {
                            // Only page 1 fills the header, so later pages cannot overwrite the
                            // user's own score and rank.
                            if (page == 1) {//第一次进来展示,有上拉不展示
                                // When is_on is "0", the score, the play icon and the points
                                // button are hidden and the points text shows "0".
                                if ("0".equals(d1.getData().getIs_on())) {//0屏幕上没有
                                    tvCepingRankScore.setVisibility(View.INVISIBLE);
                                    ivCepingVideo.setVisibility(View.INVISIBLE);
                                    bt_lingjifen.setVisibility(View.GONE);
                                    tv_jifen.setText("0");
                                } else {    //屏幕上有
                                    tvCepingRankScore.setVisibility(View.VISIBLE);
                                    // Falls back to showing a score of 0 when the server score is
                                    // empty.
                                    if (StringUtils.isNotEmptypro(d1.getData().getScore())) {
                                        tvCepingRankScore.setText("得分：" + d1.getData().getScore());
                                    } else {
                                        tvCepingRankScore.setText("得分：" + 0);
                                    }
                                    String get_integral = d1.getData().getGet_integral();
                                    tv_jifen.setText(get_integral);
                                    bt_lingjifen.setVisibility(View.VISIBLE);
                                    audio_url = d1.getData().getAudio_url();
                                    // The share icon and share title are set up only when the
                                    // recording URL is non-empty. Otherwise only the play icon is
                                    // hidden.
                                    if (StringUtils.isNotEmptypro(audio_url)) {
                                        iv_top_home_share.setVisibility(View.VISIBLE);
                                        ivCepingVideo.setVisibility(View.VISIBLE);
                                        // ranktitle also assigns sharetitle itself, so this
                                        // assignment stores the same string.
                                        sharetitle = ranktitle(spoken_text, d1.getData().getScore(), d1.getData().getUser_rank());
                                    } else {
                                        ivCepingVideo.setVisibility(View.INVISIBLE);
                                    }
                                }
                                //自己的信息
                                if (StringUtils.isNotEmptypro(d1.getData().getUsername())) {
                                    tvCepingRankName.setText(d1.getData().getUsername());
                                } else {
                                    tvCepingRankName.setText("游客");
                                }
                                tvCepingRank.setText(d1.getData().getUser_rank());
                                RequestOptions options = RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.iv_me_header);
                                RelativeLayout rl_touxiang = findViewById(R.id.rl_touxiang);
                                // Opens the profile screen for the current user's own id with from
                                // set to "2", stopping playback first.
                                rl_touxiang.setOnClickListener(v -> {
                                    Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
                                    intent.putExtra("title", "关于ta");
                                    intent.putExtra("from", "2");
                                    intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
                                    stop();
                                    mContext.startActivity(intent);
                                });
                                ImageView iv_me_header_kuang = findViewById(R.id.iv_me_photo_dengji);
                                String userPath = FileUtils.getUserPath(mContext, "/Images/");
                                // The avatar frame depends on the user level. For level 3, it is
                                // the file avatar_box_msg_3.png under the user Images directory,
                                // or else the drawable pic_avatarframe3. When the file exists,
                                // that drawable is used as Glide's error fallback. getIdentifier
                                // returns 0 if no drawable has that name.
                                File file = new File(userPath, "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");
                                String pic_avatarframe = "pic_avatarframe" + SharepUtils.getUserLevel(mContext);
                                int resId = mContext.getResources().getIdentifier(pic_avatarframe, "drawable", mContext.getApplicationInfo().packageName);
                                if (file.exists()) {
                                    Glide.with((Context) mContext)
                                            .load(file)
                                            .apply(new RequestOptions().error(resId))
                                            .into(iv_me_header_kuang);
                                } else {
                                    Glide.with((Context) mContext)
                                            .load(BitmapFactory.decodeResource(mContext.getResources(), resId))
                                            .into(iv_me_header_kuang);
                                }
                                iv_me_header_kuang.setVisibility(View.VISIBLE);
                                GlideTry.glideTry(mContext, d1.getData().getAvatar(), options, ivCepingPhoto);
                            }
                            // Rows are appended for every page. An empty list on page 1 swaps the
                            // list for the empty view, and an empty list on any page ends paging.
                            List<CepingRankBean.DataBean.RankinfoBean> items = d1.getData().getRankinfo();
                            if (items != null && items.size() > 0) {
                                addItems(items);
                            } else {
                                if (page == 1) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    LinearLayout empty_view = findViewById(R.id.empty_view);
                                    empty_view.setVisibility(View.VISIBLE);
                                    TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                                    tv_empty_content.setText("还没有同学评测过哦~");
                                }
                                mRecyclerView.setNoMore(true);
                            }
                        } else if (code == 2099) {
                            // Code 2099 calls HttpUtils.AgainLogin, and no rows or header values
                            // are applied.
                            HttpUtils.AgainLogin();
                        }
                        // Called on every parsed response, even on error codes, so the refresh or
                        // load-more spinner stops. It is not reached here when parsing throws;
                        // onError makes the same call.
                        mRecyclerView.refreshComplete(REQUEST_COUNT);
                    }
                });
    }

    /**
     * spoken_text and score must be non-null, because length() and indexOf are called on them. A
     * 20-character text is cut to its first 14 characters plus "...", while a text of 15
     * characters or fewer is kept whole. The rank is appended only when score contains "暂无";
     * otherwise the title ends without it.
     */
    public String ranktitle(String spoken_text, String score, String rank) {
        if (spoken_text.length() > 15) {
            String substring = spoken_text.substring(0, 14);
            sharetitle = "我在“" + getString(R.string.app_name) + "”里读“" + substring + "...”得了" + score + "分";
        } else {
            sharetitle = "我在“" + getString(R.string.app_name) + "”里读“" + spoken_text + "”得了" + score + "分";
        }
        if (score.indexOf("暂无") == -1) {
            sharetitle = sharetitle + "，你也来试试吧！";
        } else {
            sharetitle = sharetitle + "，排名第" + rank + "，你也来试试吧！";
        }
        return sharetitle;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the media player and the share API, then cancels every request tagged with this
        // class name, so pending list and points requests do not outlive the pause.
        MediaManager.release();
        UMShareAPI.get(this).release();
        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
    }

    /**
     * 控件点击事件
     */
    private void onViewClicked() {
        // Acts as a toggle. If the user's own recording was playing (flag "1"), it only stops and
        // returns. If a list row was playing instead, it stops that and falls through to start the
        // user's recording.
        if (audio_url != null) {
            if (MediaManager.isplaying()) {
                ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_ceping_rank_me_on));
                mDataAdapter.notifyDataSetChanged();
                MediaManager.stop();
                if ("1".equals(SharepUtils.getString_info(getApplicationContext(), "ifiytek_rank_isplay"))) {//自己的录音正在播放，只停止
                    LogU.Le("CepingRankAdapter", "5");
                    return;
                } else {
                    LogU.Le("CepingRankAdapter", "6");
                }
            } else {
                mDataAdapter.notifyDataSetChanged();
            }
            // Marks the user's own recording as playing and clears the row uid, so the adapter can
            // tell that no row is the active one.
            SharepUtils.setString_info(getApplicationContext(), "1", "ifiytek_rank_isplay");
            SharepUtils.setString_info(getApplicationContext(), "0", "ifiytek_rank_uid");
            ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.iv_ceping_rank_me_off));
            // When playback finishes, the flag returns to "0" and the idle icon is restored, so
            // the next tap starts playback again.
            MediaManager.playSound(audio_url, mp -> { // 播放结束后恢复图标
                SharepUtils.setString_info(getApplicationContext(), "0", "ifiytek_rank_isplay");
                LogU.Le("CepingRankAdapter", "7");
                ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.iv_ceping_rank_me_on));
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_ceping_video) {
            onViewClicked();
        } else if (id == R.id.iv_top_home_share) {
            // Shares sharetitle through the base class's popup, anchored on the main layout, with
            // type 2.
            initSharePopupWindow(re_main_ceping, sharetitle, 2);
        } else if (id == R.id.tv_save) {
            getintegral();
        }
    }

}
