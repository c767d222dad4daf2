package com.jalririo.yingyudiandu.englishreading.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.DianduPageAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HasBuyBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Reading2ContentActivity extends ShareBaseActivity {
    private ZoomRecycleView mRecyclerView;
    private ContentNew2Adapter mDataAdapter;
    private LinearLayout ll_nonetempty;

    private RelativeLayout top;
    private LinearLayout bottom;
    private String bid;
    private boolean show;
    private PopupWindow popupWindow;
    private View read_shezhi;
    private boolean fu_hua;
    private int width;
    private int height;
    private boolean show_toast;
    private List<AllPageDataBean.DataBean> allPagelist;
    private int positionNow;

    private boolean isjump;

    private SharedPreferences preferences;
    private boolean is_open;
    private LinearLayout li_tool_open;
    private LinearLayout li_tool_close;
    private AlertDialog buyDialog;
    private int isTool;
    private int gratis;
    private boolean istankuang;
    private SharedPreferences.Editor editor;
    private boolean isFinish;
    private int jumppage;
    private RecyclerView recylcerview_mulu;
    private UnitNewAdapter madapter;
    private HomeUnitNewBean homeUnitNewBean;
    private List<HomeUnitNewBean.Data.List1> list_mulu;
    private int againtype;
    private DianduPageAdapter myYeMaAdapter;
    private Dialog mYeMaDialog;
    private LinearLayout ll_yemacebian;
    public static boolean FUDU = false;
    private Button exit;
    private String vas_buy;
    private String vas_price;
    private String is_new_vas;
    private String spoken_count;
    private String spoken_days;
    ViewGroup bannerContainer;
    private RecyclerView.LayoutManager layoutManager;
    private final Handler handler;

    /**
     * Asks the server whether the current user has bought book bid. The type argument picks the
     * follow-up once the answer arrives: 2 refreshes the bars, 3 jumps to jumppage, 4 handles a
     * tool tap, 5 and 7 report an unlock.
     */
    private void getBookIsBuy(int type) {

        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(Reading2ContentActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(Reading2ContentActivity.this));
        map.put("bookid", bid);
        // The extra bookid_self parameter is sent only when the app_name_s resource equals "dx".
        if ("dx".equals(getString(R.string.app_name_s))){
            map.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDU_HASBUY;
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(Reading2ContentActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();

                LogU.Le("okhttpurl", "response=" + response);
                HasBuyBean bean = gson.fromJson(response, HasBuyBean.class);
                int code = bean.getCode();
                if (code == 2000) {
                    vas_buy = bean.getData().getVas_buy();
                    is_new_vas = bean.getData().getIs_new_vas();
                    spoken_count = bean.getData().getSpoken_count();
                    spoken_days = bean.getData().getSpoken_days();
                    String isbuy = bean.getData().getHasbuy();
                    // An active SVip status overrides the server's answer, so everything below
                    // treats the book as bought ("1").
                    if (GetSVipInfo.judgeSVipInfo(mContext)) {
                        isbuy = "1";
                    }
                    // The purchase flag is written back into the cached catalogue bean, so later
                    // reads of homeUnitNewBean see the updated state.
                    homeUnitNewBean.getData().setHasbuy(isbuy);
                    list_mulu = homeUnitNewBean.getData().getList();

                    madapter.clear();
                    madapter.addAll(list_mulu);
                    madapter.setIsBuy(isbuy);

                    // Types 2, 4 and 5 rebuild the bars around the page now first visible on
                    // screen. If the layout manager is null they use position 0.
                    if (type == 2) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int firstVisibleItem = 0;
                        if (layoutManager != null) {
                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        }
                        initTopAndBottom(firstVisibleItem);

                    } else if (type == 3) {
                        // For type 3, a pending value-added purchase (isVas) takes priority over
                        // the ordinary purchase page. The jump happens only when neither purchase
                        // screen is opened.
                        if (isVas()) {
                            startZengzhiBuyPage();
                            return;
                        }
                        if ("0".equals(isbuy)&&(!GetSVipInfo.judgeSVipInfo(mContext))) {
                            startBuyPage();
                            return;
                        }
                        jumpToPosition(jumppage);
                    }else if (type==4){
                        // A tool tap (isTool == 1) with gratis == -1 shows the buy dialog to users
                        // who have not bought. Any other gratis value scrolls to jumppage, and
                        // only when the book is bought.
                        if (isTool == 1) {
                            if (gratis == -1) {
                                if ("0".equals(isbuy)&&(!GetSVipInfo.judgeSVipInfo(mContext))) {
                                    showBuyDialog();

                                }else {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                    int firstVisibleItem = 0;
                                    if (layoutManager != null) {
                                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                    }
                                    initTopAndBottom(firstVisibleItem);

                                }

                            }else {
                                if (!"0".equals(isbuy)){
                                    mRecyclerView.smoothScrollToPosition(jumppage);
                                }
                            }
                        }else {
                            if (!"0".equals(isbuy)){
                                mRecyclerView.smoothScrollToPosition(jumppage);
                            }
                        }
                    }else if (type==5){
                        // Type 5 reports the result of the ordinary purchase. Type 7 below checks
                        // vas_buy instead of hasbuy.
                        hideAd();
                        if ("1".equals(isbuy)){
                            ToastUtil.showShort(getApplicationContext(),"解锁成功！");
                            if (isTool==1){
                                if (gratis==-1){

                                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                    int firstVisibleItem = 0;
                                    if (layoutManager != null) {
                                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                    }
                                    initTopAndBottom(firstVisibleItem);

                                }

                            }
                        }else {
                            // show_toast is cleared after the first failure message, so repeated
                            // checks show "解锁失败！" only once.
                            if (show_toast) {
                                show_toast = false;
                                ToastUtil.showShort(getApplicationContext(),"解锁失败！");
                            }
                        }
                    }else if (type==7){
                        if ("1".equals(vas_buy)){
                            hideAd();
                            ToastUtil.showShort(getApplicationContext(),"解锁成功！");

                        }else {
                            if (show_toast) {
                                show_toast = false;
                                ToastUtil.showShort(getApplicationContext(),"解锁失败！");
                            }
                        }
                    }
                    // jumppage is reset after every successful response, so a later check with no
                    // new target scrolls to page 0.
                    jumppage=0;

                } else if (code == 2099) {
                    istankuang = false;
                    if (buyDialog != null && buyDialog.isShowing()) {
                        buyDialog.dismiss();
                    }

                    HttpUtils.AgainLogin2();
                    showExitLoginDialog();
                } else if (code == 1002) {
                    // no message for this code
                } else {
                    Toast.makeText(Reading2ContentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }


        });
    }






    /**
     * Loads the unit catalogue once, then shows page pos. Once homeUnitNewBean is cached, later
     * calls reuse it and skip the network.
     */
    private void getmuluData(int pos) {
        if (homeUnitNewBean==null){
            String url = NetConfig.HOME_UNIT_NEW;
            Map<String, String> params = new HashMap<>();
            params.put("bid", bid);
            if ("dx".equals(getString(R.string.app_name_s))){
                params.put("bookid_self", SharepUtils.getString_info(this,"main_1_bookid"));
            }
            params.put("uid", SharepUtils.getUserUSER_ID(Reading2ContentActivity.this));
            params.put("key", SharepUtils.getUserUSER_KEY(Reading2ContentActivity.this));
            OkHttpUtils.get().url(url).tag(getLocalClassName())
                    .params(params)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A cancelled call is ignored, so a request dropped through cancelTag does not
                    // switch the screen to the empty or error state.
                    if (!call.isCanceled()) {
                        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                        bannerContainer.setVisibility(View.INVISIBLE);
                        isFinish = true;
                        handler.sendEmptyMessage(18);
                        // againtype = 1 records that the catalogue request failed.
                        againtype = 1;
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        ll_nonetempty.setVisibility(View.VISIBLE);
                        setStatusBar();
                        bottom.setVisibility(View.INVISIBLE);
                        exit_fudu();
                    }
                }
                @Override
                public void onResponse(String response, int id) {
                    // The error layout is hidden before the body is parsed, so the content views
                    // come back even if the code below is not 2000.
                    ll_nonetempty.setVisibility(View.GONE);
                    setStatusBar_mainColor();
                    bannerContainer.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    // The bean is cached before its code is checked. Because the branch at the top
                    // only tests for null, a non-2000 reply still stops later calls from fetching
                    // again.
                    homeUnitNewBean = gson.fromJson(response, HomeUnitNewBean.class);
                    SharepUtils.setString_info(mContext, homeUnitNewBean.getData().getShow_buy_tip(), "show_buy_tip_diandushu");
                    list_mulu = homeUnitNewBean.getData().getList();
                    int code = homeUnitNewBean.getCode();
                    if (code == 2000) {
                        madapter.clear();
                        madapter.addAll(list_mulu);
                        madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
                        mDataAdapter.setDataList(allPagelist);
                        mRecyclerView.scrollToPosition(pos);
                        mDataAdapter.notifyDataSetChanged();
                        vas_buy = homeUnitNewBean.getData().getVas_buy();
                        vas_price= homeUnitNewBean.getData().getVas_price();
                        is_new_vas= homeUnitNewBean.getData().getIs_new_vas();
                        spoken_count= homeUnitNewBean.getData().getSpoken_count();
                        spoken_days= homeUnitNewBean.getData().getSpoken_days();
                        initTopAndBottom(pos);
                        getDataIdList();

                    }
                }
            });
        }else {
            mDataAdapter.setDataList(allPagelist);
            mRecyclerView.scrollToPosition(pos);
            mDataAdapter.notifyDataSetChanged();
            initTopAndBottom(pos);
            list_mulu = homeUnitNewBean.getData().getList();
            madapter.clear();
            madapter.addAll(list_mulu);
            madapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
            getDataIdList();

        }

    }



    /**
     * Jumps straight to a page. The zoom is reset first so the target page is laid out at normal
     * scale, and notifyItemChanged with alreadyFlicker cleared redraws that page's flicker.
     */
    private void jumpToPosition(int position) {
        mRecyclerView.backToOri();
        isjump = true;
        mDataAdapter.showerror = false;
        mRecyclerView.scrollToPosition(position);
        setPlayingPosition(2);
        initTopAndBottom(position);
        mDataAdapter.alreadyFlicker=false;
        mDataAdapter.notifyItemChanged(position);
    }




    /**
     * Dims this activity's window behind a popup. 0.5f darkens the screen and 1f restores it when
     * the popup is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows layout as a centred popup that is four fifths of the screen width. Type 1 is two
     * thirds of the screen height. Other types show the translate row only for English books, and
     * are not shown at all until the catalogue has loaded.
     */
    private void popwindow(View layout, int type) {
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (type == 1) {
            popupWindow.setHeight(height * 2 / 3);
        } else {
            RelativeLayout iv_over = (RelativeLayout) read_shezhi.findViewById(R.id.read_fanyi);
            if (homeUnitNewBean!=null){
                if ("英语".equals(homeUnitNewBean.getData().getBook_subject())) {
                    iv_over.setVisibility(View.VISIBLE);
                } else {
                    iv_over.setVisibility(View.GONE);
                }
            }else {
                return;
            }
        }
        backgroundAlpha(0.5f);
        popupWindow.setWidth(width * 4 / 5);
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });
        popupWindow.setTouchInterceptor((v, event) -> {
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The coordinates are relative to the popup. A touch left of it, right of it or above
            // it is consumed, which keeps the popup open. For type 1, a touch is consumed only at
            // or below the popup's height.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= width * 4 / 5 || y < 0)) {
                if (type == 1) {

                    return y >= height * 2 / 3;
                } else {
                    return true;
                }
            }
            return event.getAction() == MotionEvent.ACTION_OUTSIDE;// 点击外部区域需要用到
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A PopupWindow cannot show a view that already has a parent, so a layout reused from a
        // previous popup is detached first.
        if (layout != null && layout.getParent() != null) {
            ViewGroup p = (ViewGroup) layout.getParent();
            p.removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }
        // p_item holds the last saved catalogue position. The default -1 means none was saved, so
        // the list is not scrolled.
        if (preferences.getInt("p_item", -1) != -1) {
            recylcerview_mulu.smoothScrollToPosition(preferences.getInt("p_item", -1));
        }
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }
    private void showYeMaDialog() {
        mYeMaDialog.show();
    }
    /**
     * Builds the bottom page-number picker as an 8-column grid, three fifths of the screen height
     * tall.
     */
    private void initYeMaDialog() {
        View view = View.inflate(this, R.layout.studytool_menu, null);
        mYeMaDialog = new FullScreenDialog(this, R.style.dialog_bottom_full, view);
        mYeMaDialog.setCanceledOnTouchOutside(true);
        mYeMaDialog.setCancelable(true);
        Window window = mYeMaDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_bottom_full);
        TextView close_menu = (TextView) view.findViewById(R.id.close_menu);
        close_menu.setOnClickListener(v -> {
            if (mYeMaDialog != null && mYeMaDialog.isShowing()) {
                mYeMaDialog.dismiss();
            }
        });
        RecyclerView mulu_recyclerView = (RecyclerView) view.findViewById(R.id.mulu_recyclerView);
        mulu_recyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        myYeMaAdapter = new DianduPageAdapter(mContext, handler);
        mulu_recyclerView.setAdapter(myYeMaAdapter);
        List<AllPageDataBean.DataBean> allPagelist1 = new ArrayList<>();
        // Only pages with a non-empty page label are listed. pos_yema records each page's index in
        // this filtered list. For example, if the labelled pages are at 0, 2 and 5, they get
        // pos_yema 0, 1 and 2.
        for (int i = 0; i < allPagelist.size(); i++) {
            if (StringUtils.isNotEmpty(allPagelist.get(i).getPage())) {
                allPagelist.get(i).setPos_yema(allPagelist1.size());
                allPagelist1.add(allPagelist.get(i));
            }
        }
try {
    myYeMaAdapter.setDataList(allPagelist1);
    // The side page-number strip is shown only when at least one page has a label.
    if (allPagelist1.size() != 0) {
        ll_yemacebian.setVisibility(View.VISIBLE);
    } else {
        ll_yemacebian.setVisibility(View.GONE);
    }
}catch (Exception e){
    ll_yemacebian.setVisibility(View.GONE);
}

        window.setContentView(view);
        int height;
        // On API 30 (R) and above the height is taken from the current window metrics. Older
        // versions fall back to the display metrics of the resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = getWindowManager();
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            height = windowMetrics.getBounds().height();
        } else {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            height = dm.heightPixels;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 3 / 5);
    }
    /**
     * Stops all playback. When repeat mode (FUDU) is on, it also restores the normal click-to-read
     * state for positionNow. The tool bar, side strip and adapter flags are reset to match, and
     * the exit button is hidden.
     */
    private void exit_fudu() {

        StopAll();
        if (FUDU){
            setDianDu();
            try {
                mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(),positionNow);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (is_open) {
                li_tool_close.setVisibility(View.GONE);
                li_tool_open.setVisibility(View.VISIBLE);
            } else {
                li_tool_close.setVisibility(View.VISIBLE);
                li_tool_open.setVisibility(View.GONE);
            }
            // The side strip's visibility follows the page-picker data, the same way
            // initYeMaDialog sets it.
            if (myYeMaAdapter.getDataList() != null && myYeMaAdapter.getDataList().size() != 0) {
                ll_yemacebian.setVisibility(View.VISIBLE);
            } else {
                ll_yemacebian.setVisibility(View.GONE);
            }
            mDataAdapter.chose = true;
            mDataAdapter.begin = 0;
            handler.sendEmptyMessage(7);
            fu_hua = false;
            bottom.setVisibility(View.VISIBLE);
            mDataAdapter.first = true;
            mDataAdapter.last = false;
            exit.setVisibility(View.INVISIBLE);
            mDataAdapter.b = false;
            // This second call is outside the try block above, so an invalid positionNow throws an
            // exception here.
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(),positionNow);
        }else {
            setDianDu();
        }




    }

    //记录当前目录项id
    private void RecordOfMulu(String id) {
        // id must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
        // apply() writes to disk asynchronously.
        editor.putInt("id_mulu", Integer.parseInt(id));
        editor.apply();
    }
}
