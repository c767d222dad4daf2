/*
 * Binds book-volume tiles. Rows whose pic is non-null load that picture with the cecizhanwei
 * placeholder and hide both text overlays. Rows without a picture fill iv_pic with a solid color
 * and show the title in both ceci_name_mo and tv_book_name. The view fields are reassigned on
 * every bind, so they only refer to the most recently bound holder.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ReciteSelcetCeCiAdapter extends ListBaseAdapter<ReciteBookBean.DataBean> {

    private TextView ceci_name;
    private TextView tv_book_name;
    private ImageView iv_pic;
    private TextView ceci_name_mo;

    public ReciteSelcetCeCiAdapter(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ceci_name = (TextView) holder.getView(R.id.ceci_name);
        tv_book_name = (TextView) holder.getView(R.id.tv_book_name);
        iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        ceci_name_mo = (TextView) holder.getView(R.id.ceci_name_mo);
        ceci_name.setText(mDataList.get(position).getTitle());
        // Only null counts as no picture; any other value, even an empty string, goes to GlideTry.
        if (mDataList.get(position).getPic() != null) {
            // INVISIBLE keeps the overlay's space in the layout, while GONE removes tv_book_name
            // from it.
            ceci_name_mo.setVisibility(View.INVISIBLE);
            tv_book_name.setVisibility(View.GONE);
            GlideTry.glideTry(mContext, mDataList.get(position).getPic(), R.drawable.cecizhanwei, iv_pic);
        } else {
            ceci_name_mo.setVisibility(View.VISIBLE);
            ceci_name_mo.setText(mDataList.get(position).getTitle());
            iv_pic.setImageResource(R.color.main_cheng);
            tv_book_name.setVisibility(View.VISIBLE);
            tv_book_name.setText(mDataList.get(position).getTitle());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recite_select_ce_ci_item;
    }

}
