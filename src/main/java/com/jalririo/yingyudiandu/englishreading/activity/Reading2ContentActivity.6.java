package com.jalririo.yingyudiandu.englishreading.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reading2ContentActivity extends ShareBaseActivity {

    private ZoomRecycleView mRecyclerView;
    private ContentNew2Adapter mDataAdapter;

    private List<AllPageDataBean.DataBean> allPagelist;
    private List<HomeUnitNewBean.Data.List1> list_mulu;
    private List<HomeUnitNewBean.Data.List1.Classes> list_quanshu;
    private Button setting, again, follow;
    private TextView button, bt_backtohome;
    private ImageView tv_web_off, iv_exit, iv_content_back;
    private RelativeLayout ll_link;
    private LinearLayout bottom, ll_back;
    private TextView link;
    private ImageView img_link;
    private ImageView iv_tool_open, btn_close, iv_diandu_pause;
    public static boolean FUDU;
    public static boolean LIANDU;
    public static boolean DIANDU=true;
    private TextView beisu;
    private Anticlockwise anticlockwise;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private String unit_name;
    private boolean istankuang;
    private boolean show_toast;
    private TextView tv_mulu, tv_share, tv_dayin;
    private String cid;
    private Button show_note;
    private Button jian, jia, exit;
    private LinearLayout li_tool_close;
    private ImageView buy_book;
    private String vas_price;
    private AlertDialog buyDialog;
    public static int sleep_endtime;
    private TextView tv_home_title;
    private int positionNow;
    private int prevPage1;
    private Switch sw_yibian, sw_liangbian, sw_sanbian;
    public static boolean screen_ison = true;
    private int gratis;
    private NestedScrollView scrollview;
    private int is_pingce;
    private TextView tv_yema;
    private Switch aswitch_showkuang, switch_read_fanyi, switch_hide_fanyi;
    private SeekBar seekBar, seekBar_jiangetime;
    private String prevPage_isLogin;
    private int isTool;
    private boolean fu_hua;
    DeviceScreenListener deviceScreenListener;
    private HomeUnitNewBean homeUnitNewBean;

    private void listener() {
        MyListener myListener = new MyListener();
        deviceScreenListener = new DeviceScreenListener(this);
        iv_diandu_pause.setOnClickListener(myListener);
        button.setOnClickListener(myListener);
        bt_backtohome.setOnClickListener(myListener);
        tv_web_off.setOnClickListener(myListener);
        iv_content_back.setOnClickListener(myListener);
        setting.setOnClickListener(myListener);
        again.setOnClickListener(myListener);
        follow.setOnClickListener(myListener);
        ll_link.setOnClickListener(myListener);
        aswitch_showkuang.setOnClickListener(myListener);
        sw_yibian.setOnClickListener(myListener);
        sw_liangbian.setOnClickListener(myListener);
        sw_sanbian.setOnClickListener(myListener);
        jian.setOnClickListener(myListener);
        jia.setOnClickListener(myListener);
        btn_close.setOnClickListener(myListener);
        exit.setOnClickListener(myListener);
        show_note.setOnClickListener(myListener);
        tv_yema.setOnClickListener(myListener);
        ll_back.setOnClickListener(myListener);
        iv_exit.setOnClickListener(myListener);
        tv_mulu.setOnClickListener(myListener);
        tv_share.setOnClickListener(myListener);
        tv_dayin.setOnClickListener(myListener);
        iv_tool_open.setOnClickListener(myListener);
        li_tool_close.setOnClickListener(myListener);
        buy_book.setOnClickListener(myListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // While FUDU is set, fu_hua decides whether the touch is consumed, so true blocks
                // scrolling and zooming of the page list; in the other modes touches always pass
                // through.
                if (FUDU) {
                    return fu_hua;
                } else {
                    return false;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps bar progress to a speed: progress/100 is rounded to one decimal, then 0.5
                // is added. For example progress 73 gives "0.7", stored as 1.2 and shown as
                // "1.2X"; progress 0 gives 0.5X.
                float f1 = Float.parseFloat(txfloat(progress, 100));
                f1 = (float) (f1 + 0.5);
                beisu.setText(f1 + "X");
                // The speed and the raw progress are stored together so the bar position and the
                // speed label can be restored consistently.
                editor.putFloat("x_yusu", f1);
                editor.putInt("progress", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar_jiangetime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editor.putInt("jiangetime", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //滑动停止时，对滑动的试图进行判断，根据判断的结果弹回设置好的位置
                int progress = preferences.getInt("jiangetime", 2);
                int[] seekbarStatus = new int[]{0, 1, 2, 3, 4, 5};

                // Snaps the interval bar to the nearest entry of seekbarStatus; on a tie the lower
                // index wins because only a strictly smaller distance replaces it. With values 0
                // to 5 and integer progress this always lands on progress itself.
                int disMIn = (int) Math.abs(Math.abs(seekbarStatus[0]) - progress);
                int finalP = 0;
                for (int i = 1; i < seekbarStatus.length; i++) {
                    int absInt = (int) Math.abs(Math.abs(seekbarStatus[i]) - progress);
                    if (absInt < disMIn) {
                        disMIn = absInt;
                        finalP = i;
                    }
                }
                seekBar_jiangetime.setProgress(seekbarStatus[finalP]);
            }
        });
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                try {
                    // Resets the scroll position after unlock only in the continuous-read and
                    // follow-read modes.
                    if (LIANDU || FUDU) {
                        scrollview.scrollTo(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("zjq", "屏幕解锁且可以正常使用");
            }

            @Override
            public void onScreenOn() {
                screen_ison = true;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    // The countdown resumes with the seconds left until sleep_endtime, measured
                    // against the current second timestamp; this assumes sleep_endtime uses the
                    // same seconds scale as TimerUtil.
                    anticlockwise.initTime(sleep_endtime - Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())));
                    anticlockwise.reStart();
                }
            }

            @Override
            public void onScreenOff() {
                screen_ison = false;
                if (preferences.getBoolean("sleepswitch_show", false)) {
                    // The sleep countdown is paused while the screen is off and rebuilt from the
                    // end time in onScreenOn, so time spent off still counts.
                    anticlockwise.stop();
                }
            }

        });
        switch_read_fanyi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("read_fanyi", isChecked);
            editor.apply();
        });
        switch_hide_fanyi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("show_fanyi", isChecked);
            editor.apply();
        });
        aswitch_showkuang.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("switch_show", isChecked);
            editor.apply();
            mDataAdapter.notifyallitem(positionNow);
        });
        // Each of the three read-count switches writes its count only when it is turned on;
        // turning one off leaves the stored count as it was. setSwStatusOfReadNumber then syncs
        // the switches to the stored value.
        sw_yibian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber", 1);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });

        sw_liangbian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber", 2);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });

        sw_sanbian.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putInt("sw_readnumber", 3);
            }
            editor.apply();
            setSwStatusOfReadNumber();
            mDataAdapter.notifyallitem(positionNow);
        });


    }

    private void GenShowOrNo() {
        try {
            // The follow button is hidden when both prices are "0"; otherwise it shows only when
            // is_pingce is 1. Any exception here, such as homeUnitNewBean being null, is swallowed
            // and the guide overlays are skipped.
            if ("0".equals(vas_price) && "0".equals(homeUnitNewBean.getData().getPrice_yuan())) {
                follow.setVisibility(View.GONE);
            } else {
                if (is_pingce == 1) {
                    follow.setVisibility(View.VISIBLE);
                } else {
                    follow.setVisibility(View.GONE);
                }
            }
            page_yindao();
            setting_yindao();
            gendu_yindao();
        } catch (Exception e) {
        }
    }

    /**
     * True only when the current page has at least one part marked as a spoken test with English
     * text. Out-of-range positions and missing part data give false.
     */
    private boolean canGenDu() {

        boolean hasSpenkTest = false;
        boolean flag = false;
        if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null
                && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {

            List<NotePicContentBean.Data.Pic_part> pic_part = allPagelist.get(positionNow).getPartdata().getPic_part();
            if (pic_part != null) {
                for (int i = 0; i < pic_part.size(); i++) {
                    if (pic_part.get(i).getIs_spokentest() == 1 && StringUtils.isNotEmpty(pic_part.get(i).getEnglish())) {
                        hasSpenkTest = true;
                    }
                }
                if (hasSpenkTest) {
                    if (positionNow < allPagelist.size() && allPagelist.get(positionNow) != null
                            && allPagelist.get(positionNow).getPartdata() != null && allPagelist.get(positionNow).getPartdata().getPic_part() != null) {
                        NotePicContentBean.Data data = allPagelist.get(positionNow).getPartdata();
                        int num = 0;
                        for (int i = 0; i < data.getPic_part().size(); i++) {
                            if (TextUtils.isEmpty(data.getPic_part().get(i).getEnglish())) {
                                num++;
                            }
                        }
                        // flag is set unless every part has empty English text. This already holds
                        // once hasSpenkTest is true, so this check never changes the result.
                        if (num != (data.getPic_part().size())) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Warns when the current page has an empty part list. The wording depends on the mode:
     * single-tap or a chosen follow-read says there is nothing to tap, and continuous read says
     * the page will be skipped. The bottom bar is hidden only in follow-read mode.
     */
    private void checkBottom() {
        if (positionNow < allPagelist.size()) {
            if (allPagelist.get(positionNow) != null) {
                if ((allPagelist.get(positionNow).getPartdata() != null) && (allPagelist.get(positionNow).getPartdata().getPic_part() != null)) {
                    if (allPagelist.get(positionNow).getPartdata().getPic_part().size() == 0) {
                        if (DIANDU || (FUDU && mDataAdapter.chose)) {
                            ToastUtil.showShort(getApplicationContext(), "此页无点读");
                        } else if (LIANDU) {
                            ToastUtil.showShort(getApplicationContext(), "此页无点读,即将自动跳过");
                        }
                    }
                    if (!FUDU) {
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        bottom.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (allPagelist.get(positionNow).isShowToast()) {
                        ToastUtil.showShort(getApplicationContext(), "此页无点读");
                    }
                }
            }
        }

    }

    private void setMyTitle() {
        RecordOfMulu(cid);
        if (list_quanshu != null && list_quanshu.size() != 0) {
            for (int i = 0; i < list_quanshu.size(); i++) {
                // Titles are matched by comparing cid with the lesson id as a string. Every match
                // overwrites the title and "MuLu_p", so the last match wins.
                if (cid.equals("" + list_quanshu.get(i).getId())) {
                    String unitName = list_quanshu.get(i).getUnit_name();
                    String keName = list_quanshu.get(i).getKeName();
                    editor.putInt("MuLu_p", list_quanshu.get(i).getNumber());
                    editor.apply();
                    tv_home_title.setText(unitName + "-" + keName);
                }
            }
        }
    }

    // Flattens the catalogue into list_quanshu and remembers the first lesson that needs login
    private void getDataIdList() {
        // Each lesson gets its unit name and unit index, and is marked first or last within its
        // unit. A unit with a single lesson is marked both first and last.
        list_quanshu = new ArrayList<>();
        for (int i = 0; i < list_mulu.size(); i++) {
            for (int j = 0; j < list_mulu.get(i).getClasses().size(); j++) {
                HomeUnitNewBean.Data.List1.Classes classes = list_mulu.get(i).getClasses().get(j);
                classes.setUnit_name(list_mulu.get(i).getName());
                classes.setNumber(i);
                classes.setKeName(classes.getName());
                if (j == list_mulu.get(i).getClasses().size() - 1) {
                    classes.setLast(true);
                }
                if (j == 0) {
                    classes.setFirst(true);
                }
                list_quanshu.add(classes);
                // prevPage_isLogin must be "" for this to fire, so only the first login-required
                // lesson is recorded. If it starts as null, this never matches.
                if (classes.getIs_login() == 1 && "".equals(prevPage_isLogin)) {
                    prevPage_isLogin = classes.getFirst_pid();
                    for (int k = 0; k < allPagelist.size(); k++) {
                        if (allPagelist.get(k).getId().equals(prevPage_isLogin)) {
                            try {
                                // prevPage1 is the page before that lesson's first page, one less
                                // than getPage_prev(). Several pages with the same id overwrite
                                // each other, and the last one wins.
                                prevPage1 = allPagelist.get(k).getPage_prev() - 1;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats a/b with one decimal using DecimalFormat's default half-even rounding. Division is
     * done in float, so b must not be 0 if a finite result is needed.
     */
    public String txfloat(int a, int b) {
        return new DecimalFormat("0.0").format((float) a / b);
    }

    /**
     * The link button shows the mode it will switch to: while in tap mode it reads "连读". The
     * adapter is refreshed only when the current position is within allPagelist.
     */
    private void setDianDu() {
        iv_diandu_pause.setVisibility(View.VISIBLE);
        setStateOfReading("diandu");
        link.setText("连读");
        img_link.setImageResource(R.drawable.icon_liandu);
        if (mDataAdapter != null && allPagelist != null && allPagelist.size() > positionNow) {
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        }
    }

    private void setLianDu() {
        setStateOfReading("liandu");
        iv_diandu_pause.setVisibility(View.GONE);
        link.setText("点读");
        img_link.setImageResource(R.drawable.icon_diandu);
        if (mDataAdapter != null && allPagelist != null && allPagelist.size() > positionNow) {
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(), positionNow);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 returns to tap mode. 2 to 4 recheck the purchase on result 1; otherwise
        // a free-tool launch with gratis -1 closes. 5 and 7 recheck the purchase and set
        // show_toast for results 1 and 2. 6 clears the current page on result 1.
        if (requestCode == 1) {
            setDianDu();
        } else if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            if (resultCode == 1) {
                getBookIsBuy(requestCode);
            } else if (isTool == 1 && gratis == -1) {
                finish();
            }
        } else if (requestCode == 5) {
            if (resultCode == 1) {
                // A successful result closes the buy prompt and stops it from being shown again.
                istankuang = false;
                if (buyDialog != null)
                    buyDialog.dismiss();
            }
            show_toast = resultCode == 1 || resultCode == 2;
            getBookIsBuy(5);
        } else if (requestCode == 6) {
            if (resultCode == 1) {
                // The adapter item is cleared before the page data so the next rebuild does not
                // reuse the old picture or parts.
                mDataAdapter.clearItem(positionNow);
                clearPageData(positionNow);
                initTopAndBottom(positionNow);
            }
        } else if (requestCode == 7) {
            show_toast = resultCode == 1 || resultCode == 2;
            getBookIsBuy(7);
        }
    }

    private void clearPageData(int positionNow) {
        // Resets the page to an unloaded state: width 0 and null picture fields. The whole list is
        // then handed back to the adapter.
        allPagelist.get(positionNow).setPartdata(null);
        allPagelist.get(positionNow).setPic_main_id(null);
        allPagelist.get(positionNow).setPic(null);
        allPagelist.get(positionNow).setPic_note(null);
        allPagelist.get(positionNow).setAdd_page(null);
        allPagelist.get(positionNow).setWidth(0);
        mDataAdapter.setDataList(allPagelist);
    }

    /**
     * Passing flag 1 keeps the current song index, and in continuous mode saves StarrySky's index.
     * Pending adapter callbacks are then removed so no queued playback restarts after stopping.
     */
    private void StopAll() {
        setPlayingPosition(1);
        MediaPlay.stopMedia();
        mDataAdapter.handler.removeCallbacksAndMessages(null);
        StarrySky.with().stopMusic();
    }

    private void setPlayingPosition(int flag) {
        // Any flag other than 1 resets continuous reading to the first item and a read count of 1.
        // These values are stored as strings in SharepUtils.
        if (flag != 1) {
            mDataAdapter.playingPosition = 0;
            SharepUtils.setString_info(mContext, "", "liandusongid");
            mDataAdapter.read_time = 1;
            SharepUtils.setString_info(mContext, mDataAdapter.read_time + "", "liandureadtime");
        } else if (LIANDU) {
            mDataAdapter.playingPosition = StarrySky.with().getPlayingPosition();
            SharepUtils.setString_info(mContext, mDataAdapter.read_time + "", "liandureadtime");
        }
    }
}
