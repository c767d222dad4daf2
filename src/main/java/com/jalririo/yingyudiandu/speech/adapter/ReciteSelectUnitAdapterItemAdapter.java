/*
 * Lists one unit's classes as tappable rows and shows either an open icon or a lock icon for each.
 * The icon depends on the class's is_login flag and the stored login value. A tap is gated by
 * SystemUtil.isFastClick. It saves the class id, then opens ReciteSelectContent2Activity with the
 * class id and the id of a neighbouring class, but only when the class is open or Util.IsLogin
 * passes.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.speech.bean.ReciteUnitBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

class ReciteSelectUnitAdapterItemAdapter extends ListBaseAdapter<ReciteUnitBean.DataBean.ListBean.ClassesBean> {
    public ReciteSelectUnitAdapterItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ReciteUnitBean.DataBean.ListBean.ClassesBean classesBean = mDataList.get(position);
        TextView itemText = (TextView) holder.getView(R.id.tv_item);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        itemText.setText(classesBean.getName());
        RelativeLayout danyuan_back = (RelativeLayout) holder.getView(R.id.danyuan_back);
        // Only the last row has its background cleared; all other rows keep the layout's
        // background.
        if (position==mDataList.size()-1){
            danyuan_back.setBackground(null);
        }
        if(mDataList.get(position).getIs_login() == 0){
            iv.setImageResource(R.drawable.setting_go);
        }else{
            // Only the exact string "999" from isLogin2 shows the open icon for a class with
            // is_login set; any other value shows the lock.
            String isLogin = SharepUtils.isLogin2(mContext);
            if(isLogin.equals("999")){
                iv.setImageResource(R.drawable.setting_go);
            }else{
                iv.setImageResource(R.drawable.iv_icon_unit_lock);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // Nothing happens unless isFastClick returns true.
            if (SystemUtil.isFastClick()){
                // The id is stored before the login check, so it is saved even when the activity
                // does not open.
                SharepUtils.setString_info(mContext,classesBean.getId()+"","recite_bookid_cid");
                if (classesBean.getIs_login() == 0 || Util.IsLogin(mContext)) {
                    Intent intent = new Intent(mContext, ReciteSelectContent2Activity.class);
                    intent.putExtra("cid",classesBean.getId()+"");
                    // othercid is the next class, or the previous one for the last row, or the
                    // class itself when it is the only row; e.g. with ids [5, 8, 9], tapping 9
                    // gives 8 and tapping 5 gives 8.
                    if (position!=mDataList.size()-1){
                        intent.putExtra("othercid",mDataList.get(position+1).getId()+"");
                    }else {
                        if (position!=0){
                            intent.putExtra("othercid",mDataList.get(position- 1).getId()+"");
                        }else {
                            intent.putExtra("othercid",classesBean.getId()+"");
                        }
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
