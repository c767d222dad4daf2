/*
 * Holds a list of page records, each DataBean carrying page, picture and voice identifiers
 * alongside the fields inherited from GsonResultok, plus boolean flags that start false and
 * attached data that callers fill in later. Every accessor reads or writes one field directly with
 * no checks or copies, so lists passed to the setters are the same objects the getters return, and
 * changes made through either reference are shared. Each DataBean can point at a
 * NoImgNotePicContentBean.Data through partdata, which ties a page entry to the detailed picture
 * content defined in that class.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class NoImgAllPageDataBean extends GsonResultok {

    /**
     * Stays null until setData runs, so getData on a fresh instance returns null; the list is kept
     * by reference, not copied, and callers sharing it see each other's changes.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the list; reference fields start as null and int fields as 0 until their
     * setters run, and no setter checks its argument.
     */
    public static class DataBean {

        private String page_mulu;
        private String class_id;
        private String unit_id;
        private String page;
        private String pic;
        /**
         * height and width are ints with no range check, so 0 stays possible; a ratio such as
         * height / width divides by zero when width is 0, and with height 300 and width 200
         * integer division gives 1, not 1.5.
         */
        private int height;
        private int width;
        /**
         * id and is_login are Strings here but ints in NoImgNotePicContentBean.Data, so copying
         * them between the two types needs a conversion.
         */
        private String id;
        private String add_page;
        private String voice_id;
        private String voice_name;
        private String is_login;
        private int is_pingce;
        private int pos_yema;
        private String pic_main_id;
        private String isSelf;
        private int page_prev;
        private String pic_note;
        private int show_rank;

        /**
         * These four flags start false, and isContent below, having no initializer, also starts
         * false as a primitive default.
         */
        private boolean loadError = false;
        private boolean load_note = false;
        private boolean last_show = false;
        private boolean showToast=false;
        private boolean isContent;
        /**
         * tooldata and partdata hold objects of the other bean classes and stay null until their
         * setters run; partdata ties this page to a NoImgNotePicContentBean.Data.
         */
        private List<JumpToolsBean.DataBean> tooldata;
        private NoImgNotePicContentBean.Data partdata;

        public String getAdd_page() {
            return add_page;
        }

        public String getClass_id() {
            return class_id;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public boolean getIsContent() {
            return isContent;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public String getIs_login() {
            return is_login;
        }

        public int getIs_pingce() {
            return is_pingce;
        }

        public String getPage() {
            return page;
        }

        public String getPage_mulu() {
            return page_mulu;
        }

        public int getPage_prev() {
            return page_prev;
        }

        public NoImgNotePicContentBean.Data getPartdata() {
            return partdata;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_main_id() {
            return pic_main_id;
        }

        public String getPic_note() {
            return pic_note;
        }

        public int getPos_yema() {
            return pos_yema;
        }

        public int getShow_rank() {
            return show_rank;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes what
         * every other holder of this DataBean sees.
         */
        public List<JumpToolsBean.DataBean> getTooldata() {
            return tooldata;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public String getVoice_name() {
            return voice_name;
        }

        public int getWidth() {
            return width;
        }

        public boolean isLast_show() {
            return last_show;
        }

        public boolean isLoadError() {
            return loadError;
        }

        public boolean isLoad_note() {
            return load_note;
        }

        public boolean isShowToast() {
            return showToast;
        }

        public void setAdd_page(String add_page) {
            this.add_page = add_page;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsContent(boolean isContent) {
            this.isContent = isContent;
        }

        public void setIsSelf(String isSelf) {
            this.isSelf = isSelf;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public void setIs_pingce(int is_pingce) {
            this.is_pingce = is_pingce;
        }

        public void setLast_show(boolean last_show) {
            this.last_show = last_show;
        }

        /**
         * Only stores the flag; nothing in this class clears it, so loadError stays true until a
         * caller passes false.
         */
        public void setLoadError(boolean loadError) {
            this.loadError = loadError;
        }

        public void setLoad_note(boolean load_note) {
            this.load_note = load_note;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_mulu(String page_mulu) {
            this.page_mulu = page_mulu;
        }

        public void setPage_prev(int page_prev) {
            this.page_prev = page_prev;
        }

        public void setPartdata(NoImgNotePicContentBean.Data partdata) {
            this.partdata = partdata;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPic_main_id(String pic_main_id) {
            this.pic_main_id = pic_main_id;
        }

        public void setPic_note(String pic_note) {
            this.pic_note = pic_note;
        }

        public void setPos_yema(int pos_yema) {
            this.pos_yema = pos_yema;
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }

        public void setShow_rank(int show_rank) {
            this.show_rank = show_rank;
        }

        public void setTooldata(List<JumpToolsBean.DataBean> tooldata) {
            this.tooldata = tooldata;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }

        public void setVoice_name(String voice_name) {
            this.voice_name = voice_name;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
