/*
 * Shows the user's bookshelf as a grid, reloaded from the server on every onResume and whenever
 * the retry button is tapped. Each load appends one blank entry to the list, and the adapter's
 * last position acts as an add-book tile. After a login check, that tile sends message "4" to the
 * host activity through FragmentToActivity. A delete toggle puts the adapter into removal mode,
 * and the adapter reports removals and size changes back through the Operate callbacks. The
 * connected flag set by the last load decides which status bar color is restored when the fragment
 * is shown again.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.diandubook2.paizhao2;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.home.adapter.ShujiaAdapter;
import com.jalririo.yingyudiandu.home.bean.ShujiaListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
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

public class ShuJiaFragment extends BaseFragment implements ActivityToFragment , ShujiaAdapter.Operate {
    private FragmentToActivity fragmentToActivity;
    private TextView tv_delete;
    private ShujiaAdapter mDataAdapter = null;
    private RecyclerView recyclerView;
    private ArrayList<ShujiaListBean.Data> data = null;
    private View neterror_view;
    private LinearLayout linearlayout_empty;
    /**
     * Only the getBookList callbacks write this flag; it starts true, turns false on a failed
     * request and is read by onHiddenChanged.
     */
    private boolean connected = true;

     public static ShuJiaFragment getInstance(){
        return new ShuJiaFragment();
    }

    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_shujia, null);
        initView(view);
        return view;
    }


    @Override
    public void onResume(){
        super.onResume();
        // Reloading here means that coming back from a book, the login screen or the collection
        // screen always shows the current shelf.
        getBookList();
    }


    @Override
    public void ASendMessageValue(String s) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar belongs to the activity window, so its color is reapplied each time this
        // fragment becomes visible.
        if (!hidden) {
            if(connected){
                setStatusBarCheng_Shujia();
            }else{
                setStatusBar_white();
            }
        }
    }

    /**
     * Only the value "999" counts as signed in; any other value shows the login dialog as a side
     * effect and returns false.
     */
    private Boolean isLogin(){
        if (SharepUtils.isLogin2(getContext()).equals("999")){
            return true;
        }else {
            showAlertDialog("请先登录");
            return false;
        }
    }


    /**
     * Used both when the user is not signed in and for code 2099 from the points request; the
     * confirm button opens the login screen with both extras set to "1" and closes the dialog.
     */
    public void showAlertDialog(String content){
        HttpUtils.AgainLogin2();
        AlertDialog builder = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1,content)
                .show();
        builder.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(getContext(), LoginActivityNew.class);
            Bundle extras = new Bundle();
            extras.putString("isfinish", "1");
            extras.putString("is_need_resfresh", "1");
            intent.putExtras(extras);
            startActivity(intent);
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, view -> {
            builder.dismiss();
        });
    }


    public void setStatusBar_white() {
        // The status bar color and the light-icon flag need API 23, so older devices keep their
        // current bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            mContext.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setStatusBarCheng_Shujia() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.main_color_shujia_status));
            mContext.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView(View view) {
        neterror_view= view.findViewById(R.id.neterror_view);
        ((TextView)(view.findViewById(R.id.bt_chongshi))).setOnClickListener(v -> {
            getBookList();
        });
        // The host activity must implement FragmentToActivity, or this cast throws
        // ClassCastException when the view is built.
        fragmentToActivity = (FragmentToActivity) getActivity();

        tv_delete = view.findViewById(R.id.tv_delete);
        linearlayout_empty = view.findViewById(R.id.linearlayout_empty);
        tv_delete.setOnClickListener(v -> {
            // The button label doubles as the mode state: "删除" means normal mode and "完成" means
            // delete mode, and the item click handler reads the same label.
            if("删除".equals(tv_delete.getText().toString())){
                tv_delete.setText("完成");
                mDataAdapter.setDel(true);

            }else{
                tv_delete.setText("删除");
                mDataAdapter.setDel(false);
            }
            // Rebinds every row with a payload, so the adapter's payload handling can update rows
            // without a full rebind.
            mDataAdapter.notifyItemRangeChanged(0, mDataAdapter.getDataList().size(),"VISIBILITY_UPDATE");
        });

        view.findViewById(R.id.tv_shoucang).setOnClickListener(v->{
            // Both the rapid-click filter and the login check must pass before the host is asked
            // to switch screens.
            if(SystemUtil.isFastClick()){
                if(isLogin()){
                    fragmentToActivity.FSendMessageValue("4");
                }
            }
        });


        recyclerView = view.findViewById(R.id.list);
        mDataAdapter = new ShujiaAdapter(requireContext(),this);
        // Tablets get five columns, phones three.
        if(SystemUtil.isTablet(requireContext())){
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        }

        // Keeps up to 20 offscreen rows bound, so short scrolls do not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener((view1, position) -> {

            // In delete mode taps on books do nothing, so a tap meant to remove a book does not
            // also open it.
            if("完成".equals(tv_delete.getText().toString())){
                return;
            }
            else{
                // The last position is the blank entry appended in getBookList, so tapping it acts
                // as the add tile.
                if (position == mDataAdapter.getDataList().size()-1) {
                    if(isLogin()){
                        fragmentToActivity.FSendMessageValue("4");
                    }
                } else{
                    ShujiaListBean.Data data = mDataAdapter.getDataList().get(position);
                    // Books of kind "1" open directly in the reader with the mingzhu flag set;
                    // every other kind goes through unit selection.
                    if ("1".equals(mDataAdapter.getDataList().get(position).getKind())) {
                        //mingzhu
                        String bid = mDataAdapter.getDataList().get(position).getId();
                        String book_name = mDataAdapter.getDataList().get(position).getName();
                        Intent intent = new Intent(requireContext(), Reading2ContentActivity.class);
                        Bundle bundles = new Bundle();
                        bundles.putString("bid", bid);
                        bundles.putBoolean("mingzhu", true);
                        bundles.putInt("what", 1);
                        bundles.putString("book_name", book_name);
                        intent.putExtras(bundles);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ReadingSelectUnitActivity.class);
                        intent.putExtra("grade_name", "");
                        intent.putExtra("book_name", data.getName());
                        intent.putExtra("book_famous", data.getFamous());
                        intent.putExtra("is_no_img", "0");
                        intent.putExtra("bid", String.valueOf(data.getId()));

                        // Before the unit screen opens, a statistics record is written and an
                        // analytics event is sent with grade, ceci, edition and name joined as
                        // ShuMing. The book id is also saved under id_keben in the english_dian
                        // preferences.
                        JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2","",String.valueOf(data.getId()),""));
                        Map<String,Object> map = new HashMap<>();
                        map.put("ShuMing",data.getGrade()+data.getCeci()+data.getEdition()+data.getName());
                        map.put("BanBen",data.getEdition());
                        map.put("NianJi",data.getGrade());
                        map.put("KeMu",data.getSubject());
                        map.put("BookName",data.getName());
                        MobclickAgent.onEventObject(mContext, "DianDuShu", map);
                        SharedPreferences preferences = mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("id_keben", String.valueOf(data.getId()));
                        editor.apply();
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }



    /**
     * Fetches the user's points balance and compares it with the required amount, given as a
     * decimal string that parseInt turns into a number or rejects with NumberFormatException. If
     * the requirement is larger, for example 10 needed and 5 held, a dialog offers the task
     * screen. If it is equal or smaller, for example 10 and 10, paizhao2 opens with bid "0".
     */
    public void getIntegral(String add_book_integral) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Callbacks can arrive after the fragment is detached; returning early
                        // avoids calling getResources or starting activities with no host.
                        if (!isAdded()) return;
                        ToastUtil.showShort(mContext.getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                        int code = bean.getCode();
                        if (code == 2000) {
                            if (Integer.parseInt(add_book_integral) > bean.getData()) {
                                AlertDialog builder1 = new AlertDialog.Builder(mContext)
                                        .setContentView(R.layout.common_task_alert)
                                        .setText(R.id.buyactivity_sure, "做任务赚积分")
                                        .setText(R.id.tv_ceping_prompt, "积分不足，请先充值或做任务\n赚积分")
                                        .show();
                                builder1.setOnClickListener(R.id.buyactivity_sure, view1 -> {
                                    Intent intent2 = new Intent(mContext, TaskActivity.class);
                                    startActivity(intent2);
                                    // The fetched balance is stored only when the user chooses the
                                    // task screen.
                                    SharepUtils.setINTERGRAL(mContext, bean.getData() + "");
                                    builder1.dismiss();
                                });
                                builder1.setOnClickListener(R.id.buyactivity_cancel, view1 -> {
                                    builder1.dismiss();
                                });
                            } else {

                                Intent intent = new Intent(requireContext(), paizhao2.class);
                                Bundle bundles = new Bundle();
                                bundles.putString("bid", "0");
                                intent.putExtras(bundles);
                                startActivity(intent);

                            }

                        } else if (code == 2099) {
                            // Code 2099 leads to the login dialog; any other non-2000 code shows
                            // the server's message.
                            showAlertDialog("检测到账号在其他设备登录，请重新登录");
                        } else {
                            ToastUtil.showShort(mContext.getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends the stored user id and key. Any reply that parses hides the error view and sets
     * connected to true, even when the code is not 2000.
     */
    private void getBookList() {
        String url = NetConfig.HOME_SHUJIALIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isAdded()) return;
                ToastUtil.showShort(requireContext().getApplicationContext(), "网络连接失败,请稍后再试");
                // The error view covers the grid, and the bar goes white; connected=false makes
                // onHiddenChanged keep the white bar as well.
                neterror_view.setVisibility(View.VISIBLE);
                setStatusBar_white();
                connected = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) return;
                Gson gson = new Gson();
                ShujiaListBean bean = gson.fromJson(response, ShujiaListBean.class);
                neterror_view.setVisibility(View.GONE);
                setStatusBarCheng_Shujia();
                connected = true;
                if (bean.getCode() == 2000) {
                    // Keeps the server list in data for delBook, then appends one blank entry so
                    // the adapter's last position is the add tile.
                    data = bean.getData();
                    bean.getData().add(new ShujiaListBean.Data());
                    mDataAdapter.setDataList(bean.getData());
                } else {
                    // With any other code the shelf holds only the blank tile.
                    ArrayList<ShujiaListBean.Data> add = new ArrayList<>();
                    add.add(new ShujiaListBean.Data());
                    mDataAdapter.setDataList(add);
                }

                // More than one entry means there is at least one real book. The grid and the
                // delete button show only when there is one and the user is signed in; otherwise
                // the empty layout is shown, so a signed-out user with books sees the empty
                // layout.
                if(mDataAdapter.getDataList().size()>1&&SharepUtils.isLogin2(mContext).equals("999")){
                    tv_delete.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    linearlayout_empty.setVisibility(View.GONE);
                }else{
                    tv_delete.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    linearlayout_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void delBook(int position) {
            data.remove(position);
    }

    @Override
    public void onDataListSizeChanged(int size) {
        // A size of 1 or less leaves only the add tile, so delete mode is switched off and the
        // label reset; any larger size shows the button again.
        if(size<=1){
            tv_delete.setVisibility(View.GONE);
            tv_delete.setText("删除");
            mDataAdapter.setDel(false);
        }
        else{
            tv_delete.setVisibility(View.VISIBLE);
        }
    }
}
