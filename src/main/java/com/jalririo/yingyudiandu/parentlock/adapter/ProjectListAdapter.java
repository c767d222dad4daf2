/*
 * Binds each UserLockListBean.Data item to an item_project row showing a name, an image and a lock
 * switch. Switch taps go to the SwitchChanged callback given by the owner, which decides what to
 * do with the item's current status and pro_kind.
 */
package com.jalririo.yingyudiandu.parentlock.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockListBean;
import com.jalririo.yingyudiandu.parentlock.widget.MySwitch;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.SystemUtil;

public class ProjectListAdapter extends ListBaseAdapter<UserLockListBean.Data> {

    /**
     * Set once in the constructor and shared by every row.
     */
    private final SwitchChanged switchChanged;

    public ProjectListAdapter(Context context, SwitchChanged switchChanged) {
        super(context);
        this.switchChanged = switchChanged;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_project;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        MySwitch switch_lock = holder.getView(R.id.switch_lock);
        TextView tv_lock_name = holder.getView(R.id.tv_lock_name);
        ImageView iv_project = holder.getView(R.id.iv_project);
        tv_lock_name.setText(mDataList.get(position).getName());
        // If the image load fails, the grade drawable is shown in its place.
        RequestOptions myOptions1 = new RequestOptions().error(R.drawable.grade);
        GlideTry.glideTry(mContext, mDataList.get(position).getImg(), myOptions1, iv_project);
        // position is captured at bind time, so the listener reads whatever item sits at that
        // index in mDataList when the tap happens.
        switch_lock.setOnClickListener(v -> {
            // The callback fires only when SystemUtil.isFastClick() returns true; other taps are
            // ignored.
            if(SystemUtil.isFastClick()){
                int status = mDataList.get(position).getStatus();
                int pro_kind = mDataList.get(position).getPro_kind();
                // Passes the stored status rather than the switch's checked state, so the receiver
                // sees the value from before the tap.
                switchChanged.changed(status,pro_kind);
            }
        });

        // Only status 1 shows the switch as on; 0 or any other value shows it off.
        boolean status = mDataList.get(position).getStatus() == 1;
        switch_lock.setChecked(status);
    }

    public interface SwitchChanged {
        void changed(int status,int pro_kind);
    }
}
