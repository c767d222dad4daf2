package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.diandubook.ReadingRankActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.GuideHelper;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading screen for one book. The static mode flags and sleep_endtime are shared by every
 * instance and are reset or overwritten here rather than per instance.
 */
public class Reading2ContentActivity extends ShareBaseActivity {
    private View guideOverlayMask;

    DeviceScreenListener deviceScreenListener;

    private Button follow;
    private Button show_note;
    private Button setting;
    private ZoomRecycleView mRecyclerView;

    private ContentNew2Adapter mDataAdapter;

    private int isTool;
    private String is_new_vas;

    private boolean yindao_gendu, yindao_setting, yindao_biji, yindao_page, yindao_tool;
    private boolean old_yindao_gendu, old_yindao_setting, old_yindao_biji, old_yindao_page, old_yindao_tool;

    /**
     * Exactly one of these four mode flags is meant to be true; setStateOfReading sets all four
     * together so they stay mutually exclusive.
     */
    public static boolean FUDU = false,GENDU=false,DIANDU=true,LIANDU = false;

    public static int sleep_endtime = 0;

    private boolean isScroll = false;

    private boolean isDestroyed = false;
    private HomeUnitNewBean homeUnitNewBean;
    private List<AllPageDataBean.DataBean> allPagelist ;

    /** Book ID */
    private String bid;
    private String pid;
    private String vas_buy;
    private String vas_price;
    private String spoken_count;
    private String spoken_days;

    private String book_name;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private List<JumpToolsBean.DataBean> jumplist;
    private boolean needfefsong;
    private int positionNow;

    private final Handler handler;

    /**
     * The mask is added straight to the window decor view so it covers the whole screen, including
     * views outside the content layout. It is clickable so taps are swallowed instead of reaching
     * the page underneath.
     */
    private void initGuideOverlayMask() {
        guideOverlayMask = new View(this);
        guideOverlayMask.setBackgroundColor(0xB3000000); // 70% opaque black
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        guideOverlayMask.setLayoutParams(params);
        guideOverlayMask.setVisibility(View.GONE);
        guideOverlayMask.setClickable(true);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(guideOverlayMask);
    }

    private void showGuideOverlayMask() {
        if (guideOverlayMask != null) {
            guideOverlayMask.setVisibility(View.VISIBLE);
        }
    }

    private void hideGuideOverlayMask() {
        if (guideOverlayMask != null) {
            guideOverlayMask.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as any guide step is still pending. Outside DIANDU mode no guide is
     * ever due. Each step counts as pending only when its session flag, its stored "NewbieGuide"
     * counter and its old_ flag all say it has not been shown.
     */
    private boolean hasMoreGuidesToShow() {
        if (!DIANDU) {
            return false;
        }
        SharedPreferences guide_SP = getSharedPreferences("NewbieGuide", 0);

        // The tool guide is considered only for the first "3" entry whose row is currently laid
        // out. If that row is off screen, findViewHolderForAdapterPosition gives null and the
        // search moves on to the next match.
        for (int i = 0; i < jumplist.size(); i++) {
            if ("3".equals(jumplist.get(i).getProject_type())) {
                RecyclerView recyclerView = findViewById(R.id.le_title_list);
                JumpToolsAdapter.MyViewHolder holder = (JumpToolsAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.getTv_content_jumptool() != null) {
                    if (!yindao_tool && guide_SP.getInt("tool_yindao", 0) == 0 && !old_yindao_tool) {
                        return true;
                    }
                    // The first visible tool entry decides the tool step, so later entries are not
                    // checked once it has been examined.
                    break;
                }
            }
        }
        if (!yindao_page && guide_SP.getInt("page_yindao", 0) == 0 && !old_yindao_page) {
            return true;
        }
        // Setting, follow-reading and note guides are offered only while their buttons are
        // visible, so hidden features never keep the mask up.
        if (setting.getVisibility() == View.VISIBLE && !yindao_setting && guide_SP.getInt("setting_yindao", 0) == 0 && !old_yindao_setting) {
            return true;
        }
        if (follow.getVisibility() == View.VISIBLE && !yindao_gendu && guide_SP.getInt("gendu_yindao", 0) == 0 && !old_yindao_gendu) {
            return true;
        }
        if (show_note.getVisibility() == View.VISIBLE && !yindao_biji && guide_SP.getInt("biji_yindao", 0) == 0 && !old_yindao_biji) {
            return true;
        }
        // The box guides apply only when the current page (positionNow) actually holds such a box.
        if (mDataAdapter != null && (!mDataAdapter.shipin_yindao && guide_SP.getInt("shipinjiangjie_yindao", 0) == 0 && !mDataAdapter.old_shipin_yindao) && hasVideoBoxOnCurrentPage()) {
            return true;
        }
        if (mDataAdapter != null && (!mDataAdapter.diandu_yindao && guide_SP.getInt("diandujiangjie_yindao", 0) == 0 && !mDataAdapter.old_diandu_yindao) && hasDianduBoxOnCurrentPage()) {
            return true;
        }
        if (mDataAdapter != null && (!mDataAdapter.ziliao_yindao && guide_SP.getInt("ziliaojiangjie_yindao", 0) == 0 && !mDataAdapter.old_ziliao_yindao) && hasZiliaoBoxOnCurrentPage()) {
            return true;
        }

        return false;
    }

    private boolean hasVideoBoxOnCurrentPage() {
        return GuideHelper.hasVideoBoxOnCurrentPage(mRecyclerView, positionNow);
    }

    private boolean hasDianduBoxOnCurrentPage() {
        return GuideHelper.hasDianduBoxOnCurrentPage(mRecyclerView, positionNow);
    }

    private boolean hasZiliaoBoxOnCurrentPage() {
        return GuideHelper.hasZiliaoBoxOnCurrentPage(mRecyclerView, positionNow);
    }

    /**
     * Teardown runs at most once. The isDestroyed guard makes repeat calls return immediately.
     * mDataAdapter, editor and deviceScreenListener must already be set by this point.
     */
    private void destroy_2() {
       if(isDestroyed) return;
       isDestroyed=true;

       mDataAdapter.clearFlickerThree();

       editor.putBoolean("sleepswitch_show",false);
        editor.apply();
        SharepUtils.setString_info(mContext, "", "liandusongid");

       // Pending handler work is dropped before playback is stopped and listeners are removed, so
       // no queued message runs against a torn-down screen.
       handler.removeCallbacksAndMessages(null);

       StopAll();

       StarrySky.with().removePlayerEventListener("reading_diandubook");
       StarrySky.with().removeProgressListener("reading_diandubook");

       deviceScreenListener.unregister();

       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

       if (guideOverlayMask != null) {
           ViewGroup parent = (ViewGroup) guideOverlayMask.getParent();
           if (parent != null) {
               parent.removeView(guideOverlayMask);
           }
           guideOverlayMask = null;
       }
       // Cancels any in-flight requests tagged with this activity's class name.
       OkHttpUtils.getInstance().cancelTag(getLocalClassName());
   }

    /**
     * Leaving any mode clears lianduOnlyPage. An unknown type clears only that flag and leaves the
     * four mode flags unchanged.
     */
    private void setStateOfReading(String type) {
        if (mDataAdapter != null) {
            mDataAdapter.lianduOnlyPage = false;
        }
        switch (type) {
            case "diandu":
                DIANDU = true;
                FUDU = false;
                GENDU = false;
                LIANDU = false;
                break;
            case "fudu":
                DIANDU = false;
                FUDU = true;
                GENDU = false;
                LIANDU = false;
                break;
            case "gendu":
                DIANDU = false;
                FUDU = false;
                GENDU = true;
                LIANDU = false;
                break;
            case "liandu":
                DIANDU = false;
                FUDU = false;
                GENDU = false;
                LIANDU = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_english_content);
        MyApplication.getInstance().addActivity_read_english(this);
        initData();
        initView();
        listener();
        // This runs after initView and listener, so the views and listeners it relies on already
        // exist.
        setPlayingPosition(2);
        getAllPageOne();
    }

    private void initData() {
       // Static state can survive from an earlier instance, so the sleep timer is reset on each
       // creation.
       sleep_endtime = 0;
        isScroll = false;
        allPagelist = new ArrayList<>();
        preferences = getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Intent intent = getIntent();
        isTool = intent.getIntExtra("istool",0);
        bid = intent.getStringExtra("bid");
        pid = intent.getStringExtra("pid");
        LogU.Ld("AAAAAAAAAAAAAACCCCCCCFAFA","pid:"+pid);
        vas_buy = intent.getStringExtra("vas_buy");
        vas_price = intent.getStringExtra("vas_price");
        is_new_vas = intent.getStringExtra("is_new_vas");
        spoken_count = intent.getStringExtra("spoken_count");
        spoken_days = intent.getStringExtra("spoken_days");
        // Missing or empty extras get defaults: vas_buy becomes "1", and the other values become
        // "0".
        if (!StringUtils.isNotEmptypro(vas_buy)) {
            vas_buy = "1";
        }
        if (!StringUtils.isNotEmptypro(vas_price)) {
            vas_price = "0";
        }
        if (!StringUtils.isNotEmptypro(is_new_vas)) {
            is_new_vas = "0";
        }
        if (!StringUtils.isNotEmptypro(spoken_count)) {
            spoken_count = "0";
        }
        if (!StringUtils.isNotEmptypro(spoken_days)) {
            spoken_days = "0";
        }
        book_name = intent.getStringExtra("book_name");
        String unitBean = intent.getStringExtra("homeUnitNewBean");
        // If the "homeUnitNewBean" extra is absent, Gson returns null for a null string, so
        // homeUnitNewBean can be null.
        homeUnitNewBean = new Gson().fromJson(unitBean, HomeUnitNewBean.class);
        editor.putBoolean("sleepswitch_show", false);
        editor.apply();
        editor.putBoolean("diandu_shownode", false);
        editor.apply();
    }

    private void goRank() {
        exit_fudu();
        // Set before leaving for the rank screen, and the player listener is removed so the other
        // screen does not drive this page's playback.
        needfefsong = true;
        StarrySky.with().removePlayerEventListener("reading_diandubook");
        Intent intent = new Intent(mContext, ReadingRankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pid",pid);
        bundle.putString("bookid",bid);
        // positionNow must be a valid index into the adapter's list at this point.
        bundle.putString("pic_main_id",mDataAdapter.getDataList().get(positionNow).getPic_main_id());
        intent.putExtras(bundle);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rotations that come in quick succession collapse into a single message 32, handled one
        // second after the last change.
        handler.removeMessages(32);
        handler.sendEmptyMessageDelayed(32, 1000);
    }
}
