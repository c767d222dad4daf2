/*
 * Holds a parsed lookup response as a tree of plain mutable holders. The top object keeps a result
 * and a numeric log_id. The result keeps from, to and a list of trans_result entries, and each
 * entry can carry a dict whose word_result branches into edict, general_knowledge, simple_means
 * and a plain zdict string. None of the types holds logic: every member is a field with a getter
 * that returns the stored reference as is and a setter that overwrites it. No constructor fills
 * anything, so each level stays null (or 0 for log_id) until a setter or a field-based mapper
 * assigns it, and a reader walking down the tree must check every level.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

/**
 * Root of the tree. Field names are snake_case, like log_id. A mapper that binds JSON keys to
 * field names, such as Gson with its default naming policy, would quietly leave a renamed field
 * unset rather than report an error.
 */
public class enword {

    /**
     * Stays null until set, so a caller must check getResult() before reading getTrans_result()
     * from it.
     */
    private ResultDTO result;
    /**
     * Primitive long, so a value that was never set reads as 0 rather than null, and a caller
     * cannot tell a missing value from a real 0.
     */
    private long log_id;

    public ResultDTO getResult() {
        return result;
    }

    public long getLog_id() {
        return log_id;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    /**
     * Second level of the tree. As a static nested class it keeps no link to an enclosing enword,
     * so it can be created, filled and passed around on its own.
     */
    public static class ResultDTO {

        private String from;
        private String to;
        /**
         * May be null or empty, so code that reads the first entry has to check both: on a list of
         * size 0, get(0) throws IndexOutOfBoundsException.
         */
        private List<TransResultDTO> trans_result;

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the returned
         * list changes this object.
         */
        public List<TransResultDTO> getTrans_result() {
            return trans_result;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getTrans_result().
         */
        public void setTrans_result(List<TransResultDTO> trans_result) {
            this.trans_result = trans_result;
        }

        /**
         * One entry of trans_result: four independent strings plus the dict branch that leads down
         * to word_result.
         */
        public static class TransResultDTO {

            /**
             * Null when the entry has no dict part. Every deeper lookup (word_result, edict,
             * general_knowledge, simple_means) goes through this field first, so it is the first
             * null check on that path.
             */
            private DictDTO dict;
            private String dst;
            private String dst_tts;
            private String src;
            private String src_tts;

            public DictDTO getDict() {
                return dict;
            }

            public String getDst() {
                return dst;
            }

            public String getDst_tts() {
                return dst_tts;
            }

            public String getSrc() {
                return src;
            }

            public String getSrc_tts() {
                return src_tts;
            }

            public void setDict(DictDTO dict) {
                this.dict = dict;
            }

            public void setDst(String dst) {
                this.dst = dst;
            }

            public void setDst_tts(String dst_tts) {
                this.dst_tts = dst_tts;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setSrc_tts(String src_tts) {
                this.src_tts = src_tts;
            }

            /**
             * Pairs a lang string with the word_result subtree, and nothing ties the two together.
             */
            public static class DictDTO {

                private String lang;
                private WordResultDTO word_result;

                public String getLang() {
                    return lang;
                }

                public WordResultDTO getWord_result() {
                    return word_result;
                }

                public void setLang(String lang) {
                    this.lang = lang;
                }

                public void setWord_result(WordResultDTO word_result) {
                    this.word_result = word_result;
                }

                /**
                 * Fan-out point of the tree: three object branches and one string. Each is set or
                 * left null independently, so any one of them may be missing while the others are
                 * present.
                 */
                public static class WordResultDTO {

                    private EdictDTO edict;
                    private GeneralKnowledgeDTO general_knowledge;
                    private SimpleMeansDTO simple_means;
                    /**
                     * Typed as a plain String rather than a nested holder, so its whole content is
                     * kept as one text value and cannot be read field by field.
                     */
                    private String zdict;

                    public EdictDTO getEdict() {
                        return edict;
                    }

                    public GeneralKnowledgeDTO getGeneral_knowledge() {
                        return general_knowledge;
                    }

                    public SimpleMeansDTO getSimple_means() {
                        return simple_means;
                    }

                    public String getZdict() {
                        return zdict;
                    }

                    public void setEdict(EdictDTO edict) {
                        this.edict = edict;
                    }

                    public void setGeneral_knowledge(GeneralKnowledgeDTO general_knowledge) {
                        this.general_knowledge = general_knowledge;
                    }

                    public void setSimple_means(SimpleMeansDTO simple_means) {
                        this.simple_means = simple_means;
                    }

                    public void setZdict(String zdict) {
                        this.zdict = zdict;
                    }

                    /**
                     * Holds a word string and a list of items. The nesting runs edict, item,
                     * tr_group, tr, four levels, and any of them may be null.
                     */
                    public static class EdictDTO {

                        private List<ItemDTO> item;
                        private String word;

                        public List<ItemDTO> getItem() {
                            return item;
                        }

                        public String getWord() {
                            return word;
                        }

                        public void setItem(List<ItemDTO> item) {
                            this.item = item;
                        }

                        public void setWord(String word) {
                            this.word = word;
                        }

                        /**
                         * One item: a pos string alongside its own list of tr_group entries.
                         */
                        public static class ItemDTO {

                            private String pos;
                            private List<TrGroupDTO> tr_group;

                            public String getPos() {
                                return pos;
                            }

                            public List<TrGroupDTO> getTr_group() {
                                return tr_group;
                            }

                            public void setPos(String pos) {
                                this.pos = pos;
                            }

                            public void setTr_group(List<TrGroupDTO> tr_group) {
                                this.tr_group = tr_group;
                            }

                            /**
                             * Innermost level of the edict branch. Only tr has a concrete element
                             * type here.
                             */
                            public static class TrGroupDTO {
                                /**
                                 * List<?> declares no element type, so readers get plain Object
                                 * values and must check each element's type before casting. The
                                 * matching getter and setter carry the same wildcard.
                                 */
                                private List<?> example;
                                private List<?> similar_word;
                                private List<String> tr;

                                public List<?> getExample() {
                                    return example;
                                }

                                public List<?> getSimilar_word() {
                                    return similar_word;
                                }

                                /**
                                 * Returns the stored list of strings, or null if it was never set.
                                 */
                                public List<String> getTr() {
                                    return tr;
                                }

                                public void setExample(List<?> example) {
                                    this.example = example;
                                }

                                public void setSimilar_word(List<?> similar_word) {
                                    this.similar_word = similar_word;
                                }

                                public void setTr(List<String> tr) {
                                    this.tr = tr;
                                }
                            }
                        }
                    }

                    /**
                     * Branch with three strings (word_lang, word_name, word_type) and a list of
                     * similar_words pairs. All four are set and read separately.
                     */
                    public static class GeneralKnowledgeDTO {

                        private List<SimilarWordsDTO> similar_words;
                        private String word_lang;
                        private String word_name;
                        private String word_type;

                        public List<SimilarWordsDTO> getSimilar_words() {
                            return similar_words;
                        }

                        public String getWord_lang() {
                            return word_lang;
                        }

                        public String getWord_name() {
                            return word_name;
                        }

                        public String getWord_type() {
                            return word_type;
                        }

                        public void setSimilar_words(List<SimilarWordsDTO> similar_words) {
                            this.similar_words = similar_words;
                        }

                        public void setWord_lang(String word_lang) {
                            this.word_lang = word_lang;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        public void setWord_type(String word_type) {
                            this.word_type = word_type;
                        }

                        /**
                         * Holds the two strings en and zh side by side, and nothing checks that
                         * both are set.
                         */
                        public static class SimilarWordsDTO {

                            private String en;
                            private String zh;

                            public String getEn() {
                                return en;
                            }

                            public String getZh() {
                                return zh;
                            }

                            public void setEn(String en) {
                                this.en = en;
                            }

                            public void setZh(String zh) {
                                this.zh = zh;
                            }
                        }
                    }

                    /**
                     * Largest branch: word_name and from as strings, a word_means list, and three
                     * nested holders for exchange, symbols and tags.
                     */
                    public static class SimpleMeansDTO {

                        /**
                         * Null when not set. Each list inside ExchangeDTO can also be null on its
                         * own.
                         */
                        private ExchangeDTO exchange;
                        private String from;
                        /**
                         * A list, so there may be several symbols entries, each with its own parts
                         * list.
                         */
                        private List<SymbolsDTO> symbols;
                        private TagsDTO tags;
                        private List<String> word_means;
                        private String word_name;

                        public ExchangeDTO getExchange() {
                            return exchange;
                        }

                        public String getFrom() {
                            return from;
                        }

                        public List<SymbolsDTO> getSymbols() {
                            return symbols;
                        }

                        public TagsDTO getTags() {
                            return tags;
                        }

                        public List<String> getWord_means() {
                            return word_means;
                        }

                        public String getWord_name() {
                            return word_name;
                        }

                        public void setExchange(ExchangeDTO exchange) {
                            this.exchange = exchange;
                        }

                        public void setFrom(String from) {
                            this.from = from;
                        }

                        public void setSymbols(List<SymbolsDTO> symbols) {
                            this.symbols = symbols;
                        }

                        public void setTags(TagsDTO tags) {
                            this.tags = tags;
                        }

                        public void setWord_means(List<String> word_means) {
                            this.word_means = word_means;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        /**
                         * Five separate string lists with no link between them. Any one may be
                         * null or empty, so a caller has to handle both cases for each list.
                         */
                        public static class ExchangeDTO {
                            private List<String> word_done;
                            private List<String> word_ing;
                            private List<String> word_past;
                            private List<String> word_pl;
                            private List<String> word_third;

                            public List<String> getWord_done() {
                                return word_done;
                            }

                            public List<String> getWord_ing() {
                                return word_ing;
                            }

                            public List<String> getWord_past() {
                                return word_past;
                            }

                            public List<String> getWord_pl() {
                                return word_pl;
                            }

                            public List<String> getWord_third() {
                                return word_third;
                            }

                            public void setWord_done(List<String> word_done) {
                                this.word_done = word_done;
                            }

                            public void setWord_ing(List<String> word_ing) {
                                this.word_ing = word_ing;
                            }

                            public void setWord_past(List<String> word_past) {
                                this.word_past = word_past;
                            }

                            public void setWord_pl(List<String> word_pl) {
                                this.word_pl = word_pl;
                            }

                            public void setWord_third(List<String> word_third) {
                                this.word_third = word_third;
                            }
                        }

                        /**
                         * Keeps the three strings ph_am, ph_en and ph_other exactly as set, plus a
                         * list of parts.
                         */
                        public static class SymbolsDTO {

                            private List<PartsDTO> parts;
                            private String ph_am;
                            private String ph_en;
                            private String ph_other;

                            public List<PartsDTO> getParts() {
                                return parts;
                            }

                            public String getPh_am() {
                                return ph_am;
                            }

                            public String getPh_en() {
                                return ph_en;
                            }

                            public String getPh_other() {
                                return ph_other;
                            }

                            public void setParts(List<PartsDTO> parts) {
                                this.parts = parts;
                            }

                            public void setPh_am(String ph_am) {
                                this.ph_am = ph_am;
                            }

                            public void setPh_en(String ph_en) {
                                this.ph_en = ph_en;
                            }

                            public void setPh_other(String ph_other) {
                                this.ph_other = ph_other;
                            }

                            /**
                             * Pairs a part string with its own list of means.
                             */
                            public static class PartsDTO {

                                private List<String> means;
                                private String part;

                                public List<String> getMeans() {
                                    return means;
                                }

                                public String getPart() {
                                    return part;
                                }

                                public void setMeans(List<String> means) {
                                    this.means = means;
                                }

                                public void setPart(String part) {
                                    this.part = part;
                                }
                            }
                        }

                        /**
                         * Two string lists, core and other, kept apart. Nothing merges them or
                         * removes duplicates.
                         */
                        public static class TagsDTO {
                            private List<String> core;
                            private List<String> other;

                            public List<String> getCore() {
                                return core;
                            }

                            public List<String> getOther() {
                                return other;
                            }

                            public void setCore(List<String> core) {
                                this.core = core;
                            }

                            public void setOther(List<String> other) {
                                this.other = other;
                            }
                        }
                    }
                }
            }
        }
    }
}
