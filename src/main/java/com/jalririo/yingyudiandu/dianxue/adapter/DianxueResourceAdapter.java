/*
 * Binds resource entries into card-style list items. Each card shows the name and info text, takes
 * its background from the item's color string, and loads its icon with Glide. setData swaps the
 * data wholesale, and clicks go to a listener that must be registered before items are bound.
 */
package com.jalririo.yingyudiandu.dianxue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dianxue.bean.DianxueHome;

import java.util.List;

public class DianxueResourceAdapter extends RecyclerView.Adapter<DianxueResourceAdapter.ResourceViewHolder> {
    private final Context mContext;
    /**
     * Replaced rather than copied by setData; may be null, which shows as an empty list.
     */
    private List<DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO> mListData;
    private OnItemClickListener mOnItemClickListener;

    public DianxueResourceAdapter(Context context, List<DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO> list) {
        this.mContext = context;
        this.mListData = list;
    }

    public void setData(List<DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO> list) {
        this.mListData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_dianxue_resource_item, parent, false);
        return new ResourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceViewHolder holder, int position) {
        DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO item = mListData.get(position);
        holder.tvResourceName.setText(item.getName());
        holder.tvResourceInfo.setText(item.getInfo());

        // 设置背景颜色
        String colorStr = item.getColor();
        // A null or empty color falls back to white, and so does any string Color.parseColor
        // rejects, such as one missing the '#'. A value like "#FF8800" is applied as given.
        if (colorStr != null && !colorStr.isEmpty()) {
            try {
                int color = Color.parseColor(colorStr);
                holder.cardView.setCardBackgroundColor(color);
            } catch (IllegalArgumentException e) {
                holder.cardView.setCardBackgroundColor(Color.WHITE);
            }
        } else {
            holder.cardView.setCardBackgroundColor(Color.WHITE);
        }

        // 加载图片
        if (item.getImg() != null && !item.getImg().isEmpty()) {
            // The grey rounded drawable is the placeholder while loading, the image on load
            // failure, and the icon when no URL is given, so each bind replaces the icon.
            Glide.with(mContext)
                    .load(item.getImg())
                    .placeholder(R.drawable.background_bg_banyuan_4dp_hui_e5e5e5)
                    .error(R.drawable.background_bg_banyuan_4dp_hui_e5e5e5)
                    .into(holder.ivResourceIcon);
        } else {
            holder.ivResourceIcon.setImageResource(R.drawable.background_bg_banyuan_4dp_hui_e5e5e5);
        }

        // 设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // Read when the click happens, so it reflects the holder's current layout position
                // rather than the position at bind time.
                int camera3dPosition = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, camera3dPosition, item);
            });
        }

    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    static class ResourceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivResourceIcon;
        private final TextView tvResourceName;
        private final TextView tvResourceInfo;
        private final CardView cardView;

        public ResourceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout's root must be a CardView, or this cast throws
            // ClassCastException.
            cardView = (CardView) itemView;
            ivResourceIcon = cardView.findViewById(R.id.iv_resource_icon);
            tvResourceName = cardView.findViewById(R.id.tv_resource_name);
            tvResourceInfo = cardView.findViewById(R.id.tv_resource_info);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
