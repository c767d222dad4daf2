/*
 * Describes one print page: its page index, its total height, the order numbers of the questions
 * placed on it, and the CharSequence content to print. The lists are held by reference and stay
 * null until set, and toString prints both lists in full.
 */
package com.jalririo.yingyudiandu.practise.bean;

import java.util.ArrayList;

public class PrintPageBean {
    private int page; //当前页
    private int pageHeight;//当前页总高度
    private ArrayList<Integer> order;//当前页题目序号
    /**
     * CharSequence lets styled text, such as text with spans, be stored as it is rather than
     * flattened to a String.
     */
    private ArrayList<CharSequence> charSequences;//需要打印的内容

    @Override
    public String toString() {
        return "PrintPageBean{" +
                "page=" + page +
                ", pageHeight=" + pageHeight +
                ", order=" + order +
                ", charSequences=" + charSequences +
                '}';
    }

    public ArrayList<CharSequence> getCharSequences() {
        return charSequences;
    }

    public ArrayList<Integer> getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setCharSequences(ArrayList<CharSequence> charSequences) {
        this.charSequences = charSequences;
    }

    public void setOrder(ArrayList<Integer> order) {
        this.order = order;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }
}
