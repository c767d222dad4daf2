/*
 * Models a list of practice questions. Each Data is one question with its text, type, audio,
 * correct answers and Answers options. Data also carries state the app adds on the device: the
 * user's selections, layout hints for drawing the question, rendered Bitmaps, and a ResultBean
 * used for the result image. All accessors store and return references with no checks.
 */
package com.jalririo.yingyudiandu.practise.bean;

import android.graphics.Bitmap;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.ArrayList;
import java.util.List;

/** 习题列表
 */
public class PractiseListBean extends GsonResultok{
    private List<Data> data;
    public static class Data {
        private String cid;//分类ID
        private String explain_content;//题目答案解析
        private String type;//1 判断题 2 单选题 3 多选题 4 填空题 5 答案填写
        private String id;//题目ID
        /**
         * is_del is a string, so the "0" and "1" flags must be compared as strings, not ints.
         */
        private String is_del;//是否删除 0为未删除 1为删除
        private String question;//题目内容
        private String audio_url;//音频
        /**
         * audio_time is kept as a string, so any arithmetic on the duration must parse it first.
         */
        private String audio_time;//音频时长
        /**
         * right and source are typed ArrayList rather than List, so their setters accept only
         * ArrayList instances. The setter stores the caller's list itself, so later changes to
         * that list show through.
         */
        private ArrayList<String> right;//正确答案
        private String answer_content;//重点记忆
        private ArrayList<String> source;//选择保存
        private List<Answers> answers;//答案选项名   内容
        /**
         * columnAnswers is a primitive and reads 0 until set. questionLineBreaks stays null until
         * set, so callers must check it before iterating.
         */
        private int columnAnswers;//当前行答案个数
        private List<Integer> questionLineBreaks;//题干换行位置，Bitmap
        /**
         * transient keeps the Bitmaps out of Java serialization and out of Gson's default output.
         * They are therefore null after a question is parsed or restored and have to be drawn
         * again. resultBean has no such modifier and travels with the question.
         */
        private transient Bitmap answersBitmap;//答案位图
        private ResultBean resultBean;// 结果图片用

        private transient Bitmap questionBitmap;//题目位图

        public String getCid() {
            return cid;
        }

        public String getExplain_content() {
            return explain_content;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getQuestion() {
            return question;
        }

        public ArrayList<String> getRight() {
            return right;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public ArrayList<String> getSource() {
            return source;
        }

        public List<Answers> getAnswers() {
            return answers;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setExplain_content(String explain_content) {
            this.explain_content = explain_content;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setRight(ArrayList<String> right) {
            this.right = right;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public void setSource(ArrayList<String> source) {
            this.source = source;
        }

        public void setAnswers(List<Answers> answers) {
            this.answers = answers;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getAudio_time() {
            return audio_time;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setAudio_time(String audio_time) {
            this.audio_time = audio_time;
        }

        public int getColumnAnswers() {
            return columnAnswers;
        }

        public void setColumnAnswers(int columnAnswers) {
            this.columnAnswers = columnAnswers;
        }

        public List<Integer> getQuestionLineBreaks() {
            return questionLineBreaks;
        }

        public void setQuestionLineBreaks(List<Integer> questionLineBreaks) {
            this.questionLineBreaks = questionLineBreaks;
        }

        public Bitmap getAnswersBitmap() {
            return answersBitmap;
        }

        public void setAnswersBitmap(Bitmap answersBitmap) {
            this.answersBitmap = answersBitmap;
        }

        public Bitmap getQuestionBitmap() {
            return questionBitmap;
        }

        public void setQuestionBitmap(Bitmap questionBitmap) {
            this.questionBitmap = questionBitmap;
        }

        public ResultBean getResultBean() {
            return resultBean;
        }

        public void setResultBean(ResultBean resultBean) {
            this.resultBean = resultBean;
        }
    }
    /**
     * One option of a question. For true/false and choice questions, per the field comments, an
     * empty userAnswer means unanswered and selected starts false, so a fresh option counts as
     * unchosen.
     */
    public static class Answers {
        private String name;
        private String content; //去除img的内容 保存本地
        private String userAnswer; //用户答案 （判断题、选择题的答案赋值 内容是否为空表示是否作答 ）
        private boolean selected = false; //选中状态 （判断题、选择题的答案赋值）
        /**
         * isRight is a primitive that reads false until set. Its accessors are named isRight() and
         * setRight(), so a bean-style reader sees the property as right.
         */
        private boolean isRight; //是否正确答案
        private transient Bitmap answerBitmap;// 答案图片

        public boolean isRight() {
            return isRight;
        }

        public void setRight(boolean right) {
            isRight = right;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public Bitmap getAnswerBitmap() {
            return answerBitmap;
        }

        public void setAnswerBitmap(Bitmap answerBitmap) {
            this.answerBitmap = answerBitmap;
        }
    }

    /**
     * data is null until it is set or parsed, so callers must check it before looping over
     * questions.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
