/*
 * RecyclerView adapter that shows one row per JumpToolsBean.DataBean, displaying its name. Taps
 * are reported through an optional OnItemClickListener, and an optional Operate callback runs when
 * a row of project type "3" is bound. The list can be swapped with setData, and a null list counts
 * as empty.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;

import java.util.List;

public class JumpToolsAdapter extends RecyclerView.Adapter<JumpToolsAdapter.MyViewHolder> {
    private final Context myContext;
    private List<JumpToolsBean.DataBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    private Operate operate;
    public JumpToolsAdapter(Context context, List<JumpToolsBean.DataBean> mListData) {
        this.myContext = context;
        this.mListData = mListData;
    }

    /**
     * Works like the two-argument constructor but also keeps an Operate callback; without one,
     * type "3" rows trigger nothing.
     */
    public JumpToolsAdapter(Context context, List<JumpToolsBean.DataBean> mListData,Operate operate) {
        this.myContext = context;
        this.mListData = mListData;
        this.operate = operate;
    }


    /**
     * Replaces the list reference and redraws every row; passing null leaves the adapter empty
     * because getItemCount then returns 0.
     */
    public void setData(List<JumpToolsBean.DataBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.activity_english_content_jump_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        JumpToolsBean.DataBean dataBean = mListData.get(position);

        holder.getTv_content_jumptool().setText(dataBean.getName());

        // Runs on every bind of a type "3" row, so scrolling such a row back into view calls
        // showyindao again.
        if("3".equals(dataBean.getProject_type())){
            if(operate!=null){
                operate.showyindao();
            }
        }

        // 事件回调监听
        View subView = ((LinearLayout) holder.itemView).getChildAt(0);

        // The listener is read at bind time, so setOnItemClickListener must be called before rows
        // are bound or those rows stay silent. The item root must be a LinearLayout, or the cast
        // above throws ClassCastException.
        if (mOnItemClickListener != null) {
            subView.setOnClickListener(view -> {
                // Reads the position at click time rather than using the bind-time argument, so a
                // row that moved since binding reports its current place.
                int pos1 = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, pos1);
            });
        }


    }

    @Override
    public int getItemCount() {
        if (mListData != null) {
            return mListData.size();
        }
        return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_content_jumptool;

        public MyViewHolder(View itemView){
            super(itemView);
            tv_content_jumptool = itemView.findViewById(R.id.tv_content_jumptool);

        }

        public TextView getTv_content_jumptool() {
            return tv_content_jumptool;
        }
    }


    public interface OnItemClickListener {
        /**
         * 点击事件回调
         */
        void onItemClick(View view, int position);
    }

    public interface Operate{
        void showyindao();
    }
    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
