/*
 * Carries a list of page entries, each mixing values that describe a page (ids, image fields,
 * size, ordering numbers) with four client-side booleans that record loading and display state for
 * that page. Each entry also links to two other bean types, a NotePicContentBean.Data in partdata
 * and a list of JumpToolsBean.DataBean in tooldata, so one page object carries its note content
 * and tool list together. All members are direct field reads and writes with no checks.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class AllPageDataBean extends GsonResultok {

    /**
     * Null until set; the getter hands back this same list, so adding or removing items through it
     * changes this bean's contents.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * page and add_page are Strings while pos_yema and page_prev are ints, so ordering by page
         * needs parsing, whereas pos_yema and page_prev compare directly.
         */
        private String add_page;
        private String class_id;
        /**
         * Width and height are ints that stay 0 if never set; any ratio computed from them, such
         * as height divided by width, must guard against a width of 0.
         */
        private int height;
        private String id;
        private boolean isContent;
        private String isSelf;
        private String is_login;
        private int is_pingce;
        private String page;
        private String page_mulu;
        private int page_prev;
        /**
         * Typed as another bean's nested Data, so what this field can hold follows that class; it
         * is null until set.
         */
        private NotePicContentBean.Data partdata;
        private String pic;
        private String pic_main_id;
        private String pic_note;
        private int pos_yema;
        private int show_rank;
        private String unit_id;
        private int width;
        /**
         * Null when no tools were given, which is distinct from an empty list, so callers
         * iterating it must check for null first.
         */
        private List<JumpToolsBean.DataBean> tooldata;

        /**
         * These four flags are page state, not page content: loadError, load_note and last_show
         * start explicitly false and showToast is false by Java's default, so a freshly built
         * entry reports no error, no note loaded, no toast and not last shown.
         */
        private boolean loadError = false;

        private boolean load_note=false;

        private boolean showToast;

        private boolean last_show=false;

        public boolean isLast_show() {
            return last_show;
        }

        public void setLast_show(boolean last_show) {
            this.last_show = last_show;
        }

        public boolean isShowToast() {
            return showToast;
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }

        public boolean isLoad_note() {
            return load_note;
        }

        public void setLoad_note(boolean load_note) {
            this.load_note = load_note;
        }

        public boolean isLoadError() {
            return loadError;
        }

        public void setLoadError(boolean loadError) {
            this.loadError = loadError;
        }

        public List<JumpToolsBean.DataBean> getTooldata() {
            return tooldata;
        }

        public void setTooldata(List<JumpToolsBean.DataBean> tooldata) {
            this.tooldata = tooldata;
        }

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

        public NotePicContentBean.Data getPartdata() {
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

        public String getUnit_id() {
            return unit_id;
        }

        public int getWidth() {
            return width;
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

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_mulu(String page_mulu) {
            this.page_mulu = page_mulu;
        }

        public void setPage_prev(int page_prev) {
            this.page_prev = page_prev;
        }

        public void setPartdata(NotePicContentBean.Data partdata) {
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

        public void setShow_rank(int show_rank) {
            this.show_rank = show_rank;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
