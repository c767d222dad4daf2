/*
 * Binds a grid of textbook entries, each showing a cover image or a name label plus an optional
 * corner badge, and turns a tap on an entry into opening that book. The tap handler checks login
 * for owns_type "1" and "2", sends an analytics event, stores the chosen id, refreshes the locally
 * saved home-page book list and builds the target intent. It then picks one of three routes: open
 * directly, ask the server whether the book is collected, or offer to add it to the home page.
 * addBook, getBookHasCollect, showDeleteDialog and showHomeDialog all lead back to openBook, which
 * writes a statistics record and starts the intent. The is_exist field is set by the tap handler
 * and read later in that same handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.CommonintBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean;
import com.jalririo.yingyudiandu.englishreading.utils.SimpleLayoutTextView;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.AppConnetBindKt;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeSelectBookAdapter extends ListBaseAdapter<HomeBookBean.DataBean> {

    /**
     * Grade and volume labels given at construction; they are joined into the analytics title, the
     * web page title, the grade_name extra and the saved home-list entry.
     */
    private String grade_name;
    private String ceci_name;

    public HomeSelectBookAdapter(Context context, String grade_name, String ceci_name)
    {
        super(context);
        this.grade_name = grade_name;
        this.ceci_name = ceci_name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_book_item;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RelativeLayout re_content = holder.getView(R.id.re_content);
        // The cast needs the RecyclerView to lay items out with a GridLayoutManager. The first
        // five positions on a tablet, or the first three otherwise, get an 18dp top margin. Every
        // other position is set back to 0, because a recycled view keeps the margin of the item it
        // showed before.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) re_content.getLayoutParams();
        if (SystemUtil.isTablet(mContext)) {
            if (position < 5) {
                layoutParams.topMargin = AppUtils.dp2px(18);
            } else {
                layoutParams.topMargin = AppUtils.dp2px(0);
            }
        } else {
            if (position < 3) {
                layoutParams.topMargin = AppUtils.dp2px(18);
            } else {
                layoutParams.topMargin = AppUtils.dp2px(0);
            }
        }
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView tv_ceci_name = holder.getView(R.id.ceci_name);
        TextView tv_book_name = holder.getView(R.id.tv_book_name);
        SimpleLayoutTextView simpleLayoutTextView = holder.getView(R.id.noimg_text);
        LinearLayout li_book_name = holder.getView(R.id.li_book_name);

        HomeBookBean.DataBean bean = mDataList.get(position);

        ImageView tv_free = holder.getView(R.id.tv_free);
        // The badge is hidden and tagged with the current bean before any load starts. A recycled
        // view therefore never shows an earlier item's badge, and the target below can spot
        // results that arrive late.
        tv_free.setVisibility(View.GONE);
        tv_free.setTag(R.id.tv_free, bean);
        if (StringUtils.isNotEmptypro(bean.getPic_corner()))
        {
            // Both callbacks return false, so Glide goes on with its normal handling and the
            // CustomTarget still receives the result.
            RequestListener requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                    return false;
                }
            };
            CustomTarget customTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The tag identity check drops stale results. For example, a view bound to
                    // book A is scrolled and rebound to book B; when A's badge finishes loading,
                    // the tag holds B, so nothing is shown.
                    if (tv_free.getTag(R.id.tv_free) != bean) {
                        return;
                    }
                    tv_free.setImageDrawable(resource);
                    tv_free.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
            GlideTry.glideDrawableTry(mContext,bean.getPic_corner(),requestListener,customTarget);

        } else {
            tv_free.setVisibility(View.GONE);
        }

        // One drawable serves as placeholder, fallback for a null model, and error image.
        RequestOptions requestOptions =
                new RequestOptions()
                        .placeholder(R.drawable.cecizhanwei)
                        .fallback(R.drawable.cecizhanwei)
                        .error(R.drawable.cecizhanwei);

        // With a cover URL the image view is shown and the name box is hidden. If the load fails,
        // the listener switches back to the name box, so an entry whose cover cannot load still
        // shows its name.
        if (StringUtils.isNotEmptypro(bean.getFamous()))
        {
            li_book_name.setVisibility(View.GONE);
            iv_pic.setVisibility(View.VISIBLE);
            // For an is_no_img value of "1", the book name is drawn as text over the image area.
            if ("1".equals(bean.getIs_no_img()))
            {
                simpleLayoutTextView.setVisibility(View.VISIBLE);
                simpleLayoutTextView.setText(bean.getName());
            } else {
                simpleLayoutTextView.setVisibility(View.GONE);
            }
            GlideTry.glideDrawableTry(mContext, bean.getFamous(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, Target<Drawable> target, boolean isFirstResource) {
                    // This runs on Glide's failure callback. Returning false lets Glide still
                    // apply the error drawable to iv_pic, even though iv_pic is now hidden.
                    li_book_name.setVisibility(View.VISIBLE);
                    iv_pic.setVisibility(View.GONE);
                    tv_book_name.setText(bean.getName());
                            return false;
                        }
                        @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    },requestOptions,iv_pic);

        } else {
            // Without a cover URL, only the text box is used.
            simpleLayoutTextView.setVisibility(View.GONE);
            li_book_name.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.GONE);
            tv_book_name.setText(bean.getName());
        }
        tv_ceci_name.setText(bean.getName());

        holder.itemView.setOnClickListener(view -> {
            // The rest of the handler runs only when SystemUtil.isFastClick returns true for this
            // position.
            if (!SystemUtil.isFastClick(position)) {
                return;
            }

            // Books with owns_type "1" or "2" need isLogin2 to return "999". For any other login
            // state the login prompt is shown and nothing else happens.
            if (!SharepUtils.isLogin2(mContext).equals("999") && ("1".equals(bean.getOwns_type()) || "2".equals(bean.getOwns_type())))
            {
                showAlertDialog();
                return;
            }

            Map map = new HashMap();
            // The Umeng event carries the joined title, edition, grade, subject and bookname under
            // fixed keys.
            map.put("ShuMing", grade_name + ceci_name + bean.getDiscipline() + bean.getName());
            map.put("BanBen", bean.getEdition_name());
            map.put("NianJi", grade_name);
            map.put("KeMu", bean.getDiscipline());
            map.put("BookName", bean.getBookname());


            MobclickAgent.onEventObject(mContext, "DianDuShu", map);


            // Mode 0 is Context.MODE_PRIVATE. The chosen id is written as a string with apply,
            // which returns before the write reaches disk.
            SharedPreferences preferences = mContext.getSharedPreferences("english_dian", 0);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id_keben", "" + bean.getId());
            editor.apply();

            String id = "" + bean.getId();
            String is_no_img = bean.getIs_no_img();

            // is_exist starts true for no-image books and also becomes true when the id is already
            // in the saved home list. A matching entry gets the current time, the list is sorted
            // by lasttime in ascending order and saved, so the most recently opened book ends up
            // last.
            is_exist = "1".equals(is_no_img);

            List<HomeBaseBean.DataBean> list = SharepUtils.getHomeTypeList(mContext);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getId())) {
                        list.get(i).setLasttime(System.currentTimeMillis());
                        is_exist = true;
                        break;
                    }
                }

                Collections.sort(list, (dataBean, t1) -> {
                    if (dataBean.getLasttime() > t1.getLasttime()) {
                        return 1;
                    } else {
                        return -1;
                    }
                });

                SharepUtils.saveHomeTypeList(mContext, list);
            }

            // The intent stays null for owns_type "2". openBook never starts an intent for that
            // type, so the null is not used. Type "1" opens the web view; other types open the
            // content screen when fstatus is "1" and the unit selection screen otherwise.
            Intent intent = null;
            if ("1".equals(bean.getOwns_type()))
            {
                intent = new Intent(mContext, X5ALiActivity.class);
                intent.putExtra("owns_id", bean.getOwns_id());
                intent.putExtra("bid", String.valueOf(bean.getId()));
                Bundle bundle = new Bundle();
                bundle.putString("URL", bean.getAli_book_url());
                bundle.putString("title",grade_name + ceci_name + bean.getEdition_name() +bean.getDiscipline());
                intent.putExtras(bundle);
            } else if ("2".equals(bean.getOwns_type())) {
                // 类型2不跳转页面
            } else {
                if ("1".equals(bean.getFstatus())) {
                    intent = new Intent(mContext, ReadingALiYunContentActivity.class);
                } else {
                    intent = new Intent(mContext, ReadingSelectUnitActivity.class);
                    intent.putExtra("grade_name", grade_name + ceci_name);
                    intent.putExtra("book_name", bean.getName());
                    intent.putExtra("book_famous", bean.getFamous());
                    intent.putExtra("is_no_img", bean.getIs_no_img());
                }
                intent.putExtra("bid", String.valueOf(bean.getId()));
            }
            // A free book (price "0") with the stored flag dest_app_show equal to "2" stops here
            // with the bind dialog. The home-list update above has already been saved by then, and
            // the book is not opened.
            if ("0".equals(bean.getPrice())&&"2".equals(SharepUtils.getString_info(mContext,"dest_app_show"))){
                AppConnetBindKt.showBookConnectBindDialog(mContext);
                return;
            }

            // A known or no-image book opens directly; a logged-in user also sends it to the
            // server unless it is a no-image book. An unknown book goes to the server check when a
            // user id exists and book_hascollect is "1"; otherwise it goes to the add-to-home
            // dialog.
            if (is_exist) {
                //bookId本地存在 || isNoImg
                if (SharepUtils.isLogin2(mContext).equals("999") && !"1".equals(bean.getIs_no_img())) {
                    //登录的时候直接添加
                    LogU.Le("booklist", "登录态——3");
                    addBook(id, is_no_img);
                }
                LogU.Le("booklist", "正常态——4");
                openBook(bean.getOwns_type(),bean.getOwns_id_pep(),intent,String.valueOf(bean.getId()));
            } else {
                //bookId本地不存在并且登录
                if (StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(mContext)) && "1".equals(SharepUtils.getString_info(mContext,"book_hascollect"))) {
                    LogU.Le("booklist", "特殊情况——1");
                    //本地列表没有，向服务器查询是否已收藏
                    getBookHasCollect(bean.getAli_book_url(), bean.getOwns_type(), bean.getOwns_id(),bean.getOwns_id_pep(), id, is_no_img, grade_name, ceci_name, bean.getEdition_name(), bean.getName(), bean.getFamous(), bean.getDiscipline(), bean.getBookname(), intent);
                } else {
                    LogU.Le("booklist", "未登录和登录未收藏——2");
                    //没登录或者登录也没有收藏的，提示是否添加
                    showDeleteDialog(bean.getAli_book_url(), bean.getOwns_type(), bean.getOwns_id(),bean.getOwns_id_pep(), id, is_no_img, grade_name, ceci_name, bean.getEdition_name(), bean.getName(), bean.getFamous(), bean.getDiscipline(), bean.getBookname(), intent);
                }
            }
        });


    }

    /**
     * Calls HttpUtils.AgainLogin2 before the prompt. The confirm button casts mContext to
     * Activity, so the adapter must be built with an Activity context, and it starts login with
     * request code 1. It also sets book_hascollect to "1", which makes the next tap on a book
     * missing from the local list ask the server first.
     */
    private void showAlertDialog() {
        HttpUtils.AgainLogin2();

        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用").show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, 1);
            SharepUtils.setString_info(mContext,"1","book_hascollect");
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> alertDialog.dismiss());
    }


    /**
     * Shared only with the tap handler, which always assigns it before reading it, so its value
     * from an earlier tap is never used.
     */
    private Boolean is_exist;

    /**
     * Sends a GET request with the user's uid and key to record the book on the server. Code 2000
     * counts as success, code 2099 triggers HttpUtils.AgainLogin, and other codes are ignored.
     * Parse errors are only logged and network errors show a toast. Callers open the book without
     * waiting for this result.
     */
    private void addBook(String id, String is_no_img)
    {
        String url = NetConfig.ADD_BOOK;

        Map<String, String> params = new HashMap<>();
        params.put("uid",  SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", id);
        params.put("is_no_img", is_no_img);

        OkHttpUtils.get().url(url).
                params(params).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(mContext, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            GsonResultok bean = new Gson().fromJson(response, GsonResultok.class);
                            if (!(bean.getCode() == 2000))
                            {
                                if (bean.getCode() == 2099) {
                                    HttpUtils.AgainLogin();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("adapter-old-e", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取是否圈存
     * */
    private void getBookHasCollect(
            String ali_book_url,
            String owns_type,
            String owns_id,
            String owns_id_pep,
            String bid,
            String is_no_img,
            String gradename,
            String ceci_name,
            String banben,
            String name,
            String famous,
            String discipline,
            String bookname,
            Intent intent
    )
    {
        // Asks the server whether the logged-in user has already collected this book. Code 2000
        // with data 1 opens the book directly, and code 2000 with any other data falls through to
        // the add-to-home dialog. Other codes and parse failures do nothing, so the tap then has
        // no visible effect. All the book fields are passed through only so that showDeleteDialog
        // can build the home entry.
        String url = NetConfig.HAS_COLLECT;
        Map<String, String> params = new HashMap<>();
        params.put("uid",  SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bookid", bid);
        params.put("is_no_img", is_no_img);

        OkHttpUtils.get().url(url).
                params(params).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(mContext, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            CommonintBean bean = new Gson().fromJson(response, CommonintBean.class);
                            if ((bean.getCode() == 2000))
                            {
                                if (bean.getData() == 1) {
                                    //已经圈存
                                    openBook(owns_type,owns_id_pep, intent, bid);
                                } else {
                                    showDeleteDialog(
                                            ali_book_url,
                                            owns_type,
                                            owns_id,
                                            owns_id_pep,
                                            bid,
                                            is_no_img,
                                            gradename,
                                            ceci_name,
                                            banben,
                                            name,
                                            famous,
                                            discipline,
                                            bookname,
                                            intent
                                    );
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Every route that opens a book ends here. A statistics record of type "2" with the book id is
     * written first, and the intent is started unless owns_type is "2". The record is written for
     * type "2" as well.
     */
    private void openBook(String owns_type,String owns_id_pep, Intent intent, String id)
    {
        JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2", "", id, ""));

        if (!"2".equals(owns_type)) {
            mContext.startActivity(intent);
        }

    }


    /**
     * Offers to add a book that is missing from the local home list. No-image books skip the
     * dialog and open at once. The close icon and the bottom area only dismiss the dialog, "先看看"
     * opens the book without adding it, and the confirm button adds it and opens it.
     */
    private void showDeleteDialog(
            String ali_book_url,
            String owns_type,
            String owns_id,
            String owns_id_pep,
            String id,
            String is_no_img,
            String grade_name,
            String ceci_name,
            String bianben,
            String name,
            String famous,
            String discipline,
            String bookname,
            Intent intent
    )
    {
        if ("1".equals(is_no_img))
        {
            openBook(owns_type,owns_id_pep, intent, id);
            return;
        }

        AlertDialog alertDialog1 = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_book_bottom)
                .setText(R.id.buyactivity_sure, "加到首页并阅读")
                .setText(R.id.buyactivity_cancel, "先看看")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要把这本书加到首页吗？").show();

        alertDialog1.setOnClickListener(R.id.iv_exit, view -> {
            alertDialog1.dismiss();
        });
        alertDialog1.setOnClickListener(R.id.ll_bottom, view -> {
            alertDialog1.dismiss();
        });
        alertDialog1.setOnClickListener(R.id.buyactivity_sure, view -> {

            // An empty or missing list and a list under the limit build the same entry. It is
            // stamped with the current time, so the ascending sort puts it last, and it gets
            // mybooktype "0" with is_not_login true.
            HomeBaseBean.DataBean bean = new HomeBaseBean.DataBean();

            List<HomeBaseBean.DataBean> list = SharepUtils.getHomeTypeList(mContext);
            if (list == null || list.size() <= 0) {
                 list = new ArrayList<>();
                 bean.setOwns_type(owns_type);
                 bean.setAli_book_url(ali_book_url);
                 bean.setOwns_id(owns_id);
                 bean.setId(id);
                 bean.setGrade(grade_name);
                 bean.setCeci(ceci_name);
                 bean.setEdition(bianben);
                 bean.setName(name);
                 bean.setSubject(discipline);
                 bean.setFamous(famous);
                 bean.setBookname(bookname);
                 bean.setLasttime(System.currentTimeMillis());
                 bean.setMybooktype("0");
                bean.setIs_not_login(true);

                 list.add(bean);
                 ToastUtil.show_center(mContext,"课本已加到首页");
                 Collections.sort(list, (dataBean, t1) -> {
                    if (dataBean.getLasttime() > t1.getLasttime()) {
                        return 1;
                    } else {
                        return -1;
                    }
                });

                SharepUtils.saveHomeTypeList(mContext, list);

                if (SharepUtils.isLogin2(mContext).equals("999"))
                {
                    addBook(id, is_no_img);
                }

                openBook(owns_type,owns_id_pep, intent, id);
            } else {
                // The home list holds at most 20 books. With 19 entries the new one is added,
                // making 20; on the next attempt with 20 entries the limit dialog is shown
                // instead, and the book is neither added nor opened from here.
                if(list.size() >= 20)
                {
                    showHomeDialog(owns_type,owns_id_pep,intent,id);
                } else {
                    bean.setOwns_type(owns_type);
                    bean.setAli_book_url(ali_book_url);
                    bean.setOwns_id(owns_id);
                    bean.setId(id);
                    bean.setGrade(grade_name);
                    bean.setCeci(ceci_name);
                    bean.setEdition(bianben);
                    bean.setName(name);
                    bean.setSubject(discipline);
                    bean.setBookname(bookname);
                    bean.setFamous(famous);
                    bean.setLasttime(System.currentTimeMillis());

                    bean.setMybooktype("0");
                    bean.setIs_not_login(true);

                    list.add(bean);
                    ToastUtil.show_center(mContext,"课本已加到首页");
                    Collections.sort(list, (dataBean, t1) -> {
                        if (dataBean.getLasttime() > t1.getLasttime()) {
                            return 1;
                        } else {
                            return -1;
                        }
                    });

                    SharepUtils.saveHomeTypeList(mContext, list);

                    // Locally the entry is always saved; the server copy is requested only when
                    // isLogin2 returns "999".
                    if (SharepUtils.isLogin2(mContext).equals("999"))
                    {
                        addBook(id, is_no_img);
                    }

                    openBook(owns_type,owns_id_pep, intent, id);
                }
            }

            alertDialog1.dismiss();
        });
        alertDialog1.setOnClickListener(R.id.buyactivity_cancel, view -> {
            openBook(owns_type,owns_id_pep, intent, id);
            alertDialog1.dismiss();
        });
    }

    /**
     * Shown when the home list is full. "去首页" calls MyApplication.exit_read_english and closes the
     * dialog without opening the book, while "先看看" opens the book without adding it.
     */
    private void showHomeDialog(String owns_type,String owns_id_pep, Intent intent ,String id) {

        AlertDialog alertDialogHome = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去首页")
                .setText(R.id.buyactivity_cancel, "先看看")
                .setText(R.id.buyactivity_sure_aler_tv1, "课本数量已达上限\n可以去首页删除不需要的课本").show();
        alertDialogHome.setOnClickListener(R.id.buyactivity_sure, view -> {
            MyApplication.getInstance().exit_read_english();
            alertDialogHome.dismiss();
        });
        alertDialogHome.setOnClickListener(R.id.buyactivity_cancel, view -> {
            openBook(owns_type,owns_id_pep, intent, id);
            alertDialogHome.dismiss();
        });
    }

}
