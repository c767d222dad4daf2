/*
 * Lists the classes of one unit and, on a tap, fetches that class's content from the server, turns
 * it into point-reading entries and opens IfiytekMainActivity with them. The click handler passes
 * the class id to GetVersionInfo. Its asynchronous callback parses the JSON and keeps only picture
 * parts that have English text. It then packs those entries as JSON, together with book fields
 * from the HomeUnitNewBean.Data given to the constructor. When nothing usable comes back, a toast
 * is shown instead of opening the screen.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

class CepingUnitItemAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1.Classes> {
    /**
     * Holds the items of the latest response with code 2000 and non-null data and list; each such
     * response replaces it.
     */
    private List<DianduCepingData.DataBean.ListBean> itemList=new ArrayList<>();
    /**
     * Book-level data shared by all rows; it must be non-null once a response yields entries,
     * because its getters are called while building the extras.
     */
    private final HomeUnitNewBean.Data util_data;

    public CepingUnitItemAdapter(Context mContext, HomeUnitNewBean.Data util_data) {
        super(mContext);
        this.util_data = util_data;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_item =holder.getView(R.id.tv_item);
        tv_item.setText(mDataList.get(position).getName());
        RelativeLayout danyuan_back=holder.getView(R.id.danyuan_back);
        // Only the last row has its background removed.
        if (position==mDataList.size()-1){
            danyuan_back.setBackground(null);
        }
        // The tap sends the class id as a string, along with the bound position, to
        // GetVersionInfo.
        holder.itemView.setOnClickListener(view -> GetVersionInfo(mDataList.get(position).getId()+"",position));
    }


    /**
     * Builds a GET request carrying the class id and the stored user id and key, then does all
     * further work in the callback.
     */
    public void GetVersionInfo(String cid,int position) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_NEIRONG;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,  int id) {
                        // A failed request only shows a short network-failure toast, and nothing
                        // is opened.
                        ToastUtil.showShort(MyApplication.getContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DianduCepingData result;
                        // Malformed JSON becomes a null result instead of an exception.
                        try {
                            result = gson.fromJson(response, DianduCepingData.class);
                        } catch (JsonParseException e) {
                            result = null;
                        }
                        // A null result maps to code 0, which fails the 2000 check below; for
                        // example, a body that is not JSON gives a null result, error_code 0, an
                        // empty list and the toast.
                        int error_code = result == null ? 0 : result.getCode();
                        List<DianduData> list = new ArrayList<>();
                        if (error_code==2000 && result.getData() != null && result.getData().getList() != null) {
                            itemList =new ArrayList<>();
                            itemList = result.getData().getList();
                            for (int i3 =0;i3<itemList.size();i3++) {
                                // Null items and items without picture parts are skipped.
                                if (itemList.get(i3) == null || itemList.get(i3).getPic_part() == null) continue;
                                for (int i5 = 0; i5 < itemList.get(i3).getPic_part().size(); i5++) {
                                    // A part is kept only when it is non-null and its English text
                                    // is non-empty; for example, an item with three parts where
                                    // one has empty English yields two entries.
                                    if (itemList.get(i3).getPic_part().get(i5) != null && StringUtils.isNotEmpty(itemList.get(i3).getPic_part().get(i5).getEnglish())) {
                                        // The same audio value is passed for both audio arguments
                                        // of DianduData.
                                        list.add(new DianduData(itemList.get(i3).getPic_part().get(i5).getId(),
                                                itemList.get(i3).getPic_part().get(i5).getWidth(),
                                                itemList.get(i3).getPic_part().get(i5).getHeight(),
                                                itemList.get(i3).getPic_part().get(i5).getLeft(),
                                                itemList.get(i3).getPic_part().get(i5).getTop(),
                                                itemList.get(i3).getPic_part().get(i5).getAudiooss(),
                                                itemList.get(i3).getPic_part().get(i5).getAudiooss(),
                                                itemList.get(i3).getPic_part().get(i5).getSpoken_type(),
                                                itemList.get(i3).getPic_part().get(i5).getEnglish(),
                                                itemList.get(i3).getPic_part().get(i5).getChinese(),
                                                itemList.get(i3).getPic_part().get(i5).getOrder()));
                                    }
                                }
                            }
                        }
                        // An empty list covers every failure path above: bad JSON, a code other
                        // than 2000, missing data or list, or no part with English text.
                        if (list.isEmpty()) {
                            ToastUtil.showShort(mContext, "内容正在制作中");
                        }else {
                            String gsonstr = gson.toJson(list);
                            Intent intent = new Intent(mContext, IfiytekMainActivity.class);
                            Bundle b = new Bundle();
                            b.putString("dianduData", gsonstr);
                            // isChinese is true whenever the subject is anything other than
                            // exactly 英语, including null.
                            b.putBoolean("isChinese", !"英语".equals(util_data.getBook_subject()));
                            b.putString("hasbuy", util_data.getHasbuy());
                            b.putString("book_price", util_data.getPrice_yuan());
                            b.putString("bookid", util_data.getBookid());
                            b.putString("book_famous", util_data.getBook_famous());
                            b.putString("edition", util_data.getBook_edition());
                            // The book name joins grade, ceci, subject and edition with no
                            // separator between them.
                            b.putString("book_name", util_data.getBook_grade() + util_data.getBook_ceci() + util_data.getBook_subject() + util_data.getBook_edition());
                            b.putString("vas_price", util_data.getVas_price());
                            b.putString("days", util_data.getDays());
                            b.putString("vas_buy", util_data.getVas_buy());
                            b.putBoolean("fromtool", true);
                            intent.putExtras(b);
                            // The screen is started from the adapter's context, and the serialized
                            // entries travel under the dianduData key.
                            mContext.startActivity(intent);
                        }
                    }
                });}
    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }
}
