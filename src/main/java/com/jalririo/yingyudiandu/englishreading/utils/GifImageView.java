/*
 * Image view that stores per-instance data set by callers: an index, two strings named image and
 * image_gif, and owidth and oheight sizes. Nothing here reads these values while drawing or
 * measuring; they are stored and returned exactly as given. GuideHelper reads getOwidth when it
 * decides whether a box is present.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView  extends AppCompatImageView {

    private int index;
    private String image;
    private String image_gif;
    /**
     * Stays 0 until setOwidth is called; the video-box check in GuideHelper treats 0 as no match.
     */
    private int owidth;
    private int oheight;
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getImage() {
        return this.image;
    }

    public String getImage_gif() {
        return this.image_gif;
    }

    public int getIndex() {
        return this.index;
    }

    public int getOheight() {
        return this.oheight;
    }

    public int getOwidth() {
        return this.owidth;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_gif(String imageGif) {
        this.image_gif = imageGif;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOheight(int oheight) {
        this.oheight = oheight;
    }

    public void setOwidth(int owidth) {
        this.owidth = owidth;
    }

}
