/*
 * Binds a history list whose entries each have a title, a date and a signed amount, and styles the
 * rows by position so the list reads as one rounded card.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.XuedouBean;

public class MyXuedouAdapter extends ListBaseAdapter<XuedouBean.DataBean> {

    public MyXuedouAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_num = holder.getView(R.id.tv_num);
        tv_name.setText(mDataList.get(position).getTitle());
        tv_time.setText(mDataList.get(position).getDate());
        tv_num.setText(mDataList.get(position).getNum());
        // Amounts starting with "-" use dark gray text and anything else uses the highlight color:
        // "-10" is dark, while "+5" or "5" is highlighted.
        if ("-".equals(mDataList.get(position).getNum().substring(0,1))){
            tv_num.setTextColor(mContext.getResources().getColor(R.color.text_333333));
        }else {
            tv_num.setTextColor(mContext.getResources().getColor(R.color.color_FF3311));
        }
        int count = mDataList.size();
        RelativeLayout rv_xuedoumingxi = holder.getView(R.id.rv_xuedoumingxi);
        View view_xuedoumingxi = holder.getView(R.id.view_xuedoumingxi);
        // Background by position: a one-row list gets all corners rounded, the first row its top
        // corners, the last row its bottom corners, and middle rows plain white.
        if(count==1){
            rv_xuedoumingxi.setBackgroundResource(R.drawable.background_circle_boder_white);
        }else if(position==0){
            rv_xuedoumingxi.setBackgroundResource(R.drawable.background_circle_boder_white_up_5);
        }else if(position==count-1){
            rv_xuedoumingxi.setBackgroundResource(R.drawable.background_circle_boder_white_down_5);
        }else{
            rv_xuedoumingxi.setBackgroundResource(R.color.white);
        }
        // The last row always ends with bottom-rounded corners and its divider hidden, so no line
        // shows below the card's lower edge.
        if (position==count-1){
            rv_xuedoumingxi.setBackgroundResource(R.drawable.background_circle_boder_white_down_5);
            view_xuedoumingxi.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.item_xuedoulist;
    }
}
