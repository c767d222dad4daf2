/*
 * Renders a syllable-reading evaluation as user text, starting from a Chinese language setting and
 * keeping the supplied text to echo back. A low Chinese score or a rejected result gives only the
 * retry prompt. Otherwise every syllable is scanned for long noise and flagged error types, and
 * the output joins the score, the echoed text and one tip line per detected problem. Like the
 * sentence variant, toString also updates the inherited is_zengdu, is_fenci and is_normal_jiuyin
 * flags.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.bean.Word;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class ReadSyllableResult extends Result {
    /**
     * The text passed to the constructor, echoed after the score in the output.
     */
    private final String originalContent;

    public ReadSyllableResult(String txt) {
        language = "cn";
        category = "read_syllable";
        originalContent = txt;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        //总分低于10时提示“请正确朗读”
        if ("cn".equals(language) && total_score < 10) {
            res.append("请正确朗读");
        } else if (is_rejected) {
            res.append("请正确朗读");
        } else {
            boolean lesswordflag = false;
            boolean moreflag = false;
            boolean noiseflage = false;
            boolean repeatwordflage = false;
            boolean replaceflage = false;
            for (int i = 0; i < sentences.size(); i++) {
                int totalWords = sentences.get(i).words.size();
                for (int j = 0; j < totalWords; j++) {
                    // A word that throws is skipped silently, keeping whatever flags it set before
                    // the exception.
                    try {
                        Word word = sentences.get(i).words.get(j);
                        for (int k = 0; k < word.sylls.size(); k++) {
                            String content = sentences.get(i).words.get(j).sylls.get(k).content;
                            if ("sil".equals(content) || "silv".equals(content)) {
                                continue;
                            } else if ("fil".equals(content)) {
                                //噪音时长
                                int time = sentences.get(i).words.get(j).sylls.get(k).time_len;
                                // The threshold comes from preferences and is read again for every
                                // noise syllable. A missing or non-numeric value falls back to 20,
                                // so a time_len of 25 then counts as noise.
                                String tempTime = SharepUtils.getString_info(MyApplication.getContext(), "spokentest_time");
                                int readTime = 20;
                                try {
                                    readTime = Integer.parseInt(tempTime);
                                } catch (NumberFormatException e) {
                                    readTime = 20;
                                    e.printStackTrace();
                                }
                                if (time > readTime) {
                                    noiseflage = true;
                                }
                                continue;
                            }
                            // Unlisted values are ignored, and different syllables can raise
                            // different flags in the same result.
                            if (word.sylls.get(k).dp_message > 0) {
                                int messageType = word.sylls.get(k).dp_message;
                                switch (messageType) {
                                    //漏读
                                    case 16:
                                        lesswordflag = true;
                                        break;
                                    //增读
                                    case 32:
                                        moreflag = true;
                                        break;
                                    //回读
                                    case 64:
                                        repeatwordflage = true;
                                        break;
                                    //替换读
                                    case 128:
                                        replaceflage = true;
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // The score is floored rather than rounded, so 86.8 shows as 86.
            res.append("总评分： ").append((int) Math.floor(total_score));
            res.append(" \n评测内容： ").append(originalContent);

            StringBuilder tip = new StringBuilder();

            if (lesswordflag) {
                tip.append("\n系统检测到【漏读】，某些字没有读~");
            }
            // Extra reading and long noise are the only problems that mark is_zengdu.
            if (moreflag) {
                is_zengdu = true;
                tip.append("\n系统检测到【增读】，您有多读的字~");
            }
            if (noiseflage) {
                is_zengdu = true;
                tip.append("\n系统检测到噪音~");
            }
            if (repeatwordflage) {
                tip.append("\n系统检测到【回读】，某些字有重复读的情况~");
            }
            if (replaceflage) {
                tip.append("\n系统检测到【替换】，某些字错读成其它字~");
            }
            // One detected problem is enough to clear both flags, whatever the score.
            if (tip.length() > 0) {
                //有任一提示时不计分词和纠音
                is_fenci = false;
                is_normal_jiuyin = false;
                res.append(" ").append(tip);
            }
        }
        return res.toString();
    }
}
