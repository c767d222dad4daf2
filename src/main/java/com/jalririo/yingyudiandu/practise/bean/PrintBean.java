/*
 * Pairs a Bitmap with the total page count and the height of the part currently to be printed. The
 * class only stores these values with no checks. toString prints the Bitmap reference, not its
 * pixels.
 */
package com.jalririo.yingyudiandu.practise.bean;

import android.graphics.Bitmap;

public class PrintBean {
    private int page; //page总页数
    private int printHeight; //当前要打印部分的高度
    private Bitmap bitmap;

    @Override
    public String toString() {
        return "PrintBean{" +
                "page=" + page +
                ", printHeight=" + printHeight +
                ", bitmap=" + bitmap +
                '}';
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPage() {
        return page;
    }

    public int getPrintHeight() {
        return printHeight;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }
}
