/*
 * Shows a grid of books with cover images and lets the user delete them; the last position shows
 * the select_paishu view instead of a book. The del flag turns on a delete icon for every row
 * except the last, and a bind with the "VISIBILITY_UPDATE" payload toggles only those icons
 * without reloading covers. Tapping an icon opens a confirm dialog. delBook then sends a GET
 * request and, on code 2000, removes the book locally and reports the removed index and the new
 * size through Operate.
 */
package com.jalririo.yingyudiandu.diandubook2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuListBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PaishuAdapter extends ListBaseAdapter<PaishuListBean.Book_list> {
    private final PaishuAdapter.Operate operate;
    /**
     * Delete mode. setDel only stores the flag, so the owner must rebind rows, for example with
     * the "VISIBILITY_UPDATE" payload, to show or hide the icons.
     */
    private boolean del = false;

    public PaishuAdapter(Context context, PaishuAdapter.Operate operate) {
        super(context);
        this.operate = operate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_paishuhome;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        View select_paishu = (View) holder.getView(R.id.select_paishu);
        View select_item = (View) holder.getView(R.id.select_item);
        View iv_del = (View) holder.getView(R.id.iv_del);
        iv_del.setOnClickListener(v -> {
            showDeleteDialog(position);

        });
        // Every position except the last is a book: it gets the delete icon according to del, the
        // book layout and its cover. The last position hides both the book layout and the icon and
        // shows select_paishu instead.
        if (!(position == mDataList.size() - 1)) {
            if (del) {
                iv_del.setVisibility(View.VISIBLE);
            } else {
                iv_del.setVisibility(View.GONE);
            }
            select_paishu.setVisibility(View.GONE);
            select_item.setVisibility(View.VISIBLE);
            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);

            // Covers skip Glide's memory cache and use one placeholder image for the loading, null
            // and error cases. Only the top two corners are rounded, by 5dp converted to pixels.
            RequestOptions options = new RequestOptions().skipMemoryCache(true)
                    .fallback(R.drawable.cecizhanwei)
                    .placeholder(R.drawable.cecizhanwei)
                    .error(R.drawable.cecizhanwei)
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
            GlideTry.glideTry(mContext, getDataList().get(position).getCover(), options, iv_pic);
        } else {
            select_paishu.setVisibility(View.VISIBLE);
            select_item.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> pLoads) {
        // With no payload this falls back to a full bind. Otherwise only the "VISIBILITY_UPDATE"
        // payload is handled, using the same delete-icon rule as the full bind, and any other
        // payload is ignored.
        if (pLoads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : pLoads) {
                if (payload.equals("VISIBILITY_UPDATE")) {
                    ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);
                    if (!(position == mDataList.size() - 1)) {
                        if (del) {
                            iv_del.setVisibility(View.VISIBLE);
                        } else {
                            iv_del.setVisibility(View.GONE);
                        }
                    } else {
                        iv_del.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    /**
     * Only the confirm button deletes; either button dismisses the dialog.
     */
    private void showDeleteDialog(int pos) {
        final AlertDialog menuDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "您确定删除这本书吗？")
                .show();
        menuDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
            delBook(pos);
            menuDialog.dismiss();

        });
        menuDialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
            menuDialog.dismiss();
        });
    }

    private void delBook(int pos) {
        String url = NetConfig.PAISHU_DELETE_BOOK;
        Map<String, String> map = new HashMap<>();
        // The request names the user by the stored uid and key, and the book by its id.
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // Keeps the book itself so the removal in the response finds its current position.
        final PaishuListBean.Book_list book = mDataList.get(pos);
        map.put("book_id", book.getId());

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext.getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CommonData commonData = gson.fromJson(response, CommonData.class);
                // 2000 is the success code. Any other code shows the server's msg as a toast and
                // leaves the list unchanged.
                if (commonData.getCode() == 2000) {
                    int cur = mDataList.indexOf(book);
                    // If the book is no longer in the list, cur is -1 and nothing is removed or
                    // reported as deleted, but the size is still reported and the list rebound.
                    if (cur >= 0) {
                        mDataList.remove(cur);
                        PaishuAdapter.this.operate.delBook(cur);
                    }
                    operate.onDataListSizeChanged(mDataList.size());
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(mContext.getApplicationContext(), commonData.getMsg());
                }

            }
        });
    }

    public interface Operate {
        void delBook(int pos);

        void onDataListSizeChanged(int size);
    }
}
