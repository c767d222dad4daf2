/*
 * Lists the DectationUnitBean.Classes items of a book and sends a tap either to
 * DectationSelectWordActivity or to a login dialog. If SharepUtils.isLogin2 returns "999", every
 * item is open. Otherwise, an item whose is_login is 1 shows the icon_suo image and opens the
 * dialog when tapped. Confirming the dialog passes that item's id, tag and name to the
 * DictationSelectUnitLogin callback supplied by the owner.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class DectationChourseAdapter extends ListBaseAdapter<DectationUnitBean.Classes> {
    /**
     * Receives the tapped item's id, tag and name when the user confirms the login dialog.
     */
    private final DictationSelectUnitLogin dictationSelectUnitLogin;

    public DectationChourseAdapter(Context context, DictationSelectUnitLogin dictationSelectUnitLogin) {
        super(context);
        this.dictationSelectUnitLogin = dictationSelectUnitLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_choosechourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView1 = (TextView) holder.getView(R.id.tv_chourse_name);
        textView1.setText(mDataList.get(position).getName());
        ImageView lock = (ImageView) holder.getView(R.id.imageView);
        ConstraintLayout chooseLayout = (ConstraintLayout) holder.getView(R.id.chooselayout_item);
        // The icon is chosen at bind time, but the click handler reads isLogin2 again on each tap.
        // A login change made after binding therefore affects clicks before the icon is redrawn.
        if ("999".equals(SharepUtils.isLogin2(mContext))) {
            lock.setImageResource(R.drawable.icon_can);
        } else {
            if (mDataList.get(position).getIs_login() == 1) {
                lock.setImageResource(R.drawable.icon_suo);
            } else {
                lock.setImageResource(R.drawable.icon_can);
            }
        }

        // Both open paths build the same bundle with the keys cid, tag and name, so any change to
        // a key or value must be made in both branches. The lambda captures position at bind time.
        chooseLayout.setOnClickListener(v -> {
            if ("999".equals(SharepUtils.isLogin2(mContext))) {
                Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cid", mDataList.get(position).getId());
                bundle.putInt("tag", mDataList.get(position).getTag());
                bundle.putString("name", mDataList.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                if (mDataList.get(position).getIs_login() == 1) {
                    showLoginDialog(position);
                } else {
                    Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cid", mDataList.get(position).getId());
                    bundle.putInt("tag", mDataList.get(position).getTag());
                    bundle.putString("name", mDataList.get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows a dialog built from dialog_ai_diandu with its confirm, cancel and message texts set.
     * Confirm forwards the item at position to the callback and then dismisses; cancel only
     * dismisses.
     */
    private void showLoginDialog(int position) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")
                .show();
        // Back presses and outside taps do not close the dialog, so the user has to choose one of
        // its two buttons.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dictationSelectUnitLogin.login(mDataList.get(position).getId(), mDataList.get(position).getTag(), mDataList.get(position).getName());
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });
    }

    /**
     * Implemented by the owner to carry out login for the item identified by cid, tag and name.
     */
    public interface DictationSelectUnitLogin {
        void login(int cid, int tag, String name);
    }
}
