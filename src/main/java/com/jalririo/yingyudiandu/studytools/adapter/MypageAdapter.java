/*
 * Shows a row of page numbers, highlights the selected one, and reports taps to the owner's
 * Handler as message 2 with the tapped position in arg1. The owner sets the selection through
 * setPos.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;

/**
 * 页码列表
 */
public class MypageAdapter  extends ListBaseAdapter<AllContentBean.Data> {
    private final Handler handler;
    /**
     * Selected position; it starts at 0, so the first page is highlighted until setPos is called.
     */
    private int pos;
    public MypageAdapter(Context context, Handler handler) {
        super(context);
        this.handler=handler;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_mulu = holder.getView(R.id.tv_mulu_adapter);
        // The page value is shown as trimmed text.
        tv_mulu.setText((mDataList.get(position).getPage()+"").trim());
        if(position==pos){
            tv_mulu.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
            tv_mulu.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        }else{
            tv_mulu.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6_1);
            tv_mulu.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }
        tv_mulu.setOnClickListener(v->{
            Message msg = new Message();//创建一个Message对象
            msg.what = 2; //设置标识
            msg.arg1=position;
            handler.sendMessage(msg);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.studytool_menu_adapter;
    }
    /**
     * Only stores the position; the highlight changes when rows are rebound, so callers must
     * notify the adapter afterwards.
     */
    public void setPos(int pos){
        this.pos=pos;
    }
}
