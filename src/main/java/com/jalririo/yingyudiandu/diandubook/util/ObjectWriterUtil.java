/*
 * Saves one Java-serializable object to a named file in the app's private files directory and
 * loads it back, with read undoing write for the same file name. Any exception is caught and
 * dropped, so callers learn of a failure only when read returns null.
 */
package com.jalririo.yingyudiandu.diandubook.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectWriterUtil {

    public static void write(Context context, Object object, String fileName) {
        try {
            // The object is fully serialized into memory first, so the file is opened only after
            // serialization succeeds, and an object that cannot be serialized leaves an existing
            // file untouched.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            objectOutputStream.close();
            byteArrayOutputStream.close();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            File dir = context.getFilesDir();
            File file = new File(dir, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the file is missing or unreadable or holds no object that can be
     * deserialized; the caller casts the result to the type it wrote.
     */
    public static Object read(Context context, String fileName) {
        Object object = null;
        try {
            File dir = context.getFilesDir();
            File file = new File(dir, fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            object = objectInputStream.readObject();
            fileInputStream.close();
            objectInputStream.close();

        } catch (Exception e) {

        }

        return object;
    }
}
