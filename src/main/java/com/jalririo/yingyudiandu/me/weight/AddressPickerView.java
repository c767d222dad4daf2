/*
 * Builds its own bar (cancel, picked-path label, confirm) and list in code, then walks the area
 * tree one level per tap. Each tap on a real area appends it to picked and loads that area's
 * children by id, replacing the list. The walk ends, setting done, after three areas, on a
 * synthetic "全部" row, or when a load comes back empty or with an error code. Only then does
 * confirm report a result, while cancel always calls through. setSelectAll restarts the walk from
 * the provinces.
 */
package com.jalririo.yingyudiandu.me.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Province → city → district picker. Each level is loaded from TOOL_GETAREALIST by its parent id
 * (pid 0 = provinces); with setSelectAll(true) every level starts with "全部", which ends the choice
 * there. "确定" reports the names joined by spaces and the three codes ("" for levels not chosen).
 */
public class AddressPickerView extends LinearLayout {

    /**
     * Callback for the two bar buttons; onSureClick fires only once the walk has ended.
     */
    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);

        void onCancelClick();
    }

    /** TOOL_GETAREALIST answer. */
    static class AreaBean extends GsonResultok {
        List<Area> data;

        /**
         * ArrayAdapter shows each row by toString, so the rows show the area name.
         */
        static class Area {
            String id;
            String name;

            @Override
            public String toString() {
                return name;
            }
        }
    }

    private OnAddressPickerSureListener listener;
    /**
     * Defaults to true, so the constructor's first load already adds the "全部" row.
     */
    private boolean selectAll = true;
    private final TextView tvPicked;
    private final ArrayAdapter<AreaBean.Area> adapter;
    /** Chosen areas, one per level (province, city, district). */
    private final List<AreaBean.Area> picked = new ArrayList<>();
    /**
     * Set when the walk ends. While true, list taps are ignored and confirm reports; only
     * setSelectAll clears it.
     */
    private boolean done = false;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(30, 30, 30, 30);
        tvPicked = new TextView(context);
        tvPicked.setGravity(Gravity.CENTER);
        tvPicked.setText("请选择");
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setPadding(30, 30, 30, 30);
        bar.addView(cancel);
        bar.addView(tvPicked, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        addView(bar);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // The list is a fixed 900 px tall under the bar.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900));

        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancelClick();
        });
        sure.setOnClickListener(v -> {
            if (listener != null && done) {
                // Example: picked holds A and B, then "全部" is tapped, so the address is "A B" and
                // the codes are A.id, B.id and "".
                StringBuilder address = new StringBuilder();
                for (AreaBean.Area a : picked) {
                    address.append(address.length() == 0 ? "" : " ").append(a.name);
                }
                listener.onSureClick(address.toString(), code(0), code(1), code(2));
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (done) return;
            AreaBean.Area area = adapter.getItem(position);
            // id "0" marks the synthetic row added in load(). It ends the walk without adding to
            // picked, so the levels below report empty codes.
            if ("0".equals(area.id)) {
                done = true;
                tvPicked.setText(picked.isEmpty() ? area.name : tvPicked.getText() + " " + area.name);
                return;
            }
            picked.add(area);
            // The label still reads "请选择" before the first pick, so the first name replaces it and
            // later names are appended after a space.
            tvPicked.setText(tvPicked.getText().equals("请选择") ? area.name : tvPicked.getText() + " " + area.name);
            // Three levels at most: the third pick ends the walk without a further load.
            if (picked.size() == 3) {
                done = true;
            } else {
                load(area.id);
            }
        });
        // The province list is requested as soon as the view is built.
        load("0");
    }

    /**
     * Returns "" for a level beyond what was picked; for example, code(2) is "" when only province
     * and city were chosen.
     */
    private String code(int level) {
        return level < picked.size() ? picked.get(level).id : "";
    }

    /**
     * Resets picked, done and the label and reloads the provinces, so any choice already made is
     * dropped.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        picked.clear();
        done = false;
        tvPicked.setText("请选择");
        load("0");
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private void load(String pid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("pid", pid);
        OkHttpUtils.get().url(NetConfig.TOOL_GETAREALIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                adapter.clear();
            }

            @Override
            public void onResponse(String response, int id) {
                AreaBean bean = new Gson().fromJson(response, AreaBean.class);
                adapter.clear();
                if (bean.getCode() != 2000 || bean.data == null || bean.data.isEmpty()) {
                    // No deeper level: the choice ends where it is.
                    done = true;
                    return;
                }
                // The "全部" row goes first, at position 0, ahead of the real areas.
                if (selectAll) {
                    AreaBean.Area all = new AreaBean.Area();
                    all.id = "0";
                    all.name = "全部";
                    adapter.add(all);
                }
                adapter.addAll(bean.data);
            }
        });
    }
}
