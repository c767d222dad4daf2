/*
 * Shows a five-star rating dialog and reports the chosen star count through a callback. The show
 * and close methods share one static dialog field, so only one rating dialog is shown at a time.
 * Each star view keeps its index in tag1 and its lit state in tag2. The click handler redraws
 * every star from those tags, while an AtomicInteger shared by the lambdas holds the index of the
 * highest lit star.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.galvirex.upload.utils.AppUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SquareScoreDialogUtils {

    /**
     * A second show call is ignored while this dialog is visible, and only closeScoreDialog sets
     * the field back to null.
     */
    private static AlertDialog dialog;

    /**
     * 关闭提示框
     */
    public static void closeScoreDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }

    public static void showScoreDialog(Context context, String  title,ClickSure listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Starts at -1, so submitting before any tap reports 0 stars; the lambdas need a mutable
        // holder because captured locals must be effectively final.
        final AtomicInteger currentIndex = new AtomicInteger(-1);
        dialog=new AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_score)
                    .setText(R.id.buyactivity_sure, "提交").setText(R.id.buyactivity_cancel, "取消")
                    .setText(R.id.buyactivity_sure_aler_tv1, title).show();
        dialog.setCancelable(false);

        final LinearLayout linearLayout = (LinearLayout) dialog.getView(R.id.linearlayout_score);
        // Each star sits in its own wrapper with weight 1, so the five wrappers share the row
        // width equally and each has a 20dp icon centred in it.
        for (int i = 0; i < 5; i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            linearLayout1.setLayoutParams(layoutParams);
            linearLayout1.setGravity(Gravity.CENTER);
            linearLayout1.setVerticalGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(AppUtils.dp2px(20), AppUtils.dp2px(20));
            imageView.setLayoutParams(layoutParams1);
            imageView.setImageResource(R.drawable.icon_star_normal);
            imageView.setTag(R.id.tag1, i);
            imageView.setTag(R.id.tag2, false);
            imageView.setId(View.generateViewId());
            // Tapping star i lights every star below i and clears every star above it; star i
            // itself is decided in the branch below.
            imageView.setOnClickListener(view -> {
                int childCount = linearLayout.getChildCount();
                int currentTempIndex = (int) view.getTag(R.id.tag1);
                currentIndex.set(currentTempIndex);
                for (int j = 0; j < childCount; j++) {
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(j);
                    ImageView imageView1 = (ImageView) linearLayout2.getChildAt(0);
                    if ((Integer) imageView1.getTag(R.id.tag1) < currentTempIndex) {
                        imageView1.setImageResource(R.drawable.icon_star_selected);
                        imageView1.setTag(R.id.tag2, true);
                    } else if ((Integer) imageView1.getTag(R.id.tag1) == currentTempIndex) {
                        boolean isClick = (boolean) imageView1.getTag(R.id.tag2);
                        if (j + 1 < childCount)  {
                            LinearLayout linearLayout3 = (LinearLayout) linearLayout.getChildAt(j + 1);
                            ImageView imageView2 = (ImageView) linearLayout3.getChildAt(0);
                            // If a higher star was lit, the tap lowers the rating to i and star i
                            // stays lit: with five stars lit, tapping the third leaves three lit
                            // and currentIndex at 2.
                            if ((boolean) imageView2.getTag(R.id.tag2)) {
                                imageView1.setImageResource(R.drawable.icon_star_selected);
                                imageView1.setTag(R.id.tag2, true);
                            } else {
                                // With nothing lit above it, the tap toggles star i: tapping an
                                // unlit third star lights it for a rating of 3, and tapping it
                                // again clears it, leaving currentIndex at 1 and a rating of 2.
                                if (isClick) {
                                    imageView1.setImageResource(R.drawable.icon_star_normal);
                                    imageView1.setTag(R.id.tag2, false);
                                    currentIndex.set(currentTempIndex - 1);
                                } else {
                                    imageView1.setImageResource(R.drawable.icon_star_selected);
                                    imageView1.setTag(R.id.tag2, true);
                                }
                            }
                        } else {
                            if (isClick) {
                                imageView1.setImageResource(R.drawable.icon_star_normal);
                                imageView1.setTag(R.id.tag2, false);
                                currentIndex.set(currentTempIndex - 1);
                            } else {
                                imageView1.setImageResource(R.drawable.icon_star_selected);
                                imageView1.setTag(R.id.tag2, true);
                            }
                        }
                    } else {
                        imageView1.setImageResource(R.drawable.icon_star_normal);
                        imageView1.setTag(R.id.tag2, false);
                    }
                }
            });
            linearLayout1.addView(imageView);
            linearLayout.addView(linearLayout1);
        }


        // Turns the zero-based index into a star count from 0 to 5; this handler does not close
        // the dialog.
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            listener.click(currentIndex.get() +1);
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }

    public interface ClickSure{
        void click(int star);
    }
}
