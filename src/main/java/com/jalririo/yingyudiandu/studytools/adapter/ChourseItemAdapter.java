/*
 * Binds the course rows of one book, identified by bid, and decides per row whether a tap opens
 * the content, asks the host for a login prompt or opens the purchase screen. The lock or open
 * icon follows is_login. Outside the "dx" build, a "999" result from isLogin2 always shows the
 * open icon. bid and tag come from the constructor and are passed on to ContentActivity and
 * BuyActivity.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.UtilsListBean;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * 课程item
 */
public class ChourseItemAdapter extends ListBaseAdapter<UtilsListBean.Classes> {

    /**
     * A host callback that receives the row's first_pid when a row with is_login 1 is tapped while
     * isLogin2 does not return "999".
     */
    private final ShowLoginDialog showLoginDialog;
    private final String bid;
    private final String tag;

    public ChourseItemAdapter(Context context, String bid, String tag, ShowLoginDialog showLoginDialog) {
        super(context);
        this.bid = bid;
        this.tag = tag;
        this.showLoginDialog = showLoginDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvchoursename = holder.getView(R.id.tv_chourse_name);
        tvchoursename.setText(mDataList.get(position).getName());
        ImageView imageView = holder.getView(R.id.imageView);
        ViewGroup viewGroup = holder.getView(R.id.chooselayout_item);
        LogU.Le("okhttpurl", "getIs_login()=" + mDataList.get(position).getIs_login());
        if ("dx".equals(mContext.getString(R.string.app_name_s))) {//dx版本：只按是否需要登录显示图标
            if (mDataList.get(position).getIs_login() == 1) {
                imageView.setImageResource(R.drawable.icon_suo);
            } else {
                imageView.setImageResource(R.drawable.icon_can);
            }
        } else {
            // In other builds the "999" state shows every row as open, including the rows the tap
            // handler sends to BuyActivity.
            if (SharepUtils.isLogin2(mContext).equals("999")) {
                imageView.setImageResource(R.drawable.icon_can);
            } else {
                if (mDataList.get(position).getIs_login() == 1) {
                    imageView.setImageResource(R.drawable.icon_suo);
                } else {
                    imageView.setImageResource(R.drawable.icon_can);
                }
            }
        }

        viewGroup.setOnClickListener(view -> {
            // Order matters: the login prompt is checked first, so the purchase branch below is
            // reached for is_login 1 only when isLogin2 returns "999".
            if (!"999".equals(SharepUtils.isLogin2(mContext))) {
                if (mDataList.get(position).getIs_login() == 1) {
                    showLoginDialog.show("" + mDataList.get(position).getFirst_pid());
                    return;
                }
            }

            //已登录但内容受限时，跳转购买页面
            if (mDataList.get(position).getIs_login() == 1) {
                //购买配套资源
                Intent it = new Intent(mContext, BuyActivity.class);
                Bundle bundle = new Bundle();
                // The goods id is this book's bid and the type is 31. The whole object is sent as
                // JSON under "goods_info_json" for BuyActivity to read.
                GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                goodsInfoBean.setGoods_id(bid);
                goodsInfoBean.setGoods_type(31);
                GoodsInfoBean.BookInfo bookInfo = new GoodsInfoBean.BookInfo();
                bookInfo.setBook_title("购买配套资源");
                bookInfo.setAliBook(false);
                goodsInfoBean.setBookInfo(bookInfo);
                bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));
                it.putExtras(bundle);
                mContext.startActivity(it);
                return;
            }

            Intent intent = new Intent(mContext, ContentActivity.class);
            Bundle bundle = new Bundle();
            String pid = "" + mDataList.get(position).getFirst_pid();
            // A first_pid that turns into an empty string shows the in-production notice instead
            // of opening ContentActivity.
            if ("".equals(pid)) {
                showDialog();
            } else {
                bundle.putString("pid", "" + mDataList.get(position).getFirst_pid());
                bundle.putString("bid", bid);
                bundle.putString("tag", tag);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * A single-button notice whose only action is to dismiss itself.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
        });

    }

    /**
     * The host decides what the login prompt does with first_pid.
     */
    public interface ShowLoginDialog {
        void show(String first_pid);
    }

}
