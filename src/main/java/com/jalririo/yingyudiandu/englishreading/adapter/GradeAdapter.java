/*
 * Shows the grade choices as buttons in a grid and opens ReadingBookActivity for the one that is
 * tapped. Each cell is sized to a third of the width passed to the constructor. The click handler
 * forwards the bean's gid, ceci value, grade and ceci names and display name as intent extras.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBookActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeCeciBean;

public class GradeAdapter extends ListBaseAdapter<HomeCeciBean.DataBean> {
    /**
     * Total width supplied by the caller, split evenly into three columns.
     */
    int width;
    public GradeAdapter(Context context,int width) {
        super(context);
        this.width=width;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The cast assumes the list uses a GridLayoutManager; under another layout manager it
        // throws ClassCastException.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Integer division drops the remainder: a width of 1080 gives 360 per cell, and a width of
        // 1000 gives 333.
        params.width=width/3;
        holder.itemView.setLayoutParams(params);
        Button btn_grade_name =holder.getView(R.id.btn_grade_name);
        HomeCeciBean.DataBean bean =mDataList.get(position);
        btn_grade_name.setText(bean.getName());
        btn_grade_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mContext, ReadingBookActivity.class);
                // The cid extra is filled from getCeci, and gradececi carries the same name shown
                // on the button.
                intent1.putExtra("gid", bean.getGid());
                intent1.putExtra("cid", bean.getCeci());
                intent1.putExtra("grade_name", bean.getGrade_name());
                intent1.putExtra("ceci_name", bean.getCeci_name());
                intent1.putExtra("gradececi",bean.getName());
                mContext.startActivity(intent1);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_ceci;
    }
}
