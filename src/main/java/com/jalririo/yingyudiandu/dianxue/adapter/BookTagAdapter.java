/*
 * Lists book tags in a RecyclerView and highlights the one whose id equals mSelectedId. A click
 * only reports the item to the registered listener. The highlight changes only when the caller
 * passes an id back through setSelectedId, and resetSelection clears it. Every data or selection
 * change redraws the whole list via notifyDataSetChanged.
 */
package com.jalririo.yingyudiandu.dianxue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dianxue.bean.BookgcbInfo;
import com.jalririo.yingyudiandu.utils.LogU;

import java.util.List;

public class BookTagAdapter extends RecyclerView.Adapter<BookTagAdapter.ViewHolder> {

    private Context mContext;
    private List<BookgcbInfo.DataBean> mDataList;
    private OnItemClickListener mListener;

    /**
     * Id of the highlighted item, or null for none. It is matched against item ids at bind time,
     * so it survives setData if that id is still present.
     */
    private Integer mSelectedId = null; // 单选

    public BookTagAdapter(Context context, List<BookgcbInfo.DataBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName;
        LinearLayout ll_book_container;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            ll_book_container = itemView.findViewById(R.id.ll_book_container);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookgcbInfo.DataBean item = mDataList.get(position);
        holder.tvBookName.setText(item.getTitle());

        // Both branches set a background, so a recycled holder does not keep another item's
        // highlight.
        if(mSelectedId!=null&&mSelectedId==item.getId()){
            holder.ll_book_container.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
        }else {
            holder.ll_book_container.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
        }

        LogU.Le("okhttpurl","mSelectedId="+mSelectedId);
        LogU.Le("okhttpurl","item.getId()="+item.getId());

        // The position is captured at bind time, and that is the value the listener receives.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mDataList != null ? mDataList.size() : 0;
    }

    // 设置数据
    public void setData(List<BookgcbInfo.DataBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public void resetSelection() {
        mSelectedId = null;
        notifyDataSetChanged();
    }

    // 设置选中ID（可选方法，如果需要外部设置选中项）
    public void setSelectedId(Integer id) {
        mSelectedId = id;
        notifyDataSetChanged();
    }

    // 点击监听接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position, BookgcbInfo.DataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
