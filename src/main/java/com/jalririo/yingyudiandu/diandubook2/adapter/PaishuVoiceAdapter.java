/*
 * Lists voice options as chips and guards each switch between them with a confirmation and a point
 * check. voiceId marks the selected voice, and status decides whether per-item availability
 * applies. When status is "1", items whose own status is "2" are greyed, and tapping them only
 * shows a notice. Confirming another available voice with a stored balance of at least 1 records
 * it through setVoiceId and passes its id to ChangeVoice.setVoice; with a lower balance, a dialog
 * offers to open TaskActivity instead.
 */
package com.jalririo.yingyudiandu.diandubook2.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuVoideBean;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class PaishuVoiceAdapter extends ListBaseAdapter<PaishuVoideBean.Data> {
    private final PaishuVoiceAdapter.ChangeVoice changeVoice;
    /**
     * Zero until setVoiceId is called, so no chip is highlighted unless some voice has id 0.
     */
    private int voiceId = 0;
    /**
     * share_id and text are only stored, and are passed back unchanged when a tap selects a new
     * voice.
     */
    private String share_id = "";
    private String text = "";
    /**
     * Defaults to "1", so the availability checks apply until the owner passes another status.
     */
    private String status = "1";

    public PaishuVoiceAdapter(Context context, PaishuVoiceAdapter.ChangeVoice changeVoice) {
        super(context);
        this.changeVoice = changeVoice;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dianduvoice;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView back = ((TextView) holder.getView(R.id.item_textview));
        back.setText(mDataList.get(position).getVoice_name());

        // There are three looks: unavailable (grey text on a grey background, only when status is
        // "1"), selected (dark text on the main-colour background) and plain (dark grey text on a
        // grey background). When status is not "1", item status is ignored and only the selected
        // check applies.
        if ("1".equals(status)) {
            if ("2".equals(mDataList.get(position).getStatus())) {
                //如果不可用(灰色)
                back.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
                back.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
            } else {
                if (voiceId == mDataList.get(position).getVoice_id()) {
                    back.setTextColor(ContextCompat.getColor(mContext, R.color.text_c1_282828));
                    back.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);

                } else {
                    back.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                    back.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);

                }
            }
        } else {
            if (voiceId == mDataList.get(position).getVoice_id()) {
                back.setTextColor(ContextCompat.getColor(mContext, R.color.text_c1_282828));
                back.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);

            } else {
                back.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                back.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);

            }
        }
        back.setOnClickListener(v -> {
                    // The same rule as in binding decides the tap: an unavailable voice gets a
                    // single-button notice and never changes the selection.
                    if ("1".equals(status) && "2".equals(mDataList.get(position).getStatus())) {
                        //如果不可用(灰色)
                        final AlertDialog menuDialog = new AlertDialog.Builder(mContext)
                                .setContentView(R.layout.dialog_ai_diandu_single)
                                .setText(R.id.buyactivity_sure, "知道了")
                                .setText(R.id.buyactivity_sure_aler_tv1, "暂不支持更换该发音人")
                                .show();
                        menuDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                            menuDialog.dismiss();
                        });
                    } else {
                        // Tapping the voice that is already selected does nothing.
                        if (voiceId != mDataList.get(position).getVoice_id()) {
                            final AlertDialog menuDialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "同意扣积分")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "更换配音需要扣除1积分")
                                    .show();
                            menuDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                                // The balance is read from SharepUtils as a string and parsed; 0
                                // or less fails the check and 1 or more passes. The string must
                                // hold an integer, or parseInt throws.
                                if (1 > Integer.parseInt(SharepUtils.getINTERGRAL(mContext))) {
                                    menuDialog.dismiss();
                                    final AlertDialog menuDialog1 = new AlertDialog.Builder(mContext)
                                            .setContentView(R.layout.common_task_alert)
                                            .setText(R.id.buyactivity_sure, "做任务赚积分")
                                            .setText(R.id.tv_ceping_prompt, "积分不足，请先充值或做任务\n赚积分")
                                            .show();
                                    // Made non-cancelable, so the user closes it through its
                                    // buttons.
                                    menuDialog1.setCancelable(false);
                                    menuDialog1.setOnClickListener(R.id.buyactivity_sure, v3 -> {
                                        Intent intent = new Intent(mContext, TaskActivity.class);
                                        mContext.startActivity(intent);
                                        menuDialog1.dismiss();
                                    });
                                    menuDialog1.setOnClickListener(R.id.buyactivity_cancel, v3 -> {
                                        menuDialog1.dismiss();
                                    });
                                } else {
                                    // The stored share_id, text and status are passed back as they
                                    // are, so only voiceId changes. setVoiceId's rebind moves the
                                    // highlight before the owner is told.
                                    setVoiceId(mDataList.get(position).getVoice_id(), share_id, text, status);
                                    changeVoice.setVoice(mDataList.get(position).getVoice_id());
                                    menuDialog.dismiss();
                                }
                            });
                            menuDialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                                menuDialog.dismiss();
                            });
                        }
                    }
                }
        );

    }

    /**
     * Sets all four state fields together and rebinds every row, so callers need not refresh the
     * list themselves.
     */
    public void setVoiceId(int voiceId, String share_id, String text, String status) {
        this.voiceId = voiceId;
        this.share_id = share_id;
        this.text = text;
        this.status = status;
        notifyDataSetChanged();
    }

    public interface ChangeVoice {
        void setVoice(int voice_id);
    }
}
