package com.jalririo.yingyudiandu.iflytek.util;

import com.jalririo.yingyudiandu.iflytek.bean.Sentence;
import com.jalririo.yingyudiandu.iflytek.bean.Syll;
import com.jalririo.yingyudiandu.iflytek.bean.Word;

import java.util.ArrayList;

/**
 * The detail part of a result text, space-separated so that the chat (Utils) and the upload code can read it back by
 * token: English scores are shown on 0..10 (the engine gives 0..5), Chinese sentence scores as they come.
 */
public class ResultFormatUtil {

    /** Chinese sentences: " text score" for each sentence. */
    public static String formatDetails_CN(ArrayList<Sentence> sentences) {
        StringBuilder sb = new StringBuilder();
        if (sentences == null) return sb.toString();
        for (Sentence sentence : sentences) {
            // Chinese scores are cut down to whole numbers, not rounded: 87.9 shows as 87.
            sb.append(" ").append(sentence.content).append(" ").append((int) Math.floor(sentence.total_score));
        }
        return sb.toString();
    }

    /**
     * An English word: " word \n" then "unit score" pairs, the units being its syllables when split (isFenci), else
     * the word itself. A phrase read as one item shows its words joined by "-" as the word.
     */
    public static String formatDetails_EN0(ArrayList<Sentence> sentences, Boolean isFenci) {
        StringBuilder head = new StringBuilder();
        StringBuilder detail = new StringBuilder();
        if (sentences == null) return "";
        for (Sentence sentence : sentences) {
            for (Word word : sentence.words) {
                // Only the first word gets the leading space and later ones are joined by "-", so
                // "go" and "home" give " go-home".
                head.append(head.length() == 0 ? " " : "-").append(word.content);
                if (Boolean.TRUE.equals(isFenci) && word.sylls != null && !word.sylls.isEmpty()) {
                    for (Syll syll : word.sylls) {
                        detail.append(" ").append(syll.content).append(" ").append(score10(syll.syll_score));
                    }
                } else {
                    detail.append(" ").append(word.content).append(" ").append(score10(word.total_score));
                }
            }
        }
        // The head and the unit pairs are separated by " \n". With no sentences the result is
        // empty.
        return head + " \n" + detail;
    }

    /** English sentences: " word score " for each word (syllables when split). */
    public static String formatDetails_EN2(ArrayList<Sentence> sentences, Boolean isFenci) {
        StringBuilder sb = new StringBuilder();
        if (sentences == null) return sb.toString();
        for (Sentence sentence : sentences) {
            for (Word word : sentence.words) {
                // Unlike formatDetails_EN0, a word with only one syllable is shown as the whole
                // word.
                if (Boolean.TRUE.equals(isFenci) && word.sylls != null && word.sylls.size() > 1) {
                    for (Syll syll : word.sylls) {
                        sb.append(" ").append(syll.content).append(" ").append(score10(syll.syll_score)).append(" ");
                    }
                } else {
                    sb.append(" ").append(word.content).append(" ").append(score10(word.total_score)).append(" ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Doubles a 0..5 score, rounds it and caps it at 10. For example, 3.7 gives 7, and 5.3 gives
     * 10.6, which rounds to 11 and is capped to 10.
     */
    private static int score10(float score) {
        return Math.min(10, Math.round(score * 2));
    }
}
