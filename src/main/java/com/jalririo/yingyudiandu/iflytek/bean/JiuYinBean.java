package com.jalririo.yingyudiandu.iflytek.bean;

/** One clip of the correction playlist: type 1 teacher prompt (bundled), 2 downloaded audio. */
public class JiuYinBean {
    /**
     * 0 until set, which matches neither kind, so set type before queueing the clip.
     */
    private int type;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
