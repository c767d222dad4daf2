/*
 * Binds home-screen book entries into grid cells and turns taps on them into navigation, analytics
 * events and statistics records. The kind value passed at construction picks between two modes (2
 * and 3) that differ in which overlays show and which screen a tap opens. Each bind sets
 * visibility from the entry's mybooktype, famous and is_show_delete flags, then attaches click
 * handlers. A tap on a book records Umeng events, builds an Intent from owns_type and fstatus, and
 * hands it to openBook, which writes a statistics record before launching. A tap on the delete
 * icon asks for confirmation and passes the position to the listener set through setOnDelListener.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.AliTokenBean;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.AppConnetBindKt;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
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

public class MainInfoAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {
    /**
     * Mode selector fixed at construction; only values 2 and 3 are tested, and any other value
     * skips every kind-specific branch below.
     */
    int kind;
    /**
     * The list is handed to setDataList before kind is stored, so kind-dependent binding relies on
     * items being bound after construction returns.
     */
    public MainInfoAdapter(Context context, List<HomeBaseBean.DataBean> dataLists, int kind) {
        super(context);
        setDataList(dataLists);
        this.kind=kind;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Entries are taken from mDataList by adapter position and cast to the bean type; position
        // is also captured by the click lambdas below.
        HomeBaseBean.DataBean dataBean = (HomeBaseBean.DataBean) this.mDataList.get(position);
        ImageView mImgIcon = holder.getView(R.id.content_icon);
        ImageView contentIconDelete = holder.getView(R.id.content_icon_delete);
        RelativeLayout reContent = holder.getView(R.id.re_content);
        RelativeLayout reSelect = holder.getView(R.id.re_select);
        RelativeLayout reSelectPaizhao = holder.getView(R.id.re_select_paizhao);
        LinearLayout tvDiandushuTitle = holder.getView(R.id.tv_diandushu_title);
        TextView mTvText1 = holder.getView(R.id.ceci);
        TextView mTvText2 = holder.getView(R.id.xueke);
        TextView mTvText3 = holder.getView(R.id.banben);
        mTvText1.setText(String.format("%s%s", dataBean.getGrade(), dataBean.getCeci()));//年级+册次
        mTvText2.setText(dataBean.getSubject());//学科
        mTvText3.setText(dataBean.getEdition());//版本
        RelativeLayout reSelectBook=holder.getView(R.id.re_select_book);
        TextView tvBookName=holder.getView(R.id.tv_book_name);
        CardView cd_home_view=holder.getView(R.id.cd_home_view);
        // Tablets centre every cell; phones place cells by column in a three-wide grid, e.g.
        // position 4 gives 4 % 3 = 1 and is centred, while position 5 gives 2 and is aligned to
        // the end.
        if (SystemUtil.isTablet(mContext)){
            reContent.setHorizontalGravity(Gravity.CENTER);
        }else {
            if (position % 3 == 0) {
                reContent.setHorizontalGravity(Gravity.START);
            } else if(position % 3 == 1) {
                reContent.setHorizontalGravity(Gravity.CENTER);
            }else{
                reContent.setHorizontalGravity(Gravity.END);
            }
        }

        // A creation entry shows only the add overlay for the current mode and hides the cover
        // image, book-name area and card.
        if ("1".equals(dataBean.getMybooktype())){//是创建类型的书本
            if (kind==3){
                reSelect.setVisibility(View.VISIBLE);
            }else if (kind==2){
                reSelectPaizhao.setVisibility(View.VISIBLE);
            }

            mImgIcon.setVisibility(View.GONE);
            reSelectBook.setVisibility(View.GONE);
            cd_home_view.setVisibility(View.GONE);

        }else {//非创建类型的书本
            if (kind==3){
                reSelect.setVisibility(View.GONE);
            }else if (kind==2){
                reSelectPaizhao.setVisibility(View.GONE);
                if ("1".equals(dataBean.getFamous_self())){
                    tvDiandushuTitle.setVisibility(View.GONE);
                }else{
                    tvDiandushuTitle.setVisibility(View.VISIBLE);
                }
            }
            mImgIcon.setVisibility(View.VISIBLE);
            reSelectBook.setVisibility(View.VISIBLE);
            if ("1".equalsIgnoreCase(dataBean.getIs_show_delete())){//可删除
                contentIconDelete.setVisibility(View.VISIBLE);
            }else{//不可删除
                // INVISIBLE rather than GONE keeps the icon's space, so the layout is the same
                // with or without a delete option.
                contentIconDelete.setVisibility(View.INVISIBLE);
            }

            // A non-empty famous value is treated as an image URL and loaded as the cover; the
            // placeholder covers loading, a null URL and failure alike.
            if(StringUtils.isNotEmptypro(this.mDataList.get(position).getFamous())){//是名人有头像的书本
                tvBookName.setVisibility(View.GONE);
                mImgIcon.setVisibility(View.VISIBLE);
                cd_home_view.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.cecizhanwei) //占位图
                        .fallback(R.drawable.cecizhanwei) //url为空的时候,显示的图片
                        .error(R.drawable.cecizhanwei);
                GlideTry.glideTry(this.mContext,((HomeBaseBean.DataBean)this.getDataList().get(position)).getFamous(),options,mImgIcon);
            }else{//非名人书本
                // With no cover image, mode 3 shows a text card with edition and subject on two
                // lines; mode 2 hides the title bar instead.
                if (kind==3){
                    tvBookName.setVisibility(View.VISIBLE);
                    cd_home_view.setVisibility(View.VISIBLE);
                    mImgIcon.setVisibility(View.INVISIBLE);
                    tvBookName.setText(this.mDataList.get(position).getEdition()+"\n"+this.mDataList.get(position).getSubject());
                }else {
                    tvDiandushuTitle.setVisibility(View.GONE);
                }

            }
        }
        reContent.setOnClickListener(v -> {
            // isFastClick acts as a debounce guard, so quick repeated taps start only one action.
            if (SystemUtil.isFastClick()) {
                // Entries that display the delete icon do nothing on a tap of the cell; only the
                // icon itself responds.
                if (!"1".equalsIgnoreCase(dataBean.getIs_show_delete())){//不是可删除的可以点击进入
                    if ("1".equals(dataBean.getMybooktype())){//是创建类型的书本
                        String tip="";
                        if (kind==2){
                            // The statistics record written differs by mode ("2" for mode 2, "6"
                            // otherwise) and is written before the limit check, so it is recorded
                            // even when the limit dialog appears.
                            JsonFileUtils.createJson(this.mContext, TongjiBean.Companion.getInstance("1","2","",""));
                            tip="自制点读书数量已达上限\n可以删除不需要的课本";
                        }else {
                            JsonFileUtils.createJson(this.mContext, TongjiBean.Companion.getInstance("1","6","",""));
                            tip="课本数量已达上限\n可以删除不需要的课本";
                        }
                        // The count includes every entry in the list, this creation entry among
                        // them; with 21 or more entries the limit dialog shows and no screen
                        // opens.
                        if (mDataList.size()>=20+1){//大于等于21展示弹窗
                            showDialog(tip);
                        }else{
                            if (kind==2){
                                Map<String, Object> map = new HashMap<>();
                                map.put("XinYonghu", "首页加号");
                                MobclickAgent.onEventObject(mContext, "ZiZhiDianDuShu", map);
                                Intent intent = new Intent(this.mContext, paizhao.class);
                                this.mContext.startActivity(intent);
                            }else if (kind==3){
                                Intent intent = new Intent(this.mContext, ReadingGradeActivity.class);
                                // Mode 3 stores "1" under home_book_refresh before opening the
                                // grade screen, so whoever reads that preference can reload the
                                // home list afterwards.
                                SharepUtils.setString_info(mContext,"1","home_book_refresh");
                                this.mContext.startActivity(intent);
                            }
                        }

                    }else {//非创建类型的书本
                        // Mode 2 books always open Reading2ContentActivity with what = 3 and
                        // return early, skipping the owns_type routing, the DianDuShu event and
                        // openBook.
                        if (kind==2){
                            Map<String, Object> map = new HashMap<>();
                            map.put("ShuMing", dataBean.getGrade() + dataBean.getEdition() + dataBean.getCeci() + dataBean.getSubject());
                            map.put("BanBen", dataBean.getEdition());
                            map.put("NianJi", dataBean.getGrade());
                            map.put("KeMu", dataBean.getSubject());
                            MobclickAgent.onEventObject(mContext, "ZiZhiDianDuShu", map);
                            Intent intent = new Intent(mContext, Reading2ContentActivity.class);
                            intent.putExtra("what", 3);
                            intent.putExtra("bid", dataBean.getId());
                            this.mContext.startActivity(intent);
                            return;
                        }
                        Intent intent;
                        // owns_type "1" opens the web view with the book's ali_book_url and a
                        // title built from grade, volume, edition and subject.
                        if ("1".equals(dataBean.getOwns_type())){//阿里云
                            intent = new Intent(mContext, X5ALiActivity.class);
                            intent.putExtra("owns_id", dataBean.getOwns_id());
                            intent.putExtra("bid", dataBean.getId());
                            Bundle bundle = new Bundle();
                            String URL=dataBean.getAli_book_url();
                            bundle.putString("URL", URL);
                            bundle.putString("title", dataBean.getGrade() + dataBean.getCeci() + dataBean.getEdition() + dataBean.getSubject());
                            intent.putExtras(bundle);
                        } else if("2".equals(dataBean.getOwns_type())){//pep
                            // For owns_type "2" no Intent is built; the analytics block is skipped
                            // and openBook only writes its statistics record, since it starts
                            // nothing for that type.
                            intent = null;
                        }  else{
                            // Any other owns_type picks the screen by fstatus: "1" goes straight
                            // to content, anything else goes to unit selection.
                            if ("1".equals(dataBean.getFstatus())){
                                intent = new Intent(this.mContext, ReadingALiYunContentActivity.class);
                            }else {
                                intent = new Intent(this.mContext, ReadingSelectUnitActivity.class);
                            }
                            intent.putExtra("bid", dataBean.getId());
                            intent.putExtra("is_no_img",dataBean.getIs_no_img());
                        }

                        Map<String, Object> map = new HashMap<>();
                        if (intent != null) {
                            // Logged-in entries with a volume put edition before the book name in
                            // ShuMing; the second branch covers entries flagged as not logged in,
                            // omits edition from ShuMing and tags the source as local cache.
                            if (!dataBean.getIs_not_login() && StringUtils.isNotEmpty(dataBean.getCeci())) {// 已登录 & 有册次信息
                                intent.putExtra("grade_name", dataBean.getGrade()+""+dataBean.getCeci());
                                map.put("ShuMing", dataBean.getGrade() + dataBean.getCeci() + dataBean.getSubject()+dataBean.getEdition() + dataBean.getName());
                                map.put("BanBen", dataBean.getEdition());
                                map.put("NianJi", dataBean.getGrade());
                                map.put("KeMu", dataBean.getSubject());
                                if (StringUtils.isNotEmptypro(dataBean.getBookname())) {
                                    map.put("BookName", dataBean.getBookname());
                                }
                                map.put("source", "已登录");
                            }else if ( StringUtils.isNotEmpty(dataBean.getCeci())){
                                intent.putExtra("grade_name", dataBean.getGrade()+""+dataBean.getCeci());
                                map.put("ShuMing", dataBean.getGrade() + dataBean.getCeci() + dataBean.getSubject() + dataBean.getName());
                                map.put("BanBen", dataBean.getEdition());
                                map.put("NianJi", dataBean.getGrade());
                                map.put("KeMu", ""+dataBean.getSubject());
                                if (StringUtils.isNotEmptypro(dataBean.getBookname())) {//书名
                                    map.put("BookName", "" + dataBean.getBookname());
                                }
                                map.put("source", "未登录本地缓存");

                            } else {
                                // Without volume information the grade alone is passed as
                                // grade_name and the DianDuShu event is sent with an empty map.
                                intent.putExtra("grade_name", dataBean.getGrade());
                            }

                            intent.putExtra("book_name", dataBean.getEdition());
                            intent.putExtra("from","old_book");
                            MobclickAgent.onEventObject(mContext, "DianDuShu", map);
                        }



                        // A price of "0" combined with a dest_app_show preference of "2" shows the
                        // bind dialog and returns, so the book is not opened and openBook's
                        // statistics record is not written, although the DianDuShu event above was
                        // already sent.
                        if ("0".equals(dataBean.getPrice()) && "2".equals(SharepUtils.getString_info(mContext,"dest_app_show"))){
                            AppConnetBindKt.showBookConnectBindDialog(mContext);
                            return;
                        }
                        LogU.Ld("AAAAAAAAAAXXXXX","1111111111");
                        openBook(dataBean.getOwns_type(), dataBean.getOwns_id_pep(),intent,dataBean.getId());


                    }
                }
            }
        });
        // The delete dialog appears only once a listener has been set; until then taps on the icon
        // are ignored.
        contentIconDelete.setOnClickListener(v -> {
            if (mOnSwipeListener != null) {
                showDeleteDialog(position);
            }
        });

    }
    /**
     * Writes a statistics record of type "2" carrying the book id, then starts the intent unless
     * the type is "2"; pep_id is not read here.
     */
    private void openBook(String type,String pep_id,Intent intent,String bid){
        JsonFileUtils.createJson(this.mContext, TongjiBean.Companion.getInstance("2","",bid,""));
        if (!("2".equals(type))){
            this.mContext.startActivity(intent);
        }
    }
    /**
     * Requests a reading token with the stored user id and key plus the resource, unique and book
     * ids, then attaches owns_token and readid to the intent and launches it.
     */
    private void getAliToken(Intent intent,String resourceid,String uniqueid,String bookid){
        String url = NetConfig.DIANDU_ALITOKEN;
        Map<String, String> param = new HashMap<>();
        param.put("uid", SharepUtils.getUserUSER_ID(this.mContext));
        param.put("key", SharepUtils.getUserUSER_KEY(this.mContext));
        param.put("resourceid", resourceid);
        param.put("uniqueid", uniqueid);
        param.put("bookid", bookid);
        OkHttpUtils.get().url(url).params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error shows a toast and launches nothing.
                ToastUtil.show_center(mContext,"请稍后再试");
            }
            @Override
            public void onResponse(String response, int id) {
                // Any parse failure or missing data field lands in the catch, which only prints
                // the trace, so no screen opens and no message is shown.
                try {
                    AliTokenBean mBean = new Gson().fromJson(response, AliTokenBean.class);
                    String token = mBean.getData().getToken();
                    String readid=mBean.getData().getReadid();
                    intent.putExtra("owns_token", token);
                    intent.putExtra("readid", readid);
                    MainInfoAdapter.this.mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Single-button notice showing the given text; its only button dismisses it.
     */
    private void showDialog(String moodname){
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, moodname)
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, view -> dialog.dismiss());
    }
    /**
     * Confirmation dialog; only the confirm button calls onDel with the position captured when the
     * cell was bound.
     */
    private void showDeleteDialog(int pos){
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "您确定删除这本书吗？")
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            // The listener is called before dismissing, so it runs while the dialog is still
            // showing; removing the item and refreshing the list is left to the listener.
            mOnSwipeListener.onDel(pos);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_item;
    }
    /**
     * Besides enabling the delete dialog, this listener is the only way a confirmed deletion
     * reaches outside the adapter.
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }
    private onSwipeListener mOnSwipeListener;
    /**
     * Callback receiving the adapter position of the book the user confirmed for deletion.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }
}
