/*
 * Binds one row per HonorListItemBean.HonorList, showing a date, a "used/limit" text and a
 * progress bar, with the format picked by the type string given at construction. onBindItemHolder
 * parses both values and picks a time, character or count format. It then computes the progress
 * and shrinks both texts through adjustTvTextSize to fit a 70dp width. The type is fixed for the
 * adapter's life, so every row uses the same format.
 */
package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListItemBean;
import com.galvirex.upload.utils.AppUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class HonorDetailsItemAdapter extends ListBaseAdapter<HonorListItemBean.HonorList> {

    private Context context;

    /**
     * Compared against the literals "1", "2", "7" and "6" in onBindItemHolder; any other value,
     * null included, falls to the count format.
     */
    private String  type;//荣耀类型

    public HonorDetailsItemAdapter(Context context, String type){
        super(context);
        this.context = context;
        this.type    = type;

    }
    // 逐步缩小字号，直到文字能放进给定宽度
    private void adjustTvTextSize(TextView tv, int width, String text){

        // The usable width excludes horizontal padding; when padding takes the whole width, the
        // size is left unchanged.
        int textWidth = width - tv.getPaddingLeft()-tv.getPaddingRight();

        if(textWidth<=0)
            return;
        // Measures on a copy of the view's paint, so the trial sizes never touch the view until
        // the final size is chosen.
        TextPaint textPaintClone = new TextPaint(tv.getPaint());

        float targetTextSize = textPaintClone.getTextSize();

        // Steps down 1px at a time from the current size; if the text already fits, the loop is
        // skipped and the same size is set back.
        while(textPaintClone.measureText(text)>textWidth){
            targetTextSize-=1;
            textPaintClone.setTextSize(targetTextSize);
        }

        // Paint sizes are in pixels, so the unit must be COMPLEX_UNIT_PX; the default sp unit
        // would scale the value a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,targetTextSize);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_riqi = (TextView) holder.getView(R.id.tv_riqi);
        TextView tv_jishu = (TextView) holder.getView(R.id.tv_jishu);

        ProgressBar seekbar_jindu =  holder.getView(R.id.seekbar_jindu);
        // Both values are parsed for every type before branching, so each must be a numeric string
        // or parseFloat throws.
        float value_use   = Float.parseFloat(mDataList.get(position).getValue_use());
        float value_limit = Float.parseFloat(mDataList.get(position).getValue_limit());

        // Stays 0 when nothing was used, leaving the bar empty.
        int progress = 0;
        if("1".equals(type)||"2".equals(type)||"7".equals(type)){//按时长显示（秒数换算为分钟或小时）
            float seconds;
            float minute;
            String value_use_final;
            String value_limit_final;
            String final_str;
            // Limits under 3600 seconds show whole minutes. Example: use 900, limit 1800 gives
            // "15" and "30", so the text is "15/30分钟".
            if(value_limit<(60 * 60)){
                minute = value_use / 60;
                seconds = value_limit / 60;
                value_use_final = String.format(Locale.CHINA, "%.0f", minute);
                value_limit_final = String.format(Locale.CHINA, "%.0f", seconds);
                BigDecimal export = new BigDecimal(value_limit_final);
                // toPlainString keeps a stripped value such as 30 from printing as 3E+1.
                String real_time = export.stripTrailingZeros().toPlainString();
                final_str = real_time + "分钟";
            }else{
                // Example: use 5400, limit 7200 gives "1.50" and "2.00"; only the limit is
                // stripped, to "2", so the text reads "1.50/2小时".
                minute = value_use / (60 * 60);
                seconds = value_limit / (60 * 60);
                value_use_final = String.format(Locale.CHINA, "%.2f", minute);
                value_limit_final = String.format(Locale.CHINA, "%.2f", seconds);
                BigDecimal export = new BigDecimal(value_limit_final);
                String real_time = export.stripTrailingZeros().toPlainString();
                final_str = real_time + "小时";
            }

            // Reparses the rounded strings, so the zero test and the ratio use the shown
            // precision. Example: 20 seconds of 1800 rounds to "0", so the row shows "0/30分钟" with
            // an empty bar.
            BigDecimal export_minuite = new BigDecimal(value_use_final).stripTrailingZeros();
            float value_use_final_minuite =  Float.parseFloat(export_minuite.stripTrailingZeros().toPlainString());

            BigDecimal export_seconds = new BigDecimal(value_limit_final).stripTrailingZeros();
            float value_limit_final_seconds =  Float.parseFloat(export_seconds.stripTrailingZeros().toPlainString());

            if(value_use_final_minuite==0){
                tv_jishu.setText( "0/" +final_str);
            }else{
                tv_jishu.setText( value_use_final + "/" +final_str);
                // Adds 4 to the truncated percentage, so any nonzero use shows a sliver: 15 of 30
                // gives 54, and 1.5 of 2 gives 79.
                progress = (int) (value_use_final_minuite / value_limit_final_seconds * 100)+4;
            }

        }else if("6".equals(type)){//按字数
            // Raw strings are shown unformatted here, unlike in the time branch.
            tv_jishu.setText( mDataList.get(position).getValue_use()  + "/" + mDataList.get(position).getValue_limit()+ "字" );
            // Skipping the ratio when either value is 0 avoids a NaN or Infinity result; 300 of
            // 1000 gives 30 + 4 = 34.
            if(value_use!=0&&value_limit!=0)
                progress = (int) (value_use / value_limit * 100)+4;

        }else{//按次数
            tv_jishu.setText( mDataList.get(position).getValue_use()  + "/" + mDataList.get(position).getValue_limit()+ "次" );
            if(value_use!=0&&value_limit!=0)
                progress = (int) (value_use / value_limit * 100)+4;
        }

        tv_riqi.setText(mDataList.get(position).getDatetime_str());

        // Runs after both texts are set, since it measures the current text.
        adjustTvTextSize(tv_jishu, AppUtils.dp2px(70), tv_jishu.getText().toString());
        adjustTvTextSize(tv_riqi, AppUtils.dp2px(70), tv_riqi.getText().toString());
        // ProgressBar clamps the value to its range, so use past the limit just fills the bar.
        seekbar_jindu.setProgress(progress);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor_study_activists;
    }

}
