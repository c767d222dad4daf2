package com.jalririo.yingyudiandu.base.ads.util;

/**
 * One ad unit of a placement: its code, name, source (0 GDT, 1 Pangle, 6 image ad), image, link
 * and weight. Stored per placement as JSON (Gson) and read back with fastjson, hence the empty
 * constructor and setters.
 */
public class AdsNode {
    private String posId;
    private String name;
    /**
     * The source codes are listed in the class comment.
     */
    private int source;
    private String img;
    private String url;
    /**
     * This is a relative share in WeightedRobinServiceImpl: weights 3 and 1 give the first node 3
     * of every 4 picks. A weight of 0 is picked only when every weight is 0.
     */
    private int weight;

    /**
     * fastjson needs this constructor and the setters to read the stored JSON back.
     */
    public AdsNode() {
    }

    public AdsNode(String posId, String name, int source, String img, String url, int weight) {
        this.posId = posId;
        this.name = name;
        this.source = source;
        this.img = img;
        this.url = url;
        this.weight = weight;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
