package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One sentence of the evaluation screen, handed over as JSON in the "dianduData" extra (from a unit's page parts, or
 * from the reader's page parts, which carry the same names).
 */
public class DianduData {
    /**
     * The field names are the JSON keys of the extra, so renaming one breaks reading it on the
     * other side.
     */
    private int spoken_id;
    private double width;
    private double height;
    private double left;
    private double top;
    private String source1;
    private String source2;
    private String spoken_type;
    private String english;
    private String chinese;
    private String order;

    /**
     * Only spoken_id, source1, spoken_type, english and chinese have getters; the other fields
     * just travel inside the JSON.
     */
    public DianduData(int spoken_id, double width, double height, double left, double top, String source1,
                      String source2, String spoken_type, String english, String chinese, String order) {
        this.spoken_id = spoken_id;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.source1 = source1;
        this.source2 = source2;
        this.spoken_type = spoken_type;
        this.english = english;
        this.chinese = chinese;
        this.order = order;
    }

    public int getSpoken_id() {
        return spoken_id;
    }

    public String getSource1() {
        return source1;
    }

    public String getSpoken_type() {
        return spoken_type;
    }

    public String getEnglish() {
        return english;
    }

    public String getChinese() {
        return chinese;
    }
}
