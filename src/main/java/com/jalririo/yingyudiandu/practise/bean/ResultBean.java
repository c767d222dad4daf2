/*
 * Records one question's outcome for the result report: its id, order number, chosen option IDs,
 * category and rightType, which ResultReportAdapter maps to a badge style.
 */
package com.jalririo.yingyudiandu.practise.bean;

import java.util.ArrayList;

public class ResultBean {
    private String id;
    private int order; //题目序号
    private ArrayList<String> optionId; //做题记录答案选项
    private String type; //题目分类
    /**
     * rightType defaults to "4", so a bean whose outcome is never set is drawn in the uncertain
     * style rather than as unanswered "5".
     */
    private String rightType = "4"; //右上角 序号图片  4不确定、收藏  5未作答

    /**
     * toString leaves out id and rightType.
     */
    @Override
    public String toString() {
         return "ResultBean{" +
                "order=" + order +
                ", optionId=" + optionId +
                ", type='" + type + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getOptionId() {
        return optionId;
    }

    public int getOrder() {
        return order;
    }

    public String getRightType() {
        return rightType;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptionId(ArrayList<String> optionId) {
        this.optionId = optionId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
