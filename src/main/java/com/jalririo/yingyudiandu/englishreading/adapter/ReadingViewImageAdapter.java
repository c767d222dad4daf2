/*
 * Binds each page of a picture-reading book: it loads the page image with Glide, scales each
 * region's fractional coordinates to the on-screen image, and lays a tappable box over every
 * region. Regions with audio become SongInfo entries whose ids are their region indexes, and the
 * list goes to the StarrySky player, which plays one box per tap or walks the whole list in
 * continuous mode. A player event listener drives a main-thread Handler for progress and error
 * timeouts, draws a highlight frame and translation into an overlay while a track plays, and
 * clears it on pause or switch. The view fields hold the most recently bound item, so box layout
 * and highlighting act on that page.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.card.MaterialCardView;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadingViewImageAdapter extends ListBaseAdapter<NotePicContentBean.Data> {
    private ImageView imageviewReading;
    public ReadMode readMode = ReadMode.DIANDU;
    /**
     * read_time counts finished tracks since the last stop point; with read_time_set at 0,
     * PlayMode_ONE treats every finished track as that point.
     */
    private int read_time = 0;
    private final int read_time_set = 0;
    /**
     * Every Pic_part of the current page in source order, including ones that get no box;
     * showFanYi walks it by song id to count the skipped regions.
     */
    List<NotePicContentBean.Data.Pic_part> listKuang = new ArrayList<>();
    List<NotePicContentBean.Data.Pic_part_video> listVideo = new ArrayList<>();
    private final SetReadMode setReadMode;
    private mTextView tv_kuang;
    /**
     * Pixel height of the decoded bitmap, not of the scaled view; showFanYi checks translation
     * placement against it.
     */
    private int imageHeight = 0;
    private TextView tv_fanyi;
    private ImageView iv_imgjiangjie;
    private MaterialCardView cardview_imgjiangjie;
    /**
     * Holds the last tapped box, not a translation view, so a second tap on the same box while it
     * plays stops it instead of restarting it.
     */
    private TextView textView2;
    private RelativeLayout rl_util;
    private RelativeLayout rl_util_fanyi;
    /**
     * Set by PlayMode_ONE when a track ends. The next PLAYING event then pauses at once, and the
     * PAUSE handler resumes through startAudioList, which clears it.
     */
    private boolean needPause;
    /**
     * True after pauseSky(true); the PAUSE handler then leaves playback paused instead of resuming
     * it.
     */
    private boolean pauseButton = false;
    private AlertDialog imgErrorDialog;
    /**
     * Runs on the main looper so player callbacks can touch views: what 0 runs the audio error
     * path, 1 shows the progress indicator and 2 hides it. BUFFERING posts 1 after 2 s and 0 after
     * 8 s; PLAYING, PAUSE and ERROR remove pending messages, so the delayed ones fire only if
     * buffering lasts that long.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showError();
                    break;
                case 1:
                    setReadMode.showProgress(true);
                    break;
                case 2:
                    setReadMode.showProgress(false);

            }

        }
    };
    /**
     * Background resources for a box while its audio plays (drawableDian) and at rest
     * (drawableShowOrNo), both set in notifyAllItem.
     */
    private int drawableDian;
    private int drawableShowOrNo;
    /**
     * Where continuous reading resumes: the playlist index and the player position. Both are saved
     * when a run is cancelled and reset to 0 when the page is finished.
     */
    private int playingIndex = 0;
    private long playingSeek = 0;

    public ReadingViewImageAdapter(Context context, SetReadMode setReadMode) {
        super(context);
        this.setReadMode = setReadMode;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Caches this item's views in fields that later callbacks reuse, then starts the image
        // load that builds the playlist and the boxes.
        imageviewReading = holder.getView(R.id.imageview_reading);
        iv_imgjiangjie = holder.getView(R.id.iv_imgjiangjie);
        cardview_imgjiangjie = holder.getView(R.id.cardview_imgjiangjie);
        rl_util = holder.getView(R.id.rl_util);
        rl_util_fanyi = holder.getView(R.id.rl_util_fanyi);
        rl_util.setVisibility(View.VISIBLE);
        initImage(mDataList.get(position));

    }


    public void beginLianDu() {
        // listInfo stays null until an image load succeeds, so null reports a failed image while
        // an empty list means the page has no audio regions. beginLianDuOfIndex may still start
        // from a saved playingIndex instead of 0.
        if (listInfo != null) {
            if (listInfo.size() > 0) {
                beginLianDuOfIndex(0);
            } else {
                ToastUtil.showShort(mContext.getApplicationContext(), "本页面没有点读区域");
            }
        } else {
            ToastUtil.showShort(mContext.getApplicationContext(), "图片加载失败，请重新加载");
        }

    }

    /**
     * 加载原画图片
     *
     * @param content 当前页的图片及点读区域信息
     */
    private void initImage(NotePicContentBean.Data content) {
        // Taps on the image that miss every box land here. In tap mode a page with a picture URL
        // gets a no-region toast; in continuous mode, a tap for which SystemUtil.isFastClick
        // returns true offers to cancel.
        imageviewReading.setOnClickListener(view -> {
            if (getReadMode() == ReadMode.DIANDU && !"".equals(content.getPic())) {
                ToastUtil.showShort(mContext.getApplicationContext(), "此处无点读！");
            } else {
                if (getReadMode() == ReadMode.LIANDU) {
                    if (SystemUtil.isFastClick(view.hashCode())) {
                        cancelDialog();
                    }
                }
            }
        });
        RequestListener<Drawable> requestListenerAi = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure a non-cancelable dialog offers a retry that calls initImage again
                // with the same content, which rebuilds both the listener and the request.
                // Returning false lets Glide go on to notify the target as usual.
                imgErrorDialog = createAlertDialog("图片加载失败，请重新加载");
                imgErrorDialog.setCancelable(false);
                imgErrorDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                    initImage(content);
                    imgErrorDialog.dismiss();
                });
                imgErrorDialog.setOnClickListener(R.id.buyactivity_cancel, v12 -> imgErrorDialog.dismiss());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Assumes the decoded resource is a BitmapDrawable. The view spans the screen
                // width, so the shown height is scaled by the aspect ratio: an 800x1200 bitmap on
                // a 1080 px wide screen gives 1200*1080/800 = 1620.
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                int imgW = bitmap.getWidth();
                int imgH = bitmap.getHeight();
                imageHeight = imgH;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageviewReading.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                imageviewReading.setLayoutParams(params);
                int displayWidthWidth = DisplayUtil.getMobileWidth(mContext);
                int displayViewHeight = imgH * displayWidthWidth / imgW;
                setSongInfoList(content, displayWidthWidth, displayViewHeight);
                return false;
            }
        };
        // Uses an 8 s timeout, disk caching of all data, no memory cache and fitCenter scaling;
        // the placeholder shows until the page image arrives.
        RequestOptions options = new RequestOptions()
                .timeout(8000)
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();
        GlideTry.glideDrawableTry(mContext, content.getPic(), requestListenerAi, options, imageviewReading);

    }

    @SuppressLint("NotifyDataSetChanged")
    private void setSongInfoList(NotePicContentBean.Data content, int displayWidthWidth, int displayViewHeight) {
        // Only parts whose spoken_type is not 4 get a SongInfo. Each song id is the part's index
        // in Pic_part and is written back onto the part, so ids can skip numbers: parts [type 1,
        // type 4, type 1] yield ids "0" and "2" in a two-entry playlist.
        listInfo = new ArrayList<>();
        for (int j = 0; j < content.getPic_part().size(); j++) {
            if (content.getPic_part().get(j).getSpoken_type() != 4) {
                SongInfo songInfo = new SongInfo();
                NotePicContentBean.Data.Pic_part part_list = content.getPic_part().get(j);
                content.getPic_part().get(j).setSong_id(j + "");
                songInfo.setSongId(j + "");
                songInfo.setSongUrl(part_list.getAudiooss());
                songInfo.setSongName(part_list.getChinese() + "");
                listInfo.add(songInfo);
            }
        }
        // listKuang and listVideo are cleared and refilled with this page's parts on each
        // successful load before show_kuang walks the whole list.
        listKuang.clear();
        listVideo.clear();
        listKuang.addAll(content.getPic_part());
        listVideo.addAll(content.getPic_part_video());
        // The playlist is replaced before continuous reading restarts, so beginLianDuOfIndex plays
        // this page's tracks.
        StarrySky.with().updatePlayList(listInfo);
        if (getReadMode() == ReadMode.LIANDU) {
            beginLianDuOfIndex(0);
        }
        // Boxes are laid out last, using the same display width and height as the scaled image.
        notifyAllItem(displayWidthWidth, displayViewHeight);



    }

    /**
     * 点读区域图片加载更新
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyAllItem(int displayWidthWidth, int displayViewHeight) {
        drawableDian = R.drawable.mtextview_press_show;
        drawableShowOrNo = R.drawable.mtextview;
        show_kuang(listKuang, listVideo, displayWidthWidth, displayViewHeight);
    }


    /**
     * 为点读框加载左侧图标
     */
    private void glideDrawable(mTextView mtv, String img_url) {
        // The listener returns false in both callbacks, so Glide hands the result to the
        // CustomTarget. That target sizes the icon to 16 dp square, puts it left of the text with
        // 4 dp padding and makes the box visible.
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        CustomTarget customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, AppUtils.dp2px(16), AppUtils.dp2px(16));
                mtv.setCompoundDrawables(resource, null, null, null);
                mtv.setCompoundDrawablePadding(AppUtils.dp2px(4));
                mtv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        GlideTry.glideDrawableTry(mContext, img_url, requestListener, customTarget);

    }

    /**
     * 显示点读框
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void show_kuang(List<NotePicContentBean.Data.Pic_part> pic_part,
                            List<NotePicContentBean.Data.Pic_part_video> pic_part_video, int displayWidthWidth, int displayViewHeight) {
        // 点读框向外扩出的边距
        int difference = AppUtils.dp2px(1);
        // Drops the previous boxes first, because this runs after each successful image load into
        // the same container.
        rl_util.removeAllViews();
        for (int m = 0; m < pic_part.size(); m++) {
            NotePicContentBean.Data.Pic_part video_list = pic_part.get(m);
            double width = video_list.getWidth();
            double height = video_list.getHeight();
            double left = video_list.getLeft();
            double top = video_list.getTop();
            // Part coordinates are fractions of the displayed image, and each box grows by
            // difference on every side. With left 0.25 and width 0.5 on a 1080 px width, l = 270,
            // w = 540 + 2*difference and the left margin is 270 - difference.
            int l = (int) (displayWidthWidth * left);
            int t = (int) (top * displayViewHeight);
            int w = (int) (width * displayWidthWidth) + difference * 2;
            int h = (int) (height * displayViewHeight) + difference * 2;
            int l1 = l - difference;
            int t1 = t - difference;
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            final RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.text_view, null, false);
            // Skips type 4 regions that have a colour. They get no child in rl_util, and showFanYi
            // makes up for that when mapping song ids to children.
            if (video_list.getSpoken_type() != 4 || !StringUtils.isNotEmpty(video_list.getColor())) {
                mTextView tv_kuang = view.findViewById(R.id.mtv_kuang);
                RelativeLayout.LayoutParams rlKuang = new RelativeLayout.LayoutParams(w, h);
                tv_kuang.setType(video_list.getSpoken_type());
                tv_kuang.setImg_url(video_list.getImg());
                tv_kuang.setVisibility(View.VISIBLE);
                // The three translation copies differ only in left margin (l1, l1/2, l1/4). Their
                // measured sizes at each offset are what showFanYi compares when choosing where
                // the translation fits.
                RelativeLayout.LayoutParams rlFanyi = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams rlFanyi1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams rlFanyi2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = view.findViewById(R.id.tv_fanyi);
                TextView textView1 = view.findViewById(R.id.tv_fanyi1);
                TextView textView2 = view.findViewById(R.id.tv_fanyi2);
                tv_kuang.setAudio_url(video_list.getAudiooss());
                // The outer position (l1, t1) is stored on the box, so showFanYi can place the
                // highlight and translation without reading layout params.
                tv_kuang.setL(l1);
                tv_kuang.setT(t1);
                tv_kuang.setAudio_fanyi(video_list.getChinese());
                tv_kuang.setAudio_Ab_id(video_list.getSong_id());
                tv_kuang.setBackgroundResource(drawableShowOrNo);
                textView.setText(video_list.getChinese());
                textView1.setText(video_list.getChinese());
                textView2.setText(video_list.getChinese());
                rlKuang.setMargins(l1, t1, 0, 0);
                rlFanyi.setMargins(l1, 0, 0, 0);
                rlFanyi1.setMargins(l1 / 2, 0, 0, 0);
                rlFanyi2.setMargins(l1 / 4, 0, 0, 0);
                tv_kuang.setLayoutParams(rlKuang);
                textView.setLayoutParams(rlFanyi);
                textView1.setLayoutParams(rlFanyi1);
                textView2.setLayoutParams(rlFanyi2);
                // In continuous mode any box tap only offers to cancel. In tap mode, tapping the
                // box that is already playing stops it; any other box stops the current audio and
                // plays this box's track by song id, falling back to showError if the call throws.
                // this.textView2 is the field, not the local of the same name.
                tv_kuang.setOnClickListener(view1 -> {
                    if (getReadMode() == ReadMode.LIANDU) {
                        cancelDialog();
                    } else {
                        if (StarrySky.with().isPlaying() && this.textView2 == tv_kuang) {
                            stopAllRead();
                        } else {
                            stopAllRead();
                            try {
                                StarrySky.with().playMusicById(tv_kuang.getAudio_Ab_id());
                            } catch (Exception e) {
                                showError();
                                e.printStackTrace();
                            }
                        }
                        this.textView2 = tv_kuang;
                    }
                });

                rl_util.addView(view);
                view.bringToFront();

            }

        }


    }

    /**
     * Clears needPause and replays the current track by id. The PAUSE handler calls it to continue
     * after the pause that needPause forced.
     */
    private void startAudioList() {
        needPause = false;
        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
    }

    public void setSongListener() {
        // Registers the only player listener in this class, under the tag
        // reading_view_large_image. Without it no highlight, timeout or track advance happens.
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                case "BUFFERING":
                    // Arms the error timeout (8 s) and the delayed progress indicator (2 s); a
                    // later PLAYING, PAUSE or ERROR event cancels both.
                    handler.sendEmptyMessageDelayed(0, 8000);
                    handler.sendEmptyMessageDelayed(1, 2000);
                    break;
                case "IDLE":
                    // An IDLE that is not flagged as a stop is handled as the end of the current
                    // track.
                    if (!stage.isStop()) {
                        if (getReadMode() == ReadMode.LIANDU) {
                            // PlayMode_ONE also sets needPause, so after skipToNext the next track
                            // pauses on PLAYING and is restarted by the PAUSE handler. On the last
                            // track stopAllRead clears it.
                            if (PlayMode_ONE()) {
                                if (StarrySky.with().isSkipToNextEnabled()) {
                                    // playingIndex follows the run so a cancelled run can resume
                                    // at this track.
                                    playingIndex++;
                                    playingSeek = 0;
                                    StarrySky.with().skipToNext();
                                } else {
                                    stopAllRead();
                                    playingIndex = 0;
                                    playingSeek = 0;
                                    ToastUtil.showShort(mContext.getApplicationContext(), "本页已经读完啦~");
                                }

                            } else {
                                // 重新播放当前语音
                                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                            }
                        } else {
                            // In tap mode a single box's track ends with a full stop, which clears
                            // the highlight and the pause flags.
                            if (PlayMode_ONE()) {
                                stopAllRead();
                            } else {
                                // 重新播放当前语音
                                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                            }
                        }

                    }
                    break;
                case "PLAYING":
                    // A forced pause skips the highlight here; the resume it triggers brings a
                    // fresh PLAYING event that draws it.
                    if (needPause) {
                        StarrySky.with().pauseMusic();
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(2);
                        showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    }
                    break;
                case "PAUSE":
                    // Cancels the timeouts and removes the highlight. Unless the host paused
                    // through pauseSky(true), playback restarts at once, which completes the
                    // needPause cycle.
                    handler.removeCallbacksAndMessages(null);
                    dissFanYi();
                    if (!pauseButton) startAudioList();
                    break;
                case "ERROR":
                    handler.removeCallbacksAndMessages(null);
                    showError();
                    break;
                case "SWITCH":
                    // Clears the previous track's highlight before the next PLAYING event draws a
                    // new one.
                    dissFanYi();
                    break;

            }
        }, "reading_view_large_image");
    }


    /**
     * 播放语音的同时显示翻译
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    private void showFanYi(SongInfo songInfo) {
        // Draws the playing track's highlight frame and translation into rl_util_fanyi; the box in
        // rl_util changes only its background.
        if (songInfo != null) {
            RelativeLayout rl = rl_util;
            RelativeLayout rl_f = rl_util_fanyi;
            int childCount = rl.getChildCount();
            int index_song = Integer.parseInt(songInfo.getSongId());
            // Song ids are the Pic_part indexes. Parts skipped in show_kuang (type 4 with a
            // colour) have no child in rl_util, so they are subtracted to find this song's box.
            int skipped = 0;
            for (int k = 0; k < index_song && k < listKuang.size(); k++) {
                if (listKuang.get(k).getSpoken_type() == 4 && StringUtils.isNotEmpty(listKuang.get(k).getColor())) {
                    skipped++;
                }
            }
            index_song -= skipped;
            // Acts only when the adjusted index names an existing child; otherwise nothing is
            // drawn.
            if (index_song + 1 <= childCount) {
                RelativeLayout view = (RelativeLayout) rl.getChildAt(index_song);
                tv_kuang = view.findViewById(R.id.mtv_kuang);
                tv_fanyi = view.findViewById(R.id.tv_fanyi);
                // 三行翻译采用不同的左边距，用来判断翻译放置的位置
                TextView textView1 = view.findViewById(R.id.tv_fanyi1);
                TextView textView2 = view.findViewById(R.id.tv_fanyi2);
                //生成翻译框架
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                final RelativeLayout generate_rl = (RelativeLayout) layoutInflater.inflate(R.layout.text_view, null, false);
                final mTextView tv_kuang2 = generate_rl.findViewById(R.id.mtv_kuang);
                final TextView tv_fanyi2 = generate_rl.findViewById(R.id.tv_fanyi);
                //生成边框框架
                layoutInflater = LayoutInflater.from(mContext);
                final RelativeLayout generate_kuang = (RelativeLayout) layoutInflater.inflate(R.layout.kuang, null, false);
                final TextView tv_kuang_generate = generate_kuang.findViewById(R.id.mtv_kuang);
                RelativeLayout.LayoutParams genetate_rlKuang = null;
                int add = 0;
                // Type 4 boxes keep their look and get an outline frame: a 6 px stroke in the box
                // colour, the frame grown by 6 on each side, and add = 6 so the translation clears
                // the stroke. Other boxes switch to the pressed background and get a frame of the
                // box's own size.
                if (tv_kuang.getType() == 4) {
                    tv_kuang_generate.setBackgroundResource(R.drawable.mtextview_press2);
                    GradientDrawable myGrad = (GradientDrawable) tv_kuang_generate.getBackground();
                    int strokeWidth = 6;
                    int strokeColor = tv_kuang.getkuang_color();
                    add = 6;
                    int l = tv_kuang.getL() - strokeWidth;
                    int t = tv_kuang.getT() - strokeWidth;
                    myGrad.setStroke(strokeWidth, strokeColor);
                    genetate_rlKuang = new RelativeLayout.LayoutParams(tv_kuang.getWidth() + 2 * strokeWidth, tv_kuang.getHeight() + 2 * strokeWidth);
                    genetate_rlKuang.setMargins(l, t, 0, 0);
                } else {
                    tv_kuang.setBackgroundResource(drawableDian);
                    tv_kuang_generate.setBackgroundResource(R.drawable.mtextview_press);
                    genetate_rlKuang = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
                    genetate_rlKuang.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                }
                tv_kuang_generate.setLayoutParams(genetate_rlKuang);
                String audio_fanyi = tv_kuang.getAudio_fanyi();
                rl_f.addView(generate_kuang);
                if (audio_fanyi != null && !"".equals(audio_fanyi)) {
                    tv_fanyi2.setText(audio_fanyi);
                    RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tries above the box first, then below at the box's left, then below at L/2
                    // or L/4 using the tv_fanyi1 or tv_fanyi2 heights, and finally below at 12 sp.
                    // Example: T = 40, translation 60 tall and add 0 gives 40 - 60 < 0, so the
                    // below tests start.
                    if (tv_kuang.getT() - tv_fanyi.getHeight() - add < 0) {
                        if (tv_fanyi.getHeight() + tv_kuang.getHeight() + tv_kuang.getT() + add > imageHeight) {
                            if (textView1.getHeight() + tv_kuang.getHeight() + tv_kuang.getT() + add > imageHeight) {
                                if (textView2.getHeight() + tv_kuang.getHeight() + tv_kuang.getT() + add > imageHeight) {
                                    // If either narrower-offset copy is as wide as tv_fanyi, the
                                    // box's left is kept; otherwise the text starts at x = 0.
                                    if (textView2.getWidth() == tv_fanyi.getWidth() || textView1.getWidth() == tv_fanyi.getWidth()) {
                                        rl1.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight() + add, 0, 0);
                                    } else {
                                        rl1.setMargins(0, tv_kuang.getT() + tv_kuang.getHeight() + add, 0, 0);
                                    }
                                    tv_fanyi2.setTextSize(12);
                                } else {
                                    rl1.setMargins(tv_kuang.getL() / 4, tv_kuang.getT() + tv_kuang.getHeight() + add, 0, 0);
                                }
                            } else {
                                rl1.setMargins(tv_kuang.getL() / 2, tv_kuang.getT() + tv_kuang.getHeight() + add, 0, 0);
                            }
                        } else {
                            rl1.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight() + add, 0, 0);
                        }

                    } else {
                        rl1.setMargins(tv_kuang.getL(), tv_kuang.getT() - tv_fanyi.getHeight() - add, 0, 0);
                    }
                    tv_kuang2.setVisibility(View.GONE);
                    tv_fanyi2.setVisibility(View.VISIBLE);
                    generate_rl.setLayoutParams(rl1);
                    rl_f.addView(generate_rl);

                } else {
                    // With no translation text only the frame is added to the overlay.
                    tv_fanyi2.setVisibility(View.INVISIBLE);
                }
                // Hides the picture-explanation views while a track plays.
                iv_imgjiangjie.setVisibility(View.GONE);
                cardview_imgjiangjie.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 隐藏翻译框
     */
    private void dissFanYi() {
        // showFanYi sets tv_kuang and tv_fanyi together, so a non-null tv_kuang means tv_fanyi is
        // set too. Type 4 boxes were never recoloured, so only other types get their resting
        // background back.
        if (tv_kuang != null) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawableShowOrNo);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);

        }
        if (iv_imgjiangjie != null) {
            iv_imgjiangjie.setVisibility(View.GONE);
        }
        if (cardview_imgjiangjie != null) {
            cardview_imgjiangjie.setVisibility(View.GONE);
        }
        if (rl_util_fanyi != null) {
            // Removes the highlight frame and the translation added by showFanYi.
            rl_util_fanyi.removeAllViews();
        }
    }


    public void destroy() {
        // Drops pending progress and error messages so no delayed showError or progress change
        // runs afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Callbacks to the host for the current mode, progress indicator visibility and a seek-bar
     * state, which stopAllRead always reports as false.
     */
    public interface SetReadMode {
        void setReadMode(ReadMode MODEDIANDU);

        void showProgress(boolean have);

        void customSeekBar(boolean isPause);
    }

    private void showError() {
        // First swaps the current track to the alternate URL from MyGlideModule.replaceOldUrl and
        // replays it. listInfo is indexed by the player's position because it is the list given to
        // updatePlayList. Only when no new URL comes back does it hide progress, report through
        // ossFail and ask the user to retry or stop.
        String nowPlayingSongUrl = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
        if (StringUtils.isNotEmpty(nowPlayingSongUrl) && !nowPlayingSongUrl.equals(StarrySky.with().getNowPlayingSongUrl())) {
            listInfo.get(StarrySky.with().getNowPlayingIndex()).setSongUrl(nowPlayingSongUrl);
            StarrySky.with().updatePlayList(listInfo);
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
        } else {
            handler.sendEmptyMessage(2);
            MyGlideModule.ossFail(nowPlayingSongUrl, 2);
            AlertDialog cancelDialogShare = createAlertDialog("音频资源加载失败，请重新加载");
            cancelDialogShare.setCancelable(false);
            cancelDialogShare.setOnClickListener(R.id.buyactivity_sure, v -> {
                // A retry arms the delayed progress indicator again before replaying.
                handler.sendEmptyMessageDelayed(1, 2000);
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                cancelDialogShare.dismiss();
            });
            cancelDialogShare.setOnClickListener(R.id.buyactivity_cancel, v -> {
                stopAllRead();
                cancelDialogShare.dismiss();

            });
        }

    }

    private void beginLianDuOfIndex(int index) {
        // A saved playingIndex overrides the argument, and a saved playingSeek is applied after
        // playback starts, so a cancelled run continues where it stopped. pauseSky(false) comes
        // first so the PAUSE handler resumes playback during the run.
        if (playingIndex != 0) {
            index = playingIndex;
        }
        pauseSky(false);
        setReadMode.setReadMode(ReadMode.LIANDU);
        StarrySky.with().playMusic(StarrySky.with().getPlayList(), index);
        if (playingSeek != 0) {
            StarrySky.with().seekTo(playingSeek, true);
        }
    }

    public void stopAllRead() {
        // The position is saved for resuming only in continuous mode. After that it clears pause
        // flags, read_time, pending messages and the progress indicator, stops both MediaPlay and
        // StarrySky, removes the highlight and reports tap mode to the host.
        if (getReadMode() == ReadMode.LIANDU) {
            playingSeek = StarrySky.with().getPlayingPosition();
        }
        pauseSky(false);
        setReadMode.customSeekBar(false);
        read_time = 0;
        needPause = false;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(2);
        MediaPlay.stopMedia();
        StarrySky.with().stopMusic();
        dissFanYi();
        setReadMode.setReadMode(ReadMode.DIANDU);
    }

    private void cancelDialog() {
        AlertDialog cancelDialogShare = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "继续连读")
                .setText(R.id.buyactivity_cancel, "取消连读")
                .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？")
                .show();
        cancelDialogShare.setCancelable(false);
        cancelDialogShare.setOnClickListener(R.id.buyactivity_sure, v -> cancelDialogShare.dismiss());
        // Confirming the cancel saves the current playlist index before stopAllRead saves the
        // position, so beginLianDuOfIndex can resume at both; continuing only dismisses.
        cancelDialogShare.setOnClickListener(R.id.buyactivity_cancel, v -> {
            playingIndex = StarrySky.with().getNowPlayingIndex();
            stopAllRead();
            cancelDialogShare.dismiss();
        });
    }

    private AlertDialog createAlertDialog(String s) {
        return new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, s)
                .show();
    }

    private ReadMode getReadMode() {
        return readMode;
    }

    /**
     * 设置播放模式为播放一条-》》暂停
     */
    public boolean PlayMode_ONE() {
        // With read_time_set at 0 and read_time never negative, the first test passes on each
        // call, so it returns true and resets read_time. needPause is set either way, and
        // stopAllRead clears it on paths that stop.
        boolean result = false;
        if (read_time >= read_time_set) {
            read_time = 0;
            result = true;
        } else {
            read_time++;
        }
        needPause = true;
        return result;
    }

    /**
     * Playlist built from the current page; null until the first image load succeeds.
     */
    private List<SongInfo> listInfo;

    @Override
    public int getLayoutId() {
        return R.layout.item_view_image_layout;
    }

    public void pauseSky(boolean isPause) {
        // pauseSky(true) marks a user pause so the PAUSE event leaves playback paused;
        // beginLianDuOfIndex and stopAllRead set it back to false.
        pauseButton = isPause;
    }


    /**
     * LIANDU plays the page's tracks one after another; DIANDU plays one track per box tap.
     */
    public enum ReadMode {
        LIANDU, DIANDU
    }
}
