/*
 * Lists tool groups, each showing its name above a nested vertical list of that group's classes
 * rendered by UtilItemAdapter. The login callback passed to the constructor is handed to every
 * nested adapter, so all their items share the same object.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.UtilListBean;

//工具适配器
public class UtilAdapter extends ListBaseAdapter<UtilListBean.DataList> {

    private final UtilItemAdapter.ShengZIStartLogin shengZIStartLogin;

    public UtilAdapter(Context context, UtilItemAdapter.ShengZIStartLogin shengZIStartLogin) {
        super(context);
        this.shengZIStartLogin = shengZIStartLogin;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView tv_utilname = holder.getView(R.id.tv_utilname);

        tv_utilname.setText(mDataList.get(position).getName());
        RecyclerView rl_chourse_item = holder.getView(R.id.rl_chourse_item);
        rl_chourse_item.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter and layout manager are created on each bind. setDataList runs after
        // setAdapter to fill the inner list with the group's classes.
        UtilItemAdapter adapter = new UtilItemAdapter(mContext, shengZIStartLogin);
        rl_chourse_item.setAdapter(adapter);
        adapter.setDataList(mDataList.get(position).getClasses());

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourse;
    }
}
