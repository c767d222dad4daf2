/*
 * Binds each share-target entry to one grid cell of the share popup: the entry's name goes into
 * the text view and its id is used directly as the icon's drawable resource.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class UmshareAdapter extends ListBaseAdapter<UmShareBean.DataBean>{
    public UmshareAdapter(Context context) {
        super(context);
    }

    /**
     * The item layout must contain tv_buy_course_num and iv_um_share, because onBindItemHolder
     * looks both up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.popwindows_umshare_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        //获取bean对象
        UmShareBean.DataBean bean=mDataList.get(position);
        //获取控件
        TextView mTvCourseName =holder.getView(R.id.tv_buy_course_num);
        ImageView iv_um_share=holder.getView(R.id.iv_um_share);
        mTvCourseName.setText(bean.getName());
        //id 即图标资源
        iv_um_share.setImageResource(bean.getId());

    }


}
