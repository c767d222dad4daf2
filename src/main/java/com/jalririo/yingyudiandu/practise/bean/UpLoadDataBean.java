package com.jalririo.yingyudiandu.practise.bean;

/**
 * One answered choice question in the score upload (PRACTISE_UPLOAD_SCORE tilist).
 */
public class UpLoadDataBean {
    private String id;//题目ID
    private String type;//题目类型
    /**
     * Several chosen options share one string, comma separated, for example "A,C".
     */
    private String selected;//所选选项，逗号分隔

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
