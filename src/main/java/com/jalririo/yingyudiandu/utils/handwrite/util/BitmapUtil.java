package com.jalririo.yingyudiandu.utils.handwrite.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 图片拼接、缩放、加水印、存文件和合成 PDF（打印用）
 */
public class BitmapUtil {

    public static Bitmap createWhiteBitmap(int width, int height) {
        // createBitmap throws on a zero or negative size; the floor of 1 px covers empty input,
        // such as a layout of height 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /** A new bitmap of the same size filled with color, with the source drawn over it. */
    public static Bitmap drawBgToBitmap(Bitmap bitmap, int color) {
        // The result is always ARGB_8888. Transparent parts of the source show color.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** top above bottom, left-aligned, on white. */
    public static Bitmap spliceVertical(Bitmap top, Bitmap bottom) {
        // The narrower bitmap leaves white to its right.
        Bitmap result = createWhiteBitmap(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    /** left beside right, top-aligned, on white. */
    public static Bitmap spliceHorizontal(Bitmap left, Bitmap right) {
        // The shorter bitmap leaves white below it.
        Bitmap result = createWhiteBitmap(left.getWidth() + right.getWidth(), Math.max(left.getHeight(), right.getHeight()));
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return result;
    }

    /** Scaled to newWidth, keeping the aspect ratio. */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth) {
        // The float cast keeps the fraction. For example, 1000×500 at width 300 gives height 150;
        // the result is at least 1 px.
        int newHeight = Math.max(1, Math.round((float) bitmap.getHeight() * newWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(newWidth, 1), newHeight, true);
    }

    /** Scaled to newHeight, keeping the aspect ratio. */
    public static Bitmap zoomImgH(Bitmap bitmap, int newHeight) {
        int newWidth = Math.max(1, Math.round((float) bitmap.getWidth() * newHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, Math.max(newHeight, 1), true);
    }

    /** Adds a white band of width px on the left and on the right. */
    public static Bitmap setBitmapLeftAndRight(Bitmap bitmap, int width) {
        Bitmap result = createWhiteBitmap(bitmap.getWidth() + width * 2, bitmap.getHeight());
        new Canvas(result).drawBitmap(bitmap, width, 0, null);
        return result;
    }

    /**
     * Puts the page on an A4-shaped white sheet (1 : √2) with reserveWidth px at the sides and
     * reserveWidth·√2 px at the top; the rest of the height is left below for the footer.
     */
    public static Bitmap setBitmapToA4(Bitmap bitmap, int reserveWidth) {
        int width = bitmap.getWidth() + reserveWidth * 2;
        // For example, width 1000 gives height 1414, and reserveWidth 50 puts the top at 70.
        int height = (int) (width * Math.sqrt(2));
        Bitmap result = createWhiteBitmap(width, height);
        new Canvas(result).drawBitmap(bitmap, reserveWidth, (int) (reserveWidth * Math.sqrt(2)), null);
        return result;
    }

    /** Draws text at the bottom left: markLeft px from the left, baseline markBottom px from the bottom. */
    public static Bitmap addTimeWatermark(Bitmap bitmap, String text, int textSize, int markLeft, int markBottom, Typeface typeface) {
        // The source stays untouched. Canvas needs a mutable bitmap, hence the mutable copy.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // y is the text baseline, so descenders hang below it.
        new Canvas(result).drawText(text, markLeft, result.getHeight() - markBottom, paint);
        return result;
    }

    /** Draws the mark at the bottom right: markRight px from the right, markBottom px from the bottom. */
    public static Bitmap addWaterMask(Bitmap bitmap, Bitmap mark, int markRight, int markBottom) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Coordinates can go negative when the mark is larger than the space; the part outside is
        // clipped.
        new Canvas(result).drawBitmap(mark, result.getWidth() - markRight - mark.getWidth(),
                result.getHeight() - markBottom - mark.getHeight(), null);
        return result;
    }

    /** Draws a view that is not on screen: measured at its wanted size, on white. */
    public static Bitmap drawWatermark(View view) {
        // UNSPECIFIED lets the view take its wanted size. layout must run before draw, or children
        // have no positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = createWhiteBitmap(view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The text centred in a white bitmap of the given width, wrapped as needed. */
    public static Bitmap drawTextToBitmap(int width, String text, int textSize, Typeface typeface) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // text must not be null. StaticLayout.Builder needs API 23. width is the wrap width.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        Bitmap bitmap = createWhiteBitmap(width, layout.getHeight());
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The QR code centred on a white strip of the given width. */
    public static Bitmap createAnswersQrBitmap(int width, Bitmap qr) {
        Bitmap bitmap = createWhiteBitmap(width, qr.getHeight());
        // A QR code wider than width gets a negative x and is clipped on both sides.
        new Canvas(bitmap).drawBitmap(qr, (width - qr.getWidth()) / 2f, 0, null);
        return bitmap;
    }

    /**
     * Cuts the bitmap into a head at most height px tall and the rest (null when nothing is left).
     * The cut falls on the lowest line break that fits, or at height when none does.
     */
    public static Bitmap[] splitBitmapByHeight(Bitmap bitmap, int height, List<Integer> lineBreaks) {
        // The cut never goes past the bitmap's height.
        int cut = Math.min(height, bitmap.getHeight());
        if (lineBreaks != null) {
            int best = 0;
            // This picks the largest break ≤ cut. Breaks ≤ 0 are ignored, and a null entry throws
            // on unboxing. For example, height 1000 and breaks [300, 820, 1100] give a cut of 820.
            for (Integer lineBreak : lineBreaks) {
                if (lineBreak > best && lineBreak <= cut) {
                    best = lineBreak;
                }
            }
            if (best > 0) {
                cut = best;
            }
        }
        // At least one row, because createBitmap rejects height 0 (e.g. height 0 with no breaks).
        cut = Math.max(cut, 1);
        Bitmap head = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), cut);
        Bitmap rest = cut < bitmap.getHeight()
                ? Bitmap.createBitmap(bitmap, 0, cut, bitmap.getWidth(), bitmap.getHeight() - cut) : null;
        return new Bitmap[]{head, rest};
    }

    /** The overlay drawn over the background, stretched to the background's size. */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // The foreground is stretched to the background's size; its aspect ratio is not kept.
        new Canvas(result).drawBitmap(foreground, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    /** Crops away the rows and columns of the given color around the content, keeping blank px. */
    public static Bitmap clearBlank(Bitmap bitmap, int blank, int color) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int left = w, top = h, right = -1, bottom = -1;
        // This holds one int per pixel. For example, 2000×3000 needs 24 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only an exact match counts as blank, so near-white anti-aliased pixels count as
                // content.
                if (pixels[y * w + x] != color) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // When every pixel is blank, the same bitmap is returned, not a copy.
        if (right < 0) {
            return bitmap;
        }
        // For example, content spanning x 100–200 with blank 20 is kept from 80 to 220, clamped to
        // the edges.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    public static Bitmap uriToBitmap(Context context, Uri uri) {
        // The stream is always closed. Null is returned when it cannot be opened or the data
        // cannot be decoded.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bitmap as JPEG into the app cache and returns its file Uri. */
    public static Uri bitmapZoomToUri(Context context, Bitmap bitmap, int index, int quality) {
        // Index and time keep names apart. Nothing here deletes these cache files.
        File file = new File(context.getCacheDir(), "zoom_" + index + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without a size, such as ColorDrawable, report -1, so the size is floored at 1
        // px.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Saves as dir + name + ".png" / ".jpg" (format "PNG" or "JPEG"); returns the path, or "" on failure. */
    public static String saveImage(Bitmap bitmap, int quality, String format, String dir, String name) {
        // Anything but "PNG" (any case), including null, gives JPEG. PNG ignores quality.
        Bitmap.CompressFormat compressFormat = "PNG".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // The result is not checked; when the folder cannot be made, opening the file fails and ""
        // is returned.
        new File(dir).mkdirs();
        File file = new File(dir, name + (compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(compressFormat, quality, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * One PDF page of width × height per image, the image scaled to the page width and drawn from
     * the top. Returns pdfPath, or "" on failure.
     */
    public static String imgOfPdf(int width, int height, List<String> imgPaths, String pdfPath) {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < imgPaths.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPaths.get(i));
                // Page numbers start at 1. A file that does not decode still gives a blank page,
                // so there is always one page per path.
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, i + 1).create());
                if (bitmap != null) {
                    // The image keeps its ratio at the page width; a taller result is cut at the
                    // page bottom. For example, 1000×2000 at width 595 gives 1190.
                    int h = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
                    page.getCanvas().drawBitmap(bitmap, null, new Rect(0, 0, width, h), null);
                }
                document.finishPage(page);
            }
            try (FileOutputStream out = new FileOutputStream(pdfPath)) {
                document.writeTo(out);
            }
            return pdfPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // This runs on every path, after writeTo, to release the document.
            document.close();
        }
    }
}
