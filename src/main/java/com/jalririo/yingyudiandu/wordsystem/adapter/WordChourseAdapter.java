/*
 * Binds the classes of a unit as rows with a lock or open icon, and sends a row tap either
 * straight to WordContentActivity or to a login prompt. The icon and the tap use the same rule: a
 * class is locked only when its is_login flag is 1 and SharepUtils.isLogin2 does not return "999".
 * The login action itself goes to the WordStartLogin passed in by the creator, which receives the
 * class id and name.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordContentActivity;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

public class WordChourseAdapter extends ListBaseAdapter<WordUnitBean.Classes> {

    /**
     * Shared with every nested adapter built by WordSelectUnitListAdapter. In this class it is
     * called only from the login dialog's confirm button.
     */
    private final WordStartLogin wordStartLogin;

    public WordChourseAdapter(Context context, WordStartLogin wordStartLogin) {
        super(context);
        this.wordStartLogin = wordStartLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_choosechourseitem;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView chourseName = (TextView) holder.getView(R.id.tv_chourse_name);
        chourseName.setText(mDataList.get(position).getName());
        ImageView imageView = (ImageView) holder.getView(R.id.imageView);
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.chooselayout_item);
        // The icon shows the status at bind time. The click handler reads isLogin2 again, so a
        // status change after binding still decides what a tap does.
        if ("999".equals(SharepUtils.isLogin2(mContext))) {
            imageView.setImageResource(R.drawable.icon_can);
        } else {
            if (mDataList.get(position).getIs_login() == 1) {   //需要登陆
                imageView.setImageResource(R.drawable.icon_suo);
            } else {
                imageView.setImageResource(R.drawable.icon_can);
            }
        }

        constraintLayout.setOnClickListener(view -> {
            if ("999".equals(SharepUtils.isLogin2(mContext))) {
                // Passes from="1" with the class name and id. The numeric id is turned into text
                // by string concatenation, so id 12 becomes "12".
                Intent intent = new Intent(mContext, WordContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "1");
                bundle.putString("title", mDataList.get(position).getName());
                bundle.putString("class_id", mDataList.get(position).getId() + "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                if (mDataList.get(position).getIs_login() == 1) {
                    showLoginDialog(position);
                } else {
                    Intent intent = new Intent(mContext, WordContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "1");
                    bundle.putString("title", mDataList.get(position).getName());
                    bundle.putString("class_id", mDataList.get(position).getId() + "");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of the two buttons. Confirming
     * hands this row's class id and name to wordStartLogin and then dismisses; cancelling only
     * dismisses.
     */
    private void showLoginDialog(int position) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用").show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            wordStartLogin.login(mDataList.get(position).getId() + "",mDataList.get(position).getName()+"");
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    /**
     * Implemented by whoever creates the adapter. In this code k receives the class id as text and
     * klassname receives the class name.
     */
    public interface WordStartLogin {
        void login(String k, String klassname);
    }
}
