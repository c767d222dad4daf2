// Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud): builds the evaluation result XML.
package com.iflytek.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scores the reference text against the audio: the audio is shared out evenly over the words (Chinese: characters)
 * in reading order, and a word counts as read when its share holds voiced 20 ms frames (dp_message 16 = omitted
 * otherwise). Word score follows how much of its share is voiced; accuracy is the mean over read words, integrity
 * the share of words read, fluency how close the voiced time is to the time the text takes to read. English scores
 * are on the 0..5 scale, Chinese on 0..100. No voiced audio at all gives is_rejected="true".
 */
final class IseResult {
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(?:'[A-Za-z]+)?");
    private static final Pattern HANZI = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final int FRAME = SpeechEvaluator.RATE / 50 * 2; // bytes in 20 ms

    /**
     * Scores rest only on the loudness of each 20 ms frame. The iFlytek service judges the
     * pronunciation itself, so its scores differ from these.
     */
    static String build(String text, Map<String, String> params, byte[] pcm) {
        boolean cn = "zh_cn".equals(params.get("language"));
        String category = params.get("category");
        if (category == null || category.isEmpty()) category = "read_sentence";
        String inner = "read_sentence".equals(category) ? "read_chapter" : category;
        String plain = text.replaceAll("\\[[a-z_]+\\]", " ").trim(); // drop [content], [word], [topic] ... markers

        List<List<String>> sentences = new ArrayList<>();
        int n = 0;
        for (String part : plain.split("[.!?;。！？；\\n]+")) {
            List<String> words = new ArrayList<>();
            Matcher m = (cn ? HANZI : WORD).matcher(part);
            while (m.find()) words.add(m.group());
            if (!words.isEmpty()) sentences.add(words);
            n += words.size();
        }

        int frames = pcm.length / FRAME;
        boolean[] voiced = new boolean[frames];
        int voicedFrames = 0;
        for (int f = 0; f < frames; f++) {
            long sum = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i += 2) sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            voiced[f] = sum / (FRAME / 2) > 400;
            if (voiced[f]) voicedFrames++;
        }

        float scale = cn ? 1f : 1f / 20;
        StringBuilder body = new StringBuilder();
        int g = 0, read = 0;
        float readScores = 0;
        for (int si = 0; si < sentences.size(); si++) {
            List<String> words = sentences.get(si);
            StringBuilder wordXml = new StringBuilder();
            int sentenceBeg = g * frames / n * 2;
            float sentenceScore = 0;
            for (int wi = 0; wi < words.size(); wi++, g++) {
                int from = g * frames / n, to = (g + 1) * frames / n, v = 0;
                for (int f = from; f < to; f++) if (voiced[f]) v++;
                float score = to > from ? Math.min(100f, 150f * v / (to - from)) : 0;
                int dp = v == 0 ? 16 : 0;
                if (dp == 0) {
                    read++;
                    readScores += score;
                }
                sentenceScore += score;
                String pos = " beg_pos=\"" + from * 2 + "\" end_pos=\"" + to * 2 + "\" time_len=\"" + (to - from) * 2 + "\"";
                wordXml.append("<word index=\"").append(wi).append("\" global_index=\"").append(g).append("\" content=\"")
                        .append(esc(words.get(wi))).append("\"").append(pos).append(" dp_message=\"").append(dp)
                        .append("\" total_score=\"").append(num(score * scale)).append("\">")
                        .append("<syll content=\"").append(esc(words.get(wi))).append("\"").append(pos)
                        .append(" dp_message=\"").append(dp).append("\" syll_score=\"").append(num(score * scale))
                        .append("\"/></word>");
            }
            body.append("<sentence index=\"").append(si).append("\" content=\"").append(esc(String.join(cn ? "" : " ", words)))
                    .append("\" beg_pos=\"").append(sentenceBeg).append("\" end_pos=\"").append(g * frames / n * 2)
                    .append("\" word_count=\"").append(words.size()).append("\" total_score=\"")
                    .append(num(sentenceScore / words.size() * scale)).append("\">").append(wordXml).append("</sentence>");
        }

        float accuracy = read == 0 ? 0 : readScores / read;
        float integrity = n == 0 ? 0 : 100f * read / n;
        float spoken = voicedFrames * 0.02f, expected = n * (cn ? 0.35f : 0.5f);
        float fluency = spoken == 0 || expected == 0 ? 0 : 100f * Math.min(spoken, expected) / Math.max(spoken, expected);
        float total = 0.5f * accuracy + 0.3f * integrity + 0.2f * fluency;
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"" + (cn ? "cn" : "en") + "\" type=\"study\"><rec_paper><"
                + inner + " content=\"" + esc(plain) + "\" beg_pos=\"0\" end_pos=\"" + frames * 2 + "\" time_len=\"" + frames * 2
                + "\" except_info=\"0\" is_rejected=\"" + (voicedFrames == 0) + "\" word_count=\"" + n
                + "\" accuracy_score=\"" + num(accuracy * scale) + "\" fluency_score=\"" + num(fluency * scale)
                + "\" integrity_score=\"" + num(integrity * scale) + "\" total_score=\"" + num(total * scale) + "\">"
                + body + "</" + inner + "></rec_paper></" + category + "></xml_result>";
    }

    private static String num(float value) {
        return String.format(Locale.US, "%.6f", value);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", " ");
    }
}
