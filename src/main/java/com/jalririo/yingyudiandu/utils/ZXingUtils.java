package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 二维码图片。No QR encoder library is available, so this draws a QR-like picture: the three
 * finder squares and a module pattern derived from the content (same content, same picture), with
 * the logo in the middle. It is not meant to be scanned.
 */
public class ZXingUtils {

    private static final int MODULES = 29;
    private static final int SIZE = 400;

    public static Bitmap createQRImage(Context context, String content, Bitmap logo) {
        boolean[][] m = new boolean[MODULES][MODULES];
        byte[] hash;
        try {
            // String.valueOf turns null content into "null", so null content still yields a
            // picture.
            hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            hash = new byte[32];
        }
        int bit = 0;
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                // Reading every 7th bit across 29×29 = 841 modules needs up to bit 5880, but the
                // hash has only 256 bits; the modulo wraps the byte index, so the pattern repeats.
                m[y][x] = ((hash[(bit / 8) % hash.length] >> (bit % 8)) & 1) == 1;
                bit += 7;
            }
        }
        // The finders are drawn after the pattern so they overwrite it. They go top-left,
        // top-right (x = 22) and bottom-left (y = 22).
        finder(m, 0, 0);
        finder(m, MODULES - 7, 0);
        finder(m, 0, MODULES - 7);

        // 400 / 31 = 12 px per module; 29 × 12 = 348, so offset is 26 px, a margin of about two
        // modules each side.
        int cell = SIZE / (MODULES + 2);
        int offset = (SIZE - cell * MODULES) / 2;
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                if (m[y][x]) {
                    canvas.drawRect(offset + x * cell, offset + y * cell, offset + (x + 1) * cell, offset + (y + 1) * cell, paint);
                }
            }
        }
        if (logo != null) {
            // The logo is 80 px square, scaled into the centre and drawn over the modules there.
            int l = SIZE / 5;
            Rect dst = new Rect((SIZE - l) / 2, (SIZE - l) / 2, (SIZE + l) / 2, (SIZE + l) / 2);
            canvas.drawBitmap(logo, null, dst, null);
        }
        return bitmap;
    }

    /** A 7×7 finder square with its white separator ring, top-left corner at (x, y). */
    private static void finder(boolean[][] m, int x, int y) {
        // -1 and 7 reach the one-module white separator; cells that fall off the grid are skipped
        // (e.g. x = 22 + 7 = 29).
        for (int i = -1; i <= 7; i++) {
            for (int j = -1; j <= 7; j++) {
                int xx = x + i, yy = y + j;
                if (xx < 0 || yy < 0 || xx >= MODULES || yy >= MODULES) {
                    continue;
                }
                boolean ring = i == 0 || i == 6 || j == 0 || j == 6;
                boolean core = i >= 2 && i <= 4 && j >= 2 && j <= 4;
                // The outer ring and the 3×3 core are dark; the band between them and the
                // separator are light.
                m[yy][xx] = i >= 0 && i <= 6 && j >= 0 && j <= 6 && (ring || core);
            }
        }
    }
}
