/*
 * Shows a list of UtilListBean.Classes rows, each with a name and either a lock or an open icon,
 * and routes taps on them. On a tap, an item that needs login while the stored login flag is not
 * "999" opens a login prompt, which hands the item's id and name to the ShengZIStartLogin
 * callback. Any other tap starts ShengziContentActivity with "cid" and "title" extras, or shows a
 * notice when the id is empty. mDataList and mContext come from ListBaseAdapter.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.ShengziContentActivity;
import com.jalririo.yingyudiandu.shengzi.bean.UtilListBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class UtilItemAdapter extends ListBaseAdapter<UtilListBean.Classes> {



    /**
     * Host callback, set once in the constructor. It is called only from the confirm button of the
     * login prompt, never for items that open directly.
     */
    private final ShengZIStartLogin shengZIStartLogin;




    public UtilItemAdapter( Context context,ShengZIStartLogin shengZIStartLogin) {
        super(context);
        this.shengZIStartLogin=shengZIStartLogin;
    }

    @Override
    public int getLayoutId() {
        // Each row is inflated from this layout, so every view id looked up in onBindItemHolder
        // must exist in it.
        return R.layout.item_choose_chourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        //设置课程名称
        ((TextView) holder.getView(R.id.tv_chourse_name)).setText(mDataList.get(position).getName() );

        ImageView imageView= (ImageView) holder.getView(R.id.imageView);
        ViewGroup relativeLayout= (ViewGroup) holder.getView(R.id.chooselayout_item);
        //登录标识为999时全部可用，否则按课程是否需要登录显示锁
        if("999".equals(SharepUtils.isLogin2(mContext))){
            imageView.setImageResource(R.drawable.icon_can);
        }else {
            // Only the exact string "1" locks an item; null or any other is_login value shows the
            // open icon.
            if("1".equals(mDataList.get(position).getIs_login())){
                imageView.setImageResource(R.drawable.icon_suo);
            }else {
                imageView.setImageResource(R.drawable.icon_can);
            }
        }



        // The listener reads mDataList at click time, using the position captured at bind. It
        // checks the login flag again then instead of trusting the icon, so a login made after
        // binding takes effect on the next tap.
        relativeLayout.setOnClickListener(v -> {
            // A tap goes on only when SystemUtil.isFastClick() returns true; otherwise it is
            // ignored.
            if (SystemUtil.isFastClick()) {
                String classid = mDataList.get(position).getId();
                String classname = mDataList.get(position).getName();
                if(!"999".equals(SharepUtils.isLogin2(mContext))){
                 //证明没登陆，并且课程也是需要登陆的才能查看
                    if("1".equals(mDataList.get(position).getIs_login())){
                        // Nothing opens here; the id and name go into the dialog so that its
                        // confirm button can pass them to the host.
                        showLoginDialog(classid, classname);

                    }else {
                        Intent intent = new Intent(mContext, ShengziContentActivity.class);
                        Bundle bundle = new Bundle();
                        // An empty id shows the 内容正在制作中 notice instead of opening the activity. A
                        // null id does not match this check and goes on into the extras.
                        if ("".equals(classid)) {
                            showDialog();
                        } else {
                            // The receiving activity must use the same "cid" and "title" keys, so
                            // renaming them here alone changes what it gets.
                            bundle.putString("cid", classid);
                            bundle.putString("title", classname);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }else {
                    // A logged-in user (flag "999") skips the is_login check entirely but still
                    // gets the notice for an empty id.
                    Intent intent = new Intent(mContext, ShengziContentActivity.class);
                    Bundle bundle = new Bundle();
                    if ("".equals(classid)) {
                        showDialog();
                    } else {
                        bundle.putString("cid", classid);
                        bundle.putString("title", classname);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }

            }

        });

    }

    /**
     * Notice with a single button, which only dismisses it.
     */
    private void showDialog() {
        AlertDialog dialog1=new AlertDialog.Builder(mContext)
                /**
                 * 得到自定义的dialog
                 */
                .setContentView(R.layout.dialog_ai_diandu_single)
                /**
                 * 设置内容
                 */
                .setText(R.id.buyactivity_sure,"知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")

                /**
                 * 显示
                 */
                .show();



        dialog1.setOnClickListener(R.id.buyactivity_sure,view -> dialog1.dismiss());

    }

    /**
     * Two-button prompt, shown for a locked item while the user is not logged in.
     */
    private void showLoginDialog(String classid, String classname) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                /**
                 * 得到自定义的dialog
                 */
                .setContentView(R.layout.dialog_ai_diandu)
                /**
                 * 设置内容
                 */
                .setText(R.id.buyactivity_sure,"去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")

                /**
                 * 显示
                 */
                .show();

        // Cancelling is turned off, so the prompt is closed through its buttons, and each button
        // dismisses it explicitly.
        dialog.setCancelable(false);

        dialog.setOnClickListener(R.id.buyactivity_sure,view -> {
            // The host is called before the dialog is dismissed, with the id and name of the item
            // that was tapped.
            shengZIStartLogin.login(classid, classname);
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel,view ->
        {
            dialog.dismiss();

        });
    }

    /**
     * Implemented by whoever constructs the adapter. login receives the class id first and the
     * class name as title.
     */
    public interface ShengZIStartLogin{
        void  login(String  clssid,String title);
    }



}
