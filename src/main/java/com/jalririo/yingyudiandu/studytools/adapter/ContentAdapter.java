/*
 * Binds a list of note-content images, one ImageView per item, loading each one through
 * LoadNodeImage with the list's tag.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.studytools.utils.LoadNodeImage;

/**
 * 内容图片列表
 */
public class ContentAdapter extends ListBaseAdapter<AllContentBean.Data> {
    private final Context mContext;
    private final String tag;

    public ContentAdapter(Context context, String tag) {
        super(context);
        mContext = context;
        this.tag = tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView ivcontent = holder.getView(R.id.img_previewnotecontent);
        // Loading, and any choice that depends on the tag, is left to LoadNodeImage.
        LoadNodeImage.initImg(mDataList.get(position), ivcontent, mContext, tag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_previewcontent;
    }
}
