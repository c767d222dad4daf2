/*
 * Turns a read_word evaluation result into the feedback text shown to the user, and while doing so
 * sets the is_zengdu, is_fenci and is_normal_jiuyin flags inherited from Result. toString walks
 * the sentences and their words, and for "cn" also each word's syllables, collecting dp_message
 * values and filler-sound findings. It then picks one output: a prompt to read correctly, a score
 * followed by the detected problems, a single English problem message, or the English score with
 * syllable details. The flags change only inside toString, so code that reads them must call
 * toString first.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.util.ResultFormatUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class ReadWordResult extends Result {
    private final String originalContent;

    /**
     * The content passed here is shown verbatim after the total score in the "cn" text. is_zengdu
     * starts false here, and only toString can set it to true.
     */
    public ReadWordResult(String content) {
        this.category = "read_word";
        is_zengdu = false;
        this.originalContent = content;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // A "cn" total below 10 is handled like a rejected result, so a total of 9.5 gives only
        // the read-correctly prompt and no scan is done.
        if ("cn".equals(language) && total_score < 10) {
            sb.append("请正确朗读");
        } else if (is_rejected) {
            sb.append("请正确朗读");
        } else {
            boolean isAdd = false;
            boolean isOmit = false;
            boolean isNoise = false;
            boolean isRep = false;
            boolean isReplace = false;

            // Only the English branch reads this after the loop. For "cn" it is overwritten per
            // syllable, but only the boolean flags feed the message.
            int dp_message = 0;
            for (int i = 0; i < sentences.size(); i++) {
                int words_size = sentences.get(i).words.size();
                for (int index = 0; index < words_size; index++) {
                    try {
                        if ("cn".equals(language)) {
                            int word_size = sentences.get(i).words.get(index).sylls.size();
                            for (int j = 0; j < word_size; j++) {
                                String content = sentences.get(i).words.get(index).sylls.get(j).content;
                                // Syllables with content "sil" or "silv" are skipped. "fil"
                                // syllables are checked against a time threshold, and all other
                                // syllables contribute their dp_message.
                                if ("sil".equals(content) || "silv".equals(content)) {
                                } else {
                                    if ("fil".equals(content)) {
                                        int time_len = sentences.get(i).words.get(index).sylls.get(j).time_len;
                                        // The threshold is read from shared preferences each time
                                        // a "fil" syllable is met. If the stored string is missing
                                        // or not an integer, parseInt throws and the default 20
                                        // stays, so a time_len of 25 flags noise and 20 does not.
                                        String spokentest_time = SharepUtils.getString_info(MyApplication.getContext(), "spokentest_time");
                                        int time = 20;
                                        try {
                                            time = Integer.parseInt(spokentest_time);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        if (time_len > time)
                                            isNoise = true;
                                    } else {
                                        // Flags accumulate over all syllables, so several problem
                                        // types can be reported together. Values other than 16,
                                        // 32, 64 and 128 set no flag.
                                        if (sentences.get(i).words.get(index).sylls.get(j).dp_message > 0) {
                                            dp_message = sentences.get(i).words.get(index).sylls.get(j).dp_message;
                                            if (dp_message == 16)
                                                isOmit = true;
                                            else if (dp_message == 32) {
                                                isAdd = true;
                                            } else if (dp_message == 64)
                                                isRep = true;
                                            else if (dp_message == 128) {
                                                isReplace = true;
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // The break leaves only this sentence's word loop. With several
                            // sentences, dp_message ends up as the first non-zero word value of
                            // the last sentence that has one.
                            if (sentences.get(i).words.get(index).dp_message > 0) {
                                dp_message = sentences.get(i).words.get(index).dp_message;
                                break;
                            }
                        }

                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            if ("cn".equals(language)) {
                sb.append("总评分： ");
                // The score is floored, so 87.9 shows as 87.
                sb.append((int) Math.floor(total_score));
                sb.append(" \n评测内容： ");
                sb.append(originalContent);

                StringBuilder spac = new StringBuilder();
                if (isOmit)
                    spac.append("\n系统检测到【漏读】，某些字没有读~");
                if (isAdd) {
                    is_zengdu = true;
                    spac.append("\n系统检测到【增读】，您有多读的字~");
                }
                if (isNoise) {
                    is_zengdu = true;
                    spac.append("\n系统检测到噪音~");
                }
                if (isRep)
                    spac.append("\n系统检测到【回读】，某些字有重复读的情况~");
                if (isReplace)
                    spac.append("\n系统检测到【替换】，某些字错读成其它字~");
                // When any problem was found, the fenci and jiuyin flags are cleared and the
                // problem lines follow the score.
                if (spac.length() > 0) {
                    is_fenci = false;
                    is_normal_jiuyin = false;
                    sb.append(" ");
                    sb.append(spac);
                }
            } else if (dp_message == 32) {
                sb.append("系统检测到【增读】，您有多读的单词~");
                is_fenci = false;
                is_normal_jiuyin = false;
                is_zengdu = true;
            } else if (dp_message == 16) {
                is_fenci = false;
                is_normal_jiuyin = false;
                sb.append("系统检测到【漏读】，某些单词没有读~");
            } else if (dp_message == 64) {
                is_fenci = false;
                is_normal_jiuyin = false;
                sb.append("系统检测到【回读】，某些单词有重复读的情况~");
            } else if (dp_message == 128) {
                is_fenci = false;
                is_normal_jiuyin = false;
                sb.append("系统检测到【替换】，某些单词错读成其它单词~");
            } else {
                sb.append("单词评分： ");
                // English scores are multiplied by 20 before flooring, so a total_score of 4.37
                // shows as 87 (87.4 floored).
                sb.append((int) Math.floor(total_score * 20));
                sb.append(" \n音节评分：");
                sb.append(ResultFormatUtil.formatDetails_EN0(sentences, is_fenci));
            }
        }
        return sb.toString();
    }


}
