/*
 * Shows the user's photographed books in a grid that is refetched from the server on every resume,
 * with an empty entry always appended as the last cell to act as the add tile. Tapping the add
 * tile checks login and the per-user book limit, and may check the points balance, before opening
 * the paizhao2 camera screen; tapping any other cell opens Reading2ContentActivity for that book.
 * The tv_delete label holds the delete-mode state that both click handlers read. The adapter
 * reports removals and size changes back through delBook and onDataListSizeChanged. The data field
 * is shared by all these paths and is replaced only by a successful list response.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.diandubook2.adapter.PaishuAdapter;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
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

/**
 * Implements PaishuAdapter.Operate so the adapter can report deletions and list-size changes back
 * to this fragment.
 */
public class PaishuFragment extends BaseFragment implements ActivityToFragment, PaishuAdapter.Operate {

    private TextView tv_delete;
    private PaishuAdapter mDataAdapter = null;

    /**
     * Last payload from a successful list request; its book list is the same object given to the
     * adapter, trailing placeholder included.
     */
    private PaishuListBean.Data data = null;

    public static PaishuFragment getInstance() {

        return new PaishuFragment();    // 返回 PaishuFragment 的对象
    }

    @Override
    public View initView() {

        View view = View.inflate(mContext, R.layout.fragment_paishu, null);

        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is refetched on each resume, so books added or changed in the activities this
        // fragment starts appear on return.
        getBookList();
    }


    // 是否用户已经登录
    private Boolean ReadingIsLogin() {
        // Returns true only when isLogin2 yields "999"; otherwise it shows the login prompt itself
        // and returns false, so callers only need to check the result.
        String myStr = SharepUtils.isLogin2(getContext());
        if (myStr.equals("999")) {
            return true;
        }
        String showStr = "请先登录";
        showAlertDialog(showStr);

        return false;
    }

    public void showAlertDialog(String showStr) {

        //我来探测一下重复登录的问题
        HttpUtils.AgainLogin2();

        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, showStr)
                .show();

        // Confirming opens LoginActivityNew with both "isfinish" and "is_need_resfresh" set to
        // "1", then closes the dialog.
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(getContext(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel,
                v -> dialog.dismiss() );
    }

    private void initView(View v) {

        tv_delete = v.findViewById(R.id.tv_delete);
        // The label text is the delete-mode flag: "删除" means normal mode and "完成" means delete
        // mode, and the item click handler reads the same text to ignore taps while deleting.
        tv_delete.setOnClickListener((view) -> {
            if ("删除".equals(tv_delete.getText().toString())) {

                tv_delete.setText("完成");
                mDataAdapter.setDel(true);
            } else {

                tv_delete.setText("删除");
                mDataAdapter.setDel(false);
            }
            // The "VISIBILITY_UPDATE" payload lets the adapter rebind only part of each cell, and
            // the range covers every cell including the add tile.
            mDataAdapter.notifyItemRangeChanged(0, mDataAdapter.getDataList().size(), "VISIBILITY_UPDATE");
        });

        RecyclerView rv_iv = v.findViewById(R.id.list);

        mDataAdapter = new PaishuAdapter(requireContext(), this);

        // Tablets get five columns and phones get three.
        if (SystemUtil.isTablet(requireContext())) {

            rv_iv.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        } else {

            rv_iv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        }
        rv_iv.setItemViewCacheSize(20);
        rv_iv.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener((v1, position) -> {
            if ("完成".equals(tv_delete.getText().toString())) {
                return;
            }
            // getBookList always appends a placeholder, so the last position is the add tile
            // rather than a real book.
            if (position == mDataAdapter.getDataList().size() - 1) {

                if (ReadingIsLogin()) {

                    if (data == null) {
                        ToastUtil.showShort(mContext.getApplicationContext(), getResources().getString(R.string.server_error));
                        return;
                    }
                    // The book list still holds the placeholder, so size() - 1 is the real book
                    // count. For example, with max "10" and a list of 11 entries, 10 <= 10 shows
                    // the points dialog. A non-numeric max makes parseInt throw.
                    if (Integer.parseInt(data.getMax_book_count()) <= data.getBook_list().size() - 1) {

                        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "确定")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "每人最多保存" + data.getMax_book_count() + "本书，您已经达到" + data.getMax_book_count() + "本，如需新增将扣除" + data.getAdd_book_integral() + "积分")
                                .show();

                        dialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
                            // Confirming does not open the camera directly; it first fetches the
                            // balance in getIntegral, which decides between the camera and the
                            // task prompt.
                            getIntegral(data.getAdd_book_integral());
                            dialog.dismiss();
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel,
                                v22 -> dialog.dismiss() );
                        return;
                    }

                    // Under the limit, paizhao2 opens with bid "0" and the page limit taken from
                    // data.
                    android.content.Intent intent = new android.content.Intent(requireContext(), paizhao2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", "0");
                    bundle.putString("max_book_page_count", data.getMax_book_page_count());

                    LogU.Le("PF max_book_page_count", data.getMax_book_page_count());

                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            } else {

                // Real books open the reading screen with their id and "what" set to "3". The page
                // limit is still read from data.
                String book_id = mDataAdapter.getDataList().get(position).getId();
                Intent intent = new Intent(requireContext(), Reading2ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bid", book_id);
                bundle.putString("what", "3");
                bundle.putString("max_book_page_count", data.getMax_book_page_count());
                intent.putExtras(bundle);

                startActivity(intent);

            }
        });
    }

    /**
     * Fetches the current points balance and compares it with add_book_integral, a numeric string,
     * to choose between the task prompt and the camera.
     */
    public void getIntegral(String add_book_integral) {

        //获取积分
        Map<String, String> params2 = new HashMap<>();
        params2.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params2.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers2 = new HashMap<>();
        headers2.put("APP-Key", "APP-Secret");
        headers2.put("APP-Secret", "APP-Secret");


        OkHttpUtils
                .get()
                .url(NetConfig.MAIN_USERINFO_MYINTEGRAL)
                .params(params2)
                .headers(headers2)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Callbacks can arrive after the fragment is detached, when getResources
                        // and requireContext would fail, so they return early.
                        if (!isAdded()) return;
                        ToastUtil.showShort(mContext.getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;

                        MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);

                        // Code 2000 carries the balance in getData(), code 2099 opens the re-login
                        // prompt, and any other code shows the server's message.
                        int code = bean.getCode();
                        if (code == 2000) {

                            // 积分不足
                            if (Integer.parseInt(add_book_integral) > bean.getData()) {

                                final AlertDialog dialog2 = new AlertDialog.Builder(mContext)
                                        .setContentView(R.layout.common_task_alert)
                                        .setText(R.id.buyactivity_sure, "做任务赚积分")
                                        .setText(R.id.tv_ceping_prompt, "积分不足，请先充值或做任务\n赚积分")
                                        .show();

                                // The fetched balance is saved to preferences only when the user
                                // chooses to go to the task screen.
                                dialog2.setOnClickListener(R.id.buyactivity_sure, v -> {
                                    Intent intent2 = new Intent(mContext, TaskActivity.class);
                                    startActivity(intent2);
                                    // 记录积分
                                    SharepUtils.setINTERGRAL(mContext, "" + bean.getData());
                                    dialog2.dismiss();
                                });
                                dialog2.setOnClickListener(R.id.buyactivity_cancel,
                                        v -> dialog2.dismiss() );


                            }else{

                                // 积分足够

                                Intent intent = new Intent(requireContext(), paizhao2.class);
                                // Unlike the direct path in the click handler, this bundle carries
                                // only bid and no max_book_page_count.
                                Bundle bundle = new Bundle();
                                bundle.putString("bid", "0");

                                intent.putExtras(bundle);
                                startActivity(intent);



                            }



                        } else if (bean.getCode() == 2099) {

                            //我来探测一下重复登录的问题
                            showAlertDialog("检测到账号在其他设备登录，请重新登录");


                        } else {
                            ToastUtil.showShort(mContext.getApplicationContext(), bean.getMsg());
                        }

                    }
                });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取拍书书籍列表
     */
    private void getBookList() {

        String url = NetConfig.PAISHU_GETBOOKLIST;

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {

            // Failures are ignored, so the grid and data keep whatever the previous successful
            // load set.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) return;
                PaishuListBean bean = new Gson().fromJson(response, PaishuListBean.class);

                if (bean.getCode() == 2000) {

                    // data stays null until the first 2000 response; until then the add entry
                    // shows an error instead of opening the camera.
                    data = bean.getData();

                    // 记录积分
                    SharepUtils.setString_info(requireContext(),
                            data.getAdd_page_integral(), "paishu_page_jifen");
                    // These three server values are stored in preferences under fixed keys on
                    // every successful load.
                    SharepUtils.setString_info(requireContext(),
                            data.getChange_role_voice(), "paishu_voice_jifen");
                    SharepUtils.setString_info(requireContext(),
                            data.getMax_book_page_count(), "paishu_max_book_page_count");


                    // This is the same list object data refers to, so the placeholder appended
                    // here is also in data.getBook_list(). That is why the limit check subtracts
                    // one and why delBook indexes into it.
                    List<PaishuListBean.Book_list> datas = bean.getData().getBook_list();
                    datas.add(new PaishuListBean.Book_list());
                    mDataAdapter.setDataList(datas);
                } else {
                    // On any other code, data is left unchanged and the grid shows only the add
                    // tile.
                    ArrayList<PaishuListBean.Book_list> datas = new ArrayList<>();
                    datas.add(new PaishuListBean.Book_list());
                    mDataAdapter.setDataList(datas);
                }
                // A size of one or less means only the placeholder remains, so there is nothing to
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
        // The position indexes data's list, which includes the trailing placeholder, so adapter
        // positions and list indexes line up.
        data.getBook_list().remove(position);
    }

    @Override
    public void onDataListSizeChanged(int size) {
        // When only the placeholder is left, delete mode is reset, both the label and the adapter
        // flag. Otherwise the add tile would stay blocked by the "完成" check in the click handler.
        if (size <= 1) {
            tv_delete.setVisibility(View.GONE);
            tv_delete.setText("删除");
            mDataAdapter.setDel(false);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ASendMessageValue(String strValue) {

    }
}
