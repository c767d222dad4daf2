/*
 * Reports whether the page at an adapter position of a RecyclerView contains a certain kind of
 * box, and decides whether a guide mask may be shown, based on a stored first-time flag. The three
 * page checks do the same walk: they find the view holder at the position, take its rl_util
 * container, and test each child's mtv_kuang mTextView (and, for two of the checks, its
 * jiangjie_img GifImageView) against a type value and a horizontal bound. ensureMaskBeforeShow
 * only reads the preference; nothing here writes it.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.galvirex.upload.utils.AppUtils;

/**
 * Guide（引导遮罩）辅助类
 * 提供宝箱检查等功能
 */
public class GuideHelper {

    /**
     * 检查当前页面是否有视频宝箱
     */
    public static boolean hasVideoBoxOnCurrentPage(RecyclerView viewPager, int position) {

        if (viewPager == null) return false;

        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so a
        // page that is not laid out gives false.
        SuperViewHolder holder = (SuperViewHolder) viewPager.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            RelativeLayout rlUtil = holder.getView(R.id.rl_util);
            if (rlUtil != null) {
                int count = rlUtil.getChildCount();
                for (int j = 0; j < count; j++) {
                    // Each child of rl_util is cast to RelativeLayout, so every child is expected
                    // to be one.
                    RelativeLayout rlC = (RelativeLayout) rlUtil.getChildAt(j);
                    if (rlC == null) continue;
                    
                    mTextView baoxiang = rlC.findViewById(R.id.mtv_kuang);
                    GifImageView jiangjieBox = rlC.findViewById(R.id.jiangjie_img);
                    // Children missing either view are skipped and the scan continues. A match
                    // needs type 10, a nonzero owidth, and getL plus owidth greater than
                    // AppUtils.dp2px(186); if that call gave 500, then getL 400 with owidth 150
                    // yields 50 and matches, while owidth 90 yields -10 and does not.
                    if (baoxiang == null || jiangjieBox == null) continue;
                    
                    // 检查是否有视频宝箱
                    if (baoxiang.getType() == 10 && 
                        jiangjieBox.getOwidth() != 0 && 
                        (baoxiang.getL() + jiangjieBox.getOwidth() - AppUtils.dp2px(186)) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查当前页面是否有点读宝箱
     */
    public static boolean hasDianduBoxOnCurrentPage(RecyclerView viewPager, int position) {

        if (viewPager == null) return false;
        
        SuperViewHolder holder = (SuperViewHolder) viewPager.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            RelativeLayout rlUtil = holder.getView(R.id.rl_util);
            if (rlUtil != null) {
                int count=rlUtil.getChildCount();
                if(count > 0) {
                    for (int j = 0; j < count; j++) {
                        RelativeLayout rlC = (RelativeLayout) rlUtil.getChildAt(j);
                        if (rlC == null) continue;

                        mTextView baoxiang = rlC.findViewById(R.id.mtv_kuang);
                        if (baoxiang == null) continue;

                        // Unlike the other two checks, this bound uses the label's own getW
                        // instead of the GifImageView's owidth, with an offset of dp2px(240); any
                        // type other than 4, 10, 11 and 12 matches when right is above 0.
                        int right = baoxiang.getL() + baoxiang.getW() - AppUtils.dp2px(240);

                        // 检查是否有点读宝箱
                        if (baoxiang.getType() != 4 &&
                                baoxiang.getType() != 10 &&
                                baoxiang.getType() != 11 &&
                                baoxiang.getType() != 12 && right > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 检查当前页面是否有资料宝箱
     */
    public static boolean hasZiliaoBoxOnCurrentPage(RecyclerView viewPager, int position) {
        if (viewPager == null) return false;
        
        SuperViewHolder holder = (SuperViewHolder) viewPager.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            RelativeLayout rlUtil = holder.getView(R.id.rl_util);
            if (rlUtil != null) {
                int count=rlUtil.getChildCount();
                if(count > 0) {
                    for (int j = 0; j < count; j++) {

                        RelativeLayout rlC = (RelativeLayout) rlUtil.getChildAt(j);
                        if (rlC == null) continue;

                        mTextView baoxiang = rlC.findViewById(R.id.mtv_kuang);
                        GifImageView jiangjieBox = rlC.findViewById(R.id.jiangjie_img);
                        if (baoxiang == null || jiangjieBox == null) continue;
                        // A match needs type 12, a ziliao url that is neither null nor empty, and
                        // right above 0, using an offset of dp2px(188).
                        int right = baoxiang.getL() + jiangjieBox.getOwidth() - AppUtils.dp2px(188);

                        // 检查是否有资料宝箱
                        if (baoxiang.getType() == 12 && 
                            baoxiang.getZiliao_url() != null &&
                            !baoxiang.getZiliao_url().isEmpty() &&
                                right > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 遮罩展示前置校验：从 SharedPreferences 读取「是否第一次加载」并决定是否允许展示遮罩。
     *
     * @param context           用于获取 SharedPreferences
     * @param guideKey          SharedPreferences 的 key
     * @param isShowing         遮罩是否正在展示
     * @param activityYindao    是否正在展示新人引导 Activity
     * @param shipinYindao      是否正在展示视频引导
     * @param dianduYindao      是否正在展示点读引导
     * @param ziliaoYindao      是否正在展示资料引导
     * @param showMaskCallback  无其他引导时回调，若为 null 则不触发
     * @return true 表示首次加载且满足条件（调用方应 return），false 表示不满足
     */
    public static boolean ensureMaskBeforeShow(Context context, String guideKey,
            boolean isShowing, boolean activityYindao, boolean shipinYindao, boolean dianduYindao,
            boolean ziliaoYindao, Runnable showMaskCallback) {
        // Reads the int for this key from the NewbieGuide preferences; a missing key reads as 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences("NewbieGuide",
                Context.MODE_PRIVATE);
        int firstShowmask = sharedPreferences.getInt(guideKey, 0);

        // Returns true whenever this first-time condition holds, even when the callback is skipped
        // because a video, diandu or ziliao guide is already showing.
        if (!activityYindao && !isShowing && firstShowmask == 0) {
            if (!shipinYindao && !dianduYindao && !ziliaoYindao) {
                if (showMaskCallback != null) {
                    showMaskCallback.run();
                }
            }
            return true;
        }
        return false;
    }
}
