/*
 * Shows the bookshelf as a list in which every entry but the last is a book with a cover, a title
 * and an optional delete button, and the last entry is drawn as the add-book tile. The host
 * toggles delete mode with setDel and can send the VISIBILITY_UPDATE payload to show or hide
 * delete buttons without a full rebind. Tapping a delete button opens a confirmation dialog, and
 * confirming sends a GET request to remove the book. On success the adapter drops the entry and
 * reports the removal and the new size through Operate.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.home.bean.ShujiaListBean;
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

/**
 * Describe: 点读书架适配器
 */
public class ShujiaAdapter extends ListBaseAdapter<ShujiaListBean.Data> {

    /**
     * Receives the removal and size-change notices after a successful delete. It must be non-null,
     * because delBook calls it without a check.
     */
    private final Operate operate;

    public ShujiaAdapter(Context context,Operate operate) {
        super(context);
        this.operate=operate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shujiahome;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // payloads为空，执行完整的绑定
            onBindViewHolder(holder, position);
        } else {
            // payloads非空，根据需要更新View
            for (Object payload : payloads) {
                // Only the VISIBILITY_UPDATE payload is handled. Any other payload leaves the row
                // as it is, and the add tile's delete button stays hidden whatever del is.
                if (payload.equals("VISIBILITY_UPDATE")) {
                    ImageView iv_del = holder.getView(R.id.iv_del);
                    if (position == mDataList.size() - 1) {
                        iv_del.setVisibility(View.GONE);//添加书籍不可删除
                    } else {
                        if (del) {
                            iv_del.setVisibility(View.VISIBLE);
                        } else {
                            iv_del.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final View select_paishu = holder.getView(R.id.select_paishu);
        final View select_item = holder.getView(R.id.select_item);
        final TextView textview_biaoti_item = holder.getView(R.id.textview_biaoti_item);
        final TextView textview_biaoti_add = holder.getView(R.id.textview_biaoti_add);
        ImageView iv_del = holder.getView(R.id.iv_del);
        // The listener is set again on every full bind and passes that bind's position to
        // showDeleteDialog.
        iv_del.setOnClickListener(view -> {
            showDeleteDialog(position);
        });
        // The last index is kept for the add-book tile, so the data list must end with an entry
        // standing for it. That row shows only select_paishu and the add label.
        if (position == mDataList.size() - 1) {
            //最后一个
            textview_biaoti_item.setVisibility(View.GONE);
            textview_biaoti_add.setVisibility(View.VISIBLE);
            select_paishu.setVisibility(View.VISIBLE);
            select_item.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);    //添加书籍不可删除
        } else {
            textview_biaoti_add.setVisibility(View.GONE);
            textview_biaoti_item.setVisibility(View.VISIBLE);
            if ("1".equals(mDataList.get(position).getKind())) {
                textview_biaoti_item.setText(mDataList.get(position).getName());
            } else {
                // Books whose kind is not "1" join grade, ceci, edition and name with no
                // separator, so "W", "X", "Y" and "Z" become "WXYZ".
                textview_biaoti_item.setText(mDataList.get(position).getGrade() + mDataList.get(position).getCeci() + mDataList.get(position).getEdition() + mDataList.get(position).getName());
            }
            if (del) {
                iv_del.setVisibility(View.VISIBLE);
            } else {
                iv_del.setVisibility(View.GONE);
            }
            select_paishu.setVisibility(View.GONE);
            select_item.setVisibility(View.VISIBLE);
            //显示商品图片进行赋值
            ImageView iv_pic = holder.getView(R.id.iv_pic);

            // The options skip the memory cache, use one drawable as placeholder, error and
            // fallback image, and round the RIGHT corners by 9dp converted to pixels.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .fallback(R.drawable.cecizhanwei)
                    .placeholder(R.drawable.cecizhanwei)
                    .error(R.drawable.cecizhanwei)
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 9),
                            GlideRoundedCorners.CornerType.RIGHT));
            GlideTry.glideTry(mContext, mDataList.get(position).getFamous(), options, iv_pic);
        }
    }

    private void showDeleteDialog(int position) {
        final AlertDialog aDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "您确定删除这本书吗？")
                .show();
        // Confirming starts the network delete and closes the dialog at once, before any response
        // arrives. Cancel only closes the dialog.
        aDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            delBook(position);
            aDialog.dismiss();
        });
        aDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            aDialog.dismiss();
        });
    }

    /**
     * Delete-mode flag read by both bind paths. setDel only stores the value, so the host must
     * rebind or send VISIBILITY_UPDATE for the buttons to change.
     */
    private boolean del = false;

    public void setDel(boolean del) {
        this.del = del;
    }

    private void delBook(int position) {
        String url = NetConfig.SHUJIA_DELETE_BOOK;
        // The stored user id and key, together with the book id of the entry at position, go out
        // as parameters of a GET request.
        Map<String, String> param = new HashMap<>();
        param.put("uid", SharepUtils.getUserUSER_ID(mContext));
        param.put("key", SharepUtils.getUserUSER_KEY(mContext));
        param.put("bookid", mDataList.get(position).getId());
        ((GetBuilder) OkHttpUtils
                .get()
                .url(url)).params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext.getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonData paybean2 = new Gson().fromJson(response, CommonData.class);
                        // Code 2000 is success. The entry is removed before onDataListSizeChanged
                        // is called, so the callback sees the new count: 3 books plus the add tile
                        // (size 4) drop to size 3. The whole list is then redrawn. Any other code
                        // shows the server's msg as a toast.
                        if (paybean2.getCode() == 2000) {
                            mDataList.remove(position);
                            operate.delBook(position);
                            operate.onDataListSizeChanged(mDataList.size());
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(mContext.getApplicationContext(), paybean2.getMsg());
                        }
                    }
                });
    }

    /**
     * Implemented by the host so it can mirror a removal in its own data. The size it receives
     * still counts the add-book tile.
     */
    public interface Operate{
        void onDataListSizeChanged(int size);    //回调当前书籍数量
        void delBook(int position);    //回调更新数据源
    }
}
