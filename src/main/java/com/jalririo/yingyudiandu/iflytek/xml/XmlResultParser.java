/*
 * Turns an evaluator result XML string into a Result holding the overall scores and a tree of
 * sentences, words, syllables and phones. The private read pass does all the parsing into a plain
 * Result. The public parse methods then pick a Result subclass, from the category or from the
 * caller's flags, and copy the parsed fields into it. Missing or unparsable attributes become
 * empty strings or zero, and a parse error keeps what was read so far instead of throwing.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import android.util.Xml;

import com.jalririo.yingyudiandu.iflytek.bean.Phone;
import com.jalririo.yingyudiandu.iflytek.bean.Sentence;
import com.jalririo.yingyudiandu.iflytek.bean.Syll;
import com.jalririo.yingyudiandu.iflytek.bean.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the evaluator's result XML: xml_result / {category lan=..} / rec_paper / {scored element} / sentence / word /
 * syll / phone, into the Result that matches the category (read_syllable, read_word, read_sentence or read_chapter).
 */
public class XmlResultParser {

    /** English results; isFenci tells the text whether to show a word's syllables. */
    public Result parse(String xml, boolean isFenci) {
        // English: the category read from the XML picks the type, word and syllable results get
        // the scored element's content attribute, and every other category, read_chapter included,
        // becomes a sentence result.
        Result read = read(xml);
        Result result;
        if ("read_word".equals(read.category)) {
            result = new ReadWordResult(read.content);
        } else if ("read_syllable".equals(read.category)) {
            result = new ReadSyllableResult(read.content);
        } else {
            result = new ReadSentenceResult();
        }
        copy(read, result);
        result.is_fenci = isFenci;
        return result;
    }

    /** Chinese results: content is the text that was read, isSentence picks the sentence form. */
    public Result parse(String xml, String content, boolean isFenci, boolean isSentence) {
        Result read = read(xml);
        Result result;
        // Chinese: a syllable category always wins, otherwise the caller's isSentence decides, and
        // the content passed by the caller, not the XML's, goes to word and syllable results.
        if ("read_syllable".equals(read.category)) {
            result = new ReadSyllableResult(content);
        } else if (isSentence) {
            result = new ReadSentenceResult();
        } else {
            result = new ReadWordResult(content);
        }
        copy(read, result);
        result.is_fenci = isFenci;
        return result;
    }

    /** Exam answers (any category): only the scores are kept. */
    public Result parse2(String xml) {
        // A FinalResult is used whatever the category, so exam answers of every type come back in
        // one shape.
        FinalResult result = new FinalResult();
        copy(read(xml), result);
        result.ret = 0;
        return result;
    }

    /**
     * Copies the scored fields one by one; category is not among them, and the sentences list is
     * shared by reference, not duplicated.
     */
    private static void copy(Result from, Result to) {
        to.language = from.language;
        to.beg_pos = from.beg_pos;
        to.end_pos = from.end_pos;
        to.accuracy_score = from.accuracy_score;
        to.fluency_score = from.fluency_score;
        to.integrity_score = from.integrity_score;
        to.total_score = from.total_score;
        to.time_len = from.time_len;
        to.content = from.content;
        to.except_info = from.except_info;
        to.sentences = from.sentences;
        to.is_rejected = from.is_rejected;
    }

    private Result read(String xml) {
        Result result = new Result();
        result.sentences = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            // inPaper tells whether the parser is inside rec_paper; scored turns true once the
            // first element inside it has been taken and never turns back.
            boolean inPaper = false, scored = false;
            Sentence sentence = null;
            Word word = null;
            Syll syll = null;
            // A single pass over the events; sentence, word and syll always hold the latest
            // element of their level, so each child is attached to the closest parent read before
            // it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && "rec_paper".equals(parser.getName())) inPaper = false;
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("rec_paper".equals(tag)) {
                    inPaper = true;
                } else if (!inPaper) {
                    if (!"xml_result".equals(tag)) {
                        result.category = tag;
                        result.language = attr(parser, "lan");
                    }
                } else if (!scored) {
                    scored = true;
                    result.content = attr(parser, "content");
                    result.beg_pos = num(parser, "beg_pos");
                    result.end_pos = num(parser, "end_pos");
                    result.time_len = num(parser, "time_len");
                    result.except_info = attr(parser, "except_info");
                    result.is_rejected = "true".equals(attr(parser, "is_rejected"));
                    result.accuracy_score = score(parser, "accuracy_score");
                    result.fluency_score = score(parser, "fluency_score");
                    result.integrity_score = score(parser, "integrity_score");
                    result.total_score = score(parser, "total_score");
                } else if ("sentence".equals(tag)) {
                    sentence = new Sentence();
                    sentence.words = new ArrayList<>();
                    sentence.index = num(parser, "index");
                    sentence.content = attr(parser, "content");
                    sentence.beg_pos = num(parser, "beg_pos");
                    sentence.end_pos = num(parser, "end_pos");
                    sentence.time_len = num(parser, "time_len");
                    sentence.word_count = num(parser, "word_count");
                    sentence.accuracy_score = score(parser, "accuracy_score");
                    sentence.fluency_score = score(parser, "fluency_score");
                    sentence.integrity_score = score(parser, "integrity_score");
                    sentence.total_score = score(parser, "total_score");
                    result.sentences.add(sentence);
                } else if ("word".equals(tag) && sentence != null) {
                    word = new Word();
                    word.sylls = new ArrayList<>();
                    word.index = num(parser, "index");
                    word.global_index = num(parser, "global_index");
                    word.content = attr(parser, "content");
                    word.symbol = attr(parser, "symbol");
                    word.beg_pos = num(parser, "beg_pos");
                    word.end_pos = num(parser, "end_pos");
                    word.time_len = num(parser, "time_len");
                    word.dp_message = num(parser, "dp_message");
                    word.total_score = score(parser, "total_score");
                    sentence.words.add(word);
                } else if ("syll".equals(tag) && word != null) {
                    syll = new Syll();
                    syll.phones = new ArrayList<>();
                    syll.content = attr(parser, "content");
                    syll.symbol = attr(parser, "symbol");
                    syll.beg_pos = num(parser, "beg_pos");
                    syll.end_pos = num(parser, "end_pos");
                    syll.time_len = num(parser, "time_len");
                    syll.dp_message = num(parser, "dp_message");
                    syll.syll_score = score(parser, "syll_score");
                    word.sylls.add(syll);
                } else if ("phone".equals(tag) && syll != null) {
                    Phone phone = new Phone();
                    phone.content = attr(parser, "content");
                    phone.dp_message = num(parser, "dp_message");
                    phone.perr_level_msg = attr(parser, "perr_level_msg");
                    syll.phones.add(phone);
                }
            }
        } catch (Exception e) {
            // Any failure, malformed XML included, is only printed; the caller gets the fields
            // filled before the error, at worst an empty sentence list, and never null.
            e.printStackTrace();
        }
        return result;
    }

    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    /**
     * A missing attribute gives an empty string, which fails to parse, so missing and malformed
     * numbers both come back as 0.
     */
    private static int num(XmlPullParser parser, String name) {
        try {
            return Integer.parseInt(attr(parser, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float score(XmlPullParser parser, String name) {
        try {
            return Float.parseFloat(attr(parser, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
