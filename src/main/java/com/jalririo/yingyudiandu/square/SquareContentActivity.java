/*
 * Loads one question's detail for squareId, shows its entries in a list, plays an entry's audio
 * through StarrySky when it is tapped, and lets the user toggle the collect state and, if they
 * asked the question, rate the answer. The network callbacks write the shared fields status,
 * hasCollect and collectCancelled. finish() then hands status and the collect outcome back to the
 * caller, but only when a position was passed in. initView must run before getDetail, because the
 * detail callback uses the views and the adapter that initView creates.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.square.adapter.SquareContentAdapter;
import com.jalririo.yingyudiandu.square.bean.SquareContentMessageBean;
import com.jalririo.yingyudiandu.square.utils.SquareScoreDialogUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import okhttp3.Call;

/**
 * 描述 问题详情：提问和老师的解答（文字、图片、语音、视频），可收藏，解答后可评分。
 * Opened with "squareId" (and "position" from my questions / collections, which get back the status and whether the
 * question is still collected).
 */
public class SquareContentActivity extends BaseActivity {

    private String squareId;
    /**
     * -1 means the screen was not opened from a list row; finish() sets a result only when this is
     * 0 or more.
     */
    private int position = -1;
    /**
     * Null until the detail reply arrives, then the server's value; it becomes "2" after a
     * successful rating and is returned to the caller.
     */
    private String status;
    /**
     * "1" means collected; any other value, including null from the server, shows the empty star
     * and makes the next tap an add.
     */
    private String hasCollect = "0";
    /**
     * Set only by a successful toggle: true after a removal, and back to false if a later add
     * succeeds.
     */
    private boolean collectCancelled = false;
    private SquareContentAdapter mDataAdapter;
    private ImageView imageviewCollect;
    private TextView textviewCollect;
    private TextView textviewScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_content);
        MyApplication.getInstance().addActivity_square(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            squareId = extras.getString("squareId");
            position = extras.getInt("position", -1);
        }
        // Must stay before getDetail(), since the reply writes to textviewScore and mDataAdapter,
        // which are created here.
        initView();
        getDetail();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_home_title)).setText("问题详情");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_square());
        imageviewCollect = findViewById(R.id.imageview_collect);
        textviewCollect = findViewById(R.id.textview_collect);
        textviewScore = findViewById(R.id.textview_score);
        findViewById(R.id.linearlayout_collect).setOnClickListener(v -> collect());
        // The dialog passes the chosen star count to updateRate.
        textviewScore.setOnClickListener(v -> SquareScoreDialogUtils.showScoreDialog(mContext, "请为老师的解答打分", this::updateRate));

        RecyclerView recyclerView = findViewById(R.id.recyclerview_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter passes the tapped row's position; Unit.INSTANCE is returned because the
        // listener is a Kotlin function type.
        mDataAdapter = new SquareContentAdapter(mContext, playPosition -> {
            String songUrl = mDataAdapter.getDataList().get(playPosition).getSongUrl();
            // Rows without an audio URL ignore the tap, so the playing animation is left as it is.
            if (StringUtils.isNotEmpty(songUrl)) {
                StarrySky.with().playMusicByUrl(songUrl);
                // Clearing first keeps the playing animation on the tapped row only.
                mDataAdapter.clearSongAnimation();
                mDataAdapter.playSongAnimation(playPosition);
            }
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(mDataAdapter);
        // The "audio_square_content" key lets onDestroy remove this same listener; an IDLE stage
        // means playback stopped, so the animation is cleared.
        StarrySky.with().addPlayerEventListener(playerStage -> {
            if ("IDLE".equals(playerStage.getStage())) {
                mDataAdapter.clearSongAnimation();
            }
        }, "audio_square_content");
    }

    /**
     * A new map is built on each call, so updateRate can add "rate" without touching the maps used
     * by the detail and collect requests.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", squareId);
        return params;
    }

    private void getDetail() {
        OkHttpUtils.get().url(NetConfig.ASK_DETAIL_LIST).params(params()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                SquareContentMessageBean bean = new Gson().fromJson(response, SquareContentMessageBean.class);
                // 2000 is success; 2099 means the account logged in on another device and forces a
                // new login; any other code shows the server's message.
                if (bean.getCode() == 2000 && bean.getData() != null) {
                    SquareContentMessageBean.DataBean data = bean.getData();
                    status = data.getStatus();
                    hasCollect = data.getHas_collect();
                    // Runs after hasCollect is set, so the star matches the server state.
                    showCollect();
                    // only the asker rates, once a teacher has answered ("1"); rating ends the question ("2")
                    boolean mine = SharepUtils.getUserUSER_ID(mContext).equals(data.getAsk_uid());
                    // For example, the asker sees the score button while status is "1" and not
                    // when it is "2"; other users never see it.
                    textviewScore.setVisibility(mine && "1".equals(status) ? View.VISIBLE : View.GONE);
                    // A null list keeps whatever rows the adapter already has.
                    if (data.getList() != null) {
                        mDataAdapter.setDataList(data.getList());
                    }
                } else if (bean.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(SquareContentActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    private void showCollect() {
        if ("1".equals(hasCollect)) {
            imageviewCollect.setImageResource(R.drawable.icon_star_selected);
            textviewCollect.setText("已收藏");
        } else {
            imageviewCollect.setImageResource(R.drawable.icon_star_normal);
            textviewCollect.setText("收藏");
        }
    }

    private void collect() {
        // The direction comes from the current state: hasCollect "1" calls the delete URL, and
        // anything else calls the add URL, which sets "1" on success.
        final boolean add = !"1".equals(hasCollect);
        String url = add ? NetConfig.ASK_ADD_COLLECT : NetConfig.ASK_DELECT_COLLECT;
        OkHttpUtils.get().url(url).params(params()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                // The server message is shown whether or not the toggle succeeded.
                ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                if (bean.getCode() == 2000) {
                    // State changes only on code 2000, so a failed toggle leaves the star as it
                    // was.
                    hasCollect = add ? "1" : "0";
                    collectCancelled = !add;
                    showCollect();
                }
            }
        });
    }

    private void updateRate(int star) {
        Map<String, String> params = params();
        params.put("rate", String.valueOf(star));
        OkHttpUtils.get().url(NetConfig.ASK_UPDATE_RATE).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                if (bean.getCode() == 2000) {
                    // The dialog closes only on success, so a failed rating can be retried from
                    // it.
                    SquareScoreDialogUtils.closeScoreDialog();
                    // Marks the question as rated locally, so finish() reports "2" without
                    // reloading the detail.
                    status = "2";
                    textviewScore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Callers that passed no position get no result data.
        if (position >= 0) {
            Intent data = new Intent();
            data.putExtra("position", position);
            data.putExtra("status", status);
            // 0 tells my collections to take the row away
            setResult(collectCancelled ? 0 : RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping playback and removing the keyed listener keeps the player from calling into
        // this screen's adapter after it is destroyed.
        StarrySky.with().stopMusic();
        StarrySky.with().removePlayerEventListener("audio_square_content");
        super.onDestroy();
    }
}
