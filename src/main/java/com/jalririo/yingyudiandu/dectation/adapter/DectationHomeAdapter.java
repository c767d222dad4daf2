/*
 * Binds the grade list: each item loads its image through GlideTry and shows its name. A tap opens
 * DectationSelectBookListActivity, with the grade's id passed under the key grade and its name
 * under nianji, so the next screen receives both the identifier and the label.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectBookListActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationGradeBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class DectationHomeAdapter extends ListBaseAdapter<DectationGradeBean.Data> {

    public DectationHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_gradelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv_gradleitem = (ImageView) holder.getView(R.id.iv_gradleitem);
        TextView textView = (TextView) holder.getView(R.id.tv_gradleitem);
        RelativeLayout rl_dectation_item = (RelativeLayout) holder.getView(R.id.rl_dectation_item);
        GlideTry.glideTry(mContext, getDataList().get(position).getImage(), iv_gradleitem);
        textView.setText(getDataList().get(position).getName());
        // A new listener replaces the one from the view's previous position on every bind. It
        // reads mDataList at the captured position when clicked, so the list must still hold that
        // item.
        rl_dectation_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DectationSelectBookListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("grade", mDataList.get(position).getId());
                bundle.putString("nianji", mDataList.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
