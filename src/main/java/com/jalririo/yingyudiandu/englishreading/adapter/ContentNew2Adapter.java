/*
 * Shows a book as a list of page images and lays tappable hotspots over each page, driving audio
 * playback in tap-to-read (DIANDU), continuous (LIANDU) and repeat (FUDU) modes. Glide records
 * each page's intrinsic size. setSongInfoList then turns the page's parts into a StarrySky
 * playlist, with originals first and translations after, and notifyallitem/show_kuang place boxes
 * from fractional coordinates. A player event listener pauses between clips, plays translations
 * and moves on to the next clip or page. The host activity is driven through numbered messages on
 * activityHandler and the Operate callbacks, while delayed steps go through the adapter's own
 * main-thread handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.FileLoader;
import com.google.android.material.card.MaterialCardView;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoListActivity;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.DianduHighlightOptionsKt;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.DianduMarqueeView;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.GifImageView;
import com.jalririo.yingyudiandu.englishreading.utils.GuideHelper;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlayCallBack;
import com.jalririo.yingyudiandu.englishreading.utils.TopFixedCropImageView;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MediaPlayCallBack so that the gap clips started by startAudioList can report back
 * through mediaPlayCallBack, which then continues the chain chosen by the mode field.
 */
public class ContentNew2Adapter extends ListBaseAdapter<AllPageDataBean.DataBean> implements MediaPlayCallBack {
    private final String TAG = "ContentNew2AdapterTAG";
    private final Context context;
    /**
     * Handler owned by the host activity; every numbered message sent to it from here is
     * interpreted by the activity, not by this class.
     */
    public Handler activityHandler;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Each *_yindao flag is true while that kind of guide is pending or on screen, and blocks the
     * other guides. The matching old_* flag becomes true once the guide has been shown, so later
     * calls no longer set the pending flag before show().
     */
    public boolean shipin_yindao = false;
    public boolean old_shipin_yindao = false;
    public boolean diandu_yindao = false;
    public boolean old_diandu_yindao = false;
    public boolean ziliao_yindao = false;
    public boolean old_ziliao_yindao = false;
    /**
     * In FUDU, true while the user is still picking the range; handler case 6 sets it false when
     * repeat playback starts, and hasSongData only resumes repeat play once it is false.
     */
    public boolean chose = true;
    /**
     * When true, the number-badge layer is visible and KuangXianShi picks the visible box
     * drawables; handler case 2 resets it to false after a range is chosen.
     */
    public boolean b = false;
    /**
     * In FUDU range selection, true until the first box is tapped; the second tap sets it back to
     * true.
     */
    public boolean first = true;
    /**
     * True from the second range tap until handler case 2 runs 1200 ms later; kuang_click1 ignores
     * taps meanwhile so a third tap cannot disturb the range.
     */
    public boolean last = false;
    private LayoutInflater inflater;
    private final List<SongInfo> list_ok = new ArrayList<>();
    public boolean lianduOnlyPage = false;
    private final ZoomRecycleView recyclerView;
    /**
     * Song ids of the first and last box of the repeat range; kuang_click1 swaps them so begin
     * never follows end.
     */
    public int begin, end;
    /**
     * Set whenever a video, game or resource box opens another activity.
     */
    public boolean toVideoActivity = false;
    /**
     * These four lists always describe the single page last passed to setSongInfoList; show_kuang
     * draws whatever they hold onto the page it is asked to draw.
     */
    private ArrayList<NotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();//点读框
    private ArrayList<NotePicContentBean.Data.Pic_part_video> list_video = new ArrayList<>();//点读视频框
    private ArrayList<NotePicContentBean.Data.Pic_part_game> list_game = new ArrayList<>();//点读游戏框
    private ArrayList<NotePicContentBean.Data.Pic_part_ziliao> list_ziliao = new ArrayList<>();//点读资料框
    /**
     * The box tapped last in DIANDU; tapping the same box while audio plays stops it instead of
     * restarting it.
     */
    private mTextView textView2 = null;
    private Dialog loading_dialog;
    /**
     * stopAnd sets this so that the next BUFFERING event skips arming the 8-second timeout once
     * and then clears it.
     */
    private Boolean isFinishBuffing = false;
    /**
     * Plain audio boxes of the drawn page that flickerThree blinks; show_kuang appends to it and
     * clearFlickerThree empties it.
     */
    private final ArrayList<TextView> textViewArrayList = new ArrayList<>();
    /**
     * page is the adapter position currently in view (-1 until setpage is called); the three
     * drawable ids are resource ids chosen by KuangXianShi.
     */
    public int page = -1, drawable_dian, drawable_show_or_no, drawable_dian_huang;
    /**
     * linshi_page is the page the repeat run goes to next; begin_page and end_page are the pages
     * of the first and second range taps.
     */
    private int linshi_page, begin_page, end_page;
    /**
     * Number of times the current clip pair has played in this round; PlayMode_ONE/TWO compare it
     * with the sw_readnumber preference and reset it to 1.
     */
    public int read_time = 1;
    /**
     * When non-zero, BeginLianDu seeks to this position right after starting the saved clip.
     */
    public long playingPosition = 0;
    /**
     * When true, the next PLAYING event pauses at once and sets isnext, so the PAUSE event that
     * follows plays the gap clips before the clip resumes.
     */
    private boolean needPause = false;
    private boolean isnext = false;
    private final RelativeLayout rl_temp;
    /**
     * isSeeking is set just before jumping to a translation clip so the following PLAYING event
     * neither saves the continuous-reading id nor sends message 22; every PLAYING event resets it.
     */
    public boolean upload_usedata = false, isSeeking = false;
    private final String bid;
    /**
     * Chooses what mediaPlayCallBack and startAudioList do after the gap: 0 sends handler 6 (next
     * repeat page), 1 sends activity 24, 2 sends handler 10 (resume the paused clip).
     */
    private int mode;
    private final Operate operate;
    /**
     * True when the playlist was built while the app was in the background; show_kuang then sends
     * handler 3 instead of starting playback again.
     */
    private boolean appisenterbackground = false;
    public boolean showerror = false;
    /**
     * On-screen width and height of each page image keyed by adapter position, written by
     * show_kuang and restoreMarqueeForPosition, read to size the note overlay.
     */
    private final SparseArray<DisplaySize> pageDisplaySize = new SparseArray<>();
    /*
     * 点读显示
     * */
    public ImageView imageView;
    /**
     * Views of the box that showFanYi highlighted last; diss and stopAnd use them to undo the
     * highlight.
     */
    public RelativeLayout rl_util_fu;
    private mTextView tv_kuang;
    private TextView tv_fanyi;
    private GifImageView gifPlayImageView;
    private RelativeLayout fanyi_util;
    private ImageView iv_imgjiangjie;
    private MaterialCardView cardview_imgjiangjie;

    /**
     * Delegates to GuideHelper with the current guide flags and a callback that shows the host's
     * overlay mask; each guide method only goes on when this returns true.
     */
    private boolean ensureMaskBeforeShow(String label, boolean targetHasShown) {
        return GuideHelper.ensureMaskBeforeShow(
                mContext,
                label,
                targetHasShown,
                operate.activityYindao(),
                shipin_yindao,
                diandu_yindao,
                ziliao_yindao,
                () -> operate.showGuideOverlayMask()
        );
    }

    /**
     * Shows the guide for video boxes (type 10) on the current page. It returns early without a
     * bound holder, outside DIANDU, or when the host has no guides left. It prefers a video box
     * whose icon has a recorded width and enough room to its left; otherwise it takes the first
     * video box without an icon.
     */
    public void show_shipin_yindao() {
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (holder == null) return;
        if (!Reading2ContentActivity.DIANDU) return;
        if (!operate.hasMoreGuidesToShow()) return;

        RelativeLayout itemRootView = holder.getView(R.id.rl_util);
        // Children of rl_util are the per-box containers added by show_kuang, in drawing order.
        int firstValidIndex = 0;
        int childCount = itemRootView.getChildCount();
        int targetIndex = -1;
        boolean hasBigger = false;
        for (int i = 0; i < childCount; i++) {
            RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(i);
            mTextView childTextView = child.findViewById(R.id.mtv_kuang);
            GifImageView jiangjieImage = child.findViewById(R.id.jiangjie_img);
            int type = childTextView.getType();
            int realOWidth = jiangjieImage.getOwidth();
            // Positive when the icon's right edge lies more than 186 dp from the left, which
            // leaves room for the guide picture. Example at density 3: L = 500, icon width 120,
            // 186 dp = 558, so diff = 62.
            int diff = childTextView.getL() + jiangjieImage.getOwidth() - AppUtils.dp2px(186);
            if (type == 10 && realOWidth != 0 && diff > 0) {
                targetIndex = i;
                hasBigger = true;
                break;
            }
        }

        if (!hasBigger) {
            for (int i = firstValidIndex; i < childCount; i++) {
                RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(i);
                mTextView childTextView = child.findViewById(R.id.mtv_kuang);
                GifImageView jiangjieImage = child.findViewById(R.id.jiangjie_img);
                int type = childTextView.getType();
                int realOWidth = jiangjieImage.getOwidth();
                if (type == 10 && realOWidth == 0) {
                    targetIndex = i;
                    break;
                }
            }
        }

        // When this branch matches, targetIndex is also set, so the block below is entered as
        // well; its posted task checks the flags again before showing anything.
        if (hasBigger) {
            RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(targetIndex);
            mTextView childTextView = child.findViewById(R.id.mtv_kuang);
            GifImageView jiangjieImage = child.findViewById(R.id.jiangjie_img);
            if (operate.hasMoreGuidesToShow()) {
                if (ensureMaskBeforeShow("shipinjiangjie_yindao", shipin_yindao)) {
                    // Posting waits until the icon has been laid out so getTop and its size are
                    // real. The checks inside repeat because another guide may have started
                    // between the post and the run.
                    jiangjieImage.post(() -> {
                        SharedPreferences jiangjieSP = mContext.getSharedPreferences("NewbieGuide", 0);
                        if (operate.activityYindao() || shipin_yindao || diandu_yindao) return;
                        // A non-zero value stored under this guide's label in the "NewbieGuide"
                        // preferences ends the task, so the guide is not shown again.
                        if (jiangjieSP.getInt("shipinjiangjie_yindao", 0) != 0) return;

                        if (jiangjieImage.getVisibility() == View.VISIBLE) {
                            // Sets the pending flag before show() so other guide calls that arrive
                            // in the meantime return early.
                            if (!old_shipin_yindao) shipin_yindao = true;
                            int YinDao_text_margin_left_shipin = childTextView.getL() + jiangjieImage.getOwidth() - AppUtils.dp2px(186);
                            NewbieGuide.with((Reading2ContentActivity) mContext).setLabel("shipinjiangjie_yindao").addGuidePage(GuidePage.newInstance().addHighLightWithOptions(jiangjieImage, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_zengzhishipin).setOnLayoutInflatedListener((view, controller) -> {
                                View top_yindao_view = view.findViewById(R.id.yindao_view);
                                View image_yindao_view = view.findViewById(R.id.yindao_image);
                                RelativeLayout.LayoutParams top_param = (RelativeLayout.LayoutParams) top_yindao_view.getLayoutParams();
                                // Places the guide text below the icon: row top + box top + icon
                                // height + 44 dp.
                                top_param.topMargin = child.getTop() + childTextView.getT() + jiangjieImage.getOheight() + AppUtils.dp2px(22 + 22);
                                LinearLayout.LayoutParams image_param = (LinearLayout.LayoutParams) image_yindao_view.getLayoutParams();
                                image_param.leftMargin = YinDao_text_margin_left_shipin;
                            })).setOnGuideChangedListener(new OnGuideChangedListener() {
                                @Override
                                public void onShowed(Controller controller) {
                                    // Once the guide is on screen the pending and shown flags are
                                    // both true, and the host mask is hidden.
                                    shipin_yindao = true;
                                    old_shipin_yindao = true;
                                    operate.hideGuideOverlayMask();
                                }

                                @Override
                                public void onRemoved(Controller controller) {
                                    // Clearing the pending flag lets the next guide run; the mask
                                    // stays up only while more guides remain, then the activity is
                                    // asked to show its own next guide.
                                    shipin_yindao = false;
                                    if (operate.hasMoreGuidesToShow()) {
                                        operate.showGuideOverlayMask();
                                    } else {
                                        operate.hideGuideOverlayMask();
                                    }
                                    operate.activityShowYindao();
                                }
                            }).show();
                        } else {
                            // Icon not visible yet, so the whole method is tried again in 1 s
                            // through handler case 13.
                            handler.sendEmptyMessageDelayed(13, 1000);
                        }
                    });
                }
            }
        }

        if (targetIndex != -1) {
            RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(targetIndex);
            mTextView childTextView = child.findViewById(R.id.mtv_kuang);
            if (operate.hasMoreGuidesToShow()) {
                if (ensureMaskBeforeShow("shipinjiangjie_yindao", shipin_yindao)) {
                    childTextView.post(() -> {
                        SharedPreferences jiangjieSP = mContext.getSharedPreferences("NewbieGuide", 0);
                        if (operate.activityYindao() || shipin_yindao || diandu_yindao) return;
                        if (jiangjieSP.getInt("shipinjiangjie_yindao", 0) != 0) return;

                        // Rescans for the first video box without an icon and measures from the
                        // box's own right edge (L + width) instead of the icon's.
                        for (int i = firstValidIndex; i < childCount; i++) {
                            RelativeLayout child_1 = (RelativeLayout) itemRootView.getChildAt(i);
                            mTextView childTextView_1 = child_1.findViewById(R.id.mtv_kuang);
                            GifImageView jiangjieImage = child_1.findViewById(R.id.jiangjie_img);
                            int type = childTextView_1.getType();
                            int realOWidth = jiangjieImage.getOwidth();
                            if (type == 10 && realOWidth == 0) {
                                if (childTextView_1.getVisibility() == View.VISIBLE) {
                                    int YinDao_text_margin_left_shipin = childTextView_1.getL() + childTextView_1.getWidth() - AppUtils.dp2px(186);
                                    // No guide when the left margin would not be positive; the
                                    // loop still stops at this first match.
                                    if (YinDao_text_margin_left_shipin > 0) {
                                        if (!old_shipin_yindao) shipin_yindao = true;
                                        NewbieGuide.with((Reading2ContentActivity) mContext).setLabel("shipinjiangjie_yindao").addGuidePage(GuidePage.newInstance().addHighLightWithOptions(childTextView_1, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_zengzhishipin).setOnLayoutInflatedListener((view, controller) -> {
                                            View top_yindao_view = view.findViewById(R.id.yindao_view);
                                            View image_yindao_view = view.findViewById(R.id.yindao_image);
                                            RelativeLayout.LayoutParams top_param = (RelativeLayout.LayoutParams) top_yindao_view.getLayoutParams();
                                            top_param.topMargin = child_1.getTop() + childTextView_1.getT() + childTextView_1.getHeight() + AppUtils.dp2px(22 + 22);
                                            LinearLayout.LayoutParams image_param = (LinearLayout.LayoutParams) image_yindao_view.getLayoutParams();
                                            image_param.leftMargin = YinDao_text_margin_left_shipin;
                                        })).setOnGuideChangedListener(new OnGuideChangedListener() {
                                            @Override
                                            public void onShowed(Controller controller) {
                                                shipin_yindao = true;
                                                old_shipin_yindao = true;
                                                operate.hideGuideOverlayMask();
                                            }

                                            @Override
                                            public void onRemoved(Controller controller) {
                                                shipin_yindao = false;
                                                if (operate.hasMoreGuidesToShow()) {
                                                    operate.showGuideOverlayMask();
                                                } else {
                                                    operate.hideGuideOverlayMask();
                                                }
                                                operate.activityShowYindao();
                                            }
                                        }).show();
                                    }
                                } else {
                                    // Box not visible yet, so handler case 13 retries after 1 s.
                                    handler.sendEmptyMessageDelayed(13, 1000);
                                }
                                break;
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Shows the guide for ordinary audio boxes. The task is posted on the last box so it runs
     * after layout, then it picks the first box that is not type 4, 10, 11 or 12 and has more than
     * 240 dp to the left of its right edge.
     */
    public void show_diandu_yindao() {
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (holder == null) return;
        if (!Reading2ContentActivity.DIANDU) return;
        if (!operate.hasMoreGuidesToShow()) return;

        RelativeLayout itemRootView = holder.getView(R.id.rl_util);
        int firstValidIndex = 0;
        int childCount = itemRootView.getChildCount();
        if (childCount > 0) {
            RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(childCount - 1);
            if (child != null) {
                mTextView childTextView = child.findViewById(R.id.mtv_kuang);
                if (childTextView != null) {
                    if (operate.hasMoreGuidesToShow()) {
                        if (ensureMaskBeforeShow("diandujiangjie_yindao", diandu_yindao)) {
                            childTextView.post(() -> {
                                for (int i = firstValidIndex; i < childCount; i++) {
                                    RelativeLayout child_1 = (RelativeLayout) itemRootView.getChildAt(i);
                                    if (child_1 == null) continue;
                                    mTextView childTextView_1 = child_1.findViewById(R.id.mtv_kuang);
                                    if (childTextView_1 == null) continue;
                                    // Example at density 3: L = 600, width 200, 240 dp = 720,
                                    // margin = 80, so the box qualifies.
                                    int YinDao_text_margin_left_diandu = childTextView_1.getL() + childTextView_1.getWidth() - AppUtils.dp2px(240);
                                    if (childTextView_1.getType() != 4
                                            && childTextView_1.getType() != 10
                                            && YinDao_text_margin_left_diandu > 0
                                            && childTextView_1.getType() != 11
                                            && childTextView_1.getType() != 12
                                    ) {
                                        if (childTextView_1.getVisibility() == View.VISIBLE) {
                                            SharedPreferences jiangjieSP = mContext.getSharedPreferences("NewbieGuide", 0);
                                            // Returns from the whole posted task, not just this
                                            // box, when another guide is pending or this one was
                                            // already recorded.
                                            if (operate.activityYindao() || shipin_yindao || diandu_yindao)
                                                return;
                                            if (jiangjieSP.getInt("diandujiangjie_yindao", 0) != 0)
                                                return;
                                            if (!old_diandu_yindao) diandu_yindao = true;
                                            NewbieGuide.with((Reading2ContentActivity) mContext).setLabel("diandujiangjie_yindao").addGuidePage(GuidePage.newInstance().addHighLightWithOptions(childTextView_1, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_diandukuang).setOnLayoutInflatedListener((view, controller) -> {
                                                View top_yindao_view = view.findViewById(R.id.yindao_view);
                                                View image_yindao_view = view.findViewById(R.id.yindao_image);
                                                RelativeLayout.LayoutParams top_param = (RelativeLayout.LayoutParams) top_yindao_view.getLayoutParams();
                                                top_param.topMargin = child_1.getTop() + childTextView_1.getT() + childTextView_1.getHeight() + AppUtils.dp2px(22 + 22);
                                                LinearLayout.LayoutParams image_param = (LinearLayout.LayoutParams) image_yindao_view.getLayoutParams();
                                                image_param.leftMargin = YinDao_text_margin_left_diandu;
                                            })).setOnGuideChangedListener(new OnGuideChangedListener() {
                                                @Override
                                                public void onShowed(Controller controller) {
                                                    diandu_yindao = true;
                                                    old_diandu_yindao = true;
                                                    operate.hideGuideOverlayMask();
                                                }

                                                @Override
                                                public void onRemoved(Controller controller) {
                                                    diandu_yindao = false;
                                                    if (operate.hasMoreGuidesToShow()) {
                                                        operate.showGuideOverlayMask();
                                                    } else {
                                                        operate.hideGuideOverlayMask();
                                                    }
                                                    operate.activityShowYindao();
                                                }
                                            }).show();
                                        } else {
                                            // Chosen box not visible yet, so handler case 14
                                            // retries after 1 s.
                                            handler.sendEmptyMessageDelayed(14, 1000);
                                        }
                                        break;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the guide for resource boxes (type 12 with a non-empty url). A box with a drawn icon
     * is preferred; otherwise it takes a visible one without an icon. The highlight targets the
     * icon when one exists, else the box.
     */
    public void show_ziliao_yindao() {
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (holder == null) return;
        if (!Reading2ContentActivity.DIANDU) return;
        if (!operate.hasMoreGuidesToShow()) return;

        RelativeLayout itemRootView = holder.getView(R.id.rl_util);
        int childCount = itemRootView.getChildCount();
        if (childCount <= 0) return;

        int targetIndex = -1;
        for (int i = 0; i < childCount; i++) {
            RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(i);
            mTextView childTextView = child.findViewById(R.id.mtv_kuang);
            GifImageView jiangjieImage = child.findViewById(R.id.jiangjie_img);
            if (childTextView != null) {
                if (childTextView.getType() == 12) {
                    if (childTextView.getZiliao_url() != null && !childTextView.getZiliao_url().isEmpty()) {
                        if (jiangjieImage != null) {
                            if (jiangjieImage.getOwidth() != 0) {
                                targetIndex = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Fallback pass: a visible resource box with no icon view or an icon of zero width.
        if (targetIndex == -1) {
            for (int i = 0; i < childCount; i++) {
                RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(i);
                mTextView childTextView = child.findViewById(R.id.mtv_kuang);
                GifImageView jiangjieImage = child.findViewById(R.id.jiangjie_img);
                if (childTextView != null) {
                    if (childTextView.getType() == 12 && childTextView.getZiliao_url() != null && !childTextView.getZiliao_url().isEmpty() && childTextView.getVisibility() == View.VISIBLE)
                        if (jiangjieImage == null) {
                            targetIndex = i;
                            break;
                        } else {
                            if (jiangjieImage.getOwidth() == 0) {
                                targetIndex = i;
                                break;
                            }
                        }
                }
            }
        }
        if (targetIndex == -1) return;
        RelativeLayout child = (RelativeLayout) itemRootView.getChildAt(targetIndex);
        mTextView childTextView = child.findViewById(R.id.mtv_kuang);
        GifImageView jiangjieImage = child.findViewById(R.id.jiangjie_img);
        View maskTargetView = null;
        if (jiangjieImage != null) {
            if (jiangjieImage.getOwidth() != 0) maskTargetView = jiangjieImage;
        }
        if (maskTargetView == null) maskTargetView = childTextView;
        if (maskTargetView == null) return;

        if (operate.hasMoreGuidesToShow()) {
            if (ensureMaskBeforeShow("ziliaojiangjie_yindao", ziliao_yindao)) {
                View finalMaskTargetView = maskTargetView;
                maskTargetView.post(() -> {
                    SharedPreferences jiangjieSP = mContext.getSharedPreferences("NewbieGuide", 0);
                    // Unlike the other two guides, this one also stops on its own pending flag.
                    if (operate.activityYindao() || shipin_yindao || diandu_yindao || ziliao_yindao)
                        return;
                    if (jiangjieSP.getInt("ziliaojiangjie_yindao", 0) != 0) return;

                    if (childTextView.getType() == 12) {
                        if (finalMaskTargetView.getVisibility() == View.VISIBLE) {
                            // Uses the icon width and 188 dp; when the target is the text box the
                            // icon width is 0, so this is L minus 188 dp.
                            int YinDao_text_margin_left_ziliao = childTextView.getL() + jiangjieImage.getOwidth() - AppUtils.dp2px(186 + 2);
                            if (YinDao_text_margin_left_ziliao > 0) {
                                if (!old_ziliao_yindao) ziliao_yindao = true;
                                NewbieGuide.with((Reading2ContentActivity) mContext).setLabel("ziliaojiangjie_yindao").addGuidePage(GuidePage.newInstance().addHighLightWithOptions(finalMaskTargetView, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_ziliao).setOnLayoutInflatedListener((view, controller) -> {
                                    View top_yindao_view = view.findViewById(R.id.yindao_view);
                                    View image_yindao_view = view.findViewById(R.id.yindao_image);
                                    RelativeLayout.LayoutParams top_param = (RelativeLayout.LayoutParams) top_yindao_view.getLayoutParams();
                                    int add_height = 0;
                                    // The guide text sits under whichever view is highlighted, so
                                    // its height is the icon height or the box height.
                                    if (finalMaskTargetView == jiangjieImage) {
                                        add_height = jiangjieImage.getOheight();
                                    } else {
                                        add_height = childTextView.getHeight();
                                    }
                                    top_param.topMargin = child.getTop() + childTextView.getT() + add_height + AppUtils.dp2px(22 + 22);
                                    LinearLayout.LayoutParams image_param = (LinearLayout.LayoutParams) image_yindao_view.getLayoutParams();
                                    image_param.leftMargin = YinDao_text_margin_left_ziliao;
                                })).setOnGuideChangedListener(new OnGuideChangedListener() {
                                    @Override
                                    public void onShowed(Controller controller) {
                                        ziliao_yindao = true;
                                        old_ziliao_yindao = true;
                                        operate.hideGuideOverlayMask();
                                    }

                                    @Override
                                    public void onRemoved(Controller controller) {
                                        ziliao_yindao = false;
                                        if (operate.hasMoreGuidesToShow()) {
                                            operate.showGuideOverlayMask();
                                        } else {
                                            operate.hideGuideOverlayMask();
                                        }
                                        operate.activityShowYindao();
                                    }
                                }).show();
                            } else {
                                // No room to the left, so the mask is dropped instead of showing
                                // the guide.
                                operate.hideGuideOverlayMask();
                            }
                        } else {
                            // Target not visible yet, so handler case 33 retries after 1 s.
                            handler.sendEmptyMessageDelayed(33, 1000);
                        }

                    }
                });
            }
        }
    }


    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Binding only resets the page and starts its image load. The hotspot boxes are drawn later by
     * notifyallitem, once Glide has reported the page size and setSongInfoList has run for the
     * current page.
     */
    @Override//每个页面的内容处理
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AllPageDataBean.DataBean model = mDataList.get(position);//此页数据
        //设置图片
        imageView = holder.getView(R.id.iv_content);
        rl_util_fu = holder.getView(R.id.rl_util_biao);
        RelativeLayout rl_util = holder.getView(R.id.rl_util);
        LinearLayout bj_nocontent = holder.getView(R.id.layout_nodianducontent);
        TextView nocontent_title = holder.getView(R.id.nocontent_title);
        TextView nocontent_tishi = holder.getView(R.id.nocontent_tishi);

        LinearLayout ll_rank = holder.getView(R.id.ll_rank);
        TextView textview_rank_tips = holder.getView(R.id.textview_rank_tips);
        // A page reached from a photo (DealImgActivity passes what 2) offers its ranking.
        int rank = ((Activity) context).getIntent().getIntExtra("what", 0) == 2 ? View.VISIBLE : View.GONE;
        ll_rank.setVisibility(rank);
        textview_rank_tips.setVisibility(rank);
        ll_rank.setOnClickListener(v -> operate.toRank());

        String pic = model.getPic();
        // A tap on the image outside any box: DIANDU shows "no reading here" when the page has a
        // picture, LIANDU sends activity 29. Nothing happens when isFastClick returns false.
        imageView.setOnClickListener(view -> {
            if (!SystemUtil.isFastClick()) return;
            if (Reading2ContentActivity.DIANDU && !"".equals(pic)) {
                ToastUtil.showShort(context.getApplicationContext(), "此处无点读！");
            } else if (Reading2ContentActivity.LIANDU) {
                activityHandler.sendEmptyMessage(29);
            }
        });

        // A non-null picture resets the note layer. The marquee is stopped before its views are
        // removed, and Load_note is cleared so glideDianduNote rebuilds the note for this page.
        if (pic != null) {
            pic.replaceAll("\\/", "/");
            bj_nocontent.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            RelativeLayout rl_note = holder.getView(R.id.rl_note);
            stopMarqueeInNote(rl_note);
            rl_note.removeAllViews();
            TextView tv_autopage = holder.getView(R.id.tv_autopage);
            tv_autopage.setVisibility(View.GONE);
            mDataList.get(position).setLoad_note(false);
            initimg(pic, rl_util, rl_util_fu, position);
        } else {
            // With no picture url the image view is shown but nothing is loaded into it.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the player event listener again under the same tag as init does.
     */
    public void refPlaySkyListener() {
        songListener();
    }

    // 获取播放列表
    public List<SongInfo> getSongInfoList() {
        // Returns the player's current list, which in FUDU is list_ok after fudu_show, not the
        // full page list.
        return StarrySky.with().getPlayList();
    }

    // 设置播放列表
    public void setSongInfoList(NotePicContentBean.Data data, int pos) {
        // Lists are cleared first, so an early return below leaves the page with no boxes.
        list_kuang.clear();
        list_video.clear();
        list_game.clear();
        list_ziliao.clear();
        // With the app in the foreground and the image size still unknown, nothing is built;
        // initimg's onResourceReady calls this again once the size is known.
        if (mDataList.get(pos).getWidth() == 0 && !MyApplication.AppIsInBackground()) return;
        if (data == null) return;
        List<SongInfo> list_temp = new ArrayList<>();
        //标号
        int free_page = 0;
        // Song ids count from 0 and page ids (the badge numbers) from 1; skipped parts keep
        // whatever ids they already had.
        int see_page = 1;
        for (int i = 0; i < data.getPic_part().size(); i++) {
            SongInfo songInfo = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(i);
            // Outside DIANDU, explanation parts (spoken type 4) get no clip. Example: parts of
            // types [1,4,1] give original ids 0 and 1, then translations 2 and 3.
            if (!Reading2ContentActivity.DIANDU && pic_part.getSpoken_type() == 4) continue;
            data.getPic_part().get(i).setSong_id(String.valueOf(free_page));
            data.getPic_part().get(i).setPage_id(String.valueOf(see_page++));
            songInfo.setSongId(String.valueOf(free_page++));
            songInfo.setSongUrl(pic_part.getAudiooss());
            songInfo.setSongName(pic_part.getChinese());
            HashMap<String, String> headData_temp = new HashMap<>();
            headData_temp.put("is_fanyi", "0");
            songInfo.setHeadData(headData_temp);
            list_temp.add(songInfo);
        }
        // 翻译音频接在原文之后，编号从原文数量开始
        for (int i = 0; i < data.getPic_part().size(); i++) {
            SongInfo songInfo = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(i);
            if (!Reading2ContentActivity.DIANDU && pic_part.getSpoken_type() == 4) continue;
            // Translations continue the same counter, so for n originals the translation of
            // original i has id n + i and sits at index i + size/2. dealSongPlay and fudu_show
            // rely on this pairing.
            songInfo.setSongId(String.valueOf(free_page++));
            songInfo.setSongUrl(pic_part.getAudio_cn());
            songInfo.setSongName(pic_part.getChinese());
            HashMap<String, String> headData_temp = new HashMap<>();
            headData_temp.put("is_fanyi", "1");
            songInfo.setHeadData(headData_temp);
            list_temp.add(songInfo);
        }
        // list_kuang keeps every part, type 4 included, so its indices can differ from song ids;
        // showFanYi converts between them.
        list_kuang.addAll(data.getPic_part());
        list_video.addAll(data.getPic_part_video());
        if (data.getPic_part_game() != null) {
            list_game.addAll(data.getPic_part_game());
        } else {
            list_game.addAll(new ArrayList<>());
        }
        if (data.getPic_part_ziliao() != null) {
            list_ziliao.addAll(data.getPic_part_ziliao());
        } else {
            list_ziliao.addAll(new ArrayList<>());
        }
        StarrySky.with().updatePlayList(list_temp);
        // In the background no views are drawn, so playback continues directly; show_kuang later
        // sees the flag and sends handler 3 instead.
        if (MyApplication.AppIsInBackground()) {
            appisenterbackground = true;
            hasSongData();
        } else {
            notifyallitem(pos);
        }
    }

    /**
     * LIANDU goes to handler case 4 (start this page or skip it); FUDU goes to case 8 only once
     * the range is chosen.
     */
    private void hasSongData() {
        if (Reading2ContentActivity.LIANDU) {
            handler.sendEmptyMessage(4);
        }
        if (Reading2ContentActivity.FUDU && !chose) {
            handler.sendEmptyMessage(8);
        }
    }

    /**
     * Resumes continuous reading at a saved song id, using it as a list index because ids here run
     * 0..size-1 in order. A non-numeric id throws NumberFormatException from parseInt.
     */
    public void BeginLianDu(String begin_id) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        int begin_index = Integer.parseInt(begin_id);
        if (getSongInfoList() != null && begin_index >= 0 && begin_index < getSongInfoList().size() && !getSongInfoList().get(begin_index).getSongUrl().isEmpty()) {
            // Stored repeat count for continuous reading; when it is absent, one pass is used.
            String time = SharepUtils.getString_info(mContext, "liandureadtime");
            if (StringUtils.isNotEmpty(time)) {
                read_time = Integer.parseInt(time);
            } else {
                read_time = 1;
            }
            StarrySky.with().playMusicById(begin_id);
            if (playingPosition != 0) StarrySky.with().seekTo(playingPosition, true);
        } else {
            // Id out of range or clip url empty: treated as a playback error through handler case
            // 11.
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * Set when continuous play starts from an index, so the first PLAYING event can jump to the
     * saved song id.
     */
    private boolean first_liandu = false;

    /**
     * Only the first clip's url is checked before starting the whole list at position_start.
     */
    public void BeginLianDuOfIndex(int position_start) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        if (getSongInfoList() != null && !getSongInfoList().isEmpty() && !getSongInfoList().get(0).getSongUrl().isEmpty()) {
            first_liandu = true;
            StarrySky.with().playMusic(getSongInfoList(), position_start);
        } else {
            handler.sendEmptyMessage(11);
        }
    }


    /**
     * Builds a list of `times` copies of the R.raw.kongbai clip for MediaPlay to play back to
     * back.
     */
    private void setAudioList(int times) {
        audioList = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            audioList.add(R.raw.kongbai);
        }
    }

    private ArrayList<Integer> audioList = null;

    /**
     * Plays the gap between clips, then mediaPlayCallBack continues according to mode. With the
     * sleep switch on, the screen off and the current time (TimerUtil's seconds string parsed as
     * an int) past sleep_endtime, it sends activity 27 and the chain ends here.
     */
    private void startAudioList() {
        if (preferences.getBoolean("sleepswitch_show", false)) {
            if (!Reading2ContentActivity.screen_ison && Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) > Reading2ContentActivity.sleep_endtime) {
                activityHandler.sendEmptyMessage(27);
                return;
            }
        }
        int times = preferences.getInt("jiangetime", 2);
        // A gap count of 0 continues at once with the same branch mediaPlayCallBack would take.
        if (times == 0) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        } else {
            setAudioList(times);
            MediaPlay.startMediaPlayList(mContext, this, audioList, 0);
        }
    }

    /**
     * Prints the page: starts from the drawable shown in the page image and stamps each part's
     * cached static overlay onto it. Example: a 1000x1400 bitmap with g_left 0.2 and g_width 0.1
     * puts a 100 px wide overlay at x = 200.
     */
    public void getImaViewDayin(int position) {
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        // A width of 0 means the page image has not loaded, so there is nothing to print.
        if (mDataList.get(position).getWidth() == 0) return;
        ImageView imageView_bj = holder.getView(R.id.iv_content);
        Bitmap bitmap_bj = ACache.Utils.drawable2Bitmap(imageView_bj.getDrawable());
        List<NotePicContentBean.Data.Pic_part> pic_part = mDataList.get(position).getPartdata().getPic_part();
        for (int i = 0; i < pic_part.size(); i++) {
            if (StringUtils.isNotEmptypro(pic_part.get(i).getG_img1())) {
                String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                // Overlays are read from the user's /Image/diandu/ folder by the file name after
                // the last slash; a missing file just skips that overlay.
                int lastIndexOfForwardSlash = pic_part.get(i).getG_img1().lastIndexOf("/");
                if (lastIndexOfForwardSlash != -1) {
                    String img_result = pic_part.get(i).getG_img1().substring(lastIndexOfForwardSlash + 1);
                    String fullPath = filePath + img_result;
                    Bitmap bitmap_img = BitmapFactory.decodeFile(fullPath);
                    if (bitmap_img != null) {
                        // Each merge returns a new bitmap that becomes the base for the next part,
                        // so overlays accumulate.
                        bitmap_bj = joinBitmaps(bitmap_bj,
                                bitmap_img,
                                (float) (bitmap_bj.getWidth() * pic_part.get(i).getG_left()),
                                (float) (bitmap_bj.getHeight() * pic_part.get(i).getG_top()),
                                (int) (bitmap_bj.getWidth() * pic_part.get(i).getG_width()),
                                (int) (bitmap_bj.getHeight() * pic_part.get(i).getG_height()));
                    }
                }
            }
        }
        DoPhotoPrintKt.doPhotoPrint(mContext, bitmap_bj);
    }


    /**
     * Returns a new bitmap the size and config of bitmap1, with bitmap2 scaled to dis_width x
     * dis_hieght drawn at (lerft, top). Example: a 50x50 bitmap2 into 100x80 uses scale factors
     * 2.0 and 1.6.
     */
    private Bitmap joinBitmaps(Bitmap bitmap1, Bitmap bitmap2, float lerft, float top, int dis_width, int dis_hieght) {
        // 创建一个新的Bitmap，大小根据第一个bitmap的大小来确定
        Bitmap mergedBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        // 创建Matrix对象，用于调整bitmap的大小
        Matrix matrix = new Matrix();
        // 第二个bitmap调整后的宽度和高度
        int width2 = dis_width;
        int height2 = dis_hieght;
        // 设置matrix的缩放比例
        matrix.postScale((float) width2 / bitmap2.getWidth(), (float) height2 / bitmap2.getHeight());
        // 创建调整大小后的第二个bitmap
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
        // 创建一个画布对象，并将新的Bitmap作为画布的底层
        Canvas canvas = new Canvas(mergedBitmap);
        // 将第一个bitmap在左上角绘制到画布上
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // 将调整大小后的第二个bitmap绘制到指定位置
        canvas.drawBitmap(scaledBitmap, lerft, top, null);
        // 返回合并后的Bitmap
        return mergedBitmap;
    }


    private void init() {
        // Runs from the constructor, so preferences, editor and inflater are set before any other
        // method uses them.
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
        inflater = LayoutInflater.from(context);
        songListener();
    }

    //重置显示内容
    private void initimg(final RelativeLayout rl_util, final RelativeLayout rl_util_fu, final int pos) {
        // Placeholder loader: shows the placeholder drawable and stores its intrinsic size as the
        // page size, which lets the width checks elsewhere pass.
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                int drawablePicWidth = resource.getIntrinsicWidth();//资源原图宽度
                int drawablePicHeight = resource.getIntrinsicHeight();//资源原图高度
                mDataList.get(pos).setWidth(drawablePicWidth);
                mDataList.get(pos).setHeight(drawablePicHeight);
                return false;
            }
        };
        // 8 s timeout, every variant cached on disk, memory cache skipped, fit centred.
        RequestOptions options = new RequestOptions().timeout(8000).placeholder(R.drawable.zanweitu_read).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fitCenter();
        GlideTry.glideDrawableTry(context, R.drawable.zanweitu_read, listener, options, imageView);
    }

    //加载显示内容 Glide 网络版
    private void initimg(String url, final RelativeLayout rl_util, final RelativeLayout rl_util_fu, final int pos) {
        // Tells the activity (message 28, arg2 2) that loading of page pos has started before the
        // request is made.
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        Message message = new Message();
        message.what = 28;
        message.arg1 = pos;
        message.arg2 = 2;
        activityHandler.sendMessage(message);
        // Only content pages report failures; the flag is read at bind time.
        boolean isContent = mDataList.get(pos).getIsContent();
        final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (!isContent) return false;
                // Only the page in view shows the retry dialog, and only when no error dialog is
                // already showing.
                mDataList.get(pos).setLoadError(true);
                if (pos != page) return false;
                if (imgErrorDialog == null || !imgErrorDialog.isShowing()) {
                    stopAnd();
                    // Offline: activity message 26 is sent instead of the dialog.
                    if (!Util.isConnect(mContext)) {
                        activityHandler.sendEmptyMessage(26);
                        return false;
                    }
                    Message message = new Message();
                    message.what = 28;
                    message.arg1 = pos;
                    message.arg2 = 3;
                    activityHandler.sendMessage(message);
                    // Reports the failure with user id, url, page and book id to the crash
                    // reporter.
                    CrashReport.postCatchedException(new Throwable("图片加载失败  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + url + " message:" + e.getMessage() + "  pos:" + pos + "   page:" + page + "  bid:" + bid));
                    imgErrorDialog = createAlertDialog("图片加载失败，请重新加载");
                    imgErrorDialog.setCancelable(false);
                    imgErrorDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        if (Util.isConnect(mContext)) {
                            // Retry redraws the item only if it is still the page in view, which
                            // reruns the bind and the load.
                            if (pos == page)
                                notifyItemChanged(pos);
                        } else {
                            if (pos == page) {
                                activityHandler.sendEmptyMessage(26);
                                stopAnd();
                            }
                        }
                        imgErrorDialog.dismiss();
                    });
                    imgErrorDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        // Cancel sends activity 18 and leaves the page unloaded.
                        activityHandler.sendEmptyMessage(18);
                        imgErrorDialog.dismiss();
                    });
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false here lets Glide still put the drawable into the target.
                mDataList.get(pos).setLoadError(false);
                int drawablePicWidth = resource.getIntrinsicWidth();//资源原图宽度
                int drawablePicHeight = resource.getIntrinsicHeight();//资源原图高度
                mDataList.get(pos).setWidth(drawablePicWidth);
                mDataList.get(pos).setHeight(drawablePicHeight);
                // The current page with data builds its playlist and boxes now; any other page
                // whose note was shown before only gets its note and marquee back.
                if (mDataList.get(pos).getPartdata() != null && pos == page) {
                    setSongInfoList(getDataList().get(pos).getPartdata(), pos);
                } else if (mDataList.get(pos).isLast_show()) {
                    restoreMarqueeForPosition(pos);
                }
                return false;
            }
        };
        RequestOptions options = new RequestOptions().timeout(8000).placeholder(R.drawable.zanweitu_read).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fitCenter();
        GlideTry.glideDrawableTry(context, url, listener, options, imageView);
    }

    /**
     * On: each page's Load_note becomes its last_show value; off: all are cleared. It then
     * rebuilds the current page's note and redraws its boxes with false, so playback is not
     * started again.
     */
    public void setNoteShow(boolean isshow) {
        if (isshow) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(mDataList.get(i).isLast_show());
            }
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(false);
            }
        }
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (holder == null) return;
        // The flags are updated even when the current page image has not loaded and nothing is
        // redrawn.
        if (mDataList.get(page).getWidth() == 0) return;
        RelativeLayout rl_note = holder.getView(R.id.rl_note);
        glideDianduNote(rl_note);
        notifyallitem(page, false);
    }

    /**
     * Decides the note overlay of the current page. The diandu_shownode preference is overridden
     * to off for a VAS book without trial access and for an unbought book. Activity message 30 is
     * always sent.
     */
    private void glideDianduNote(RelativeLayout rl_note) {
        boolean show_note = preferences.getBoolean("diandu_shownode", false);
        if (operate.is_vas() && !operate.is_shikan()) show_note = false;
        if (operate.is_buyBook()) show_note = false;
        activityHandler.sendEmptyMessage(30);
        if (show_note) {
            if (!mDataList.get(page).isLoad_note()) {
                rl_note.removeAllViews();
                // Inflated without a parent; its size comes from the page's stored display size,
                // or the XML when none is stored.
                RelativeLayout rl_imge_note = (RelativeLayout) inflater.inflate(R.layout.item_diandu_note, null, false);
                TopFixedCropImageView iv_content_note = rl_imge_note.findViewById(R.id.iv_content_note);
                applyNoteLayoutSize(rl_imge_note, iv_content_note, pageDisplaySize.get(page));
                rl_note.addView(rl_imge_note);
                String pic_home = mDataList.get(page).getPic_note();
                if (StringUtils.isNotEmpty(pic_home)) {
                    // The wait dialog appears only if the note takes over 2 s, because both
                    // outcomes remove message 0 before it fires; message 1 then closes it if
                    // shown.
                    handler.sendEmptyMessageDelayed(0, 2000);
                    final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                            // The callbacks use the page field at the time they run, not the page
                            // the load started for.
                            mDataList.get(page).setLast_show(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                            iv_content_note.setVisibility(View.VISIBLE);
                            rl_note.setVisibility(View.VISIBLE);
                            mDataList.get(page).setLoad_note(true);
                            mDataList.get(page).setLast_show(true);
                            addMarqueeToNote(rl_note);
                            return false;
                        }
                    };
                    RequestOptions options = new RequestOptions().timeout(8000).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fitCenter();
                    GlideTry.glideDrawableTry(mContext, pic_home, listener, options, iv_content_note);
                } else {
                    mDataList.get(page).setLoad_note(true);
                    mDataList.get(page).setLast_show(true);
                    addMarqueeToNote(rl_note);
                }
            } else {
                // Already loaded: only puts the marquee back if it was removed.
                if (rl_note.findViewById(R.id.diandu_marquee) == null) {
                    addMarqueeToNote(rl_note);
                }
            }
        } else {
            // Hiding stops the marquee before removing views and clears both flags, so the note is
            // rebuilt next time.
            stopMarqueeInNote(rl_note);
            rl_note.removeAllViews();
            rl_note.setVisibility(View.INVISIBLE);
            mDataList.get(page).setLoad_note(false);
            mDataList.get(page).setLast_show(false);
        }
    }

    /**
     * Leaves the XML sizes when the size is missing or not positive; otherwise the note matches
     * the page image size and is centred like it.
     */
    private void applyNoteLayoutSize(RelativeLayout rl_image_note, TopFixedCropImageView iv_content_note, DisplaySize displaySize) {
        if (rl_image_note == null || iv_content_note == null || displaySize == null || !displaySize.isValid()) {
            return;
        }
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(displaySize.width, displaySize.height);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_image_note.setLayoutParams(rootParams);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(displaySize.width, displaySize.height);
        iv_content_note.setLayoutParams(imageParams);
    }

    /**
     * Removes any old marquee first, so rl_note holds at most one view with the diandu_marquee id.
     * It is added last, so it draws above the note image.
     */
    private void addMarqueeToNote(RelativeLayout rl_note) {
        // 先移除旧的跑马灯（如果存在）
        removeMarqueeFromNote(rl_note);

        // 创建 DianduMarqueeView 跑马灯
        DianduMarqueeView marqueeView = new DianduMarqueeView(mContext);
        marqueeView.setId(R.id.diandu_marquee);
        // The marquee text is the app name, followed by "_" and mask_id when one is stored.
        String mask_id = SharepUtils.getString_info(mContext, "mask_id");
        if (mask_id == null || mask_id.isEmpty()) {
            marqueeView.setText(mContext.getString(R.string.app_name));
        } else {
            marqueeView.setText(mContext.getString(R.string.app_name) + "_" + mask_id);
        }
        marqueeView.setMode(0);
        marqueeView.setCollisionVelocity(0.5f);  // 碰撞后的速度比例
        // 设置为 MATCH_PARENT，填充整个父容器
        RelativeLayout.LayoutParams marqueeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        marqueeView.setLayoutParams(marqueeParams);

        // 添加到 rl_note
        rl_note.addView(marqueeView);

        // 启动跑马灯
        marqueeView.startMarquee();
    }

    /**
     * Finds the marquee by its fixed id and stops it before removing it.
     */
    private void removeMarqueeFromNote(RelativeLayout rl_note) {
        // 查找并移除旧的跑马灯
        DianduMarqueeView oldMarquee = rl_note.findViewById(R.id.diandu_marquee);
        if (oldMarquee != null) {
            oldMarquee.stopMarquee();
            rl_note.removeView(oldMarquee);
        }
    }

    /**
     * 停止 rl_note 中的跑马灯（不移除视图）
     */
    private void stopMarqueeInNote(RelativeLayout rl_note) {
        // Used before removeAllViews so a removed marquee does not keep running.
        DianduMarqueeView marquee = rl_note.findViewById(R.id.diandu_marquee);
        if (marquee != null) {
            marquee.stopMarquee();
        }
    }

    /**
     * 恢复指定位置的跑马灯显示
     */
    private void restoreMarqueeForPosition(int position) {
        // Restores the note and marquee for a page whose note was showing (last_show) when the
        // item is drawn again. It applies the same on/off rules as glideDianduNote and does
        // nothing if a marquee is already there.
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;

        boolean show_note = preferences.getBoolean("diandu_shownode", false);
        if (operate.is_vas() && !operate.is_shikan()) show_note = false;
        if (operate.is_buyBook()) show_note = false;

        if (!show_note) return;
        if (!mDataList.get(position).isLast_show()) return;

        RelativeLayout rl_note = holder.getView(R.id.rl_note);
        
        // 如果已经有跑马灯，跳过
        if (rl_note.findViewById(R.id.diandu_marquee) != null) return;

        // 如果笔记图片还没加载，重新加载
        if (!mDataList.get(position).isLoad_note()) {
            rl_note.removeAllViews();
            RelativeLayout rl_imge_note = (RelativeLayout) inflater.inflate(R.layout.item_diandu_note, null, false);
            TopFixedCropImageView iv_content_note = rl_imge_note.findViewById(R.id.iv_content_note);

            // Without a stored size, it is computed as in show_kuang. Example: 1200x1600 image,
            // 1080 px screen: height 1080*1600/1200 = 1440; with rect height 1300, width
            // 1200*1300/1600 = 975 and height 1300.
            DisplaySize displaySize = pageDisplaySize.get(position);
            if (displaySize == null) {
                int width = mDataList.get(position).getWidth();
                int height = mDataList.get(position).getHeight();
                if (width > 0 && height > 0) {
                    int mobileWidth = DisplayUtil.getMobileWidth(context);
                    int drawPicHeight = mobileWidth * height / width;
                    int rectHeight = operate.getRectHeight();
                    int resultWidth = mobileWidth;
                    int resultHeight = drawPicHeight;
                    if (drawPicHeight > rectHeight) {
                        resultWidth = width * rectHeight / height;
                        resultHeight = rectHeight;
                    }
                    displaySize = new DisplaySize(resultWidth, resultHeight);
                    pageDisplaySize.put(position, displaySize);
                }
            }
            applyNoteLayoutSize(rl_imge_note, iv_content_note, displaySize);
            rl_note.addView(rl_imge_note);

            String pic_note = mDataList.get(position).getPic_note();
            if (StringUtils.isNotEmpty(pic_note)) {
                final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iv_content_note.setVisibility(View.VISIBLE);
                        rl_note.setVisibility(View.VISIBLE);
                        // This path marks the note loaded once its image is ready; the branch
                        // below, already marked loaded, does not change the flag.
                        mDataList.get(position).setLoad_note(true);
                        addMarqueeToNote(rl_note);
                        return false;
                    }
                };
                RequestOptions options = new RequestOptions().timeout(8000).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fitCenter();
                GlideTry.glideDrawableTry(mContext, pic_note, listener, options, iv_content_note);
            } else {
                mDataList.get(position).setLoad_note(true);
                addMarqueeToNote(rl_note);
            }
        } else {
            // 笔记图片已加载，直接添加跑马灯
            // 确保 rl_note 中有笔记图片视图
            if (rl_note.findViewById(R.id.iv_content_note) == null) {
                // 如果笔记图片还没添加到布局中，需要先添加
                rl_note.removeAllViews();
                RelativeLayout rl_imge_note = (RelativeLayout) inflater.inflate(R.layout.item_diandu_note, null, false);
                TopFixedCropImageView iv_content_note = rl_imge_note.findViewById(R.id.iv_content_note);

                DisplaySize displaySize = pageDisplaySize.get(position);
                if (displaySize == null) {
                    int width = mDataList.get(position).getWidth();
                    int height = mDataList.get(position).getHeight();
                    if (width > 0 && height > 0) {
                        int mobileWidth = DisplayUtil.getMobileWidth(context);
                        int drawPicHeight = mobileWidth * height / width;
                        int rectHeight = operate.getRectHeight();
                        int resultWidth = mobileWidth;
                        int resultHeight = drawPicHeight;
                        if (drawPicHeight > rectHeight) {
                            resultWidth = width * rectHeight / height;
                            resultHeight = rectHeight;
                        }
                        displaySize = new DisplaySize(resultWidth, resultHeight);
                        pageDisplaySize.put(position, displaySize);
                    }
                }
                applyNoteLayoutSize(rl_imge_note, iv_content_note, displaySize);
                rl_note.addView(rl_imge_note);

                String pic_note = mDataList.get(position).getPic_note();
                if (StringUtils.isNotEmpty(pic_note)) {
                    final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            iv_content_note.setVisibility(View.VISIBLE);
                            rl_note.setVisibility(View.VISIBLE);
                            addMarqueeToNote(rl_note);
                            return false;
                        }
                    };
                    RequestOptions options = new RequestOptions().timeout(8000).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fitCenter();
                    GlideTry.glideDrawableTry(mContext, pic_note, listener, options, iv_content_note);
                } else {
                    addMarqueeToNote(rl_note);
                }
            } else {
                addMarqueeToNote(rl_note);
            }
        }
    }

    /**
     * 显示点读框
     */
    private void show_kuang(List<NotePicContentBean.Data.Pic_part> list_kuang, List<NotePicContentBean.Data.Pic_part_video> list_vedio, List<NotePicContentBean.Data.Pic_part_game> list_game, List<NotePicContentBean.Data.Pic_part_ziliao> list_ziliao, int page_run, final RelativeLayout rl_util, final RelativeLayout rl_util_fu, RelativeLayout rl_note, boolean is_page) {
        // Requires a known page width (it divides by it) and a bound holder for page_run. Both
        // layers are emptied first, so repeated calls never stack boxes.
        activityHandler.sendEmptyMessage(18);
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        rl_util.setVisibility(View.VISIBLE);
        // The badge layer follows b, so badges only show while a repeat range is being picked or
        // shown.
        if (b) {
            rl_util_fu.setVisibility(View.VISIBLE);
        } else {
            rl_util_fu.setVisibility(View.INVISIBLE);
        }
        //设置点读底图
        int width = mDataList.get(page_run).getWidth();//资源原图宽度
        int height = mDataList.get(page_run).getHeight();//资源原图高度
        int mobileWidth = DisplayUtil.getMobileWidth(context);
        // Height of the image scaled to screen width, sent to the activity as message 31. Example:
        // 1200x1600 on 1080 px gives 1440.
        int drawPicHeight = mobileWidth * height / width;//按手机宽高得到的图片高度
        Message message = new Message();
        message.what = 31;
        message.arg1 = drawPicHeight;
        activityHandler.sendMessage(message);
        ImageView imageView = ((SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page_run)).getView(R.id.iv_content);
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int real_width = mobileWidth;
        int real_height = drawPicHeight;
        int rectHeight = operate.getRectHeight();
        // Too tall for the available rect, so the image is fitted to rectHeight with its ratio
        // kept, as restoreMarqueeForPosition does.
        if (drawPicHeight > rectHeight) {
            real_width = width * rectHeight / height;
            real_height = rectHeight;
        }
        imageViewParams.height = real_height;
        imageViewParams.width = real_width;
        imageView.setLayoutParams(imageViewParams);
        // Stored so that the note overlay and a later marquee restore use exactly this size.
        pageDisplaySize.put(page_run, new DisplaySize(real_width, real_height));
        glideDianduNote(rl_note);
        RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
        rel.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // A page wider than tall uses the full rect height for rl_temp; otherwise the image
        // height.
        if (real_height < real_width) {
            rel.height = rectHeight;
        } else {
            rel.height = real_height;
        }
        rl_temp.setLayoutParams(rel);
        RelativeLayout.LayoutParams textParams, textParams1, textParams2, textParams3;
        // Each box grows by this stroke on every side and moves up and left by it, so the border
        // surrounds the area instead of covering it.
        int shape_stroke = AppUtils.dp2px(1);//文字框和边框对的间隙
        for (int i = 0; i < list_kuang.size(); i++) {
            NotePicContentBean.Data.Pic_part pic_part = list_kuang.get(i);
            // With notes shown, and always in FUDU, explanation boxes are not drawn. This makes
            // child indices differ from list_kuang indices, which showFanYi corrects for.
            if (preferences.getBoolean("diandu_shownode", false)) {
                if (pic_part.getSpoken_type() == 4) {
                    //不显示解题讲解音频框
                    LogU.Le("AAAAAAAAAAAAAAAAAAAAXXXXXXWW", "不显示讲解音频框");
                    continue;
                }
            }
            if (pic_part.getSpoken_type() == 4 && Reading2ContentActivity.FUDU) {
                continue;
            }

            // Part coordinates are fractions of the displayed image. Example: left 0.25 and width
            // 0.3 on a 975 px image give 243 and 292 px.
            int kuang_width = (int) (pic_part.getWidth() * real_width);//文字框的宽度
            int kuang_height = (int) (pic_part.getHeight() * real_height);//文字框的高度
            int text_margin_left = (int) (pic_part.getLeft() * real_width);//文字框距左边距离
            //图片窄于屏幕时居中
            if (mobileWidth > real_width) {
                // Adds half the spare width. Example: screen 1080, image 975 gives +52, so left
                // 243 becomes 295 before the stroke offset.
                text_margin_left = text_margin_left + (mobileWidth - real_width) / 2;
            }
            text_margin_left = text_margin_left - shape_stroke;
            int text_margin_top = (int) (pic_part.getTop() * real_height) - shape_stroke;//文字框距顶部距离
            int kuang_width_haitui = kuang_width + shape_stroke * 2;//文字框的宽度
            int kuang_height_haitui = kuang_height + shape_stroke * 2;//文字框的高度
            RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
            mTextView textView = rl.findViewById(R.id.mtv_kuang);
            GifImageView gif = rl.findViewById(R.id.jiangjie_img);
            // Explanation box with an icon: the icon replaces the box border, gets one more stroke
            // of offset, and its Owidth/Oheight record its size; the guide code treats a non-zero
            // Owidth as "has an icon".
            if (pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getSmall_img())) {
                LogU.Ld("AAAAAAAXXXXXXFFFF", "讲解音频显示图片");
                text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                text_margin_top = text_margin_top - shape_stroke;//文字框距顶部距离
                textView.setL(text_margin_left);
                textView.setT(text_margin_top);
                textView.setW(kuang_width_haitui);
                textView.setH(kuang_height_haitui);
                textParams = new RelativeLayout.LayoutParams(kuang_width_haitui, kuang_height_haitui);
                textParams2 = new RelativeLayout.LayoutParams(kuang_width_haitui, kuang_height_haitui);
                textParams2.setMargins(text_margin_left, text_margin_top, 0, 0);
                gif.setLayoutParams(textParams2);
                String result = pic_part.getSmall_img();
                String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                int lastIndexOfForwardSlash = result.lastIndexOf("/");
                if (lastIndexOfForwardSlash != -1) {
                    String img_result = result.substring(lastIndexOfForwardSlash + 1);
                    String fullPath = filePath + img_result;
                    // The animated icon is decoded from the locally stored file named after the
                    // url's last path segment.
                    FileLoader fileLoader = new FileLoader(fullPath);
                    APNGDrawable apng = new APNGDrawable(fileLoader);
                    gif.setImageDrawable(apng);
                    gif.setVisibility(View.VISIBLE);
                    apng.getIntrinsicWidth();
                    apng.getIntrinsicHeight();
                    gif.setOwidth(kuang_width_haitui);
                    gif.setOheight(kuang_height_haitui);
                }
                gif.setOnClickListener(v -> kuang_click1(pic_part, textView));
            } else if (pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getColor())) {
                textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textView.setMyBackgroundDrawable(pic_part.getColor(), 50, 0, "");
                textView.setPadding(AppUtils.dp2px(8), AppUtils.dp2px(4), AppUtils.dp2px(8), AppUtils.dp2px(4));
                textView.setText(list_kuang.get(i).getTitle());
                textView.setTextColor(context.getResources().getColor(R.color.white));
                if (StringUtils.isNotEmpty(pic_part.getIcon())) {
                    GlideDrawable(textView, pic_part.getIcon());
                }
                textView.setSingleLine(true);
                int image_with = AppUtils.dp2px(36);//图标图片的宽度
                int border_with = 6;
                int kuang_with = (int) textView.getPaint().measureText(textView.getText().toString()) + image_with + border_with;//框宽度
                if (text_margin_left + kuang_with > real_width) {
                    text_margin_left = real_width - kuang_with;
                }
                textView.setOnClickListener(v -> kuang_click1(pic_part, textView));
            } else {
                // Plain box of the part's size, added to the list that flickerThree blinks.
                textParams = new RelativeLayout.LayoutParams(kuang_width_haitui, kuang_height_haitui);
                textViewArrayList.add(textView);
                textView.setOnClickListener(v -> kuang_click1(pic_part, textView));
            }
            // Needs both the static and the animated image: the static one is shown now and
            // showFanYi swaps in the animation while its clip plays.
            if (StringUtils.isNotEmptypro(pic_part.getG_img1()) && StringUtils.isNotEmptypro(pic_part.getG_img2())) {
                int gif_width = (int) (pic_part.getG_width() * real_width);//gif宽度
                int gif_hight = (int) (pic_part.getG_height() * real_height);//gif高度
                int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                int gif_margin_left = (int) (pic_part.getG_left() * real_width);//gif距左边距离
                //图片窄于屏幕时居中
                if (mobileWidth > real_width) {
                    gif_margin_left = gif_margin_left + (mobileWidth - real_width) / 2;
                }
                int gif_margin_top = (int) (pic_part.getG_top() * real_height);//gif距顶部距离
                textParams3 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                gif_margin_left = gif_margin_left - shape_stroke;
                gif_margin_top = gif_margin_top - shape_stroke;
                textParams3.setMargins(gif_margin_left, gif_margin_top, 0, 0);
                GifImageView image = rl.findViewById(R.id.image_view);
                image.setImage(pic_part.getG_img1());
                image.setImage_gif(pic_part.getG_img2());
                image.setIndex(i);
                image.setLayoutParams(textParams3);
                String result = pic_part.getG_img1();
                String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                int lastIndexOfForwardSlash = result.lastIndexOf("/");
                if (lastIndexOfForwardSlash != -1) {
                    String img_result = result.substring(lastIndexOfForwardSlash + 1);
                    String fullPath = filePath + img_result;
                    Bitmap img_bitmap = BitmapFactory.decodeFile(fullPath);
                    if (img_bitmap != null) {
                        image.setImageBitmap(img_bitmap);
                    }
                }
                image.setVisibility(View.VISIBLE);
            } else {
                // Without both images the overlay is hidden and blanked, so a reused layout shows
                // nothing stale.
                GifImageView image = rl.findViewById(R.id.image_view);
                image.setImage("");
                image.setImage_gif("");
                image.setIndex(i);
                image.setVisibility(View.GONE);
            }
            // Every box carries its type, position, size and song id; the guides and showFanYi
            // read these instead of the part data.
            textView.setType(pic_part.getSpoken_type());
            textView.setImg_url(pic_part.getImg());
            textView.setVisibility(View.VISIBLE);
            textParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView tv_fanyi = rl.findViewById(R.id.tv_fanyi);
            TextView tv_fanyi1 = rl.findViewById(R.id.tv_fanyi1);
            TextView tv_fanyi2 = rl.findViewById(R.id.tv_fanyi2);
            textView.setAudio_url(pic_part.getAudiooss());
            textView.setL(text_margin_left);
            textView.setT(text_margin_top);
            textView.setW(kuang_width_haitui);
            textView.setH(kuang_height_haitui);
            textView.setAudio_fanyi(pic_part.getChinese());
            textView.setAudio_Ab_id(pic_part.getSong_id());
            if (!(pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getColor()))) {
                // In FUDU, after the first range tap, the start box keeps its yellow highlight
                // when this page is redrawn; pills keep their colour.
                if (!first && begin == Integer.parseInt(textView.getAudio_Ab_id()) && chose && page_run == begin_page) {
                    textView.setBackgroundResource(drawable_dian_huang);
                } else {
                    textView.setBackgroundResource(drawable_show_or_no);
                }
            }
            // The three translation views hold the same text with left margins L, L/2 and L/4;
            // showFanYi compares their measured sizes to choose where the translation fits.
            tv_fanyi.setText(pic_part.getChinese());
            tv_fanyi1.setText(pic_part.getChinese());
            tv_fanyi2.setText(pic_part.getChinese());
            textParams.setMargins(text_margin_left, text_margin_top, 0, 0);
            textParams1.setMargins(text_margin_left, 0, 0, 0);
            textParams2.setMargins(text_margin_left / 2, 0, 0, 0);
            textParams3.setMargins(text_margin_left / 4, 0, 0, 0);
            textView.setLayoutParams(textParams);
            tv_fanyi.setLayoutParams(textParams1);
            tv_fanyi1.setLayoutParams(textParams2);
            tv_fanyi2.setLayoutParams(textParams3);
            // Boxes are added in list order and brought to front, so child i is the i-th part
            // drawn; showFanYi maps clips to children on this.
            rl_util.addView(rl);
            rl.bringToFront();
            // Badge side is 1/28 of the image width (975 px gives 34 px), offset 15 px up and left
            // of the box, showing the 1-based page id.
            int width_biao = real_width / 28;
            RelativeLayout.LayoutParams biao_params = new RelativeLayout.LayoutParams(width_biao, width_biao);
            TextView biao = (TextView) inflater.inflate(R.layout.biaohao, null);
            biao.setText(pic_part.getPage_id());
            biao_params.setMargins(text_margin_left - 15, text_margin_top - 15, 0, 0);
            biao.setLayoutParams(biao_params);
            rl_util_fu.addView(biao);
        }
        // With notes shown, and in FUDU, no video, game or resource boxes are drawn.
        if (preferences.getBoolean("diandu_shownode", false)) {
            LogU.Le("AAAAAAAAAAAAAAAAAAAAXXXXXXWW", "不显示讲解视频框");
        } else {
            if (!Reading2ContentActivity.FUDU) {
                for (int i = 0; i < list_vedio.size(); i++) {
                    NotePicContentBean.Data.Pic_part_video pic_part = list_vedio.get(i);
                    RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                    mTextView textView = rl.findViewById(R.id.mtv_kuang);
                    GifImageView gif = rl.findViewById(R.id.jiangjie_img);
                    // Video boxes are type 10; their positions only get the stroke offset in the
                    // icon and showicon 2 cases.
                    textView.setType(10);
                    int text_margin_left = (int) (pic_part.getLeft() * real_width);//文字框距左边距离
                    if (mobileWidth > real_width) {
                        text_margin_left = text_margin_left + (mobileWidth - real_width) / 2;
                    }
                    int text_magin_top = (int) (pic_part.getTop() * real_height);//文字框距顶部距离
                    textView.setVideo_id(pic_part.getVideoid());
                    RelativeLayout.LayoutParams textParams4;
                    if (StringUtils.isNotEmpty(pic_part.getSmall_img())) {
                        int gif_width = (int) (pic_part.getWidth() * real_width);//gif宽度
                        int gif_hight = (int) (pic_part.getHeight() * real_height);//gif高度
                        int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                        int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                        text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                        text_magin_top = text_magin_top - shape_stroke;//文字框距顶部距离
                        textView.setL(text_margin_left);
                        textView.setT(text_magin_top);
                        textView.setW(gif_width_haitui);
                        textView.setH(gif_hight_haitui);
                        textParams4 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        textParams3 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        textParams3.setMargins(text_margin_left, text_magin_top, 0, 0);
                        gif.setLayoutParams(textParams3);
                        String result = pic_part.getSmall_img();
                        String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                        int lastIndexOfForwardSlash = result.lastIndexOf("/");
                        if (lastIndexOfForwardSlash != -1) {
                            String img_result = result.substring(lastIndexOfForwardSlash + 1);
                            String fullPath = filePath + img_result;
                            FileLoader fileLoader = new FileLoader(fullPath);
                            APNGDrawable apng = new APNGDrawable(fileLoader);
                            gif.setImageDrawable(apng);
                            gif.setVisibility(View.VISIBLE);
                            apng.getIntrinsicWidth();
                            apng.getIntrinsicHeight();
                            gif.setOwidth(gif_width_haitui);
                            gif.setOheight(gif_hight_haitui);
                        }
                        gif.setOnClickListener(v -> kuang_click2(pic_part));
                    } else {
                        // showicon 2 draws an outline box of the part's size; whether it is
                        // visible follows the switch_show preference.
                        if (pic_part.getShowicon() == 2) {
                            int gif_width = (int) (pic_part.getWidth() * real_width);//gif宽度
                            int gif_hight = (int) (pic_part.getHeight() * real_height);//gif高度
                            int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                            int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                            text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                            text_magin_top = text_magin_top - shape_stroke;//文字框距顶部距离
                            textView.setL(text_margin_left);
                            textView.setT(text_magin_top);
                            textView.setW(gif_width_haitui);
                            textView.setH(gif_hight_haitui);
                            textParams4 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                            boolean show_or_notshow = preferences.getBoolean("switch_show", false);
                            if (show_or_notshow) {
                                textView.setBackgroundResource(R.drawable.mtextview);
                            } else {
                                textView.setBackgroundResource(R.drawable.mtextview_yincang);
                            }
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            // Any other video part has no fixed size and is drawn only as a
                            // coloured pill; without a colour it is skipped and not added at all.
                            textView.setL(text_margin_left);
                            textView.setT(text_magin_top);
                            textView.setW(0);
                            textView.setH(0);
                            String Background_Color = pic_part.getColor();
                            if (StringUtils.isNotEmpty(Background_Color)) {
                                textParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                textView.setMyBackgroundDrawable(Background_Color, 50, 0, "");
                                textView.setPadding(AppUtils.dp2px(8), AppUtils.dp2px(4), AppUtils.dp2px(8), AppUtils.dp2px(4));
                                textView.setText(list_vedio.get(i).getTitle());
                                textView.setTextColor(context.getResources().getColor(R.color.white));
                                if (StringUtils.isNotEmpty(pic_part.getIcon())) {
                                    GlideDrawable(textView, pic_part.getIcon());
                                }
                                textView.setSingleLine(true);
                                int image_with = AppUtils.dp2px(36);//图标图片的宽度
                                int border_with = 6;
                                int kuang_with = (int) textView.getPaint().measureText(textView.getText().toString()) + image_with + border_with;//框宽度
                                if (text_margin_left + kuang_with > real_width) {
                                    text_margin_left = real_width - kuang_with;
                                }
                            } else {
                                continue;
                            }
                        }
                        textView.setOnClickListener(v -> kuang_click2(pic_part));
                    }
                    textParams4.setMargins(text_margin_left, text_magin_top, 0, 0);
                    textView.setLayoutParams(textParams4);
                    rl_util.addView(rl);
                    rl.bringToFront();
                }
                // Game boxes are type 11 and open the game url; a part without a small image
                // becomes an outline box, one with a small image an animated icon.
                for (int i = 0; i < list_game.size(); i++) {
                    NotePicContentBean.Data.Pic_part_game pic_part = list_game.get(i);
                    RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                    mTextView textView = rl.findViewById(R.id.mtv_kuang);
                    GifImageView gif = rl.findViewById(R.id.jiangjie_img);
                    int text_margin_left = (int) (pic_part.getLeft() * real_width);//文字框距左边距离
                    if (mobileWidth > real_width) {
                        text_margin_left = text_margin_left + (mobileWidth - real_width) / 2;
                    }
                    int text_magin_top = (int) (pic_part.getTop() * real_height);//文字框距顶部距离
                    textView.setGame_url(pic_part.getUrl());
                    textView.setGame_img(pic_part.getSmall_img());
                    textView.setType(11);
                    RelativeLayout.LayoutParams textParams4;
                    if (!StringUtils.isNotEmpty(pic_part.getSmall_img())) {
                        int gif_width = (int) (pic_part.getWidth() * real_width);//gif宽度
                        int gif_hight = (int) (pic_part.getHeight() * real_height);//gif高度
                        int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                        int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                        text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                        text_magin_top = text_magin_top - shape_stroke;//文字框距顶部距离
                        textView.setL(text_margin_left);
                        textView.setT(text_magin_top);
                        textView.setW(gif_width_haitui);
                        textView.setH(gif_hight_haitui);
                        textParams4 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        boolean show_or_notshow = preferences.getBoolean("switch_show", false);
                        if (show_or_notshow) {
                            textView.setBackgroundResource(R.drawable.mtextview);
                        } else {
                            textView.setBackgroundResource(R.drawable.mtextview_yincang);
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(v -> kuang_click3(textView.getGame_url(), pic_part));
                    } else {
                        int gif_width = (int) (pic_part.getWidth() * real_width);//gif宽度
                        int gif_hight = (int) (pic_part.getHeight() * real_height);//gif高度
                        int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                        int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                        text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                        text_magin_top = text_magin_top - shape_stroke;//文字框距顶部距离
                        textView.setL(text_margin_left);
                        textView.setT(text_magin_top);
                        textView.setW(gif_width_haitui);
                        textView.setH(gif_hight_haitui);
                        textParams4 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        textParams3 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        textParams3.setMargins(text_margin_left, text_magin_top, 0, 0);
                        gif.setLayoutParams(textParams3);
                        String result = pic_part.getSmall_img();
                        String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                        int lastIndexOfForwardSlash = result.lastIndexOf("/");
                        if (lastIndexOfForwardSlash != -1) {
                            String img_result = result.substring(lastIndexOfForwardSlash + 1);
                            String fullPath = filePath + img_result;
                            FileLoader fileLoader = new FileLoader(fullPath);
                            APNGDrawable apng = new APNGDrawable(fileLoader);
                            gif.setImageDrawable(apng);
                            gif.setVisibility(View.VISIBLE);
                            apng.getIntrinsicWidth();
                            apng.getIntrinsicHeight();
                            gif.setOwidth(gif_width_haitui);
                            gif.setOheight(gif_hight_haitui);
                        }
                        gif.setOnClickListener(v -> kuang_click3(textView.getGame_url(), pic_part));
                    }
                    textParams4.setMargins(text_margin_left, text_magin_top, 0, 0);
                    textView.setLayoutParams(textParams4);
                    rl_util.addView(rl);
                    rl.bringToFront();
                }
                // Resource boxes are type 12, built like game boxes, and open their resource url.
                for (int i = 0; i < list_ziliao.size(); i++) {
                    NotePicContentBean.Data.Pic_part_ziliao pic_part = list_ziliao.get(i);
                    RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                    mTextView textView = rl.findViewById(R.id.mtv_kuang);
                    GifImageView gif = rl.findViewById(R.id.jiangjie_img);
                    int text_margin_left = (int) (pic_part.getLeft() * real_width);//文字框距左边距离
                    if (mobileWidth > real_width) {
                        text_margin_left = text_margin_left + (mobileWidth - real_width) / 2;
                    }
                    int text_magin_top = (int) (pic_part.getTop() * real_height);//文字框距顶部距离
                    textView.setZiliao_url(pic_part.getUrl());
                    textView.setZiliao_img(pic_part.getSmall_img());
                    textView.setType(12);
                    RelativeLayout.LayoutParams textParams4;
                    if (!StringUtils.isNotEmpty(pic_part.getSmall_img())) {
                        int gif_width = (int) (pic_part.getWidth() * real_width);//gif宽度
                        int gif_hight = (int) (pic_part.getHeight() * real_height);//gif高度
                        int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                        int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                        text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                        text_magin_top = text_magin_top - shape_stroke;//文字框距顶部距离
                        textView.setL(text_margin_left);
                        textView.setT(text_magin_top);
                        textView.setW(gif_width_haitui);
                        textView.setH(gif_hight_haitui);
                        textParams4 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        boolean show_or_notshow = preferences.getBoolean("switch_show", false);
                        if (show_or_notshow) {
                            textView.setBackgroundResource(R.drawable.mtextview);
                        } else {
                            textView.setBackgroundResource(R.drawable.mtextview_yincang);
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(v -> kuang_click4(textView.getZiliao_url(), pic_part));
                    } else {
                        int gif_width = (int) (pic_part.getWidth() * real_width);//gif宽度
                        int gif_hight = (int) (pic_part.getHeight() * real_height);//gif高度
                        int gif_width_haitui = gif_width + shape_stroke * 2;//文字框的宽度
                        int gif_hight_haitui = gif_hight + shape_stroke * 2;//文字框的高度
                        text_margin_left = text_margin_left - shape_stroke;//文字框距左边距离
                        text_magin_top = text_magin_top - shape_stroke;//文字框距顶部距离
                        textView.setL(text_margin_left);
                        textView.setT(text_magin_top);
                        textView.setW(gif_width_haitui);
                        textView.setH(gif_hight_haitui);
                        textParams4 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        textParams3 = new RelativeLayout.LayoutParams(gif_width_haitui, gif_hight_haitui);
                        textParams3.setMargins(text_margin_left, text_magin_top, 0, 0);
                        gif.setLayoutParams(textParams3);
                        String result = pic_part.getSmall_img();
                        String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                        int lastIndexOfForwardSlash = result.lastIndexOf("/");
                        if (lastIndexOfForwardSlash != -1) {
                            String img_result = result.substring(lastIndexOfForwardSlash + 1);
                            String fullPath = filePath + img_result;
                            FileLoader fileLoader = new FileLoader(fullPath);
                            APNGDrawable apng = new APNGDrawable(fileLoader);
                            gif.setImageDrawable(apng);
                            gif.setVisibility(View.VISIBLE);
                            apng.getIntrinsicWidth();
                            apng.getIntrinsicHeight();
                            gif.setOwidth(gif_width_haitui);
                            gif.setOheight(gif_hight_haitui);
                        }
                        gif.setOnClickListener(v -> kuang_click4(textView.getZiliao_url(), pic_part));
                    }
                    textParams4.setMargins(text_margin_left, text_magin_top, 0, 0);
                    textView.setLayoutParams(textParams4);
                    rl_util.addView(rl);
                    rl.bringToFront();
                }
            }
        }

        // Built while in the background: the flag is cleared, handler 3 rebuilds the repeat list,
        // and activity 22 is sent if audio is already playing. Otherwise playback starts only when
        // is_page asks for it.
        if (appisenterbackground) {
            appisenterbackground = false;
            handler.sendEmptyMessage(3);
            if (StarrySky.with().isPlaying()) activityHandler.sendEmptyMessage(22);
        } else {
            activityHandler.sendEmptyMessage(18);
            if (is_page) hasSongData();
        }
    }


    /**
     * Audio box tap. It is ignored on pages without a picture and while a second range tap is
     * pending; LIANDU only sends activity 29. A VAS explanation box without trial access, or one
     * in an unbought book, asks to buy instead.
     */
    private void kuang_click1(NotePicContentBean.Data.Pic_part model, mTextView tv_kuang) {//音频框的点击处理
        if ("".equals(mDataList.get(page).getPic())) return;
        if (last) return;
        if (Reading2ContentActivity.LIANDU) {
            activityHandler.sendEmptyMessage(29);
            return;
        }
        if (operate.is_vas() && model.getSpoken_type() == 4 && !operate.is_shikan()) {
            operate.buy_vas();
            return;
        }
        if (operate.is_buyBook() && model.getSpoken_type() == 4) {
            operate.buy_book();
            return;
        }
        if (Reading2ContentActivity.FUDU) {
            if (tv_kuang.getType() == 4) return;
            if (chose) {
                // First range tap: records the start id and page, highlights the box and tells the
                // activity with message 10.
                if (first) {//如果是第一个框
                    activityHandler.sendEmptyMessage(10);
                    if (tv_kuang.getType() != 4) {
                        tv_kuang.setBackgroundResource(drawable_dian_huang);
                    }
                    begin = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                    first = false;
                    linshi_page = begin_page = page;
                } else {//如果第二个框
                    last = true;
                    if (tv_kuang.getType() != 4) {
                        tv_kuang.setBackgroundResource(drawable_dian_huang);
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = tv_kuang;
                    first = true;
                    end_page = page;
                    int end_temp = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                    end = end_temp;
                    // Orders the range. Example: first tap on page 3 id 5, second on page 2 id 1
                    // gives begin_page 2, end_page 3, begin 1, end 5.
                    if (begin_page > end_page || (begin > end && begin_page == end_page)) {
                        int temp = begin;
                        end_page = begin_page;
                        linshi_page = begin_page = page;
                        begin = end;
                        end = temp;
                    }
                    // Activity 6 now and 7 after 1.2 s; handler case 2 at 1.2 s clears the
                    // highlight and redraws, and case 6 at 1.3 s starts repeat play.
                    activityHandler.sendEmptyMessage(6);
                    activityHandler.sendEmptyMessageDelayed(7, 1200);
                    handler.sendMessageDelayed(msg, 1200);
                    handler.sendEmptyMessageDelayed(6, 1300);
                }
            }
        } else if (Reading2ContentActivity.DIANDU) {
            // In DIANDU, tapping the box that is playing stops it; any other box stops the current
            // clip and plays its own by song id, and a failure goes to handler 11.
            if (StarrySky.with().isPlaying() && textView2 == tv_kuang) {
                StarrySky.with().stopMusic();
            } else {
                StarrySky.with().stopMusic();
                try {
                    StarrySky.with().playMusicById(tv_kuang.getAudio_Ab_id());
                } catch (Exception e) {
                    handler.sendEmptyMessage(11);
                }
            }
            textView2 = tv_kuang;
        }
    }

    /**
     * Video box tap, only when isFastClick is true: LIANDU sends activity 29, otherwise playback
     * stops and the purchase checks run before any video opens.
     */
    private void kuang_click2(NotePicContentBean.Data.Pic_part_video model) {//视频框的点击处理
        if (SystemUtil.isFastClick()) {
            if (Reading2ContentActivity.LIANDU) {
                activityHandler.sendEmptyMessage(29);
                return;
            }
            stopAnd();
            if (operate.is_vas() && !operate.is_shikan()) {
                operate.buy_vas();
                return;
            }
            if (operate.is_buyBook()) {
                operate.buy_book();
                return;
            }
            toVideoActivity = true;
            upload_usedata = false;
            List<?> videoList = model.getVideolist();
            // Two or more videos open the list screen with a copy of the list; otherwise the
            // single video id is passed.
            if(videoList != null && videoList.size() >= 2) {
                // 视频列表播放模式
                Intent intent = new Intent(mContext, ReadingVideoListActivity.class);
                intent.putExtra(ReadingVideoListActivity.EXTRA_TITLE, model.getTitle());
                intent.putExtra(ReadingVideoListActivity.EXTRA_VIDEO_LIST, new ArrayList<>(videoList));
                mContext.startActivity(intent);
            } else {
                // 单个视频播放模式
                Intent intent = new Intent(mContext, ReadingVideoActivity.class);
                intent.putExtra("video_id", model.getVideoid());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Game box tap; same order of checks as the video box, then the web screen opens with the game
     * url.
     */
    private void kuang_click3(String url, NotePicContentBean.Data.Pic_part_game model) {//游戏框的点击处理
        if (SystemUtil.isFastClick()) {
            if (Reading2ContentActivity.LIANDU) {
                activityHandler.sendEmptyMessage(29);
                return;
            }
            stopAnd();
            if (operate.is_vas() && !operate.is_shikan()) {
                operate.buy_vas();
                return;
            }
            if (operate.is_buyBook()) {
                operate.buy_book();
                return;
            }
            toVideoActivity = true;
            upload_usedata = false;
            Intent i = getIntent(url, model);
            context.startActivity(i);
        }
    }

    /**
     * Resource box tap; same checks, then the web screen opens with the resource url.
     */
    private void kuang_click4(String url, NotePicContentBean.Data.Pic_part_ziliao model) {//资料框的点击处理
        if (SystemUtil.isFastClick()) {
            if (Reading2ContentActivity.LIANDU) {
                activityHandler.sendEmptyMessage(29);
                return;
            }
            stopAnd();
            if (operate.is_vas() && !operate.is_shikan()) {
                operate.buy_vas();
                return;
            }
            if (operate.is_buyBook()) {
                operate.buy_book();
                return;
            }
            toVideoActivity = true;
            upload_usedata = false;
            Intent i = getZiliaoIntent(url, model);
            context.startActivity(i);
        }
    }

    @NonNull
    private Intent getIntent(String url, NotePicContentBean.Data.Pic_part_game model) {
        Intent intent = new Intent(context, X5WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        // Adds the part id as a query parameter: "?id=12" when the url has no "?" yet, otherwise
        // "&id=12".
        if (url.contains("?")) {
            bundle.putString("URL", url + "&id=" + model.getId());
        } else {
            bundle.putString("URL", url + "?id=" + model.getId());
        }
        intent.putExtras(bundle);
        return intent;
    }

    @NonNull
    private Intent getZiliaoIntent(String url, NotePicContentBean.Data.Pic_part_ziliao model) {
        Intent intent = new Intent(context, X5WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        if (url.contains("?")) {
            bundle.putString("URL", url + "&id=" + model.getId());
        } else {
            bundle.putString("URL", url + "?id=" + model.getId());
        }
        intent.putExtras(bundle);
        return intent;
    }

    // tv_kuang 添加icon
    private void GlideDrawable(final mTextView tv_kuang, String url) {
        // Loads the icon into a custom target; the request listener does nothing.
        final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
                // setCompoundDrawables uses the drawable's own bounds, so 16 dp bounds are set
                // first, and the icon sits left of the text with 4 dp padding.
                resource.setBounds(0, 0, AppUtils.dp2px(16), AppUtils.dp2px(16));
                tv_kuang.setCompoundDrawables(resource, null, null, null);
                tv_kuang.setCompoundDrawablePadding(AppUtils.dp2px(4));
                tv_kuang.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };
        GlideTry.glideDrawableTry(mContext, url, requestListener, customTarget);
    }

    /**
     * Called after a translation clip. Returns true once the pair has played sw_readnumber times.
     * Example: with 3, read_time goes 1→2 (false), 2→3 (false), then resets to 1 (true). needPause
     * makes the next clip wait for the gap.
     */
    public boolean PlayMode_ONE() {
        boolean ban;
        PlayerControl playerControl = StarrySky.with();
        playerControl.setRepeatMode(200, false);
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            read_time = 1;
            ban = true;
        } else {
            read_time++;
            ban = false;
        }
        needPause = true;
        return ban;
    }

    /**
     * Same counting as PlayMode_ONE, used after an original clip with no translation; it also
     * passes true to setRepeatMode while more passes remain and false when the round ends.
     */
    public boolean PlayMode_TWO() {
        boolean ban;
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            read_time = 1;
            StarrySky.with().setRepeatMode(200, false);
            ban = true;
        } else {
            read_time++;
            StarrySky.with().setRepeatMode(200, true);
            ban = false;
        }
        needPause = true;
        return ban;
    }

    private void stopAnd() {
        // Undoes the highlight only when a translation is showing, so tv_kuang is set whenever
        // tv_fanyi is.
        if (tv_fanyi != null && tv_fanyi.getVisibility() == View.VISIBLE) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        lianduOnlyPage = false;
        StarrySky.with().stopMusic();
        activityHandler.sendEmptyMessage(23);
        activityHandler.sendEmptyMessage(15);
        // Makes the next BUFFERING event skip arming the 8-second error timeout once.
        isFinishBuffing = true;
    }

    /**
     * Chooses the drawables for pressed, idle and start-of-range boxes from switch_show, FUDU and
     * b. drawable_dian_huang is only assigned when b is true and otherwise keeps its earlier
     * value.
     */
    private void KuangXianShi() {
        boolean show_or_notshow = preferences.getBoolean("switch_show", false);
        if (show_or_notshow || Reading2ContentActivity.FUDU) {
            if (b) {
                drawable_dian = R.drawable.mtextview_press_show;
                drawable_show_or_no = R.drawable.mtextview;
                drawable_dian_huang = R.drawable.mtextview_press_huang;
            } else {
                if (show_or_notshow) {
                    drawable_dian = R.drawable.mtextview_press_show;
                    drawable_show_or_no = R.drawable.mtextview;
                } else {
                    drawable_dian = R.drawable.mtextview_press;
                    drawable_show_or_no = R.drawable.mtextview_yincang;
                }
            }
        } else {
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextview_yincang;
        }
    }

    /**
     * Resets the blinking boxes to the idle drawable and cancels the timer. alreadyFlicker is left
     * as is, so flickerThree stays off until other code clears it.
     */
    public void clearFlickerThree() {
        for (int i = 0; i < textViewArrayList.size(); i++) {
            textViewArrayList.get(i).setBackgroundResource(drawable_show_or_no);
        }
        textViewArrayList.clear();
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        count = 0;
    }

    public boolean alreadyFlicker = false;

    /**
     * Blinks the plain boxes three times on a 450 ms timer. Ticks at 0, 450, 900, 1350 and 1800 ms
     * alternate shown/hidden, and at 2250 ms (count 6) the idle drawable is restored and the timer
     * stops.
     */
    private void flickerThree() {
        if (alreadyFlicker) return;
        else alreadyFlicker = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(() -> {
                    // While a FUDU range is being picked, all boxes are shown and blinking stops
                    // at once.
                    if (Reading2ContentActivity.FUDU && chose) {
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview);
                        }
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        count = 0;
                    } else {
                        count++;
                        if (count >= 6) {
                            for (int i = 0; i < textViewArrayList.size(); i++) {
                                textViewArrayList.get(i).setBackgroundResource(drawable_show_or_no);
                            }
                            if (null != timer) {
                                timer.cancel();
                                timer = null;
                            }
                        } else {
                            for (int i = 0; i < textViewArrayList.size(); i++) {
                                if (count % 2 == 1) {
                                    textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview);
                                } else {
                                    textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview_yincang);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 450);
    }

    private int count = 0;
    private Timer timer;

    /**
     * 复读显示
     */
    private void fudu_show(int id_begin, int id_end) {
        //设置解说的播放的控制
        list_ok.clear();
        // Builds list_ok from the current playlist, whose first half holds originals and second
        // half translations. Same page keeps ids between begin and end; start page keeps ids from
        // begin; end page keeps ids up to end; middle pages keep all. Translations are appended in
        // the same order.
        if (begin_page == end_page) {//如果在一页复读
            for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                // Example: originals 0..4, range 1..3 on one page gives [1,2,3] then translations
                // [6,7,8]; half size 3 keeps each original paired with the translation 3 places
                // later.
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= id_begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= id_end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
            for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= id_begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= id_end) {
                    list_ok.add(getSongInfoList().get(i + getSongInfoList().size() / 2));
                }
            }
        } else {//如果跳页复读
            if (page == begin_page) {//如果是起始页的复读
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= id_begin) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= id_begin) {
                        list_ok.add(getSongInfoList().get(i + getSongInfoList().size() / 2));
                    }
                }
            } else if (page == end_page) {//如果是结束页的复读
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= id_end) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= id_end) {
                        list_ok.add(getSongInfoList().get(i + getSongInfoList().size() / 2));
                    }
                }
            } else {//如果中间页的复读
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    list_ok.add(getSongInfoList().get(i));
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    list_ok.add(getSongInfoList().get(i + getSongInfoList().size() / 2));
                }
            }
        }
        // An empty selection leaves the player's list unchanged.
        if (list_ok.size() != 0) {
            StarrySky.with().updatePlayList(list_ok);
        }
    }

    /**
     * Starts the repeat list from its first clip; any failure goes to handler 11.
     */
    private void playFudu() {
        if (list_ok.size() != 0) {
            try {
                StarrySky.with().playMusic(list_ok, 0);
            } catch (Exception e) {
                handler.sendEmptyMessage(11);
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when a clip finishes without being stopped, choosing what plays next. Outside FUDU,
     * clips are played by id because ids equal list positions; in FUDU list_ok keeps the original
     * ids, so it plays by index.
     */
    private void dealSongPlay() {
        if (!isFanyi()) {//当前播放为原文
            // If the original has a translation url and read_fanyi is on, its translation at index
            // size/2 + current index plays next, without a pause.
            if (StringUtils.isNotEmpty(getSongInfoList().get(getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()).getSongUrl()) && preferences.getBoolean("read_fanyi", false)) {
                needPause = false;
                isSeeking = true;
                if (Reading2ContentActivity.FUDU) {
                    StarrySky.with().playMusic(getSongInfoList(), getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex());
                } else {
                    StarrySky.with().playMusicById(String.valueOf(getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()));
                }
            } else {
                if (Reading2ContentActivity.DIANDU) {
                    // DIANDU original with the round finished: activity 23; otherwise the same
                    // clip plays again.
                    if (PlayMode_TWO()) {
                        activityHandler.sendEmptyMessage(23);
                    } else {
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    }
                } else if (Reading2ContentActivity.FUDU) {
                    if (PlayMode_TWO()) {
                        // FUDU/LIANDU: after the last original of the round the page is finished,
                        // otherwise playback skips to the next clip.
                        if (StarrySky.with().getNowPlayingIndex() == (getSongInfoList().size() / 2 - 1)) {
                            dealSongPlayFuDu();
                        } else {
                            StarrySky.with().skipToNext();
                        }
                    } else {
                        StarrySky.with().playMusic(getSongInfoList(), StarrySky.with().getNowPlayingIndex());
                    }
                } else if (Reading2ContentActivity.LIANDU) {
                    if (PlayMode_TWO()) {
                        if (StarrySky.with().getNowPlayingIndex() == (getSongInfoList().size() / 2 - 1)) {
                            dealSongPlayLianDu();
                        } else {
                            StarrySky.with().skipToNext();
                        }
                    } else {
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    }
                }
            }
        } else {//当前播放为翻译
            if (Reading2ContentActivity.DIANDU) {
                // After a translation the round count is checked; if more passes remain, the same
                // original (index - size/2) plays again.
                if (PlayMode_ONE()) {
                    activityHandler.sendEmptyMessage(23);
                } else {
                    StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2));
                }
            } else if (Reading2ContentActivity.FUDU) {
                if (PlayMode_ONE()) {
                    if (!StarrySky.with().isSkipToNextEnabled()) {
                        dealSongPlayFuDu();
                    } else {
                        // Next original after a translation. Example: 4 originals, translation at
                        // index 5 finished, next original is 5 - 4 + 1 = 2.
                        StarrySky.with().playMusic(getSongInfoList(), StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2 + 1);
                    }
                } else {
                    StarrySky.with().playMusic(getSongInfoList(), StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2);
                }
            } else if (Reading2ContentActivity.LIANDU) {
                if (PlayMode_ONE()) {
                    if (!StarrySky.with().isSkipToNextEnabled()) {
                        dealSongPlayLianDu();
                    } else {
                        StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() + 1 - (getSongInfoList().size() / 2)));
                    }
                } else {
                    StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2));
                }
            }
        }
    }

    /**
     * Continuous reading finished a page: if there is another, activity 23 is sent and the gap
     * plays before activity 24; on the last page playback stops with a "book finished" toast.
     */
    private void dealSongPlayLianDu() {//联读播放完毕处理
        needPause = false;
        if (page < mDataList.size() - 1) {
            activityHandler.sendEmptyMessage(23);
            mode = 1;
            startAudioList();
        } else {
            stopAnd();
            ToastUtil.show_center(context, "本书已经读完啦~");
        }
    }

    /**
     * Repeat run finished a page: it moves to the next page, or wraps to begin_page at end_page.
     * Example: pages 2..4 loop 2, 3, 4, 2. The gap plays, then handler 6 goes to that page.
     */
    private void dealSongPlayFuDu() {//复读播放完毕处理
        if (page != end_page) {
            linshi_page = linshi_page + 1;
        } else {
            linshi_page = begin_page;
        }
        activityHandler.sendEmptyMessage(23);
        mode = 0;
        startAudioList();
    }

    /**
     * Single error dialog for image loads, so repeated failures do not stack dialogs.
     */
    private AlertDialog imgErrorDialog;

    // 自定义对话框
    private AlertDialog createAlertDialog(String s) {
        // The dialog is shown as soon as it is built; callers only add listeners and
        // cancelability.
        return new AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "重新加载").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, s).show();
    }

    //页面内消息处理
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Adapter-internal messages, handled on the main looper so views can be changed directly;
        // songErrorHandle clears every pending one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the wait dialog that glideDianduNote schedules 2 s into a note load.
                case 0:
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                // 1200 ms after the second range tap: allows taps again, removes the end
                // highlight, hides the badges and redraws the page.
                case 2:
                    last = false;
                    ((mTextView) msg.obj).setBackgroundResource(drawable_show_or_no);
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem(page);
                    break;
                // Rebuilds the repeat list for the page just drawn once repeat play has begun.
                case 3:
                    if (Reading2ContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                    }
                    break;
                case 8://启动下一页的复读
                    // Skips pages whose parts are all explanations and goes on 1.5 s later via
                    // case 6.
                    if (hasPlayablePicPart(page)) {
                        handler.sendEmptyMessage(5);
                    } else {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                    }
                    break;
                // Builds and starts the repeat list for the page in view.
                case 5:
                    if (Reading2ContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                        playFudu();
                    }
                    break;
                // Ends range picking; moves to linshi_page through activity 25 when it differs,
                // else plays here.
                case 6:
                    chose = false;
                    if (linshi_page != page) {
                        Message goNextPage = new Message();
                        goNextPage.what = 25;
                        goNextPage.arg1 = linshi_page;
                        activityHandler.sendMessage(goNextPage);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                    break;
                // Continuous reading of a new page: it starts at the first clip, skips a page with
                // nothing playable via activity 24 after 1.5 s, or ends on the last page.
                case 4: {
                    if (hasPlayablePicPart(page)) {
                        BeginLianDuOfIndex(0);
                    } else {
                        if (page < mDataList.size() - 1) {
                            ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                            activityHandler.sendEmptyMessageDelayed(24, 1500);
                        } else {
                            stopAnd();
                            activityHandler.sendEmptyMessage(23);
                            ToastUtil.show_center(context, "本书已经读完啦~");
                        }
                    }
                    break;
                }
                // Case 9 is the 8-second buffering timeout armed in songListener; case 11 is a
                // direct playback error; both run the same recovery.
                case 9:
                    songErrorHandle();
                    break;
                // Resumes the clip paused for the gap once the gap clips are done.
                case 10: {
                    needPause = false;
                    StarrySky.with().restoreMusic();
                    break;
                }
                case 11: {
                    songErrorHandle();
                    break;
                }
                // Pauses playback and clears isnext, so the following PAUSE event does not start
                // another gap.
                case 12:
                    StarrySky.with().pauseMusic();
                    isnext = false;
                    break;
                // Cases 13, 14 and 33 retry the video, audio and resource guides.
                case 13:
                    show_shipin_yindao();
                    break;
                case 14:
                    show_diandu_yindao();
                    break;
                case 33:
                    show_ziliao_yindao();
                    break;
            }
        }
    };

    // 播放状态监听
    private void songListener() {
        // Registers one player listener under the tag "reading_diandubook". With it, each original
        // clip pauses on start for the gap, resumes, and on completion hands over to dealSongPlay.
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                // Switching to an original clip sets needPause, so its first PLAYING event pauses
                // for the gap.
                case "SWITCH":
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = true;
                    }
                    break;
                // Each buffering start replaces the 8-second timeout, sends activity 19 after 2 s
                // and applies the x_yusu speed preference.
                case "BUFFERING": {
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessageDelayed(19, 2000);
                    if (getSongInfoList() != null && getSongInfoList().size() != 0) {
                        if (isFinishBuffing) {
                            isFinishBuffing = false;
                        } else {
                            handler.sendEmptyMessageDelayed(9, 8000);
                        }
                    }
                    float speed = preferences.getFloat("x_yusu", 1.0f);
                    StarrySky.with().onDerailleur(false, speed);
                    break;
                }
                // An explicit stop resets the pause state, repeat count and pending timeout; a
                // natural end lets dealSongPlay choose the next clip.
                case "IDLE": {
                    activityHandler.sendEmptyMessage(20);
                    if (stage.isStop()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = false;
                        handler.removeMessages(10);
                        read_time = 1;
                        handler.removeMessages(9);
                        activityHandler.sendEmptyMessage(18);
                        break;
                    }
                    dealSongPlay();
                    break;
                }
                case "ERROR":
                    songErrorHandle();
                    break;
                // A pause of an original caused by needPause (isnext set) plays the gap in mode 2,
                // which then resumes through handler 10.
                case "PAUSE":
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        if (isnext) {
                            mode = 2;
                            startAudioList();
                        }
                    }
                    break;
                // When playing really starts: cancels the timeout, pauses if a gap is due, and
                // otherwise records progress.
                case "PLAYING": {
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessage(18);
                    if (needPause) {
                        isnext = true;
                        StarrySky.with().pauseMusic();
                    } else if (!isSeeking) {
                        // The first clip of continuous play jumps to the saved song id, if one is
                        // stored.
                        if (Reading2ContentActivity.LIANDU && first_liandu) {
                            first_liandu = false;
                            String songId = SharepUtils.getString_info(mContext, "liandusongid");
                            if (StringUtils.isNotEmpty(songId)) {
                                StarrySky.with().pauseMusic();
                                BeginLianDu(songId);
                            }
                        }
                        // Saves the playing id so continuous reading can resume there.
                        if (Reading2ContentActivity.LIANDU) {
                            SharepUtils.setString_info(mContext, StarrySky.with().getNowPlayingSongId(), "liandusongid");
                        }
                        // Activity 22 is sent for every clip except translations in FUDU.
                        if (!Reading2ContentActivity.FUDU) {
                            activityHandler.sendEmptyMessage(22);
                        } else if (!isFanyi()) {
                            activityHandler.sendEmptyMessage(22);
                        }
                    }
                    isSeeking = false;
                    break;
                }
                default:
                    break;
            }
        }, "reading_diandubook");
    }

    // 当前播放是否为翻译音频
    private boolean isFanyi() {
        // A clip counts as a translation only when its head data has is_fanyi "1"; a missing song
        // or key means an original.
        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
        if (songInfo == null) return false;
        HashMap<String, String> headData = songInfo.getHeadData();
        if (headData == null || !headData.containsKey("is_fanyi")) return false;
        return "1".equals(headData.get("is_fanyi"));
    }

    // 清除当前高亮、翻译与讲解图片
    public void diss() {
        // Clears everything showFanYi added: box highlight, translation, animated overlay (back to
        // its static image), explanation image and the translation layer.
        if (tv_kuang != null) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        if (gifPlayImageView != null) {
            String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
            int lastIndexOfForwardSlash = gifPlayImageView.getImage().lastIndexOf("/");
            if (lastIndexOfForwardSlash != -1) {
                String fullPath = filePath + gifPlayImageView.getImage().substring(lastIndexOfForwardSlash + 1);
                Bitmap img_bitmap = BitmapFactory.decodeFile(fullPath);
                if (img_bitmap != null) {
                    gifPlayImageView.setImageBitmap(img_bitmap);
                }
            }
            gifPlayImageView = null;
        }
        if (iv_imgjiangjie != null) {
            iv_imgjiangjie.setVisibility(View.GONE);
        }
        if (cardview_imgjiangjie != null) {
            cardview_imgjiangjie.setVisibility(View.GONE);
        }
        if (fanyi_util != null) {
            fanyi_util.removeAllViews();
        }
    }

    // 高亮当前播放的框并显示翻译
    public void showFanYi(SongInfo songInfo) {
        // Highlights the box of the playing clip and shows its translation, explanation image and
        // animated overlay. FUDU looks on linshi_page, the other modes on page.
        if (songInfo == null) return;
        View itemView = null;
        if (Reading2ContentActivity.FUDU) {
            itemView = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(linshi_page);
        }
        if (Reading2ContentActivity.LIANDU || Reading2ContentActivity.DIANDU) {
            itemView = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(page);
        }
        if (itemView == null) return;
        RelativeLayout rl_util = itemView.findViewById(R.id.rl_util);
        fanyi_util = itemView.findViewById(R.id.rl_util_fanyi);
        // Starts from the song id; translations subtract half the playlist size to reach their
        // original.
        int index = Integer.parseInt(songInfo.getSongId());
        if (isFanyi()) {
            index -= getSongInfoList().size() / 2;
        }
        if (index > list_kuang.size() - 1) return;
        if (Reading2ContentActivity.LIANDU) {
            // 联读时讲解音频框不在播放列表中，换算成框的下标
            int playable = 0;
            int skipped = 0;
            for (int i = 0; i < list_kuang.size(); i++) {
                if (list_kuang.get(i).getSpoken_type() == 4) {
                    skipped++;
                } else {
                    if (playable == index) {
                        index += skipped;
                        break;
                    }
                    playable++;
                }
            }
        }
        // Index is now a child index of rl_util; an index with no drawn box ends the call.
        if (index < 0 || index >= rl_util.getChildCount()) return;
        RelativeLayout child = (RelativeLayout) rl_util.getChildAt(index);
        if (child == null) return;
        tv_kuang = child.findViewById(R.id.mtv_kuang);
        tv_fanyi = child.findViewById(R.id.tv_fanyi);
        TextView tv_fanyi1 = child.findViewById(R.id.tv_fanyi1);
        TextView tv_fanyi2 = child.findViewById(R.id.tv_fanyi2);
        RelativeLayout re_fanyi_2 = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
        mTextView kuang_fanyi_2 = re_fanyi_2.findViewById(R.id.mtv_kuang);
        TextView tv_fanyi_2 = re_fanyi_2.findViewById(R.id.tv_fanyi);
        // A separate frame from R.layout.kuang is laid over the box in the translation layer at
        // the box's position and size.
        RelativeLayout rl_kuang = (RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
        TextView util_kuang = rl_kuang.findViewById(R.id.mtv_kuang);
        RelativeLayout.LayoutParams kuangParams;
        if (tv_kuang.getType() != 4) {
            tv_kuang.setBackgroundResource(drawable_dian);
            util_kuang.setBackgroundResource(R.drawable.mtextview_press);
            kuangParams = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
            kuangParams.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
        } else {
            // Explanation boxes get a zero-width stroke in the box's own colour; the cast requires
            // that drawable to be a shape drawable.
            util_kuang.setBackgroundResource(R.drawable.mtextview_press2);
            ((GradientDrawable) util_kuang.getBackground()).setStroke(0, tv_kuang.getkuang_color());
            kuangParams = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
            kuangParams.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
        }
        util_kuang.setLayoutParams(kuangParams);
        String audio_fanyi = tv_kuang.getAudio_fanyi();
        fanyi_util.addView(rl_kuang);
        // Translation shown only when text exists and show_fanyi is on (default true).
        if (audio_fanyi != null && !audio_fanyi.isEmpty() && preferences.getBoolean("show_fanyi", true)) {
            tv_fanyi_2.setText(audio_fanyi);
            RelativeLayout.LayoutParams fanyiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Placed above the box when it fits. Example: box top 20 and translation height 60
            // give -40, so it goes below.
            int fanyi_top = tv_kuang.getT() - tv_fanyi.getHeight();
            if (fanyi_top < 0) {
                // 上方放不下时放到框的下方，按宽度依次尝试
                int fanyi_bottom = tv_kuang.getHeight() + tv_kuang.getT();
                // Below the box, with the page's intrinsic image height as the limit: it tries the
                // variants measured at L, then L/2, then L/4. If none fits, the text drops to 12
                // sp and starts at 0 or at L.
                if (tv_fanyi.getHeight() + fanyi_bottom > mDataList.get(page).getHeight()) {
                    if (tv_fanyi1.getHeight() + fanyi_bottom > mDataList.get(page).getHeight()) {
                        if (tv_fanyi2.getHeight() + fanyi_bottom > mDataList.get(page).getHeight()) {
                            if (tv_fanyi2.getWidth() != tv_fanyi.getWidth() && tv_fanyi1.getWidth() != tv_fanyi.getWidth()) {
                                fanyiParams.setMargins(0, fanyi_bottom, 0, 0);
                            } else {
                                fanyiParams.setMargins(tv_kuang.getL(), fanyi_bottom, 0, 0);
                            }
                            tv_fanyi_2.setTextSize(12);
                        } else {
                            fanyiParams.setMargins(tv_kuang.getL() / 4, fanyi_bottom, 0, 0);
                        }
                    } else {
                        fanyiParams.setMargins(tv_kuang.getL() / 2, fanyi_bottom, 0, 0);
                    }
                } else {
                    fanyiParams.setMargins(tv_kuang.getL(), fanyi_bottom, 0, 0);
                }
            } else {
                fanyiParams.setMargins(tv_kuang.getL(), fanyi_top, 0, 0);
            }
            kuang_fanyi_2.setVisibility(View.GONE);
            tv_fanyi_2.setVisibility(View.VISIBLE);
            re_fanyi_2.setLayoutParams(fanyiParams);
            fanyi_util.addView(re_fanyi_2);
        } else {
            tv_fanyi_2.setVisibility(View.INVISIBLE);
        }
        iv_imgjiangjie = itemView.findViewById(R.id.iv_imgjiangjie);
        cardview_imgjiangjie = itemView.findViewById(R.id.cardview_imgjiangjie);
        // The explanation image is loaded as a bitmap for boxes of any type other than 4 that have
        // an image url.
        if (StringUtils.isNotEmpty(tv_kuang.getImg_url()) && tv_kuang.getType() != 4) {
            final RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            CustomTarget customTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                    util_kuang.setBackgroundResource(drawable_show_or_no);
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // Scaled to the box width with its ratio kept. Example: box 300 px wide,
                    // bitmap 600x400, image height 200.
                    int img_height = tv_kuang.getWidth() * height / width;
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), img_height);
                    int overflow;//讲解图片超出页面底部的高度
                    // Moved up by the amount it passes the page bottom. Example: top 1300, height
                    // 200, page 1400: overflow 100, top 1200.
                    if (tv_kuang.getT() + img_height > mDataList.get(page).getHeight()) {
                        overflow = tv_kuang.getT() + img_height - mDataList.get(page).getHeight();
                        imgParams.setMargins(tv_kuang.getL(), tv_kuang.getT() - overflow, 0, 0);
                    } else {
                        imgParams.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                        overflow = 0;
                    }
                    cardview_imgjiangjie.setLayoutParams(imgParams);
                    iv_imgjiangjie.setImageBitmap(resource);
                    if (tv_fanyi_2.getVisibility() == View.VISIBLE && fanyi_util != null) {
                        // Recomputes the translation position with the image shifted up;
                        // below-placement is only redone when the image is taller than the box.
                        int fanyi_top = tv_kuang.getT() - tv_fanyi.getHeight() - overflow;
                        if (fanyi_top < 0) {
                            if (img_height - overflow > tv_kuang.getHeight()) {
                                int fanyi_bottom = tv_kuang.getT() + img_height - overflow;
                                fanyi_util.removeAllViews();
                                RelativeLayout.LayoutParams fanyiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                if (tv_fanyi.getHeight() + fanyi_bottom > mDataList.get(page).getHeight()) {
                                    if (tv_fanyi1.getHeight() + fanyi_bottom > mDataList.get(page).getHeight()) {
                                        if (tv_fanyi2.getHeight() + fanyi_bottom > mDataList.get(page).getHeight()) {
                                            if (tv_fanyi2.getWidth() != tv_fanyi.getWidth() && tv_fanyi1.getWidth() != tv_fanyi.getWidth()) {
                                                fanyiParams.setMargins(0, fanyi_bottom, 0, 0);
                                            } else {
                                                fanyiParams.setMargins(tv_kuang.getL(), fanyi_bottom, 0, 0);
                                            }
                                            tv_fanyi_2.setTextSize(12);
                                        } else {
                                            fanyiParams.setMargins(tv_kuang.getL() / 4, fanyi_bottom, 0, 0);
                                        }
                                    } else {
                                        fanyiParams.setMargins(tv_kuang.getL() / 2, fanyi_bottom, 0, 0);
                                    }
                                } else {
                                    fanyiParams.setMargins(tv_kuang.getL(), fanyi_bottom, 0, 0);
                                }
                                re_fanyi_2.setLayoutParams(fanyiParams);
                                fanyi_util.addView(re_fanyi_2);
                            }
                        } else if (overflow != 0) {
                            fanyi_util.removeAllViews();
                            RelativeLayout.LayoutParams fanyiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            fanyiParams.setMargins(tv_kuang.getL(), fanyi_top, 0, 0);
                            re_fanyi_2.setLayoutParams(fanyiParams);
                            fanyi_util.addView(re_fanyi_2);
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
            GlideTry.glideBitmapTry(mContext, tv_kuang.getImg_url(), listener, customTarget);
            // Shown at once, before the bitmap arrives.
            iv_imgjiangjie.setVisibility(View.VISIBLE);
            cardview_imgjiangjie.setVisibility(View.VISIBLE);
        } else {
            iv_imgjiangjie.setVisibility(View.GONE);
            cardview_imgjiangjie.setVisibility(View.GONE);
        }
        // FUDU drew no explanation boxes, so the child index is turned back into a list_kuang
        // index. Example: types [4,1,1] and index 1 give list index 2.
        if (Reading2ContentActivity.FUDU) {
            // 复读时讲解音频框不在播放列表中，补回被跳过的数量
            int skipped = 0;
            for (int i = 0; i <= index + skipped && i < list_kuang.size(); i++) {
                if (list_kuang.get(i).getSpoken_type() == 4) {
                    skipped++;
                }
            }
            index += skipped;
        }
        List<NotePicContentBean.Data.Pic_part> pic_parts = mDataList.get(page).getPartdata().getPic_part();
        if (index >= 0 && index < pic_parts.size()) {
            String map_id = pic_parts.get(index).getG_img1_part_id_map();
            GifImageView gifView;
            // "0" means the animation belongs to this box; otherwise it sits on the part whose id
            // matches map_id, and in FUDU that part's child index drops by the explanation parts
            // before it.
            if (!"0".equals(map_id)) {
                // 动图挂在另一个框上，找到那个框
                gifView = null;
                for (int i = 0; i < pic_parts.size(); i++) {
                    if (!map_id.equals("" + pic_parts.get(i).getId())) continue;
                    int target_index = i;
                    if (Reading2ContentActivity.FUDU) {
                        int skipped_before = 0;
                        for (int j = 0; j < i; j++) {
                            if (list_kuang.get(j).getSpoken_type() == 4) {
                                skipped_before++;
                            }
                        }
                        target_index -= skipped_before;
                    }
                    if (target_index >= 0 && target_index < rl_util.getChildCount()) {
                        RelativeLayout target_child = (RelativeLayout) rl_util.getChildAt(target_index);
                        if (target_child != null) {
                            gifView = target_child.findViewById(R.id.image_view);
                        }
                    }
                    break;
                }
            } else {
                gifView = child.findViewById(R.id.image_view);
            }
            if (gifView != null) {
                String g_img2 = pic_parts.get(index).getG_img2();
                // A different animation replaces the previous one, so the previous view goes back
                // to its static image first.
                if (gifPlayImageView != null && !g_img2.equals(gifPlayImageView.getImage_gif())) {
                    // 上一个动图恢复为静态图
                    String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                    int lastIndexOfForwardSlash = gifPlayImageView.getImage().lastIndexOf("/");
                    if (lastIndexOfForwardSlash != -1) {
                        Bitmap img_bitmap = BitmapFactory.decodeFile(filePath + gifPlayImageView.getImage().substring(lastIndexOfForwardSlash + 1));
                        if (img_bitmap != null) {
                            gifPlayImageView.setImageBitmap(img_bitmap);
                        }
                    }
                }
                String filePath = FileUtils.getUserPath(mContext, "/Image/diandu/");
                int lastIndexOfForwardSlash = g_img2.lastIndexOf("/");
                if (lastIndexOfForwardSlash != -1) {
                    String img_result = g_img2.substring(lastIndexOfForwardSlash + 1);
                    FileLoader fileLoader = new FileLoader(filePath + img_result);
                    gifView.setImageDrawable(new APNGDrawable(fileLoader));
                    gifPlayImageView = gifView;
                    gifView.setImage_gif(g_img2);
                } else {
                    // Without a file name nothing is animated and nothing is tracked for diss to
                    // restore.
                    gifPlayImageView = null;
                }
            }
        }
    }

    /**
     * Empties the boxes, badges and note of one bound page and hides its auto-page label.
     */
    public void clearItem(int pos) {
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder == null) return;
        RelativeLayout rl_util_biao = holder.getView(R.id.rl_util_biao);
        RelativeLayout rl_util = holder.getView(R.id.rl_util);
        RelativeLayout rl_note = holder.getView(R.id.rl_note);
        TextView tv_autopage = holder.getView(R.id.tv_autopage);
        rl_util.removeAllViews();
        rl_util_biao.removeAllViews();
        rl_note.removeAllViews();
        tv_autopage.setVisibility(View.GONE);
    }

    public void notifyallitem(int pos) {
        notifyallitem(pos, true);
    }

    // 刷新指定页的点读框
    public void notifyallitem(int pos, boolean shouldCheckSongData) {
        // Refreshes box drawables, then redraws page pos from the current part lists when its
        // image size is known. Only DIANDU blinks, and only with boxes hidden (switch_show off).
        // The three guides are tried after drawing. Activity 28 (arg2 1) is always sent.
        KuangXianShi();
        SuperViewHolder holder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            RelativeLayout rl_util_biao = holder.getView(R.id.rl_util_biao);
            RelativeLayout rl_util = holder.getView(R.id.rl_util);
            RelativeLayout rl_note = holder.getView(R.id.rl_note);
            TextView tv_autopage = holder.getView(R.id.tv_autopage);
            if (mDataList.get(pos).getWidth() != 0) {
                if (Reading2ContentActivity.DIANDU) {
                    clearFlickerThree();
                    show_kuang(list_kuang, list_video, list_game, list_ziliao, pos, rl_util, rl_util_biao, rl_note, shouldCheckSongData);
                    if (!preferences.getBoolean("switch_show", false)) {
                        flickerThree();
                    } else {
                        alreadyFlicker = true;
                    }
                } else {
                    alreadyFlicker = true;
                    show_kuang(list_kuang, list_video, list_game, list_ziliao, pos, rl_util, rl_util_biao, rl_note, shouldCheckSongData);
                }
                // The auto-page label shows the page's number only on the page in view when
                // add_page is "1".
                if ("1".equals(mDataList.get(pos).getAdd_page()) && pos == page) {
                    tv_autopage.setVisibility(View.VISIBLE);
                    tv_autopage.setText(mDataList.get(pos).getPage());
                } else {
                    tv_autopage.setVisibility(View.GONE);
                }
                show_shipin_yindao();
                show_diandu_yindao();
                show_ziliao_yindao();
            } else {
                rl_util.removeAllViews();
                rl_util_biao.removeAllViews();
                rl_note.removeAllViews();
                tv_autopage.setVisibility(View.GONE);
            }
        }
        Message message = new Message();
        message.what = 28;
        message.arg1 = pos;
        message.arg2 = 1;
        activityHandler.sendMessage(message);
    }

    /**
     * True if the page has a part other than an explanation; any exception counts as false.
     */
    private boolean hasPlayablePicPart(int position) {
        try {
            if (position < 0 || position >= mDataList.size()) return false;
            NotePicContentBean.Data data = mDataList.get(position).getPartdata();
            if (data == null || data.getPic_part() == null) return false;
            List<NotePicContentBean.Data.Pic_part> list = data.getPic_part();
            for (int i = 0; i < list.size(); i++) {
                NotePicContentBean.Data.Pic_part pic_part = list.get(i);
                if (pic_part.getSpoken_type() != 4) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Also needs a non-empty player list, so playback can actually start.
     */
    public boolean hasPlayableOnPage(int position) {
        if (!hasPlayablePicPart(position)) return false;
        List<SongInfo> list = getSongInfoList();
        if (list == null || list.isEmpty()) return false;
        return true;
    }

    @Override//页面滑出屏幕被回收时释放图片资源
    public void onViewRecycled(SuperViewHolder holder) {
        // Clearing the view in Glide also cancels a pending load, so its listener no longer writes
        // sizes for a recycled page.
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.iv_content);
        if (imageView != null) {
            try {
                Glide.with(context).clear(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MediaPlay reports each gap clip; when it reports state 3 at a position equal to the
     * jiangetime count, the chain continues according to mode, as startAudioList does for a count
     * of 0.
     */
    @Override
    public void mediaPlayCallBack(int type, int state, int position) {
        if (position == preferences.getInt("jiangetime", 2) && state == 3) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem;
    }

    /**
     * True while any of the three box guides is pending or on screen.
     */
    public boolean kuang_yindao() {
        if (shipin_yindao || diandu_yindao || ziliao_yindao) return true;
        return false;
    }

    /**
     * Recovers from an audio error. It reports it, stops playback and drops every pending message
     * in both handlers, the activity's included. It then retries with the url from
     * MyGlideModule.replaceOldUrl when that differs; otherwise it asks the user, or stops when
     * offline.
     */
    private void songErrorHandle() {
        CrashReport.postCatchedException(new Throwable("点读页音频播放错误  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  songUrl:" + StarrySky.with().getNowPlayingSongId() + "   page:" + page + "  bid:" + bid));
        handler.removeMessages(9);
        activityHandler.sendEmptyMessage(23);
        StarrySky.with().stopMusic();
        handler.removeCallbacksAndMessages(null);
        activityHandler.removeCallbacksAndMessages(null);
        activityHandler.sendEmptyMessage(18);
        String new_url = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
        if (StringUtils.isNotEmpty(new_url) && !new_url.equals(StarrySky.with().getNowPlayingSongUrl())) {
            // Patches the failing entry in place and pushes the list back to the player before
            // replaying the same id.
            getSongInfoList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(new_url);
            StarrySky.with().updatePlayList(getSongInfoList());
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
        } else {
            if (!Util.isConnect(mContext)) {
                activityHandler.sendEmptyMessage(26);
                stopAnd();
                return;
            }
            MyGlideModule.ossFail(new_url, 2);
            AlertDialog dialog = createAlertDialog("音频资源加载失败，请重新加载");
            dialog.setCancelable(false);
            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                activityHandler.sendEmptyMessageDelayed(19, 2000);
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                dialog.dismiss();
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                stopAnd();
                dialog.dismiss();
            });
        }
    }

    public void setAppisenterbackground(boolean isenterbackground) {
        appisenterbackground = isenterbackground;
    }

    /**
     * Must be set before binds and loads, which compare their position with page.
     */
    public void setpage(int page) {
        this.page = page;
    }

    /**
     * Stores the collaborators, then init loads preferences and registers the player listener.
     */
    public ContentNew2Adapter(Context context, ZoomRecycleView rv, Handler handler, RelativeLayout rl_temp, String bid, Operate operate) {
        super(context);
        this.context = context;
        this.activityHandler = handler;
        this.recyclerView = rv;
        this.rl_temp = rl_temp;
        this.bid = bid;
        this.operate = operate;
        init();
    }

    //事件交互
    public interface Operate {
        /**
         * Callbacks the host supplies. Box taps first check is_vas without is_shikan (buy_vas) and
         * is_buyBook (buy_book); getRectHeight bounds every page's display height.
         */
        boolean is_shikan();

        boolean is_buyBook();

        boolean is_vas();

        void buy_book();

        void buy_vas();

        void showGuideOverlayMask();

        void hideGuideOverlayMask();

        boolean activityYindao();

        void activityShowYindao();

        boolean hasMoreGuidesToShow();

        String getVas_buy();

        String getVas_price();

        void toRank();

        int getRectHeight();
    }

    /**
     * Display size of a page; isValid rejects zero or negative sizes so the note keeps its XML
     * size.
     */
    private static class DisplaySize {
        final int width;
        final int height;

        DisplaySize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        boolean isValid() {
            return width > 0 && height > 0;
        }
    }

}
