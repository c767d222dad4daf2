/*
 * Shows the user's saved photographed books in a grid, with one empty entry at the end that serves
 * as the "add new book" tile. Each onResume fetches the list again from the server, saves several
 * limits and point costs to shared preferences, and gives the list plus that trailing entry to the
 * adapter. Tapping a saved book opens Reading2ContentActivity with its id. Tapping the last tile
 * checks login, then either opens paizhao2 directly or, once the saved count has reached the
 * maximum, asks the user to spend points and checks the balance through getIntegral first. The
 * delete button's text, the adapter's delete mode and the cached data field are the state shared
 * by these paths.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.diandubook2.adapter.PaishuAdapter;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements PaishuAdapter.Operate so the adapter can report removed books and list size changes
 * back to this screen.
 */
public class PaishuActivity extends BaseActivity implements PaishuAdapter.Operate {
    private TextView tv_delete;
    private PaishuAdapter mDataAdapter = null;
    /**
     * Holds the last response that returned code 2000; it is null until the first such fetch, and
     * a later failed fetch leaves the previous value in place.
     */
    private PaishuListBean.Data data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paishu);
        getWindow().setStatusBarColor(Color.parseColor("#70BCEC"));
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume lets books added or removed in screens opened from here show up
        // when the user returns.
        getBookList();
    }

    /**
     * Returns true only when isLogin2 yields "999"; in every other case it shows the login prompt
     * and returns false.
     */
    private Boolean ReadingIsLogin() {
        Boolean is_login = true;
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            is_login = true;
        } else {
            is_login = false;
            showAlertDialog("请先登录");
        }
        return is_login;
    }

    /**
     * 弹出提示对话框
     */
    public void showAlertDialog(String str) {
        // Both the not-logged-in path and the 2099 response go through here; the login screen
        // receives the extras isfinish and is_need_resfresh, each set to "1".
        HttpUtils.AgainLogin2();
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, str).show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent goLoginIntent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            goLoginIntent.putExtras(bundle);
            startActivity(goLoginIntent);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    private void initView() {
        //删除
        tv_delete = findViewById(R.id.tv_delete);
        ImageView backImage = findViewById(R.id.iv_paishuback);
        backImage.setOnClickListener(v -> finish());
        // 删除按钮
        tv_delete.setOnClickListener(v -> {
            // The button text doubles as the mode flag: "删除" means normal mode and "完成" means
            // delete mode, and the item click handler reads the same text to block taps while
            // deleting.
            if ("删除".equals(tv_delete.getText().toString())) {
                tv_delete.setText("完成");
                mDataAdapter.setDel(true);
            } else {
                tv_delete.setText("删除");
                mDataAdapter.setDel(false);
            }
            // Rebinds every item, the trailing add tile included, with the "VISIBILITY_UPDATE"
            // payload so the adapter sees the new delete mode.
            mDataAdapter.notifyItemRangeChanged(0, mDataAdapter.getDataList().size(), "VISIBILITY_UPDATE");
        });
        RecyclerView recyclerView = findViewById(R.id.list);
        mDataAdapter = new PaishuAdapter(mContext, this);
        // 平板显示5列，手机显示3列
        if (SystemUtil.isTablet(mContext)) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            // 完成 - 不能点击
            if ("完成".equals(tv_delete.getText().toString())) {
                return;
            }
            // The last position is always the empty add-tile entry that getBookList appends, so
            // this branch means "add a new book".
            if (position == mDataAdapter.getDataList().size() - 1) {
                // 先判断登录
                if (!ReadingIsLogin()) {
                    return;
                }
                // A null data means no successful list fetch yet. In the limit check that follows,
                // book_list still contains the add tile, so size minus one is the real book count;
                // with a maximum of "5" and 5 saved books, the size is 6, and 5 <= 5 leads to the
                // points dialog.
                if (data == null) {
                    ToastUtil.showShort(mContext.getApplicationContext(), getResources().getString(R.string.server_error));
                    return;
                }
                // 判断是否已达到最多保存本数
                if (Integer.parseInt(data.getMax_book_count()) <= data.getBook_list().size() - 1) {
                    // 消耗积分弹窗
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "确定")
                            .setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "每人最多保存" + data.getMax_book_count()
                                    + "本书，您已经达到" + data.getMax_book_count() + "本，如需新增将扣除" + data.getAdd_book_integral() + "积分").show();
                    // Confirming does not deduct points here; getIntegral only compares the
                    // balance with the cost and then opens paizhao2 or shows the low-points
                    // prompt.
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        getIntegral(data.getAdd_book_integral());
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                } else {
                    // Under the limit, a new book is started with bid "0", and the page limit from
                    // the server is passed along.
                    Intent intent = new Intent(mContext, paizhao2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", "0");
                    bundle.putString("max_book_page_count", data.getMax_book_page_count());
                    LogU.Le("PF max_book_page_count", data.getMax_book_page_count());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // Any other position is a saved book from the server, so data was already set when
                // this list was built.
                String bid = mDataAdapter.getDataList().get(position).getId();
                //打开已保存的书
                Intent intent = new Intent(mContext, Reading2ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bid", bid);
                bundle.putString("what", "3");
                bundle.putString("max_book_page_count", data.getMax_book_page_count());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the user's current point balance and compares it with the cost of adding a book;
     * add_book_integral must parse as an int, or Integer.parseInt throws inside the callback.
     */
    public void getIntegral(String add_book_integral) {
        String url = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(header).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(mContext.getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                final MyDataBean dataBean = gson.fromJson(s, MyDataBean.class);
                int code = dataBean.getCode();
                if (code == 2000) {
                    // For example, a cost of "10" with a balance of 6 gives 10 > 6 and shows the
                    // low-points prompt, while a balance of 10 opens paizhao2.
                    if (Integer.parseInt(add_book_integral) > dataBean.getData()) {
                        // 积分不足
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.common_task_alert).setText(R.id.buyactivity_sure, "做任务赚积分")
                                .setText(R.id.tv_ceping_prompt, "积分不足，请先充值或做任务\n赚积分").show();
                        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                            //跳转任务
                            Intent intent = new Intent(mContext, TaskActivity.class);
                            startActivity(intent);
                            // Saves the balance just fetched to preferences when the user goes to
                            // the task screen.
                            SharepUtils.setINTERGRAL(mContext, dataBean.getData() + "");
                            dialog.dismiss();
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                    } else {
                        Intent intent = new Intent(mContext, paizhao2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bid", "0");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (code == 2099) {
                    // Code 2099 means the account logged in on another device, so the same relogin
                    // prompt is shown.
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else {
                    ToastUtil.showShort(mContext.getApplicationContext(), dataBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the saved books and always leaves the adapter with at least the single add-tile entry,
     * whether the response succeeded or not.
     */
    private void getBookList() {
        String url = NetConfig.PAISHU_GETBOOKLIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                final PaishuListBean listBean = gson.fromJson(s, PaishuListBean.class);
                if (listBean.getCode() == 2000) {
                    data = listBean.getData();
                    // Saves the per-page cost, the voice change value and the page limit under
                    // fixed keys so other screens can read them from preferences.
                    SharepUtils.setString_info(mContext, data.getAdd_page_integral(), "paishu_page_jifen");
                    SharepUtils.setString_info(mContext, data.getChange_role_voice(), "paishu_voice_jifen");
                    SharepUtils.setString_info(mContext, data.getMax_book_page_count(), "paishu_max_book_page_count");
                    // 末尾追加一个空项作为新增入口
                    listBean.getData().getBook_list().add(new PaishuListBean.Book_list());
                    // The empty entry goes into data's own book list, which is why the limit check
                    // in the click handler subtracts one.
                    mDataAdapter.setDataList(listBean.getData().getBook_list());
                } else {
                    // 只显示新增入口
                    ArrayList<PaishuListBean.Book_list> bookLists = new ArrayList<>();
                    bookLists.add(new PaishuListBean.Book_list());
                    mDataAdapter.setDataList(bookLists);
                }
                // A size of 1 or less means only the add tile is present, so there is nothing to
                // delete and the button is hidden.
                if (mDataAdapter.getDataList().size() <= 1) {
                    tv_delete.setVisibility(View.GONE);
                } else {
                    tv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void delBook(int position) {
        // Keeps data's list, which also holds the add tile at its end, in step with the adapter
        // when it removes the book at this position.
        data.getBook_list().remove(position);
    }

    @Override
    public void onDataListSizeChanged(int size) {
        // Once only the add tile remains, delete mode is turned off and the text is reset to "删除",
        // so item taps work again even though the button is hidden.
        if (size <= 1) {
            tv_delete.setVisibility(View.GONE);
            tv_delete.setText("删除");
            mDataAdapter.setDel(false);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }

    }
}
