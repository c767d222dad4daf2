/*
 * Binds a grid of book covers for one of four study-tool lists, chosen by the tag string, and
 * handles opening, adding and deleting books. A row with a cover image opens the book's content or
 * chapter chooser, while a row without one becomes an add tile that opens the add-book screen.
 * Delete goes through a confirm dialog. It then either sends a GET request to the tag's delete URL
 * when the login check returns "999", or removes the book locally and rewrites the saved list for
 * that tag. When the tag is "3" and the lock status from CommonActivity is set, taps on a cover,
 * add tile or delete icon go to the parent-lock flow instead.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.AddbookActivity;
import com.jalririo.yingyudiandu.studytools.ChooseChourseActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Items come from the base-class list, and an item whose cover URL is null is bound as the add
 * tile.
 */
public class CommonAdapter extends ListBaseAdapter<MyNoteBook.Data> {
    private final String tag;
    /**
     * Label for the add tile, set per tag in the constructor.
     */
    private String text_tvaddview;
    /**
     * Delete endpoint, set per tag in the constructor.
     */
    private String url;
    /**
     * Last parsed delete response, overwritten by each reply.
     */
    private MyDataBean myDataBean;
    /**
     * Called after a delete that leaves at most one item, and only when the removed item was not
     * at the last position.
     */
    private final DelSuccess delSuccess;
    /**
     * Only passed on to the parent-lock flow in getLock.
     */
    private final MultiStatePageManager multiStatePageManager;
    //包含删除后的接口回调
    public interface DelSuccess{
        void result();
    }

    //网络路径  文本
    public CommonAdapter(Context context, String tag, MultiStatePageManager multiStatePageManager, DelSuccess delSuccess) {
        super(context);
        this.tag = tag;
        this.delSuccess=delSuccess;
        this.multiStatePageManager = multiStatePageManager;
        // Tags "1" to "4" pick the delete URL and add-tile label, with "4" using a different
        // label; there is no default branch, so any other tag leaves both fields null.
        switch (tag) {
            case "1"://电子课本
                url = NetConfig.ELECTRON_DLE;
                text_tvaddview = "添加书";
                break;
            case "2"://阅读
                url = NetConfig.READ_DLE;
                text_tvaddview = "添加书";
                break;
            case "3"://答案解析
                url = NetConfig.ANSWER_DLE;
                text_tvaddview = "添加书";
                break;
            case "4"://我的笔记本
                url = NetConfig.MYNOTEBOOK_DLE;
                text_tvaddview = "选课本";
                break;
        }
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView ivmybook = holder.getView(R.id.iv_mybook);
        final ImageView ivDel = holder.getView(R.id.iv_del);
        RelativeLayout rladdbook = holder.getView(R.id.rl_addbook);
        TextView tvaddbook = holder.getView(R.id.tv_addbook);
        //占位图亦或者错误图
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.cecizhanwei)//正在加载中的图片
                .fallback(R.drawable.cecizhanwei)//url为空的图片
                .error(R.drawable.cecizhanwei);//加载失败的图片
        // A non-null cover means a real book: the same placeholder covers loading, a null URL and
        // a load error, and the add tile is hidden.
        if (getDataList().get(position).getFamous() != null) {
            GlideTry.glideTry(mContext, getDataList().get(position).getFamous(),options, ivmybook);
            ivmybook.setVisibility(View.VISIBLE);
            rladdbook.setVisibility(View.GONE);
            ivmybook.setOnClickListener(view -> {
                //答案解析 加锁
                if (CommonActivity.getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                } else {
                    // A book with a first_pid goes straight to ContentActivity with pid, bid and
                    // tag; without one, ChooseChourseActivity gets bid, name and tag.
                    if (mDataList.get(position).getFirst_pid() != null) {
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", mDataList.get(position).getFirst_pid() + "");
                        bundle.putString("bid", mDataList.get(position).getId() + "");
                        bundle.putString("tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ChooseChourseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bid", mDataList.get(position).getId() + "");
                        bundle.putString("name", mDataList.get(position).getName());
                        bundle.putString("tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }

            });
        } else {
            // No cover: show the add tile with the per-tag label and hide the cover image.
            rladdbook.setVisibility(View.VISIBLE);
            tvaddbook.setText(text_tvaddview);
            ivmybook.setVisibility(View.GONE);
            rladdbook.setOnClickListener(view -> {
                //答案解析 加锁
                if (CommonActivity.getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                } else {
                    // The size includes this add-tile item itself, so with more than 11 items (for
                    // example 12) the limit dialog is shown instead of the add screen.
                    if (mDataList.size() > 11) {
                        showDialog();
                    } else {
                        Intent intent = new Intent(mContext, AddbookActivity.class);
                        Bundle bundle = new Bundle();
                        // The add tile's own id is sent as bid.
                        bundle.putString("bid", mDataList.get(position).getId() + "");
                        bundle.putString("tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }

            });
        }

        //判断是否显示是否需要删除
        if (mDataList.get(position).isIs_showdel()) {
            ivDel.setVisibility(View.VISIBLE);
            ivmybook.setEnabled(false);
            rladdbook.setEnabled(false);
            if (position == mDataList.size() - 1) {
                ivDel.setVisibility(View.INVISIBLE);
            }
        } else {
            ivDel.setVisibility(View.GONE);
            ivmybook.setEnabled(true);
            rladdbook.setEnabled(true);
        }

        // The listener is attached on every bind but only receives taps while the icon is visible.
        ivDel.setOnClickListener(view -> {
            //答案解析 加锁
            if (CommonActivity.getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                if (SystemUtil.isFastClick()) {
                    getLock();
                }
            } else {
                showDeleteDialog(position);
            }

        });
    }

    /**
     * 删除书本网络请求
     *
     * @param pos
     */
    private void delBook(int pos) {
        //get请求
        Map<String, String> params = new HashMap<>();
        // Params identify the user from saved preferences and the book by its id at pos, read when
        // the request is built.
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", mDataList.get(pos).getId() + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        // Asynchronous GET to the tag's delete URL; the list changes only on a reply with code
        // 2000.
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a server-error toast and leaves the list as
                        // it is.
                        ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        myDataBean = gson.fromJson(response, MyDataBean.class);
                        if (myDataBean.getCode() == 2000) {
                            // Example: with 5 items, removing pos 2 leaves 4, so rows 2 and 3 are
                            // rebound. Removing pos 4 leaves pos equal to the new size 4, so the
                            // range update and the callback are both skipped.
                            mDataList.remove(pos);
                            //删除动画
                            notifyItemRemoved(pos);
                            //重新刷新列表
                            if (pos != mDataList.size()) { // 如果移除的是最后一个，忽略
                                notifyItemRangeChanged(pos, mDataList.size() - pos);
                                // The owner is told once at most one item remains.
                                if(mDataList.size()<=1){
                                    delSuccess.result();
                                }
                            }
                        }
                    }
                });

    }


    /**
     * 显示删除提示框
     *
     * @param pos
     */
    private void showDeleteDialog(int pos) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "您确定删除这本书吗？")
                .show();
        // Confirm: a login value of "999" deletes on the server through delBook; otherwise the
        // item is removed here and in the list saved for this tag.
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            if (SharepUtils.isLogin2(mContext).equals("999")) {
                //从网络删除
                delBook(pos);
            } else {
                //从本地删除
                mDataList.remove(pos);
                //删除动画
                notifyItemRemoved(pos);
                //重新刷新列表
                if (pos != mDataList.size()) { // 如果移除的是最后一个，忽略
                    notifyItemRangeChanged(pos, mDataList.size() - pos);
                    if(mDataList.size()<=1){
                        delSuccess.result();
                    }
                }
                // The saved list is indexed like the adapter list, so the same pos is removed from
                // it before it is written back.
                List<MyNoteBook.Data> myNoteBookList1 = SharepUtils.getpreviewnoteList(mContext, tag);
                myNoteBookList1.remove(pos);
                SharepUtils.savepreviewnoteList(mContext, myNoteBookList1, tag);

            }
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());

    }

    /**
     * 提示框
     */
    private void showDialog() {
        // One-button notice shown when the book limit is reached; its button only closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "书单数量已达上限\n可以删除不需要的书")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            alertDialog.dismiss();
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_mybook;
    }

    /**
     * 弹出家长锁
     */
    private void getLock() {
        // 999 stays the value when the saved setting is empty or not a number; a parse failure is
        // caught and only logged.
        int parentlock_password_setlocksuccess = 999;
        String string_info = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
        try {
            if (StringUtils.isNotEmpty(string_info)) {
                parentlock_password_setlocksuccess = Integer.parseInt(string_info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes the saved lock kind, the page state manager and that value to GetUserLock.
        GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, parentlock_password_setlocksuccess);
    }
}
