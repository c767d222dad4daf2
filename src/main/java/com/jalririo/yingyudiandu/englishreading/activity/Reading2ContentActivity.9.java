package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.DianduHighlightOptionsKt;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.galvirex.upload.utils.AppUtils;
import java.util.List;

/**
 * Reading screen that chains one-time guide overlays (tool, page, note, follow-along, settings);
 * only one guide is on screen at a time, since each yindao_* flag is raised while its guide is
 * pending or visible.
 */
public class  Reading2ContentActivity extends ShareBaseActivity {

    /**
     * Master switch for all guides in this screen; every guide method checks it and shows nothing
     * while it is false.
     */
    public static boolean DIANDU;
    static {
        DIANDU = true;
    }
    /**
     * Static, so it is shared by every instance of this screen; close_sleepmode resets it to 0
     * along with sleep_starttime.
     */
    public static int sleep_endtime;
    private SharedPreferences.Editor editor;
    private ZoomRecycleView mRecyclerView;
    private Button setting;
    private Button show_note;
    private TextView tv_dayin;
    private LinearLayout view_dayinline, bottom;
    private Anticlockwise anticlockwise;
    private Button follow;
    private int positionNow;
    private List<JumpToolsBean.DataBean> jumplist;
    private ContentNew2Adapter mDataAdapter;
    private final Handler handler;
    private boolean show;
    private boolean yindao_gendu;
    private boolean yindao_biji;
    private boolean yindao_setting;
    private boolean yindao_page;
    private boolean yindao_tool;
    /**
     * The old_yindao_* flags record that a guide has already been shown in this screen's lifetime.
     * Once one is set, a later call no longer raises the matching yindao_* flag before onShowed.
     */
    private boolean old_yindao_gendu;
    private boolean old_yindao_biji;
    private boolean old_yindao_setting;
    private boolean old_yindao_page;
    private boolean old_yindao_tool;
    /**
     * While true, dispatchTouchEvent consumes every touch before it reaches any view.
     */
    private boolean isScroll;


    /**
     * 工具导航
     */
    private void tool_yindao() {
        // The tool guide is checked against DIANDU first, before it searches the list. The other
        // guides check it last in their condition.
        if(!DIANDU) return;
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);
        View viewById = null;
        int index = 0;
        // Highlights the first item whose project type is "3" and that currently has a bound view
        // holder. An item that is scrolled off screen has no holder and is skipped, so the guide
        // can point at a later item or not show at all.
        for (int i = 0; i<jumplist.size(); i++) {
            if ("3".equals(jumplist.get(i).getProject_type())) {
                JumpToolsAdapter.MyViewHolder myViewHolder = (JumpToolsAdapter.MyViewHolder) ((RecyclerView) findViewById(R.id.le_title_list)).findViewHolderForAdapterPosition(i);
                if(myViewHolder != null){
                    viewById = myViewHolder.getTv_content_jumptool();

                    index = i;
                    break;
                }
            }
        }
        // No visible type-3 item means there is nothing to highlight, so this guide waits until
        // another guide's onRemoved calls it again.
        if(viewById == null) return;
        final int finalFindTool = index;
        final View finalViewById = viewById;
        // Every guide method computes the same condition, so no guide starts while another is
        // pending or showing. The adapter's kuang_yindao() blocks them as well.
        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        if(showNext && !mDataAdapter.kuang_yindao()){
            // A "NewbieGuide" preference value of 0 means not yet seen. This method reads that
            // value and never writes it.
            if(preferencesnewuser.getInt("tool_yindao",0) == 0){
                if(!old_yindao_tool){
                    // The flag is raised before the post so that a call made before the guide is
                    // laid out is already blocked.
                    yindao_tool = true;
                }

                // Posted so that the highlight and the margins are measured after the target view
                // has been laid out.
                viewById.post(()->{
                    NewbieGuide.with(this).setLabel("tool_yindao").addGuidePage(
                            GuidePage.newInstance().setLayoutRes(R.layout.yindao_tool).addHighLightWithOptions(finalViewById, DianduHighlightOptionsKt.getOptions()).setOnLayoutInflatedListener((view, controller) -> {
                                View yindao_view = view.findViewById(R.id.yindao_view);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                                // The margins below are assigned on the existing layout params
                                // without calling setLayoutParams, so they only take effect if a
                                // layout pass follows.
                                layoutParams.topMargin = AppUtils.dp2px(44f);
                                RecyclerView viewById1 = findViewById(R.id.le_title_list);
                                // Shifts the tip horizontally to the highlighted item's distance
                                // from the list's left edge, plus 12dp.
                                layoutParams.leftMargin = getDistanceToLeft(viewById1, finalFindTool) + DisplayUtil.dip2px(mContext, 12f);
                            })
                    ).setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            yindao_tool = true;
                            old_yindao_tool = true;
                            hideGuideOverlayMask();
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            yindao_tool = false;
                            // Clearing the flag first lets hasMoreGuidesToShow and the calls below
                            // see that no guide is active.
                            if(hasMoreGuidesToShow()){
                                showGuideOverlayMask();
                            } else {
                                hideGuideOverlayMask();
                            }
                            // 传递下一个导航步骤
                            gendu_yindao();
                            setting_yindao();
                            biji_yindao();
                            page_yindao();

                            // After the activity's guides are chained, the adapter is asked to
                            // show its own guides.
                            mDataAdapter.show_shipin_yindao();
                            mDataAdapter.show_diandu_yindao();
                            mDataAdapter.show_ziliao_yindao();
                        }
                    }).show();
                });
            }
        }

    }

    /**
     * 页
     */
    private void page_yindao() {
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);
        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        // Page has no target view to highlight, so it shows immediately without waiting for a
        // post.
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("page_yindao",0) == 0&&DIANDU){
            if(!old_yindao_page){
                yindao_page = true;
            }
            NewbieGuide.with(this).setLabel("page_yindao").addGuidePage(
                    GuidePage.newInstance().setLayoutRes(R.layout.yindao_page).setOnLayoutInflatedListener((view, controller) -> {
                        view.findViewById(R.id.yindao_view);
                    })
            ).setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {
                    yindao_page = true;
                    old_yindao_page = true;
                    hideGuideOverlayMask();
                }

                @Override
                public void onRemoved(Controller controller) {
                    yindao_page = false;
                    if(hasMoreGuidesToShow()){
                        showGuideOverlayMask();
                    } else {
                        hideGuideOverlayMask();
                    }
                    // 传递下一个导航步骤
                    gendu_yindao();
                    setting_yindao();
                    biji_yindao();
                    tool_yindao();

                    mDataAdapter.show_shipin_yindao();
                    mDataAdapter.show_diandu_yindao();
                    mDataAdapter.show_ziliao_yindao();
                }
            }).show();
        }

    }

    /**
     * 笔记导航
     */
    private void biji_yindao() {
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);

        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;

        // Only offered while the note button is visible; a hidden button leaves this guide for a
        // later chain call.
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("biji_yindao",0) == 0&&show_note.getVisibility() == View.VISIBLE&&DIANDU){
            if(!old_yindao_biji){
                yindao_biji = true;
            }
            show_note.post(()->{
                NewbieGuide.with(this).setLabel("biji_yindao").addGuidePage(
                        GuidePage.newInstance().addHighLightWithOptions(show_note, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_biji).setOnLayoutInflatedListener((view, controller) -> {
                            View yindao_view = view.findViewById(R.id.yindao_view);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                            // Places the tip 156dp above the note button's top edge. The
                            // follow-along and settings tips below use 160dp and 201dp above the
                            // bottom bar.
                            layoutParams.topMargin = show_note.getTop() - (DisplayUtil.dip2px(mContext, 156f));
                        })
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        yindao_biji = true;
                        old_yindao_biji = true;
                        hideGuideOverlayMask();
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        yindao_biji = false;
                        if(hasMoreGuidesToShow()){
                            showGuideOverlayMask();
                        } else {
                            hideGuideOverlayMask();
                        }
                        // 传递下一个导航步骤
                        page_yindao();
                        gendu_yindao();
                        setting_yindao();
                        tool_yindao();

                        mDataAdapter.show_shipin_yindao();
                        mDataAdapter.show_diandu_yindao();
                        mDataAdapter.show_ziliao_yindao();
                    }
                }).show();
            });

        }

    }

    /**
     * 悬浮跟读导航
     */
    private void gendu_yindao() {
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);

        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        // Requires the follow button to be visible at the time of the call.
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("gendu_yindao",0) == 0&&follow.getVisibility() == View.VISIBLE&&DIANDU){
            if(!old_yindao_gendu){
                yindao_gendu = true;
            }
            follow.post(()->{
                NewbieGuide.with(this)
                        .setLabel("gendu_yindao").addGuidePage(
                                GuidePage.newInstance().addHighLightWithOptions(follow, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_gendu).setOnLayoutInflatedListener((view, controller) -> {
                                    View yindao_view = view.findViewById(R.id.yindao_view);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                                    layoutParams.topMargin = bottom.getTop() - (DisplayUtil.dip2px(mContext, 160f));
                                })
                        ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        yindao_gendu = true;
                        old_yindao_gendu = true;
                        hideGuideOverlayMask();
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        yindao_gendu = false;
                        if(hasMoreGuidesToShow()){
                            showGuideOverlayMask();
                        } else {
                            hideGuideOverlayMask();
                        }
                        // 传递下一个导航步骤
                        page_yindao();
                        setting_yindao();
                        biji_yindao();
                        tool_yindao();

                        mDataAdapter.show_shipin_yindao();
                        mDataAdapter.show_diandu_yindao();
                        mDataAdapter.show_ziliao_yindao();
                    }
                }).show();
            });

        }
    }

    /**
     * 设置菜单导航
     */
    private void setting_yindao() {
        SharedPreferences preferencesnewuser = getSharedPreferences("NewbieGuide", MODE_PRIVATE);

        boolean showNext = !yindao_tool&&!yindao_page&&!yindao_setting&&!yindao_gendu&&!yindao_biji;
        // Requires the settings button to be visible at the time of the call.
        if(showNext && !mDataAdapter.kuang_yindao()&&preferencesnewuser.getInt("setting_yindao",0) == 0&&setting.getVisibility() == View.VISIBLE&&DIANDU){
            if(!old_yindao_setting){
                yindao_setting = true;
            }
            setting.post(()->{
                NewbieGuide.with(this).setLabel("setting_yindao").addGuidePage(
                        GuidePage.newInstance().addHighLightWithOptions(setting, DianduHighlightOptionsKt.getOptions()).setLayoutRes(R.layout.yindao_setting).setOnLayoutInflatedListener((view, controller) -> {
                            View yindao_view = view.findViewById(R.id.yindao_view);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yindao_view.getLayoutParams();
                            layoutParams.topMargin = bottom.getTop() - (DisplayUtil.dip2px(mContext, 201f));
                        })
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        yindao_setting = true;
                        old_yindao_setting = true;
                        hideGuideOverlayMask();
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        yindao_setting = false;
                        if(hasMoreGuidesToShow()){
                            showGuideOverlayMask();
                        } else {
                            hideGuideOverlayMask();
                        }
                        // 传递下一个导航步骤
                        page_yindao();
                        biji_yindao();
                        gendu_yindao();
                        tool_yindao();

                        mDataAdapter.show_shipin_yindao();
                        mDataAdapter.show_diandu_yindao();
                        mDataAdapter.show_ziliao_yindao();
                    }
                }).show();
            });

        }

    }

    /**
     * Non-cancelable confirmation: "继续连读" only closes the dialog. "取消连读" stops playback, returns
     * to single-tap reading and drops any queued message 9.
     */
    private void cancelDialog() {

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "继续连读")
                .setText(R.id.buyactivity_cancel, "取消连读")
                .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？")
                .show();
        // Back or an outside tap cannot close the dialog, so the user has to choose one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> dialog.dismiss());
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            StopAll();
            setDianDu();
            handler.removeMessages(9);
            dialog.dismiss();
        });

    }

    /**
     * 设置打印
     */
    private void dayin_show(int pos, int show) {
        // Ignores updates for pages other than the current one, so a late callback from a page
        // that has scrolled away cannot toggle this page's controls.
        if (pos != positionNow) return;
        // Scrolling is set to false for every show value on the current page, including values
        // other than 1, 2 and 3.
        mRecyclerView.setScrolling(false);
        // 1 shows the print line and enables both print and zoom. 2 disables both but leaves the
        // line as it is. 3 only hides the line.
        if (show == 1) {
            view_dayinline.setVisibility(View.VISIBLE);
            tv_dayin.setClickable(true);
            mRecyclerView.setCanZoom(true);
        } else if (show == 2) {
            tv_dayin.setClickable(false);
            mRecyclerView.setCanZoom(false);
        } else if (show == 3) {
            view_dayinline.setVisibility(View.GONE);
        }
    }

    private int sleep_starttime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 关闭睡眠模式
     */
    private void close_sleepmode() {
        // Both timers are cleared before the mode is exited, and the switch is saved as off so the
        // preference matches the cleared state. apply() writes in the background.
        sleep_starttime = 0;
        sleep_endtime = 0;
        exit_fudu();
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();
        // INVISIBLE rather than GONE keeps the countdown's space in the layout.
        anticlockwise.setVisibility(View.INVISIBLE);
    }

}
