/*
 * Turns question text that contains inline markers for images, LaTeX formulas and fill-in blanks
 * into styled spannable text. dealTextSign first splits the raw string into plain runs and marker
 * tokens. downLoadImage then collects the distinct image URLs from those tokens, loads each
 * through Glide and fills a shared map. After the last load settles, it hands that map back
 * through DownloadImageFinish. changeSpanBySign finally walks the same tokens with that map and
 * puts image, formula or blank spans over each marker. Smaller helpers extract blank answers, read
 * width and height hints from image URLs and map question-type codes to labels.
 */
package com.jalririo.yingyudiandu.practise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.agog.mathdisplay.MTMathView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.CenterImageSpan;
import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.handwrite.util.DisplayUtil;
import com.galvirex.upload.utils.ThreadPoolWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PractiseUtils {

    /**
     * Receives the URL-to-drawable map once every distinct URL has settled; failed loads appear as
     * keys mapped to null.
     */
    public interface DownloadImageFinish {
        void downloadFinish(final HashMap<String,Drawable> drawableHashMap);
    }

    /**
     * Every marker has the form begin tag, payload, then "@#". Because each begin tag itself
     * starts with "@#", the lazy match stops at the first "@#" after the begin tag's own "#".
     */
    private static final String SIGN_BEGIN_LATEX = "@#math#";
    private static final String SIGN_BEGIN_VACANT = "@#fill#";
    private static final String SIGN_BEGIN_IMAGE = "@#pic#";
    private static final String SIGN_END_LATEX = "@#";
    private static final String SIGN_END_VACANT = "@#";
    private static final String SIGN_END_IMAGE = "@#";

    /**
     * Print mode enlarges sized images by this factor here, and glideLoadDrawable divides the
     * caller's scale by it so that loaded bitmaps come out wider.
     */
    private static final float PRINT_IMAGE_SCALE = 1.2f;

    /**
     * Each token is appended as raw text, and a span is then set over exactly that range, from
     * length minus token length to length. Tokens that match no marker, or whose payload is empty,
     * stay as plain text. Image keys must be trimmed URLs, which is how downLoadImage stores them.
     */
    public static SpannableStringBuilder changeSpanBySign(final Context context, final List<String> signStringList,
                                                          final HashMap<String,Drawable> drawableHashMap, final Drawable errorDrawable,
                                                          final SpansManager mSpansManager, final float latexSize,
                                                          final boolean isPrint, final int maxWidth) {

        // The pen icon is only built for on-screen use; in print mode, or if the drawable is
        // missing, doFillBlank receives null.
        Bitmap bitmap = null;
        if (!isPrint) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_write_blue);
            if (drawable != null) {
                bitmap = BitmapUtil.drawableToBitmap(drawable);
            }
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i =0; i < signStringList.size(); i ++) {
            String signStr = signStringList.get(i);
            // A newline is inserted before an image whose intrinsic width reaches maxWidth, but
            // only when text already precedes it, so the wide image begins its own line.
            if (signStr.startsWith(SIGN_BEGIN_IMAGE) && signStr.endsWith(SIGN_END_IMAGE)) {
                Pattern p = Pattern.compile("(?<=" + SIGN_BEGIN_IMAGE + ").+?(?=" + SIGN_END_IMAGE + ")");
                Matcher m = p.matcher(signStr);
                if (m.find()) {
                    String key = m.group().trim();
                    //换行是view方式显示的,需判断
                    if (drawableHashMap.containsKey(key) && drawableHashMap.get(key) != null &&
                            spannableStringBuilder.length() > 0 && drawableHashMap.get(key) != null
                            && Objects.requireNonNull(drawableHashMap.get(key)).getIntrinsicWidth() >= maxWidth) {
                        spannableStringBuilder.append("\n");
                    }
                }
            }
            spannableStringBuilder.append(signStr);

            if (signStr.startsWith(SIGN_BEGIN_IMAGE) && signStr.endsWith(SIGN_END_IMAGE)) {
                Pattern p = Pattern.compile("(?<=" + SIGN_BEGIN_IMAGE + ").+?(?=" + SIGN_END_IMAGE + ")");
                Matcher m = p.matcher(signStr);
                if (m.find()) {
                    String key = m.group().trim();

                    // A missing key or a failed (null) download falls back to errorDrawable with
                    // size 0,0.
                    if (!drawableHashMap.containsKey(key) || drawableHashMap.get(key) == null) {
                        setImageForSpan(spannableStringBuilder, spannableStringBuilder.length() - signStr.length(),
                                spannableStringBuilder.length(), errorDrawable,0,0);
                    } else {
                        //获取图片宽高设置
                        int imageWidth = getWidthOrhight(key,"width=([0-9]+)");
                        int imageHeight = getWidthOrhight(key,"height=([0-9]+)");
                        // Worked example with maxWidth 480: 500×300 scales to 600×360, then clamps
                        // by 480/600 = 0.8 to 480×288. Outside print mode the parsed values are
                        // used unchanged.
                        if (isPrint) {
                            if (imageWidth > 0) {
                                imageWidth = Math.round(imageWidth * PRINT_IMAGE_SCALE);
                                if (imageHeight > 0) {
                                    imageHeight = Math.round(imageHeight * PRINT_IMAGE_SCALE);
                                }

                                if (maxWidth > 0 && imageWidth > maxWidth) {
                                    float scaleWidth = (float) maxWidth / (float) imageWidth;
                                    imageWidth = maxWidth;
                                    if (imageHeight > 0) {
                                        imageHeight = Math.round(imageHeight * scaleWidth);
                                    }
                                }
                            } else {
                                // With no width hint, only the height is enlarged; setImageForSpan
                                // then passes 0,0 anyway because the width is zero.
                                if (imageHeight > 0) {
                                    imageHeight = Math.round(imageHeight * PRINT_IMAGE_SCALE);
                                }
                            }
                        }
                        setImageForSpan(spannableStringBuilder, spannableStringBuilder.length() - signStr.length(),
                                spannableStringBuilder.length(), drawableHashMap.get(key), imageWidth, imageHeight);
                    }
                }
            }

            if (signStr.startsWith(SIGN_BEGIN_LATEX) && signStr.endsWith(SIGN_END_LATEX)) {
                Pattern p = Pattern.compile("(?<=" + SIGN_BEGIN_LATEX + ").+?(?=" + SIGN_END_LATEX + ")");
                Matcher m = p.matcher(signStr);
                if(m.find()) {
                    String latexStr = m.group().trim();
                    // A new formula view is inflated for each LaTeX token and rendered at
                    // latexSize, then wrapped in a MarkerViewSpan over the token's range.
                    View mathView = getMathLayout(latexStr, context, latexSize);
                    setFormulaForSpan(spannableStringBuilder, mathView,
                            spannableStringBuilder.length() - signStr.length(),
                            spannableStringBuilder.length());
                }
            }

            if (signStr.startsWith(SIGN_BEGIN_VACANT) && signStr.endsWith(SIGN_END_VACANT)) {
                Pattern p = Pattern.compile("(?<=" + SIGN_BEGIN_VACANT + ").+?(?=" + SIGN_END_VACANT + ")");
                Matcher m = p.matcher(signStr);
                if(m.find()) {
                    String key = m.group().trim();
                    // Blank tokens are only turned into spans when a SpansManager is supplied;
                    // otherwise the raw marker text remains.
                    if (mSpansManager != null) {
                        mSpansManager.doFillBlank(spannableStringBuilder, key,
                                spannableStringBuilder.length() - signStr.length(),
                                spannableStringBuilder.length(),
                                bitmap);
                    }
                }
            }

        }

        return spannableStringBuilder;
    }

    public static void setFormulaForSpan(SpannableStringBuilder spanBuilder, final View view, final int start, final int end) {
        MarkerViewSpan span = new MarkerViewSpan(view);
        spanBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * If either dimension is 0, both are passed as 0 rather than setting only one side.
     */
    public static void setImageForSpan(SpannableStringBuilder spanBuilder, final int start, final int end, final Drawable drawable, final int drawableWidth, final int drawableHeight) {
        CenterImageSpan span = new CenterImageSpan(drawable);
        span.setAlign(CenterImageSpan.Align.CENTER);
        if (drawableWidth == 0 || drawableHeight == 0) {
            span.setDrawableSize(0,0);
        } else {
            span.setDrawableSize(drawableWidth,drawableHeight);
        }
        spanBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static LinearLayout getMathLayout(final String latexStr, final Context context, final float latexSize) {
        // The layout is inflated with no parent, so the root LinearLayout is returned as a
        // standalone view.
        View mFormulaView = LayoutInflater.from(context).inflate(R.layout.layout_math_latex, null, false);
        MTMathView imageViewformula = mFormulaView.findViewById(R.id.imageview_math);
        imageViewformula.setLatex(latexStr);
        imageViewformula.setFontSize(latexSize);
        return (LinearLayout) mFormulaView;
    }

    /**
     * Maps question-type codes "1" to "5" to the single-choice, multiple-choice, true/false,
     * fill-in and subjective labels; any other code, including null, gives null.
     */
    public static String getLabel(final String nowTitleType) {
        String title;
        if ("1".equals(nowTitleType)) {
            title = "单选题";
        } else if("2".equals(nowTitleType)) {
            title = "多选题";
        } else if("3".equals(nowTitleType)) {
            title = "判断题";
        } else if("4".equals(nowTitleType)) {
            title = "填空题";
        } else if("5".equals(nowTitleType)) {
            title = "主观题";
        } else {
            title = null;
        }
        return title;
    }


    /**
     * Only the first match is used, and group 1 must hold the digits. A number too large for int
     * fails to parse and yields 0, as does no match.
     */
    public static int getWidthOrhight(String urlText,String sPattern) {

        // 创建 Pattern 对象
        Pattern r = Pattern.compile(sPattern);

        // 现在创建 matcher 对象
        Matcher m = r.matcher(urlText);
        if (m.find() ) {
            String width = m.group(1);

            int widthData = 0;
            try {
                widthData = Integer.parseInt(width);
            } catch (Exception e){
                widthData = 0;
            }
            return widthData;
        }
        return 0;
    }

    /**
     * Splits text into an ordered list of plain runs and whole marker tokens, with no empty
     * entries. For example, "a@#pic#x.png@#b" gives "a", "@#pic#x.png@#" and "b". A begin tag with
     * no following "@#" is left inside plain text.
     */
    public static List<String> dealTextSign(final String mTestStr) {

        List<String> stringList = new ArrayList<>();
        // 需要按照字符串中出现的顺序

        // 待验证的字符串
        String content = mTestStr;

        // 创建 Pattern 对象
        Pattern r = Pattern.compile("(" + SIGN_BEGIN_IMAGE + "|" + SIGN_BEGIN_LATEX + "|" + SIGN_BEGIN_VACANT + ")" + "(.*?)" + "(" +
                SIGN_END_IMAGE + "|" + SIGN_END_LATEX + "|" + SIGN_END_VACANT + ")");

        // 现在创建 matcher 对象
        Matcher m = r.matcher(content);

        int startIndex = 0;

        while (m.find()) {
            String findLabel = m.group();
            int findStartIndex = m.start();

            // Text between the previous match end and this match start becomes its own entry;
            // adjacent markers produce no empty string between them.
            if (findStartIndex > startIndex) {
                stringList.add(content.substring(startIndex,findStartIndex));
            }
            stringList.add(findLabel);
            startIndex = m.end();
        }

        // Text after the last marker is kept; with no marker at all, the whole string is the
        // single entry, and empty input gives an empty list.
        if (startIndex < content.length()) {
            stringList.add(content.substring(startIndex));
        }
        return stringList;
    }


    /**
     * Loads one URL and stores the result in the shared map, keyed by url. Both callbacks post to
     * the UI thread, so map updates and the size check run there one at a time. The finish
     * callback fires when the map reaches downloadSize entries, which counts on the URLs being
     * distinct.
     */
    public static void glideLoadDrawable(final Context context, final String url, final int maxWidth,
                                         final boolean isPrint, final DownloadImageFinish downloadImageFinish,
                                         final int downloadSize, final HashMap<String,Drawable> drawableHashMap,
                                         final float scale) {
        // Example: scale 2 in print mode gives 2/1.2 ≈ 1.67, so a 600 px bitmap targets 360 px
        // instead of 300 px.
        final float realScale;
        if (isPrint) {
            realScale = scale / PRINT_IMAGE_SCALE;
        } else {
            realScale = scale;
        }

        GlideTry.glideBitmapTry(context, url,new RequestListener<Bitmap>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                ThreadPoolWrap.runOnUiThread(() -> {
                    // A failure is stored as null so it still counts toward downloadSize and does
                    // not stall completion.
                    drawableHashMap.put(url,null);

                    if (drawableHashMap.size() == downloadSize) {
                        downloadImageFinish.downloadFinish(drawableHashMap);
                    }
                });
                // Returning false, per Glide's RequestListener contract, lets the request carry on
                // to the empty CustomTarget; the work happens in this listener.
                return false;
            }
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ThreadPoolWrap.runOnUiThread(() -> {
                    int realMax = maxWidth;
                    // A maxWidth of 0 means no caller limit, so the screen width is used instead.
                    if (realMax == 0) {
                        realMax = DisplayUtil.getScreenWidth(context);
                    }
                    Bitmap bitmap;
                    // The bitmap is resized to width divided by realScale, capped at realMax.
                    if (resource.getWidth()/realScale > realMax) {
                        bitmap = BitmapUtil.zoomImg(resource,realMax);
                    } else {
                        bitmap = BitmapUtil.zoomImg(resource, (int) (resource.getWidth()/realScale));
                    }
                    drawableHashMap.put(url,BitmapUtil.bitmapToDrawable(context.getResources(),bitmap));

                    if (drawableHashMap.size() == downloadSize) {
                        downloadImageFinish.downloadFinish(drawableHashMap);
                    }
                });
                return false;
            }
        }, new CustomTarget<Bitmap>(){
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            }
        });
    }

    /**
     * Starts one load per distinct image URL and shares one map and one expected count across
     * them. With no image tokens, the callback runs at once, synchronously on the caller's thread,
     * with an empty map.
     */
    public static void downLoadImage(final Context context, final List<String> signStringList, final int maxWidth,
                                     final boolean isPrint, final DownloadImageFinish downloadImageFinish,
                                     final float scale) {
        List<String> urlList = dealUrlFormContent(signStringList);
        HashMap<String,Drawable> drawableHashMap = new HashMap<>(0);
        int downloadSize = urlList.size();
        if (downloadSize > 0) {
            for (int i = 0; i < downloadSize; i++) {
                glideLoadDrawable(context,urlList.get(i).trim(), maxWidth,
                        isPrint,downloadImageFinish,downloadSize,drawableHashMap,scale);
            }
        } else {
            downloadImageFinish.downloadFinish(drawableHashMap);
        }
    }

    /**
     * Collects image payloads in token order, then trims and removes duplicates. The result's size
     * is the count glideLoadDrawable waits for, so duplicates would keep the map from ever
     * reaching it.
     */
    private static List<String> dealUrlFormContent(final List<String> signStringList) {
        List<String> urlList = new ArrayList<>();
        for (int i =0; i < signStringList.size(); i ++) {
            String pitstr = signStringList.get(i);
            if (pitstr.startsWith(SIGN_BEGIN_IMAGE) && pitstr.endsWith(SIGN_END_IMAGE)) {
                Pattern p = Pattern.compile("(?<=" + SIGN_BEGIN_IMAGE + ").+?(?=" + SIGN_END_IMAGE + ")");
                Matcher m = p.matcher(pitstr);
                if (m.find()) {
                    String findLabel = m.group();
                    urlList.add(findLabel);
                }

            }
        }

        List<String> realUrlList = new ArrayList<>();
        //去重复
        Iterator<String> iter = urlList.iterator();
        while(iter.hasNext()) {
            String val = (String) iter.next();

            // makes sure all elements in the list are unique and return array
            if (!realUrlList.contains(val.trim())) {
                realUrlList.add(val.trim());
            }
        }
        return realUrlList;
    }

    /**
     * Returns the trimmed payloads of blank tokens in the order they appear; blanks with an empty
     * payload are skipped.
     */
    public static ArrayList<String> dealAnswersFormContent(final List<String> tokens) {
        ArrayList<String> answerLists = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            String pitstr = tokens.get(i);
            if (pitstr.startsWith(SIGN_BEGIN_VACANT) && pitstr.endsWith(SIGN_END_VACANT)) {
                Pattern p = Pattern.compile("(?<=" + SIGN_BEGIN_VACANT + ").+?(?=" + SIGN_END_VACANT + ")");
                Matcher m = p.matcher(pitstr);
                if (m.find() ) {
                    String findLabel = m.group();
                    answerLists.add(findLabel.trim());
                }
            }
        }

        return answerLists;
    }

    /**
     * Only image and formula begin tags count here; a text whose only markers are blanks returns
     * false.
     */
    public static boolean isSignText(final String text) {
        return (text.contains(SIGN_BEGIN_IMAGE) || text.contains(SIGN_BEGIN_LATEX));
    }
}
