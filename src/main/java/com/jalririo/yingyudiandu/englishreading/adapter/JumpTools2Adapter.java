/*
 * Feeds a RecyclerView of tool entries, each showing a name and a Glide-loaded image in a fixed
 * item layout. The list can be swapped with setData, which redraws every row, and getItemCount
 * treats a null list as empty. Taps on an item's first child go to an optional
 * OnItemClickListener, using the position read at tap time. An optional Operate callback runs
 * whenever an item whose project type is "3" is bound.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.GlideApp;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;

import java.util.List;

public class JumpTools2Adapter extends RecyclerView.Adapter<JumpTools2Adapter.MyViewHolder> {
    private final Context myContext;
    /**
     * The caller's list is stored by reference, so changes made to it outside show up only after a
     * notify call such as the one in setData.
     */
    private List<JumpToolsBean.DataBean> mListData;
    private Operate operate;

    public JumpTools2Adapter(Context myContext, List<JumpToolsBean.DataBean> mListData) {
        this.myContext = myContext;
        this.mListData = mListData;
    }
    public JumpTools2Adapter(Context myContext,
                             List<JumpToolsBean.DataBean> mListData,Operate operate) {
        this.myContext = myContext;
        this.mListData = mListData;
        this.operate = operate;
    }

    public interface Operate {
        void showyindao();
    }

    public void setData(List<JumpToolsBean.DataBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.activity_english_content_jump_item2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JumpToolsBean.DataBean bean = mListData.get(position);
        holder.tv_content_jumptool.setText(bean.getName());
        ImageView tool_img = holder.tool_img;
        GlideApp.with(myContext).load(bean.getImg()).into(tool_img);
        // This runs on every bind of such an item, so scrolling it back into view calls showyindao
        // again; nothing here limits it to a single call.
        if("3".equals(bean.getProject_type())&&operate!=null){
            operate.showyindao();
        }

        // This assumes the inflated item root is a LinearLayout; the tap target is its first
        // child, not the whole row.
        LinearLayout li_view = (LinearLayout) holder.itemView;
        View view = li_view.getChildAt(0);
        // A handler is attached only if the listener was set before this bind; rows bound earlier
        // get one only when they are rebound.
        if (mOnItemClickListener != null) {
            view.setOnClickListener((v) -> {
                // The position is read when tapped rather than captured at bind, so the index
                // stays right after items move.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, pos);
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

    private JumpTools2Adapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(JumpTools2Adapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView tool_img;
        private final LinearLayout li_view;

        public LinearLayout getTv_content_jumptool() {
            return li_view;
        }

        private final TextView tv_content_jumptool;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_content_jumptool = itemView.findViewById(R.id.tv_content_jumptool);
            tool_img = itemView.findViewById(R.id.tool_img);
            li_view = itemView.findViewById(R.id.li_view);
        }
    }
}
