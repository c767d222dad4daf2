/*
 * Shows a list of videos passed in the launching intent and opens ReadingVideoActivity with the
 * tapped item's id. onCreate reads the title and list extras and binds them to a RecyclerView
 * through ReadingVideoListAdapter. It switches to an empty view when the list is empty. A tap must
 * pass a click-rate check and a network check before the player page is started.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ReadingVideoListAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页
 */
public class ReadingVideoListActivity extends BaseActivity {
    /**
     * Keys for callers: the list extra must be a Serializable List of VideolistItem, and the title
     * extra is a String.
     */
    public static final String EXTRA_VIDEO_LIST = "video_list";
    public static final String EXTRA_TITLE = "title";

    private ReadingVideoListAdapter mAdapter;
    private View mEmptyView;
    private TextView tvEmptyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_video_list);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        List<NotePicContentBean.Data.VideolistItem> videoList = parseVideoList();

        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_home_title);
        RecyclerView rvVideos = findViewById(R.id.rv_video_list);
        mEmptyView = findViewById(R.id.empty_view);
        tvEmptyContent = findViewById(R.id.tv_empty_content);

        // A missing title shows as empty text rather than null.
        tvTitle.setText(title == null ? "" : title);
        ivBack.setOnClickListener(v -> finish());

        mAdapter = new ReadingVideoListAdapter(this);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        rvVideos.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            // The tap continues only when SystemUtil.isFastClick() returns true, and then only
            // while NetWatchdog reports a connection; otherwise a toast is shown.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            if (!NetWatchdog.hasNet(this)) {
                ToastUtil.showShort(this, "\u7f51\u7edc\u5df2\u65ad\u5f00\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
                return;
            }
            NotePicContentBean.Data.VideolistItem item = mAdapter.getDataList().get(position);
            Intent intent = new Intent(this, ReadingVideoActivity.class);
            // The item's id is sent as the string extra video_id, which ReadingVideoActivity uses
            // to fetch credentials when no video_url is given.
            intent.putExtra("video_id", String.valueOf(item.getId()));
            startActivity(intent);
        });

        // The RecyclerView and the empty view are toggled as a pair, so exactly one of them is
        // visible.
        if (videoList == null || videoList.isEmpty()) {
            rvVideos.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            if (tvEmptyContent != null) {
                tvEmptyContent.setText("\u6682\u65e0\u89c6\u9891");
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            rvVideos.setVisibility(View.VISIBLE);
            mAdapter.setDataList(videoList);
        }
    }

    /**
     * Returns an ArrayList as is, copies any other List into a new ArrayList, and returns a new
     * empty list when the extra is missing or not a List, so the result is never null.
     */
    private List<NotePicContentBean.Data.VideolistItem> parseVideoList() {
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_VIDEO_LIST);
        if (serializable instanceof ArrayList<?>) {
            return (ArrayList<NotePicContentBean.Data.VideolistItem>) serializable;
        }
        if (serializable instanceof List<?>) {
            return new ArrayList<>((List<NotePicContentBean.Data.VideolistItem>) serializable);
        }
        return new ArrayList<>();

    }
}
