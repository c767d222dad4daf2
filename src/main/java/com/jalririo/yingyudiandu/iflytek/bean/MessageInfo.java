/*
 * Holds one chat row's state: the sender type, the text, the recording path and its length, the
 * scoring results and the explanation audio list. There is no constructor, so every field starts
 * at its default (0, false or null) until a setter runs, and callers set only the fields their row
 * needs.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.ArrayList;

/** One row of the evaluation chat (type 1 teacher, 2 student); also posted on EventBus with type/content/filepath. */
public class MessageInfo {
    /**
     * ChatAdapter returns this as the view type: 2 builds the right-hand row, and any other value,
     * the unset 0 included, builds the left-hand one.
     */
    private int type;
    private String content;
    private String filepath;
    private String header;
    /**
     * A long, matching the millisecond time AudioRecoderUtils reports; nothing here converts
     * units.
     */
    private long voiceTime;
    /**
     * An int state with no named values here; it reads 0 when unset.
     */
    private int sendState;
    private boolean chinese;
    private String word;
    /**
     * A Boolean object, not a boolean, so it is null when unset and unboxing it in a condition
     * throws; Boolean.TRUE.equals(getIs_playing()) avoids that.
     */
    private Boolean is_playing;
    /**
     * An int position that is 0 when unset, so it cannot tell the first row from an unset one.
     */
    private int pos;
    /**
     * 0 by default, so an unscored row and a zero score look alike.
     */
    private int score;
    /**
     * Kept as a string while DianduData's spoken_id is an int, so copying one across needs
     * String.valueOf.
     */
    private String spoken_id;
    private int wordtype;
    private String resultbase;
    /**
     * The explanation answer's data object, stored whole; null until setAudiolist runs.
     */
    private DianduJiuyinBean.DataBean audiolist;
    /** Per-sentence detail of a Chinese result, read by the chat row to colour each character. */
    public ArrayList<Sentence> sentences;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Boolean getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(Boolean is_playing) {
        this.is_playing = is_playing;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSpoken_id() {
        return spoken_id;
    }

    public void setSpoken_id(String spoken_id) {
        this.spoken_id = spoken_id;
    }

    public int getWordtype() {
        return wordtype;
    }

    public void setWordtype(int wordtype) {
        this.wordtype = wordtype;
    }

    public String getResultbase() {
        return resultbase;
    }

    public void setResultbase(String resultbase) {
        this.resultbase = resultbase;
    }

    public DianduJiuyinBean.DataBean getAudiolist() {
        return audiolist;
    }

    public void setAudiolist(DianduJiuyinBean.DataBean audiolist) {
        this.audiolist = audiolist;
    }
}
