package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Page viewer for a reading book; it gates content behind login, book purchase and the value-added
 * service, and logs reading time per session.
 */
public class Reading2ContentActivity extends ShareBaseActivity {
    /**
     * Static, so the repeat-reading state is shared across instances and survives this activity;
     * every exit path calls exit_fudu to reset it.
     */
    public static boolean FUDU = false;
    private TextToSpeech textToSpeech;
    private HomeUnitNewBean homeUnitNewBean;
    private String uid;
    private String startTime;
    private boolean istankuang;
    private String vas_buy, vas_price;
    private RelativeLayout re_ads;//广告位布局

    private final Handler handler;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语点读详情页");
        ispause = true;
        MobclickAgent.onPause(this);
        // Read before the usage record is written so the teardown below runs only when the
        // activity is really leaving, not on a plain pause.
        boolean finishing = isFinishing();
        if (StringUtils.isNotEmpty(uid)) {
            // Both timestamps are whole seconds parsed as int; startTime must already hold a
            // numeric second timestamp or parseInt throws here.
            int endTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            String re_time = "" + (endTime - Integer.parseInt(startTime));
            // Only sessions longer than 5 seconds and shorter than 8 hours (28800 seconds) are
            // recorded; a 3-second visit or a clock jump past 8 hours writes nothing.
            if (Integer.parseInt(re_time) > 5 && Integer.parseInt(re_time) < (8 * 60 * 60)) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(endTime + ""));
                ArrayList<UserRecord.UserTime> userTimes = new ArrayList<>();
                userTimes.add(userTime);
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType("2");
                userRecord.setUsetime(userTimes);
                userRecord.setValue(re_time + "");
                userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                userRecord.setSetting("online");
                userRecord.setApp_name(getString(R.string.app_name_s));
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                // The usage record is written to a local JSON file rather than sent directly, so a
                // pause with no network still keeps the session.
                JsonFileUtils.createJson(mContext, userRecord, false, false);
            }
        }

        // Cleanup is done in onPause when finishing, so point runnables and playback stop before
        // the next screen appears rather than waiting for onDestroy.
        if (finishing) {
            DoPhotoPrintKt.removePointRunnable();
            destroy_2();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }

    /**
     * Returns true only when the stored login state equals "999"; otherwise the login dialog with
     * the given text is shown and false is returned.
     */
    public Boolean ReadingIsLogin(String content) {
        if (SharepUtils.isLogin2(Reading2ContentActivity.this).equals("999")) {
            return true;
        } else {
            showAlertDialog(content);
            return false;
        }
    }

    private AlertDialog buyDialog;

    private void showBuyDialog() {
        // Guards against stacking a second purchase dialog when the trial limit is hit repeatedly.
        if (buyDialog != null && buyDialog.isShowing()) {
            return;
        }
                buyDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "去解锁")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "试看已结束，\n" + "购买后解锁本书所有内容")
                        .show();
        // Not cancelable, so the user must choose unlock or cancel; tapping outside cannot bypass
        // the trial limit.
        buyDialog.setCancelable(false);
        buyDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    startBuyPage();
            mRecyclerView.backToOri();
                }
        );
        buyDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    // In tool mode with gratis == -1 there is no free content to fall back to, so
                    // cancel closes the whole page instead of returning to the page view.
                    if (isTool == 1) {
                        if (gratis == -1) {
                            finish();
                        } else {
                            istankuang = false;
                            buyDialog.dismiss();
                            mRecyclerView.backToOri();
                        }
                    } else {
                istankuang = false;
                buyDialog.dismiss();
                mRecyclerView.backToOri();
                    }
                }
        );
    }

    private int is_pingce;
    private int gratis;

    /**
     * Builds the book purchase goods and opens the buy page with request code 5; repeat reading is
     * stopped first so it does not continue behind the buy screen.
     */
    private void startBuyPage() {
        if (FUDU) {
            exit_fudu();
        }
        //用于购买点读
        Intent intent = new Intent(Reading2ContentActivity.this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        // The "dx" app build buys the book stored under "main_1_bookid"; other builds use the book
        // id of the loaded unit data.
        if ("dx".equals(getString(R.string.app_name_s))) {
            goodsInfoBean.setGoods_id(SharepUtils.getString_info(Reading2ContentActivity.this, "main_1_bookid"));
        } else {
            goodsInfoBean.setGoods_id(homeUnitNewBean.getData().getBookid());
        }
        goodsInfoBean.setGoods_famous(homeUnitNewBean.getData().getBook_famous());
        goodsInfoBean.setGoods_type(1);
        goodsInfoBean.setGoods_lifespan(homeUnitNewBean.getData().getDays());
        goodsInfoBean.setGoods_price_point(homeUnitNewBean.getData().getPrice_point());
        goodsInfoBean.setGoods_price_yuan(homeUnitNewBean.getData().getPrice_yuan());
        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setBook_title(homeUnitNewBean.getData().getBook_name() + "-" +
                homeUnitNewBean.getData().getBook_grade() +
                homeUnitNewBean.getData().getBook_ceci() +
                homeUnitNewBean.getData().getBook_subject());
        bookInfo.setBook_edition(homeUnitNewBean.getData().getBook_edition());
        bookInfo.setBook_id(homeUnitNewBean.getData().getBookid());
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);
        Gson gson = new Gson();
        String goods_info_json = gson.toJson(goodsInfoBean);
        bundle.putString("goods_info_json", goods_info_json);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    /**
     * Builds the value-added service goods and opens the buy page with request code 7, stopping
     * all playback first.
     */
    private void startZengzhiBuyPage() {
        if (FUDU) {
            exit_fudu();
        }
        //用于购买增值服务
        StopAll();
        setDianDu();
        Intent intent = new Intent(Reading2ContentActivity.this, BuyActivity.class);
        Bundle bundle = new Bundle();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        if ("dx".equals(getString(R.string.app_name_s))) {
            goodsInfoBean.setGoods_id(SharepUtils.getString_info(Reading2ContentActivity.this, "main_1_bookid"));
        } else {
            // Non-"dx" builds sell the value-added service under the fixed goods id "1",
            // independent of the book.
            goodsInfoBean.setGoods_id("1");
        }
        goodsInfoBean.setGoods_famous(homeUnitNewBean.getData().getBook_famous());
        goodsInfoBean.setGoods_type(8);
        goodsInfoBean.setGoods_lifespan(homeUnitNewBean.getData().getDays());
        // Price points are the yuan price times 100; for vas_price "9.90" the points are "990.0".
        // vas_price must be a numeric string or BigDecimal throws.
        goodsInfoBean.setGoods_price_point(String.valueOf(new BigDecimal(vas_price).stripTrailingZeros().floatValue() * 100));
        goodsInfoBean.setGoods_price_yuan(vas_price);
        GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
        bookInfo.setBook_title("课本增值服务");
        bookInfo.setBook_edition(homeUnitNewBean.getData().getBook_grade() +
                homeUnitNewBean.getData().getBook_ceci() +
                homeUnitNewBean.getData().getBook_subject() +
                homeUnitNewBean.getData().getBook_edition());
        bookInfo.setBook_id(homeUnitNewBean.getData().getBookid());
        bookInfo.setAliBook(false);
        goodsInfoBean.setBookInfo(bookInfo);
        Gson gson = new Gson();
        String goods_info_json = gson.toJson(goodsInfoBean);
        bundle.putString("goods_info_json", goods_info_json);
        bundle.putInt("is_pingce", is_pingce);
        intent.putExtras(bundle);
        startActivityForResult(intent, 7);
    }

    private boolean ispause;

    /**
     * Handles a login from another device: the session time is saved first, then reading and
     * speech stop before the re-login prompt.
     */
    private void showExitLoginDialog() {
        if (StringUtils.isNotEmpty(uid)) {
            int endTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            String re_time = "" + (endTime - Integer.parseInt(startTime));
            if (Integer.parseInt(re_time) > 5 && Integer.parseInt(re_time) < (8 * 60 * 60)) {
                UserRecord.UserTime userTime = new UserRecord.UserTime();
                userTime.setBegin(TimerUtil.getDataByTimestamp(startTime));
                userTime.setEnd(TimerUtil.getDataByTimestamp(endTime + ""));
                ArrayList<UserRecord.UserTime> userTimes = new ArrayList<>();
                userTimes.add(userTime);
                UserRecord userRecord = new UserRecord();
                userRecord.setUid(uid);
                userRecord.setType("2");
                userRecord.setUsetime(userTimes);
                userRecord.setValue(re_time + "");
                userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                userRecord.setSetting("online");
                userRecord.setApp_name(getString(R.string.app_name_s));
                userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                userRecord.setFrom("android");
                JsonFileUtils.createJson(mContext, userRecord, false, false);
            }
        }
        exit_fudu();
        mRecyclerView.backToOri();
        if (textToSpeech != null) {
            textToSpeech.stop();
            // Speech is shut down and nulled, so any later use must create a new TextToSpeech.
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // Flags the previous screen to reload after the user logs in again.
        SharepUtils.setString_info(Reading2ContentActivity.this, "1", "is_need_resfresh");
        AlertDialog dialog = new AlertDialog.Builder(Reading2ContentActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    Intent intent = new Intent(Reading2ContentActivity.this, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
            dialog.dismiss();
                }
        );
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
                }
        );
    }

    private boolean show;

    public void showAlertDialog(String content) {
        // Only one login dialog at a time; a second call while it is showing does nothing, so
        // playback is not stopped twice.
        if (myDialog_login != null && myDialog_login.isShowing()) {
            return;
        }
        exit_fudu();
        mRecyclerView.backToOri();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
                myDialog_login = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "去登录")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, content)
                        .show();
        myDialog_login.setCancelable(false);
        myDialog_login.setOnClickListener(R.id.buyactivity_sure, view -> {
            mRecyclerView.backToOri();
                    Intent intent = new Intent(mContext, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    // The one-shot show flag selects request code 3 for the first login from this
                    // path and 4 afterwards; both pass the same extras.
                    if (show) {
                        show = false;
                        bundle.putString("isfinish", "1");
                        bundle.putString("is_need_resfresh", "1");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else {
                        bundle.putString("isfinish", "1");
                        bundle.putString("is_need_resfresh", "1");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }
            istankuang = false;
            myDialog_login.dismiss();
                }
        );
        myDialog_login.setOnClickListener(R.id.buyactivity_cancel, view -> {
            // Records that login was cancelled so other screens can tell the prompt was refused.
            SharepUtils.setString_info(mContext, "1", "is_login_cancel");
                    if (isTool == 1) {
                        if (gratis == -1) {
                            finish();
                        } else {
                            istankuang = false;
                            myDialog_login.dismiss();
                            mRecyclerView.backToOri();
                        }
                    } else {
                istankuang = false;
                mRecyclerView.backToOri();
                myDialog_login.dismiss();
                    }
                }
        );
    }

    private AlertDialog myDialog_login;
    private boolean fu_hua;
    /**
     * Returns false and shows the ad area only for a non-SVIP VIP-state user with vip_config "1",
     * no value-added purchase, and a free book or no data; otherwise hides it. price_yuan must
     * parse as a float.
     */
    private boolean hideAd() {
        if (!GetSVipInfo.judgeSVipInfo(mContext)
                && !"0".equals(SharepUtils.getUserIsVip(this))
                && "1".equals(SharepUtils.getString_info(Reading2ContentActivity.this, "vip_config"))
                && "0".equals(vas_buy)
                && (homeUnitNewBean.getData() == null
                || !(Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) > 0))) {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
        re_ads.setVisibility(View.GONE);
        return true;
    }

    /**
     * True when the book is free, the value-added service is not bought and has a non-zero price,
     * and the user is not SVIP; then value-added content needs payment.
     */
    private boolean isVas() {
        return !GetSVipInfo.judgeSVipInfo(mContext) && homeUnitNewBean.getData() != null
                && Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) == 0
                && "0".equals(vas_buy) && !"0".equals(vas_price);
    }

    /**
     * True when the book has a price, is not bought, the user is not SVIP, and the current page
     * requires login (is_login not "0").
     */
    private boolean isBuyBook() {
        return !"0".equals(homeUnitNewBean.getData().getPrice_yuan())
                && "0".equals(homeUnitNewBean.getData().getHasbuy())
                && !GetSVipInfo.judgeSVipInfo(mContext)
                && !"0".equals(allPageData.getData().get(positionNow).getIs_login());
    }

    /**
     * 返回 true表示需要购买或数据未加载，下面代码就不执行；返回false表示不需要购买，下面代码就执行
     */
    public boolean checkPurchase(boolean isNote) {
        LogU.Le("okhttpurl", "checkPurchase");
        // A page whose part data has not arrived yet blocks the action with a toast instead of
        // treating the content as free.
        if (allPagelist.get(positionNow).getPartdata() == null) {
            ToastUtil.showShort(mContext, "数据加载中，请稍候...");
            return true;
        }
        // For notes, a page that allows value-added preview (watch_vas "1") is let through even
        // without purchase; other actions ignore the preview flag.
        if (isNote ? isVas() && !isShikan() : isVas()) {
            if (isNote) {
                // Turns the note toggle off before sending the user to login or purchase, so notes
                // stay hidden on return.
                show_note.setBackground(mContext.getDrawable(R.drawable.btn_biji));
                mDataAdapter.setNoteShow(false);
            }
            if (ReadingIsLogin("请先登录")) {
                startZengzhiBuyPage();
            }
            return true;
        }
        return false;
    }

    /**
     * 指定页的口语测评数据
     */
    private String ifiytekData(int curPosition) {
        List<NotePicContentBean.Data.Pic_part> pic_partX = new ArrayList<>();
        if (allPagelist.get(curPosition).getPartdata() != null) {
            List<NotePicContentBean.Data.Pic_part> pic_partX_old =
                    allPagelist.get(curPosition).getPartdata().getPic_part();
            for (int i = 0; i < pic_partX_old.size(); i++) {
                if (StringUtils.isNotEmpty(pic_partX_old.get(i).getEnglish())
                        && pic_partX_old.get(i).getIs_spokentest() == 1) {
                    NotePicContentBean.Data.Pic_part picpart = new NotePicContentBean.Data.Pic_part(pic_partX_old.get(i).getId(), pic_partX_old.get(i).getPid(), pic_partX_old.get(i).getTop(), pic_partX_old.get(i).getLeft(), pic_partX_old.get(i).getWidth(), pic_partX_old.get(i).getHeight(), pic_partX_old.get(i).getChinese(), pic_partX_old.get(i).getEnglish(), pic_partX_old.get(i).getSpoken_type(), pic_partX_old.get(i).getAudiooss(), pic_partX_old.get(i).getSong_id(), pic_partX_old.get(i).getPage_id());
                    pic_partX.add(picpart);
                }
            }
            if (pic_partX.size() > 0) {
                Gson gson = new Gson();
                return gson.toJson(pic_partX);
            } else {
                return null;
            }
        } else {
            // Missing page data triggers message 13 on the handler, and the caller receives null
            // meanwhile.
            handler.sendEmptyMessage(13);
            return null;
        }
    }

    private boolean isShikan() {
        // Assumes the current page's part data is loaded; checkPurchase checks that before
        // calling.
        return "1".equals(allPagelist.get(positionNow).getPartdata().getWatch_vas());
    }

    private Switch sw_yibian, sw_liangbian, sw_sanbian;
    private int isTool;
    private SharedPreferences preferences;

    private int read_number() {
        // Defaults to one repeat when no count has been stored.
        return preferences.getInt("sw_readnumber", 1);
    }

    private void setSwStatusOfReadNumber() {
        // All switches are cleared first so exactly one matches the stored count; a value outside
        // 1 to 3 leaves all of them off.
        sw_yibian.setChecked(false);
        sw_liangbian.setChecked(false);
        sw_sanbian.setChecked(false);
        switch (read_number()) {
            case 1:
                sw_yibian.setChecked(true);
                break;
            case 2:
                sw_liangbian.setChecked(true);
                break;
            case 3:
                sw_sanbian.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes directly, so onPause runs with isFinishing true and performs the
            // teardown there.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ContentNew2Adapter mDataAdapter;
    private ZoomRecycleView mRecyclerView;
    private Button show_note;

    private int getDistanceToLeft(RecyclerView recyclerView, int i) {
        View view = recyclerView.getLayoutManager().findViewByPosition(i);
        if (view != null) {
            // Horizontal centre of the item view; 0 when the item is not laid out, for example
            // when scrolled off screen.
            return view.getLeft() + view.getWidth() / 2;
        } else {
            return 0;
        }
    }

    private List<AllPageDataBean.DataBean> allPagelist;
    private AllPageDataBean allPageData;
    private int positionNow;
}
