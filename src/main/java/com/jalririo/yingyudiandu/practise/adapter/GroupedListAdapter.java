/*
 * Drives an expandable two-level list of practice units in which each group's header sits above
 * its child classes. A collapsed group reports zero children, so only its header shows. Header and
 * child binding pick rounded-top, plain or rounded-bottom backgrounds and margins so that each
 * expanded group draws as one card. Each child row has print, rank and practise buttons that open
 * the matching activity with the class id, and the print title is built from the names given to
 * the constructor. expandGroup and collapseGroup flip the group's flag and then notify the
 * adapter, so callers should use them instead of changing the flag themselves.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.practise.PractisePrintActivity;
import com.jalririo.yingyudiandu.practise.PractiseRankActivity;
import com.jalririo.yingyudiandu.practise.bean.PractiseUnitBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.galvirex.upload.utils.AppUtils;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * The group list supplied by the caller, used directly; group expand flags are written back
     * into these objects.
     */
    private final List<PractiseUnitBean.ClassList> mGroups;
    private final String gradeName;
    private final String editionName;
    private final String ceCiName;
    private final String discipline;

    public GroupedListAdapter(Context context, List<PractiseUnitBean.ClassList> groups, String gradename, String editionName, String cecinone, String discipline) {
        super(context);
        this.mGroups = groups;
        this.gradeName = gradename;
        this.editionName = editionName;
        this.ceCiName = cecinone;
        this.discipline = discipline;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups, and groups with a null class list, report 0 children, so they show
        // only their header.
        return !isExpand(groupPosition) ? 0 : mGroups.get(groupPosition).getClasses() == null ? 0 : mGroups.get(groupPosition).getClasses().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    /**
     * Every branch sets both the background and the margins, because header views are recycled and
     * would otherwise keep another group's look. The margins are changed in place on the existing
     * LayoutParams object.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        PractiseUnitBean.ClassList group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_expandable_header, group.getName());
        ImageView ivState = (ImageView) holder.get(R.id.iv_state);
        RelativeLayout layoutHeader = (RelativeLayout) holder.get(R.id.layout_header);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutHeader.getLayoutParams();
        if (group.isExpand()) {
            ivState.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_retract));
            // An expanded header with children uses the top-rounded background so it joins the
            // children below it; with no children it is fully rounded.
            if (group.getClasses() != null && group.getClasses().size() > 0) {
                layoutHeader.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white_top);
            } else {
                layoutHeader.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white);
            }
            // The first group gets no top margin, and later groups are spaced 16dp apart.
            if (groupPosition == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, AppUtils.dp2px(16f), 0, 0);
            }
        } else {
            ivState.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_expand));
            layoutHeader.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white);
            if (groupPosition == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else if (groupPosition == mGroups.size() - 1) {
                layoutParams.setMargins(0, AppUtils.dp2px(16f), 0, AppUtils.dp2px(16f));
            } else {
                layoutParams.setMargins(0, AppUtils.dp2px(16f), 0, 0);
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        holder.setText(R.id.tv_child, mGroups.get(groupPosition).getClasses().get(childPosition).getName());
        RelativeLayout layoutChild = (RelativeLayout) holder.get(R.id.layout_child);
        // The last child closes the card with a bottom-rounded background; an only child takes the
        // first-child padding with no top padding.
        if (childPosition == mGroups.get(groupPosition).getClasses().size() - 1) {
            if (childPosition == 0) {
                layoutChild.setPadding(AppUtils.dp2px(16f), 0, AppUtils.dp2px(16f), 0);
            } else {
                layoutChild.setPadding(AppUtils.dp2px(16f), AppUtils.dp2px(20f), AppUtils.dp2px(16f), 0);
            }
            layoutChild.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white_bottom);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutChild.getLayoutParams();
            if (groupPosition == mGroups.size() - 1) {
                layoutParams.setMargins(0, 0, 0, AppUtils.dp2px(16f));
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        } else {
            // Non-last children are plain white with zero margins. Only the first child has no top
            // padding, and the rest get 20dp.
            if (childPosition == 0) {
                layoutChild.setPadding(AppUtils.dp2px(16f), 0, AppUtils.dp2px(16f), 0);
                layoutChild.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutChild.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutChild.setPadding(AppUtils.dp2px(16f), AppUtils.dp2px(20f), AppUtils.dp2px(16f), 0);
                layoutChild.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutChild.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }

        LinearLayout layoutPrint = (LinearLayout) holder.get(R.id.layout_print);
        LinearLayout layoutRank = (LinearLayout) holder.get(R.id.layout_rank);
        LinearLayout layoutPractise = (LinearLayout) holder.get(R.id.layout_practise);
        layoutPrint.setOnClickListener(view -> {
            // Each button proceeds only when SystemUtil.isFastClick() returns true.
            if (!SystemUtil.isFastClick()) return;
            String darrenstring = mGroups.get(groupPosition).getName();
            String childrenstring = mGroups.get(groupPosition).getClasses().get(childPosition).getName();
            // Names are joined without separators, for example
            // "G3"+"V1"+"Eng"+"Ed"+"Unit1"+"Lesson2" gives "G3V1EngEdUnit1Lesson2".
            String tilename = gradeName + ceCiName + discipline + editionName + darrenstring + childrenstring;
            Intent intent = new Intent(mContext, PractisePrintActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", tilename);
            bundle.putString("cid", mGroups.get(groupPosition).getClasses().get(childPosition).getId());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });

        layoutRank.setOnClickListener(view -> {
            if (!SystemUtil.isFastClick()) return;
            // Rank and practise open only when Util.IsLogin returns true; print has no such check.
            if (Util.IsLogin(mContext)) {
                Intent intent = new Intent(mContext, PractiseRankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", mGroups.get(groupPosition).getClasses().get(childPosition).getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        layoutPractise.setOnClickListener(view -> {
            if (!SystemUtil.isFastClick()) return;
            if (Util.IsLogin(mContext)) {
                Intent intent = new Intent(mContext, PractiseContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", mGroups.get(groupPosition).getClasses().get(childPosition).getId());
                // The practise screen's title is the child name alone, unlike the print title
                // built above.
                bundle.putString("title", mGroups.get(groupPosition).getClasses().get(childPosition).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    //判断某个分组是否展开
    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    //展开某个分组
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    //展开某个分组
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
        notifyHeaderChanged(groupPosition);
    }

    //关闭某个分组
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    //关闭某个分组
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag must be cleared first so that getChildrenCount returns 0 before the removal is
        // notified.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
        notifyHeaderChanged(groupPosition);
    }
}
