/*
 * Carries everything one share needs: the content fields and the list of target platforms that
 * UmsharePopWindow shows as a grid. The popup reads type once, at construction, to choose how it
 * builds the shared media; it reads the other content fields when an item is tapped. The
 * shareimgurl field holds a network URL for types 1 and 2 and a local file path for types 3 and 4.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

public class UmShareBean {

    /**
     * The popup handles 1 as a web link card, 2 as a network image, and 3 and 4 as an image from a
     * local file; any other value shares nothing.
     */
    private int type; //分享的类型
    private String shareurl;  //分享的URL
    private String sharetitle; //分享的标题
    private String sharedec;  //分享的描述
    private String shareimgurl;  //分享的图片地址
    private File sharefile;  //分享的文件
    /**
     * One entry per platform button, and its size sets the popup's grid column count.
     */
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getSharedec() {
        return sharedec;
    }

    public String getShareimgurl() {
        return shareimgurl;
    }

    public File getSharefile() {
        return sharefile;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setSharedec(String sharedec) {
        this.sharedec = sharedec;
    }

    public void setShareimgurl(String shareimgurl) {
        this.shareimgurl = shareimgurl;
    }

    public void setSharefile(File sharefile) {
        this.sharefile = sharefile;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The id is used as a drawable resource id for the button icon, and channel is passed to
     * ShareAction.setPlatform.
     */
    public static class DataBean {

        private int id;
        private String name;
        private SHARE_MEDIA channel;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public SHARE_MEDIA getChannel() {
            return channel;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChannel(SHARE_MEDIA channel) {
            this.channel = channel;
        }
    }
}
