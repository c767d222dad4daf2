/*
 * Joins a list of bitmaps into one image: drawMultiV stacks them top to bottom on a canvas as wide
 * as the widest and as tall as all heights together, and drawMultiH lines them up left to right
 * the same way. Both paint an optional background colour first. drawMultiH then hands its result
 * to zoomImg, which scales it to 200 pixels high on a white canvas at least 750 pixels wide.
 */
package com.jalririo.yingyudiandu.dectation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public class BitmapSplicingUtils {
    //bgColor 背景颜色，可以为null；bitmaps 要合并的集合
    public static Bitmap drawMultiV(String bgColor,ArrayList<Bitmap> bitmaps) {
        int width=0,height=0;
        for (int i=0;i<bitmaps.size();i++){
            if (width<bitmaps.get(i).getWidth()){
                width=bitmaps.get(i).getWidth();
            }
            height+=bitmaps.get(i).getHeight() ;
        }
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Null or empty leaves the new bitmap unpainted; any other value must be a colour string
        // Color.parseColor accepts, or it throws.
        if (bgColor==null||bgColor.isEmpty()){

        }else{
            canvas.drawColor(Color.parseColor(bgColor));
        }
        Paint paint=new Paint();
        paint.setDither(true);


        canvas.drawBitmap(bitmaps.get(0), 0, 0, paint);

        int pw=0;
        // pw is the running top offset; narrower bitmaps sit at the left edge with the background
        // to their right.
        for (int i=0;i<bitmaps.size();i++){
            canvas.drawBitmap(bitmaps.get(i), 0,pw, paint);
            pw+=bitmaps.get(i).getHeight() ;
        }
        return result;
    }
    public static Bitmap drawMultiH(String bgColor,ArrayList<Bitmap> bitmaps) {
        int width=0,height=0;
        // Example: 100x80 and 120x60 give 220x80, with the shorter one top-aligned.
        for (int i=0;i<bitmaps.size();i++){
            if (height<bitmaps.get(i).getHeight()){
                height=bitmaps.get(i).getHeight();
            }
            width+=bitmaps.get(i).getWidth() ;
        }
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (bgColor==null||bgColor.isEmpty()){

        }else{
            canvas.drawColor(Color.parseColor(bgColor));
        }
        Paint paint=new Paint();
        paint.setDither(true);

        int pw=0;
        for (int i=0;i<bitmaps.size();i++){
            canvas.drawBitmap(bitmaps.get(i), pw,0, paint);
            pw+=bitmaps.get(i).getWidth() ;
        }
        return zoomImg(result);

    }
    private static Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置想要的大小
        float newHeight = 200F ;
        // 计算比例
        float scale = (newHeight / height);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // 设置缩放比例
        matrix.postScale(scale, scale);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        float newWidth = width * scale;
        Bitmap result;
        if (newWidth<750){
            result= Bitmap.createBitmap(750,  (int)(height*scale),
                    Bitmap.Config.ARGB_8888);
        }else {
            result= Bitmap.createBitmap((int)(newWidth),  (int)(height*scale),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor("#ffffff"));
        Paint paint=new Paint();
        paint.setDither(true);
        canvas.drawBitmap(newbm, 0, 0, paint);
        return result;
    }
}
