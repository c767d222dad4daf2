package com.jalririo.yingyudiandu.dianxue.bean;

/**
 * One grade, volume (ceci) or edition option of the book chooser (DAINDUAPI_GETBOOKEVDBASET).
 */
public class DxDataBean {
    /**
     * No GsonResultok parent: this is one element of a list, not a whole answer.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
