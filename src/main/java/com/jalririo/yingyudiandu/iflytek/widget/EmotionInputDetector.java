/*
 * Drives a hold-to-record button and an explanation on/off switch inside an Activity, and reports
 * each outcome to the caller's Handler as a numbered message. with() creates the instance, the
 * bind methods attach listeners, and build() creates the recorder and the popup, which the touch
 * handler uses from the first press on. A press goes through the permission flow and then
 * buttonDown(); a release or cancel runs buttonUp() or buttonUpShort(), depending on how long the
 * button was held. Each stage branches on the same SharepUtils check. When isLogin2 is "999" and
 * both ceping values are "0", nothing is recorded and only Handler messages are sent. Otherwise
 * the popup is shown, AudioRecoderUtils records, and onStop forwards the file details as JSON.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.AudioRecoderUtils;
import com.jalririo.yingyudiandu.iflytek.util.PopupWindowFactory;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

public class EmotionInputDetector {
    private Activity            mActivity;

    private TextView      mCloseExplain;
    /**
     * Starts true and is changed only by the explain switch; callers read it through
     * isOpenExplain().
     */
    private boolean             isOpenExplain         = true;

    private Button       mVoiceText;
    /**
     * Both this field and mVoiceText point to the same Button (see bindToVoiceText); the two names
     * only separate text changes from background and enabled changes.
     */
    private Button       mVoiceRelative;

    private PopupWindowFactory   mVoicePop;
    private TextView             mPopVoiceText;

    private AudioRecoderUtils    mAudioRecoderUtils;

    private Handler              handler;

    /**
     * Set by buttonDown() and cleared on every release or cancel, so a release without a matching
     * start is handled as a short cancel.
     */
    private Boolean              is_down = false;//判断是否在布局按下
    private Boolean              is_Permission = false;//判断是否有录音权限
    /**
     * False while a finger is on the button, so a permission grant that arrives later starts
     * recording only if the user is still pressing.
     */
    private Boolean              is_up = true;

    /**
     * Press time in milliseconds, taken in buttonDown() and compared with endtime on release.
     */
    private long                 curtime=0;
    private long                 endtime=0;
    private View                view;

    private EmotionInputDetector() {
    }

    /**
     * The instance still needs the bind methods and build() before use; build() creates
     * mAudioRecoderUtils and mVoicePop, which every touch path uses.
     */
    public static EmotionInputDetector with(Activity context,Handler handler) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.mActivity = context;
        emotionInputDetector.handler = handler;
        return emotionInputDetector;
    }

    /**
     * 绑定关闭讲解开关
     *
     * @param closeExplain
     * @return
     */
    public EmotionInputDetector bindToExplainSwitch(final TextView closeExplain) {
        mCloseExplain = closeExplain;
        closeExplain.setOnClickListener(view -> {
            // When isLogin2 is not "999", the switch does not toggle and only message 14 is sent.
            if (!SharepUtils.isLogin2(mActivity).equals("999")) {
                handler.sendEmptyMessage(14);
            } else {
                // The current button label decides the new state, so the label and isOpenExplain
                // must change together in both branches.
                if (closeExplain.getText().equals("关闭讲解")) {
                    closeExplain.setText("打开讲解");
                    isOpenExplain = false;
                    ToastUtil.showShort(mActivity, "低分AI讲解功能已关闭");
                    mCloseExplain
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.icon_turnon), null, null);
                } else {
                    closeExplain.setText("关闭讲解");
                    ToastUtil.showShort(mActivity, "低分AI讲解功能已打开");
                    isOpenExplain = true;
                    mCloseExplain
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.icon_turnoff), null, null);
                }
            }
        });
        return this;
    }

    /**
     * 绑定按住跟读功能
     * @param voiceText
     * @return
     */
    public EmotionInputDetector bindToVoiceText(Button voiceText) {
        mVoiceText = voiceText;
        mVoiceRelative = voiceText;

        voiceText.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // This is the same condition buttonDown() uses for its no-recording branch; in
                    // that case the fast-click check is skipped.
                    if (SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils
                            .getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
                        //            ||获取当前测评是否留存关联试卷==0                           ||          获取当前测评是否购买==0
                    } else {
                        // When isFastClick() returns false, the press is consumed with no flag
                        // changed, so the later ACTION_UP sees is_down false and takes the
                        // short-cancel path.
                        if (!SystemUtil.isFastClick()) {return true;}
                    }

                    is_up = false;
                    // Kept as the anchor for the recording popup in buttonDown().
                    this.view = view;

                    if (is_Permission){
                        buttonDown();
                    } else {
                        // Without permission, a dialog is shown first; on success
                        // checkPermission() asks the system and can still start recording if the
                        // finger is down.
                        AlertDialogUtilsKt.showRequestPermissionDialog(mActivity
                                , "需要录音权限为您提供口语评测服务，请允许应用打开录音权限。"
                                , Constant.AUDIO
                                , success -> {
                            if (success){
                                checkPermission();
                            } else {
                                is_Permission = false;
                                return null;
                            }
                            return null;
                        });
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    is_up = true;

                    // If the press never reached buttonDown(), for example because permission was
                    // pending, is_down is false and the release is treated as a cancel.
                    if (is_down){//判断是否在布局按下之后松开的
                        if (is_Permission) {//判断是否有权
                            endtime = System.currentTimeMillis();
                            // The hold is measured from curtime: pressed at 5000 and released at
                            // 5800 gives 800 ms, under 1000, so the take is discarded.
                            if (endtime - curtime < 1000) {
                                buttonUpShort();//判断是否时间过短
                            }else {
                                mVoiceRelative.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                                // The record button and the explain switch are disabled here and
                                // nothing in this class enables them again; mCloseExplain must
                                // already be bound or this line throws.
                                mVoiceRelative.setEnabled(false);
                                mCloseExplain.setEnabled(false);
                                buttonUp();
                            }
                        }
                    }else {
                        buttonUpShort();
                    }
                    mVoiceText.setText("按住跟读");
                    is_down = false;
                    break;
                // The system cancelling the gesture always discards the take, whatever the hold
                // time.
                case MotionEvent.ACTION_CANCEL:
                    is_up = true;
                    buttonUpShort();
                    mVoiceText.setText("按住跟读");
                    is_down = false;
                    break;
            }
            return true;
        });
        return this;
    }

    /**
     * 构造完成后调用该方法实例化需要设置的参数。
     * @return
     */
    public EmotionInputDetector build() {
        // 隐藏输入法，并调整布局大小
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Recordings go to a Music folder under the app's external files directory.
        String savePath = mActivity.getExternalFilesDir(null).getPath() + "/Music/";
        mAudioRecoderUtils = new AudioRecoderUtils(savePath);
        View view1 = View.inflate(mActivity,R.layout.layout_microphone,null);
        mVoicePop = new PopupWindowFactory(mActivity,view1);
        final ImageView mImageView = view1.findViewById(R.id.iv_recording_icon);
        final TextView mTextView = view1.findViewById(R.id.tv_recording_time);
        mPopVoiceText = view1.findViewById(R.id.tv_recording_text);

        // 录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            /**
             * 录音中....db为声音分贝，time为录音时长
             * @param db    分贝
             * @param time  录音时长
             */
            @Override
            public void onUpdate(double db, long time) {
                // Maps decibels to a drawable level as 60 × db + 3000; for example, db 50 gives 30
                // × 50 × 200 / 100 + 3000 = 6000.
                mImageView.getDrawable().setLevel((int) (30 * db * 200 / 100 + 3000));
                mTextView.setText(Utils.long2String(time));
            }

            /**
             * 录音结束，filePath为保存路径
             * @param time
             * @param filePath
             */
            @Override
            public void onStop(long time, String filePath) {
                //加载弹窗关闭并且发送消息
                mTextView.setText(Utils.long2String(0));
                // Path and duration are sent as Gson JSON under the key "message" in the Message
                // bundle.
                MessageInfo voice_info = new MessageInfo();
                voice_info.setFilepath(filePath);
                voice_info.setVoiceTime(time);
                Bundle bundle = new Bundle();
                bundle.putString("message",new Gson().toJson(voice_info));
                Message message = new Message();

                // Message 8 is sent when isLogin2 is not "999"; otherwise the two ceping values
                // choose the message.
                if (!SharepUtils.isLogin2(mActivity).equals("999")) {//判断是否登录
                    message.what = 8;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // isbuy "1" takes precedence and sends 7; otherwise CepingTrue "1" sends 10;
                    // if neither is "1", no message is sent.
                    if ("1".equals(SharepUtils.getUserCepingIsbuy(mActivity))) { //判断当前测评是否为购买
                        message.what = 7;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if ("1".equals(SharepUtils.getUserCepingTrue(mActivity))) {
                        // 判断当前测评是否留存关联试卷
                        message.what = 10;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }

            /**
             * 录音失败
             */
            @Override
            public void onError() {
                // Only the label is reset; the popup and the button background are left as they
                // are.
                mVoiceText.setText("按住跟读");
            }
        });
        return this;
    }

    /**
     * Called after the explanatory dialog succeeds; it updates is_Permission, which the touch
     * handler checks on each press.
     */
    public void checkPermission (){
        XXPermissions.with(mActivity)
                .permission(Constant.AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all false) changes nothing, so is_Permission stays as
                        // it was.
                        if (all) {
                            is_Permission = true;
                            // Recording starts here only if the finger is still on the button, so
                            // a grant after release does not start a recording nobody will stop.
                            if (!is_up) {
                                buttonDown();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // For a permanent denial the app's permission settings page is offered,
                        // because asking again would not show a prompt.
                        if (never) {
                            showSettingDialog(permissions);// 如果是被永久拒绝就跳转到应用权限系统设置页面
                        } else {
                            Toast.makeText(mActivity, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                        is_Permission = false;
                    }
                });
    }

    /**
     * 录音按钮抬起代码块。
     */
    private void buttonUp(){
        // This is the negation of the condition at buttonDown(), so it runs exactly when
        // buttonDown() started a recording; stopRecord then leads to onStop delivering the file.
        if (!SharepUtils.isLogin2(mActivity).equals("999")||
                !"0".equals(SharepUtils.getUserCepingTrue(mActivity))||
                !"0".equals(SharepUtils.getUserCepingIsbuy(mActivity))){
            //            ||获取当前测评是否留存关联试卷!=0                          ||          获取当前测评是否购买!=0
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();    //结束录音（保存录音文件）
            handler.sendEmptyMessage(13);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 时间太短，取消本次录音。
     */
    private void buttonUpShort(){
        // The same split as buttonUp(): a real recording is stopped and the button is reset, while
        // the no-recording case sends 9 instead.
        if (!SharepUtils.isLogin2(mActivity).equals("999")||
                !"0".equals(SharepUtils.getUserCepingTrue(mActivity))||
                !"0".equals(SharepUtils.getUserCepingIsbuy(mActivity))){
            //            ||获取当前测评是否留存关联试卷!=0                          ||          获取当前测评是否购买!=0
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();    //结束录音（保存录音文件）
            mVoiceRelative.setBackgroundResource(R.drawable.corners_edit_ceping_over);
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * 用来处理按钮的显示和状态。
     */
    private void buttonDown(){
        // The timestamp is taken before the branch, so the 1000 ms check on release applies to
        // both branches.
        curtime = System.currentTimeMillis();
        if (is_Permission && SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils.getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            //         ||获取当前测评是否留存关联试卷==0                          ||          获取当前测评是否购买==0
            mVoiceText.setText("松开结束");
            handler.sendEmptyMessage(1);
        } else if (is_Permission) {
            mVoicePop.showAtLocation(view, Gravity.CENTER, 0, 0);
            mPopVoiceText.setText("松开结束");
            mAudioRecoderUtils.startRecord(mActivity); // 开始录音
            handler.sendEmptyMessage(11);
        }
        is_down = true;
    }

    /**
     * 显示权限设置Dialog
     */
    private void showSettingDialog(final List<String> permissions) {
        AlertDialog settingDialog = new AlertDialog.Builder(mActivity)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();

        // Opens the system permission screen through XXPermissions; the result is not read back,
        // so the next press asks again through the touch handler.
        settingDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            setPermission(permissions);
            settingDialog.dismiss();
        });

        settingDialog.setOnClickListener(R.id.buyactivity_cancel, v -> settingDialog.dismiss());

    }
    /**
     * 设置权限
     */
    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(mActivity, permissions);
    }

    public boolean isOpenExplain() {
        return isOpenExplain;
    }
}
