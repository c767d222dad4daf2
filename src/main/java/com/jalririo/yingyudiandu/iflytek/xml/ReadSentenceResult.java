/*
 * Turns a sentence-reading evaluation into the text shown to the user and, while doing so, updates
 * the inherited is_zengdu, is_fenci and is_normal_jiuyin flags, so calling toString changes the
 * object's state. A rejected result yields only the retry prompt. Otherwise it walks every
 * sentence and word: for Chinese it checks each syllable for long noise and flagged error types,
 * and for other languages it takes a flag from the word level. The flags then select the tip
 * lines, and ResultFormatUtil formats the details for each language.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.util.ResultFormatUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class ReadSentenceResult extends Result {
    public ReadSentenceResult() {
        // is_zengdu starts false here, and only toString can set it to true.
        category = "read_sentence";
        is_zengdu = false;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        if (is_rejected) {
            res.append("请正确朗读");
        } else {
            boolean lesswordflag = false;
            boolean moreflag = false;
            boolean noiseflage = false;
            boolean repeatwordflage = false;
            boolean replaceflage = false;
            // Both branches write this value, but only the non-Chinese branch reads it after the
            // loop.
            int messageType = 0;
            for (int i = 0; i < sentences.size(); i++) {
                for (int j = 0; j < sentences.get(i).words.size(); j++) {
                    // An exception inside one word is swallowed and the loop moves on, so that
                    // word contributes only the flags found before the failure.
                    try {
                        if ("cn".equals(language)) {
                            for (int k = 0; k < sentences.get(i).words.get(j).sylls.size(); k++) {
                                String content = sentences.get(i).words.get(j).sylls.get(k).content;
                                if ("sil".equals(content) || "silv".equals(content)) {
                                    continue;
                                } else if ("fil".equals(content)) {
                                    int time = sentences.get(i).words.get(j).sylls.get(k).time_len;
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
                                // Values other than the four handled cases leave every flag
                                // unchanged, and different syllables can raise several flags in
                                // the same result.
                                if (sentences.get(i).words.get(j).sylls.get(k).dp_message > 0) {
                                    messageType = sentences.get(i).words.get(j).sylls.get(k).dp_message;
                                    switch (messageType) {
                                        case 16:
                                            lesswordflag = true;
                                            break;
                                        case 32:
                                            moreflag = true;
                                            break;
                                        case 64:
                                            repeatwordflage = true;
                                            break;
                                        case 128:
                                            replaceflage = true;
                                            break;
                                    }
                                }
                            }
                        } else {
                            // break leaves only this sentence's word loop. messageType therefore
                            // ends as the value of the first flagged word in the last sentence
                            // that has one; sentences with no flagged word do not clear it.
                            if (sentences.get(i).words.get(j).dp_message > 0) {
                                messageType = sentences.get(i).words.get(j).dp_message;
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if ("cn".equals(language)) {
                // The Chinese score is floored as it stands, so 87.9 shows as 87.
                res.append("总评分： ").append((int) Math.floor(total_score));
                res.append(" \n句子评分：").append(ResultFormatUtil.formatDetails_CN(sentences));

                StringBuilder tip = new StringBuilder();

                if (lesswordflag) {
                    tip.append("\n系统检测到【漏读】，某些字没有读~");
                }
                if (moreflag) {
                    is_zengdu = true;
                    tip.append("\n系统检测到【增读】，您有多读的字~-10");
                }
                if (noiseflage) {
                    is_zengdu = true;
                    tip.append("\n系统检测到噪音~-10");
                }
                if (repeatwordflage) {
                    tip.append("\n系统检测到【回读】，某些字有重复读的情况~-10");
                }
                if (replaceflage) {
                    tip.append("\n系统检测到【替换】，某写字错读成其它词语~-10");
                }
                // A single tip is enough to clear both flags, so one long noise syllable alone
                // switches them off.
                if (tip.length() > 0) {
                    //有任一提示时不计分词和纠音
                    is_fenci = false;
                    is_normal_jiuyin = false;
                    res.append(" ").append(tip);
                }
            } else {
                // Every handled error type clears is_fenci and is_normal_jiuyin. Only the 增读 case
                // also sets is_zengdu here, whereas the Chinese branch sets it for noise as well.
                if (messageType == 32) {
                    is_fenci = false;
                    is_normal_jiuyin = false;
                    is_zengdu = true;
                } else if (messageType == 16) {
                    is_fenci = false;
                    is_normal_jiuyin = false;
                } else if (messageType == 64) {
                    is_fenci = false;
                    is_normal_jiuyin = false;
                } else if (messageType == 128) {
                    is_fenci = false;
                    is_normal_jiuyin = false;
                }
                // The non-Chinese score is multiplied by 20 before flooring, so 4.37 becomes 87.4
                // and shows as 87. is_fenci is passed in after the checks above may have cleared
                // it, so their order matters.
                res.append("总评分： ").append((int) Math.floor(total_score * 20));
                res.append(" \n单词评分：").append(ResultFormatUtil.formatDetails_EN2(sentences, is_fenci));
                if (messageType == 32) {
                    res.append(" \n系统检测到【增读】，您有多读的单词~");
                } else if (messageType == 16) {
                    res.append(" \n系统检测到【漏读】，某些单词没有读~");
                } else if (messageType == 64) {
                    res.append(" \n系统检测到【回读】，某些单词有重复读的情况~");
                } else if (messageType == 128) {
                    res.append(" \n系统检测到【替换】，某些单词错读成其它单词~");
                }
            }
        }
        return res.toString();
    }
}
