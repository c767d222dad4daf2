/*
 * Shows the signed-in user's message list: a paged list of conversations the user can delete,
 * star, open, enlarge an avatar from, or clear all at once, with links to the blacklist and
 * find-friends screens. initView wires the list and its adapter callbacks and starts the first
 * page load. onResume works out the parent-lock state, either from the server on the first pass or
 * from the stored value later. Every user action runs only when that state is known and unlocked;
 * otherwise it opens the lock prompt through GetUserLock. Server codes 2099 and 1001 open a
 * re-login dialog under a request code, and onActivityResult replays the interrupted action from
 * fields saved by the last response.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanListAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.utils.FloatingDragTouchListener;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LiuYanHomeActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Re-login dialog. It is non-null only while shown, which lets showExitLoginDialog drop a
     * second prompt raised by another response.
     */
    private AlertDialog logindialog = null;
    /**
     * Clear-all confirmation dialog, set back to null when either button closes it.
     */
    private AlertDialog tishidialog = null;
    private LRecyclerView rvLiuyanlist;
    private LiuYanListAdapter liuYanListAdapter;
    /**
     * Wait dialog shown during a single delete and closed in both its error and response
     * callbacks.
     */
    private Dialog dialog;
    private TextView tvClear;
    /**
     * Starts out locked, so no action runs before onResume has read a lock result of 0.
     */
    private boolean lockStatus = true;
    /**
     * True once a lock result of 0 or 1 has been obtained. Every action checks it together with
     * lockStatus, and an unknown result sets it back to false so the next onResume asks the server
     * again.
     */
    private boolean isGet_LockStatus = false;
    /**
     * Arguments saved from the last responses: name and other_uid for request code 2, and uid_from
     * for request code 1.
     */
    private String name,other_uid,uid_from;
    /**
     * Arguments of the last collect request that got a logged-out code, replayed under request
     * code 5.
     */
    private String collect_uid, collect_state;
    /**
     * page is the current 20-row page of the full list. code is the last list response code, which
     * the load-more listener reads. mCurrentCounter is the row count of the last non-isAdd page.
     * position is the last row acted on, reused by the replays.
     */
    private int page = 1, code = 0,mCurrentCounter = 0, position = 0;
    /**
     * Kept in opposite visibility: the list container shows when rows exist and the empty
     * container shows when none do.
     */
    private LinearLayout liuyan_list,liuyan_empty;
    private ImageView ivJiaZhangSuo;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Shared error page for every request: each onError switches to it and installs that request's
     * own retry and finish listeners.
     */
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyan_home);
        // Registers this activity with the application object; the close button and a cancelled
        // re-login both call exit_liuyansystem on that same object.
        MyApplication.getInstance().addActivity_liuyansystem(this);
        initView();
        // Clears the message badge flag and sets the home refresh flag to 0. Because of this,
        // onResume does not reload on top of the refresh initView has just started, and it reloads
        // only after the flag is set to 1 again.
        SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
        SharepUtils.setString_info(mContext, "0", "liuyanlistneedref_home");
        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
    }

    private void initView() {
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView tv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);

        tvClear = (TextView) findViewById(R.id.tv_clear);

        tv_home_title.setText("我的留言");
        tv_web_off.setVisibility(View.VISIBLE);
        tv_web_back.setVisibility(View.VISIBLE);

        tv_web_off.setOnClickListener(this);
        tv_web_back.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        LinearLayout heimingdan = (LinearLayout) findViewById(R.id.heimingdan);
        LinearLayout zhaopengyou = (LinearLayout) findViewById(R.id.zhaopengyou);

        heimingdan.setOnClickListener(this);
        zhaopengyou.setOnClickListener(this);

        liuyan_list = (LinearLayout) findViewById(R.id.liuyan_list);
        liuyan_empty = (LinearLayout) findViewById(R.id.liuyan_empty);

        //注册网络失败控件
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Every onError below switches to this layout, and its retry and finish buttons run the
        // listeners each request installs.
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        ivJiaZhangSuo = (ImageView) findViewById(R.id.iv_jiazhangsuo);
        FloatingDragTouchListener.attach(ivJiaZhangSuo, findViewById(R.id.top));
        ivJiaZhangSuo.setOnClickListener(this);

        rvLiuyanlist = (LRecyclerView) findViewById(R.id.recyclerView);
        // Each of the four callbacks is, in order, delete, open conversation, enlarge avatar and
        // star. Each routes to a method that checks the lock state before doing anything.
        liuYanListAdapter = new LiuYanListAdapter(mContext, (person, position) -> {
            delLiuYnaDialog(person, position);  //删除留言
        }, (otherUid, nickname, position) -> {
            updateMsgRead(otherUid, nickname, position);  //进留言页面
        }, person -> {
            fangDa(person);  //查看头像大图
        }, (uidFrom, collect, position) -> {
            showCang(uidFrom, collect, position);  //收藏
        });

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(liuYanListAdapter);
        // A tap anywhere on a row takes the same path as the open callback. It passes the row's
        // numeric uid as a string, so the uid comparisons in updateMsgRead match.
        liuYanListAdapter.setOnItemClickListener((view, position) -> updateMsgRead("" + liuYanListAdapter.getDataList().get(position).getUid(), liuYanListAdapter.getDataList().get(position).getName(), position));
        rvLiuyanlist.setAdapter(mLRecyclerViewAdapter);
        rvLiuyanlist.setLayoutManager(new LinearLayoutManager(this));

        rvLiuyanlist.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        rvLiuyanlist.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        rvLiuyanlist.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        rvLiuyanlist.setOnNetWorkErrorListener(() -> {
        });

        // A full reload first clears the adapter and the counter, so the page-1 rows are not
        // appended to old ones. Load more stays off until a page-1 response returns at least one
        // row.
        rvLiuyanlist.setOnRefreshListener(() -> {
            page = 1;
            rvLiuyanlist.setLoadMoreEnabled(false);
            liuYanListAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            getLiuYanList(false);
        });

        // The next page is requested only when the last list response was 2000 and the last full
        // page had rows. For example, page 1 returning 20 rows leaves mCurrentCounter at 20, so
        // page 2 is fetched; a page returning 0 rows sets it to 0 and the list shows its end.
        rvLiuyanlist.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                if (mCurrentCounter != 0) {
                    page++;
                    getLiuYanList(false);
                } else {
                    rvLiuyanlist.setNoMore(true);
                }
            } else {
                rvLiuyanlist.setNoMore(true);
            }
        });

        // Starts the first load through the refresh listener above, so page 1 is fetched with the
        // same resets a pull-to-refresh uses.
        rvLiuyanlist.refresh();
    }

    /**
     *弹出删除留言弹窗
     * @param person uid_from
     * @param position 位置
     */
    private void showDelDialog(String person, int position) {
        // Confirms before deleting. Only the confirm button calls delLiuYanItem, which checks the
        // lock state again before sending.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确认")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "确认删除此留言吗？")
                .show();

        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            delLiuYanItem(person, position);
            alertDialog.dismiss();
        });

        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> alertDialog.dismiss());
    }

    /**
     *删除留言判断授权
     * @param person uid_from
     * @param position 位置
     */
    private void delLiuYnaDialog(String person, int position) {
        // When unlocked, the confirmation is shown. Otherwise the stored lock value becomes the
        // prompt's authority: "0" gives 0, while an empty or non-numeric value falls back to 1.
        if (isGet_LockStatus && !lockStatus) {
            showDelDialog(person, position);
        } else {
            String level = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int authority;

            try {
                authority = StringUtils.isNotEmpty(level) ? Integer.parseInt(level) : 1;
            } catch (Exception e) {
                authority = 1;
                e.printStackTrace();
            }

            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, authority);
        }
    }

    /**
     *删除留言
     * @param person 删除留留言的uid
     * @param position 位置
     */
    private void delLiuYanItem(String person, int position) {
        // The position is stored before the lock check, so a replay under request code 1 targets
        // the same row.
        this.position = position;
        if (isGet_LockStatus && !lockStatus) {
            // The wait dialog is closed first thing in both callbacks, so it never outlives the
            // request.
            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("uid_from", person);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.LIUYAN_DELMSGLIST;
            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogWhiteUtils.closeDialog(dialog);
                            multiStatePageManager.error();
                            ViewGroup target = (ViewGroup) findViewById(android.R.id.content);//获得activity的布局
                            hideKeyboard(target);
                            setStatusBar();
                            // Retry repeats the same delete with the captured uid and position;
                            // finish closes the whole activity.
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                                delLiuYanItem(person, position);
                            });
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                                finish();
                            });
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DialogWhiteUtils.closeDialog(dialog);
                            // uid_from is saved on every response before the code is checked, so
                            // the request-code-1 replay after login has the uid it needs.
                            uid_from = person;
                            multiStatePageManager.success();
                            setStatusBar_mainColor();
                            Gson gson = new Gson();
                            MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                            int code = myDataBean.getCode();
                            // Logged out elsewhere or not logged in: the session is reset and the
                            // user is asked to log in again, with request code 1 replaying this
                            // delete.
                            if (code == 2099) {   //  被挤异地登录
                                HttpUtils.AgainLogin2();
                                showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 1);
                            } else if (code == 1001) {
                                HttpUtils.AgainLogin2();
                                showExitLoginDialog(mContext, "请先登录", 1);
                            } else if (code == 2000 || code == 2001) {
                                try {
                                    liuYanListAdapter.remove(position);
                                    SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                                    liuYanListAdapter.notifyDataSetChanged();
                                    if (liuYanListAdapter.getDataList().size() == 0) {
                                        page = 1;
                                        getLiuYanList(false);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // Locked or not yet known: the lock prompt opens with the stored lock value as
            // authority, or 1 if that value is empty or not a number.
            String level = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int authority;

            try {
                authority = StringUtils.isNotEmpty(level) ? Integer.parseInt(level) : 1;
            } catch (Exception e) {
                authority = 1;
                e.printStackTrace();
            }

            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, authority);
        }
    }

    /**
     *收藏
     * @param uid_from person
     * @param collect 收藏状态
     * @param position 位置
     */
    private void showCang(String uid_from, String collect, int position) {
        // The collect argument is sent as the new starred state, and on success the same value is
        // written into the rows.
        if (isGet_LockStatus && !lockStatus) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("uid_from", uid_from);
            params.put("collect", collect);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.LIUYAN_SHOWCANG;
            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            multiStatePageManager.error();
                            ViewGroup target = (ViewGroup) findViewById(android.R.id.content);//获得activity的布局
                            hideKeyboard(target);
                            setStatusBar();
                            // Retry re-sends the same star request with the captured sender, state
                            // and position.
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                                showCang(uid_from, collect, position);
                            });
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                                finish();
                            });
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            multiStatePageManager.success();
                            setStatusBar_mainColor();
                            collect_uid = uid_from;
                            collect_state = collect;
                            // Kept with collect_uid and collect_state so the request-code-5 replay
                            // acts on the same row.
                            LiuYanHomeActivity.this.position = position;
                            Gson gson = new Gson();
                            MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                            int code = myDataBean.getCode();
                            if (code == 2099) {   //  被挤异地登录
                                HttpUtils.AgainLogin2();
                                // Request code 5 on re-login replays the collect call with the
                                // saved uid, state and position.
                                showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 5);
                            } else if (code == 1001) {
                                HttpUtils.AgainLogin2();
                                showExitLoginDialog(mContext, "请先登录", 5);
                            } else if (code == 2000) {
                                ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                                for (LiuYanListBean.Data item : liuYanListAdapter.getDataList()) {
                                    if (("" + item.getUid()).equals(uid_from)) {
                                        item.setHas_collect(collect);
                                    }
                                }
                                liuYanListAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                            }
                        }
                    });
        } else {
            // Same lock-prompt fallback as the other actions: authority comes from the stored lock
            // value, defaulting to 1.
            String level = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int authority;

            try {
                authority = StringUtils.isNotEmpty(level) ? Integer.parseInt(level) : 1;
            } catch (Exception e) {
                authority = 1;
                e.printStackTrace();
            }

            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, authority);
        }
    }

    /**
     *查看头像大图
     * @param person url
     */
    private void fangDa(String person) {
        // An empty avatar URL does nothing. Otherwise the viewer gets the URL and isavatar "1",
        // and starts in a new task with no transition animation.
        if (isGet_LockStatus && !lockStatus) {
            if (StringUtils.isNotEmpty(person)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", person);
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // Locked or unknown lock state opens the lock prompt instead of the viewer.
            String level = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int authority;

            try {
                authority = StringUtils.isNotEmpty(level) ? Integer.parseInt(level) : 1;
            } catch (Exception e) {
                authority = 1;
                e.printStackTrace();
            }

            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, authority);
        }
    }

    /**
     * 进入留言对话详情
     * @param person uid
     * @param name   name
     * @param position 位置
     */
    public void updateMsgRead(String person, String name, int position) {
        // Stored before anything else, so the request-code-2 replay reuses this row's position
        // even if this call goes no further.
        this.position = position;
        if (isGet_LockStatus && !lockStatus) {
            // The click guard applies only in the unlocked branch; a tap while locked always
            // reaches the lock prompt.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("other_uid", person);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.LIUYAN_UPDATE_MSG_READ;
            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            multiStatePageManager.error();
                            ViewGroup target = (ViewGroup) findViewById(android.R.id.content);//获得activity的布局
                            hideKeyboard(target);
                            setStatusBar();
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                                // Retry re-sends the read update with the same uid, name and
                                // position.
                                updateMsgRead(person, name, position);
                            });
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                                finish();
                            });
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            multiStatePageManager.success();
                            setStatusBar_mainColor();
                            // name and other_uid are saved on every response so request code 2 can
                            // replay this call after login.
                            LiuYanHomeActivity.this.name = name;
                            LiuYanHomeActivity.this.other_uid = person;
                            Gson gson = new Gson();
                            MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                            int code = myDataBean.getCode();
                            if (code == 2099) {   //  被挤异地登录
                                HttpUtils.AgainLogin2();
                                showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 2);
                            } else if (code == 1001) {
                                HttpUtils.AgainLogin2();
                                showExitLoginDialog(mContext, "请先登录", 2);
                            } else if (code == 2000) {
                                // Only after the server accepts the read update are matching rows
                                // marked read, the badge flag cleared and the conversation opened.
                                // The conversation screen gets the other user's uid and nickname;
                                // any other code just shows the server message.
                                for (LiuYanListBean.Data item : liuYanListAdapter.getDataList()) {
                                    if (("" + item.getUid()).equals(person)) {
                                        item.setIsread(1);
                                    }
                                }
                                SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                                liuYanListAdapter.notifyDataSetChanged();
                                Intent intent = new Intent(mContext, LiuYanContent.class);
                                intent.putExtra("other_uid", person);
                                intent.putExtra("nicheng", name);
                                mContext.startActivity(intent);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                            }
                        }
                    });
        } else {
            // Locked or unknown: the lock prompt opens with the stored lock value as authority,
            // defaulting to 1.
            String level = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int authority;

            try {
                authority = StringUtils.isNotEmpty(level) ? Integer.parseInt(level) : 1;
            } catch (Exception e) {
                authority = 1;
                e.printStackTrace();
            }

            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, authority);
        }
    }

    /**
     *清空留言
     */
    public void delLiuYanAll() {
        // This method does no lock check itself. showTishi reaches it only through the gated clear
        // button, while the request-code-3 replay calls it directly.
        if (!SystemUtil.isFastClick()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_DELMSGLIST_ALL;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup target = (ViewGroup) findViewById(android.R.id.content);//获得activity的布局
                        hideKeyboard(target);
                        setStatusBar();
                        // Retry sends the clear-all request again; finish closes the activity.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            delLiuYanAll();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2099) {   //  被挤异地登录
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录", 3);
                        } else {
                            SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                            liuyan_list.setVisibility(LinearLayout.GONE);
                            liuyan_empty.setVisibility(LinearLayout.VISIBLE);
                            tvClear.setVisibility(View.INVISIBLE);
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    /**
     *获取留言列表
     * @param isAdd 是否按当前条数追加一条
     */
    public void getLiuYanList(boolean isAdd) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // isAdd fetches exactly one row, the one after those already loaded, by using a page size
        // of 1. For example, with 20 rows loaded it asks for page 21 with pagesize 1. The normal
        // path asks for the current page with 20 rows.
        if (isAdd) {
            params.put("page", liuYanListAdapter.getDataList().size() + 1 + "");
            params.put("pagesize", "1");
        } else {
            params.put("page", page + "");
            params.put("pagesize", "20");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_GETMSGLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup target = (ViewGroup) findViewById(android.R.id.content);//获得activity的布局
                        hideKeyboard(target);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            getLiuYanList(isAdd);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        LiuYanListBean liuYanListBean = gson.fromJson(response, LiuYanListBean.class);
                        // Stored in the field rather than a local, because the load-more listener
                        // decides whether to continue from it.
                        code = liuYanListBean.getCode();
                        int size = 0;
                        // Rows are appended to what the adapter already holds. Only full-page
                        // loads update load more and mCurrentCounter, so a one-row isAdd fetch
                        // leaves paging as it was.
                        if (code == 2000) {
                            List<LiuYanListBean.Data> data = liuYanListBean.getData();
                            size = data.size();
                            liuYanListAdapter.addAll(data);
                            if (!isAdd) {
                                rvLiuyanlist.setLoadMoreEnabled(size != 0);
                                mCurrentCounter = size;
                            }
                            tvClear.setVisibility(View.VISIBLE);
                            liuyan_empty.setVisibility(View.GONE);
                            liuyan_list.setVisibility(LinearLayout.VISIBLE);
                        } else if (code == 2001) {
                            if (liuYanListAdapter.getDataList().size() == 0) {
                                tvClear.setVisibility(View.INVISIBLE);
                                liuyan_list.setVisibility(LinearLayout.GONE);
                                liuyan_empty.setVisibility(LinearLayout.VISIBLE);
                            }
                        } else if (code == 2099) {   //  被挤异地登录
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 4);
                        } else if (code == 1001) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录", 4);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), liuYanListBean.getMsg());
                        }
                        // Runs for every code, passing 0 unless rows arrived, so the list's
                        // refresh or load-more indicator always stops.
                        rvLiuyanlist.refreshComplete(size);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this flag to "1" to ask for a full reload. The same resets as
        // pull-to-refresh are done here.
        if ("1".equals(SharepUtils.getString_info(mContext, "liuyanlistneedref_home"))) {
            page = 1;
            rvLiuyanlist.setLoadMoreEnabled(false);
            liuYanListAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            getLiuYanList(false);
        }
        // Until a result of 0 or 1 has been seen, the lock kind is set to "1" and the server is
        // asked. The result is stored as text so the later authority parsing can read it.
        if (!isGet_LockStatus) {
            SharepUtils.setString_info(mContext, "1", "user_parentlock_kind");
            GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager,
                    result -> {
                        SharepUtils.setString_info(mContext, result + "", "parentlock_password_setlocksuccess");
                        isGet_LockStatus = true;
                        // 0 unlocks and 1 locks. Any other value keeps the screen locked and
                        // clears isGet_LockStatus, so the next onResume queries again.
                        if (result == 0) {
                            lockStatus = false;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                        } else if (result == 1) {
                            lockStatus = true;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                        } else {
                            isGet_LockStatus = false;
                            lockStatus = true;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                        }
                    });
        } else {
            // Later resumes re-read the stored value instead of calling the server, so a value
            // written elsewhere in the meantime takes effect. For example, "0" unlocks, and an
            // unreadable value locks and forces a new query on the next resume.
            String s = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            if ("0".equals(s)) {
                lockStatus = false;
                ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
            } else if ("1".equals(s)) {
                lockStatus = true;
                ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
            } else {
                isGet_LockStatus = false;
                lockStatus = true;
                ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from showExitLoginDialog: 1 replays a delete, 2 replays opening a
        // conversation, 3 replays clear-all, 4 reloads the list from page 1 and 5 replays a
        // collect. They run whatever the result code is.
        switch (requestCode) {
            case 1:
                delLiuYanItem(uid_from,position);
                break;
            case 2:
                updateMsgRead(other_uid,name,position);
                break;
            case 3:
                delLiuYanAll();
                break;
            // Same reset as pull-to-refresh, so the reloaded page 1 does not stack on the rows
            // loaded before login.
            case 4:
                page = 1;
                rvLiuyanlist.setLoadMoreEnabled(false);
                liuYanListAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                getLiuYanList(false);
                break;
            case 5:
                showCang(collect_uid, collect_state, position);
                break;
            default:
                break;
        }
    }

    //重新登录弹框
    private void showExitLoginDialog(Context context, String message, int requestCode) {
        // Only one login prompt exists at a time. A second logged-out response while it is open is
        // dropped, and so is its request code.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, message)
                .show();
        // Not cancelable, so the user must choose either to log in or to leave the message system.
        logindialog.setCancelable(false);
        // The login screen is started for a result under the caller's request code, which
        // onActivityResult maps back to the interrupted action. Both extras are passed as "1".
        logindialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
            logindialog.dismiss();
            logindialog = null;
        });

        // Cancelling login exits the whole message system instead of staying on a screen that
        // cannot load.
        logindialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            logindialog.dismiss();
            logindialog = null;
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    /**
     *弹出清空提示弹窗
     * @param context context
     */
    private void showTishi(Context context) {
        // Clear-all confirmation, shown only from the clear button after the lock check passed.
        tishidialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "清空")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "确定清空吗？")
                .show();
        tishidialog.setCancelable(false);
        tishidialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            // Sends the clear request only when rows are loaded; with none loaded it just shows a
            // toast.
            if (liuYanListAdapter.getDataList().size() > 0) {
                delLiuYanAll();
            } else {
                ToastUtil.showShort(getApplicationContext(), "暂无留言");
            }
            tishidialog.dismiss();
            tishidialog = null;
        });

        tishidialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            tishidialog.dismiss();
            tishidialog = null;
        });
    }

    @Override
    public void onClick(View view) {
        // Shared fallback authority for the clear, blacklist and find-friends branches: 1 unless
        // the stored lock value parses as a number.
        int i = 1;
        switch (view.getId()) {
            // The lock icon always opens the lock prompt, whatever the current state. Its fallback
            // authority is 999, used both when the stored value is empty and when it fails to
            // parse.
            case R.id.iv_jiazhangsuo:
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                String string_info = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                int authority = 999;
                try {
                    if (StringUtils.isNotEmpty(string_info)) {
                        authority = Integer.parseInt(string_info);
                    } else {
                        authority = 999;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, authority);
                break;
            // The close button exits the whole message system, while back only finishes this
            // screen.
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_liuyansystem();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_clear:
                // Clear, blacklist and find friends all follow the same rule: they run only when
                // the lock state is known and unlocked, and otherwise open the lock prompt with
                // the parsed authority.
                if (isGet_LockStatus && !lockStatus) {
                    showTishi(mContext);    //清空
                } else {
                    String string_info2 = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                    try {
                        if (StringUtils.isNotEmpty(string_info2)) {
                            i = Integer.parseInt(string_info2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, i);
                }
                break;
            case R.id.heimingdan:
                if (isGet_LockStatus && !lockStatus) {
                    Intent heimingdan = new Intent(LiuYanHomeActivity.this, LiuYanBlacklistActivity.class);
                    startActivity(heimingdan);
                } else {
                    String string_info3 = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                    try {
                        if (StringUtils.isNotEmpty(string_info3)) {
                            i = Integer.parseInt(string_info3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, i);
                }
                break;
            case R.id.zhaopengyou:
                if (isGet_LockStatus && !lockStatus) {
                    Intent zhaopengyou = new Intent(LiuYanHomeActivity.this, LiuYanFindFriendsActivity.class);
                    startActivity(zhaopengyou);
                } else {
                    String string_info2 = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                    try {
                        if (StringUtils.isNotEmpty(string_info2)) {
                            i = Integer.parseInt(string_info2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, i);
                }
                break;
            default:
                break;
        }

    }
}
