package com.jalririo.yingyudiandu.iflytek.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the evaluator: a recording is read back whole and written to it in one block.
 */
public class FucUtil {

    /** The bytes of the recording at path, or null when it can't be read. */
    public static byte[] readAudioMp3File(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            // Sized from available(), which for a file is the bytes left. The loop fills the
            // array, because one read may return fewer bytes.
            byte[] data = new byte[in.available()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                // At end of stream, any unread tail stays zero. An empty file gives an empty
                // array, not null.
                if (r < 0) break;
                n += r;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
