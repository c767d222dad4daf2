/*
 * Binds each recommended-book row: its cover, its title, an add-to-list label and several tap
 * targets that open the book. Whether a book shows as already listed comes from its is_collect
 * flag, plus a local preview list stored per tag through SharepUtils when isLogin2 does not return
 * "999". Adding goes to the server through addBook in the "999" state; in any other state it goes
 * into that local list, which has a cap. Taps share one 500 ms debounce. For tag "3", a lock check
 * through the GetLockStatus callback can hand the tap to the Handler as message 1.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.studytools.AddbookActivity;
import com.jalririo.yingyudiandu.studytools.ChooseChourseActivity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.AllNoteBooks;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 推荐书单adapter
 */
public class AddbookAdapter extends ListBaseAdapter<AllNoteBooks.Books> {

    /**
     * tag selects the local preview list, the title field shown and the lock rule, and it is
     * forwarded to the next screen. url_add is the endpoint addBook requests.
     */
    private final String tag, url_add;
    /**
     * Holds the last parsed addBook response; each reply overwrites it.
     */
    private MyDataBean myDataBean;
    private final Handler handler;
    /**
     * Queried on every tap rather than at bind time, so a change in the lock takes effect without
     * rebinding.
     */
    private final GetLockStatus getLockStatus;


    public AddbookAdapter(Context context, Handler handler, String url_add, String tag, GetLockStatus getLockStatus) {
        super(context);
        this.url_add = url_add;
        this.handler = handler;
        this.tag = tag;
        this.getLockStatus = getLockStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_addbook;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView view = holder.getView(R.id.iv_book);
        RequestOptions options = new RequestOptions().
                placeholder(R.drawable.cecizhanwei).
                fallback(R.drawable.cecizhanwei).
                error(R.drawable.cecizhanwei);
        // Placeholder, fallback and error all use the same drawable, so a missing or failing cover
        // URL still shows a stub image.
        GlideTry.glideTry(mContext, getDataList().get(position).getFamous(), options, view);
        TextView textView = holder.getView(R.id.tv_add);
        // Only is_collect values 1 and 0 set the label; any other value leaves it untouched by
        // this method.
        if (1 == mDataList.get(position).getIs_collect()) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
            textView.setText("已在书单");
        } else if (mDataList.get(position).getIs_collect() == 0) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_maincolor));
            textView.setText("加到书单");
            //判断是否登录如果没有登录看书单中是否有此书籍
            List<MyNoteBook.Data> datas = SharepUtils.getpreviewnoteList(mContext, tag);
            // A matching id in the stored preview list overrides the server flag. A book added
            // through the local path below therefore shows as listed when it is bound again.
            if (!SharepUtils.isLogin2(mContext).equals("999") && datas != null && datas.size() != 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getId() == mDataList.get(position).getId()) {
                        textView.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
                        textView.setText("已在书单");
                    }
                }
            }
        }

        textView.setOnClickListener(view1 -> {
            // oldTime is one field for the whole adapter, and startPage uses it too. A tap on any
            // row within 500 ms of the last accepted tap is ignored.
            long currentTime = System.currentTimeMillis();
            if (currentTime - oldTime <= 500) {
                return;
            } else {
                oldTime = currentTime;
            }

            //是否可以跳转
            if (getLockStatus.getStatus() && "3".equals(tag)) {
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //锁定状态，交给handler处理
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            if ("999".equals(SharepUtils.isLogin2(mContext))) {
                // The label text doubles as state: once it reads "已在书单", further taps on this row
                // send nothing.
                if ("已在书单".equals(textView.getText())) return;
                addBook("" + mDataList.get(position).getId(), textView, position);
            } else {
                if ("已在书单".equals(textView.getText())) return;
                // Copies the id, name, first_pid and cover into a local entry, so the stored entry
                // carries what the row showed.
                MyNoteBook.Data datas = new MyNoteBook.Data();
                datas.setId(mDataList.get(position).getId());
                datas.setName(mDataList.get(position).getBook_name());
                datas.setFirst_pid(mDataList.get(position).getFirst_pid());
                datas.setFamous(mDataList.get(position).getFamous());
                List<MyNoteBook.Data> datas1 = SharepUtils.getpreviewnoteList(mContext, tag);
                // A size below 11 allows up to 11 stored books. With 10 stored, the new one
                // becomes the 11th; with 11 stored, the list-full dialog appears instead.
                if (datas1.size() < 11) {
                    datas1.add(datas);
                    SharepUtils.savepreviewnoteList(mContext, datas1, tag);
                    // Sets the "isrefpreviewnote" flag to "1", the same flag addBook sets on
                    // success.
                    SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
                    textView.setText("已在书单");
                } else {
                    showDialog();
                }
            }
        });
        TextView bookname = holder.getView(R.id.tv_bookname);

        // Tag "2" rows show book_name; every other tag shows title.
        if ("2".equals(tag)) {
            bookname.setText(mDataList.get(position).getBook_name());
        } else {
            bookname.setText(mDataList.get(position).getTitle());
        }
        // The title, the cover, the rv_chakan layout and tv_look all run the same lock check and
        // then open the book through startPage.
        bookname.setOnClickListener(v -> {
            //是否可以跳转
            if (getLockStatus.getStatus() && "3".equals(tag)) {
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //锁定状态，交给handler处理
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            startPage(position);
        });
        view.setOnClickListener(v -> {
            //是否可以跳转
            if (getLockStatus.getStatus() && "3".equals(tag)) {
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //锁定状态，交给handler处理
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            startPage(position);
        });

        RelativeLayout tv_chakan = holder.getView(R.id.rv_chakan);
        tv_chakan.setOnClickListener(v -> {
            //是否可以跳转
            if (getLockStatus.getStatus() && "3".equals(tag)) {
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //锁定状态，交给handler处理
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            startPage(position);
        });
        TextView tv_look = holder.getView(R.id.tv_look);
        tv_look.setOnClickListener(v -> {
            //是否可以跳转
            if (getLockStatus.getStatus() && "3".equals(tag)) {
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //锁定状态，交给handler处理
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            startPage(position);

        });

    }

    /**
     * A single-button notice that startPage uses when a row's first_pid turns into an empty
     * string.
     */
    private void showbuilding() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, v -> dialog.dismiss());
    }

    private long oldTime = 0l;//时间防抖

    /**
     * Opens the book for a row. A non-null first_pid goes to ContentActivity with pid, bid and
     * tag; a null one goes to ChooseChourseActivity with bid, name and tag. The debounce is
     * checked here, after the caller's lock check.
     */
    private void startPage(int position) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - oldTime <= 500) {
            return;
        } else {
            oldTime = currentTime;
        }
        if (mDataList.get(position).getFirst_pid() != null) {
            Intent intent = new Intent(mContext, ContentActivity.class);
            Bundle bundle = new Bundle();
            String pid = "" + mDataList.get(position).getFirst_pid();
            // A first_pid that turns into an empty string shows the in-production notice instead
            // of opening ContentActivity.
            if ("".equals(pid)) {
                showbuilding();
            } else {
                bundle.putString("pid", pid);
                bundle.putString("bid", "" + mDataList.get(position).getId());
                bundle.putString("tag", tag);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, ChooseChourseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bid", "" + mDataList.get(position).getId());
            bundle.putString("name", mDataList.get(position).getBook_name());
            bundle.putString("tag", tag);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    /**
     * Sends a GET to url_add with the stored user id and key plus book_id, then acts on the code
     * in the parsed MyDataBean. The textView and position are the ones captured when the row was
     * bound.
     */
    private void addBook(String id, TextView textView, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", id);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .get()
                .url(url_add)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        myDataBean = gson.fromJson(response, MyDataBean.class);
                        // Only codes 2000, 1003 and 2099 change anything; 1004 and any other code
                        // leave the row as it is.
                        int code = myDataBean.getCode();
                        if (code == 2000) {
                            // Updating the model as well as the view keeps the row labelled as
                            // added when it is bound again.
                            mDataList.get(position).setIs_collect(1);
                            textView.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
                            textView.setText("已在书单");
                            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                        } else if (code == 1003) {
                            // Shows the same list-full dialog as the local cap.
                            showDialog();
                        } else if (code == 1004) {

                        } else if (code == 2099) {
                            // Calls HttpUtils.AgainLogin and still raises the refresh flag.
                            HttpUtils.AgainLogin();
                            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                        }
                    }
                });
    }

    /**
     * Shows a list-full dialog that cannot be cancelled. The confirm button also finishes the
     * hosting screen when the context is an AddbookActivity; otherwise both buttons only dismiss
     * it.
     */
    private void showDialog() {

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去删除")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "书单数量已达上限\n可以删除不需要的书")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
            if (mContext instanceof AddbookActivity) {
                ((AddbookActivity) mContext).finish();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });
    }

    /**
     * Implemented by the host, so the adapter can ask at the moment of each tap whether tag "3"
     * books are locked.
     */
    public interface GetLockStatus {
        boolean getStatus();
    }

}
