/*
 * Hands an existing PDF file to the Android print framework without re-rendering it. The framework
 * calls onLayout first, which reports a document of unknown page count. It then calls onWrite,
 * which copies the file at pathName into the destination descriptor. Cancellation is checked in
 * both steps and reported through the matching callback.
 */
package com.jalririo.yingyudiandu.practise.util;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {

    private final Context context;
    /**
     * Filesystem path of the PDF that onWrite copies byte for byte; the file is opened anew on
     * every write.
     */
    private final String pathName;

    public PdfDocumentAdapter(Context context, String pathName) {
        this.context = context;
        this.pathName = pathName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {

        // Respond to cancellation request
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // Return print information to print framework
        PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                .Builder("print pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);

        // The page count stays unknown because the file is passed through as-is and never parsed.
        builder.setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument tells the framework whether the layout changed, so identical old and
        // new attributes let it keep earlier output.
        callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));

    }

    @Override
    public void onWrite(PageRange[] pageRanges,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        InputStream input = null;
        OutputStream output = null;

        try {
            File file = new File(pathName);
            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[16384];
            int bytesRead;

            // read returns -1 at end of file; cancellation is checked before each 16 KB chunk is
            // written, so a cancel leaves the destination partly filled.
            while ((bytesRead = input.read(buf)) >= 0) {

                if (cancellationSignal.isCanceled()) {
                    break;
                }
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // ALL_PAGES is reported whatever pageRanges asked for, since the whole file is
                // always copied.
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            }

        } catch (Exception e) {
            // Any open, read or write exception ends the job as failed, with the exception message
            // as the reason.
            callback.onWriteFailed(e.getMessage());
            Log.e("PdfDocumentAdapter ", "" + e);
        } finally {
            try {
                input.close();
                output.close();
            } catch (Exception e) {
                Log.e("PdfDocumentAdapter ", "" + e);
            }
        }
    }

}
