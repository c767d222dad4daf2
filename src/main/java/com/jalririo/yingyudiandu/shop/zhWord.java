/*
 * Holds a nested translation and dictionary result as plain mutable beans: a log number, then a
 * result with a source and target language and a list of translated entries. Each entry may carry
 * dictionary data in several independent forms. The types only store and return values; no method
 * checks, copies or converts anything, and every reference field stays null until its setter runs.
 * A caller fills the tree and then walks it down through getResult(), getTrans_result(), getDict()
 * and getWord_result(), so each step of that walk needs a null check.
 */
package com.jalririo.yingyudiandu.shop;

import java.util.List;

/**
 * Root object. Its two fields are independent, so a set log_id says nothing about whether result
 * was filled.
 */
public class zhWord {

    /**
     * Primitive long, so it reads 0 rather than null when nothing was set; a caller cannot tell an
     * absent id from a real 0.
     */
    private long log_id;
    /**
     * Holds the whole payload. It is null until setResult runs, so getResult() must be checked
     * before descending further.
     */
    private ResultDTO result;

    public long getLog_id() {
        return log_id;
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without a zhWord instance. It pairs the language
     * strings with the list of translated entries.
     */
    public static class ResultDTO {
        /**
         * from and to are free strings; nothing here checks them against any fixed set of language
         * codes.
         */
        private String from;
        private String to;
        /**
         * Entries keep the order in which they were stored; nothing sorts or removes duplicates.
         */
        private List<TransResultDTO> trans_result;

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        /**
         * Returns the stored list itself, so edits by a caller change this result. For example,
         * reading the first translation as getResult().getTrans_result().get(0).getDst() throws
         * NullPointerException if result or the list is null, and IndexOutOfBoundsException if the
         * list is empty.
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
         * Stores the caller's list reference without copying it, so later changes to that list
         * show up here.
         */
        public void setTrans_result(List<TransResultDTO> trans_result) {
            this.trans_result = trans_result;
        }

        /**
         * One translated entry: the source text src, its translation dst, a companion string for
         * each side, and optional dictionary data.
         */
        public static class TransResultDTO {
            /**
             * Stays null for entries without dictionary data; word-level content is reachable only
             * through this field.
             */
            private DictDTO dict;
            private String dst;
            /**
             * dst_tts and src_tts are plain strings; nothing here ties their values to dst or src.
             */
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
             * Wraps the dictionary payload with a language tag. All of the actual content sits in
             * word_result.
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
                 * Holds the dictionary content in up to five independent forms. Any of them can be
                 * null while others are set, so a reader must test each one separately rather than
                 * assume they come together.
                 */
                public static class WordResultDTO {
                    /**
                     * Kept as a single raw string, unlike the structured sibling fields below, so
                     * any inner structure must be parsed by the caller.
                     */
                    private String edict;
                    private GeneralKnowledgeDTO general_knowledge;
                    private SimpleMeansDTO simple_means;
                    private SynthesizeMeansDTO synthesize_means;
                    private ZdictDTO zdict;

                    public String getEdict() {
                        return edict;
                    }

                    public GeneralKnowledgeDTO getGeneral_knowledge() {
                        return general_knowledge;
                    }

                    public SimpleMeansDTO getSimple_means() {
                        return simple_means;
                    }

                    public SynthesizeMeansDTO getSynthesize_means() {
                        return synthesize_means;
                    }

                    public ZdictDTO getZdict() {
                        return zdict;
                    }

                    public void setEdict(String edict) {
                        this.edict = edict;
                    }

                    public void setGeneral_knowledge(GeneralKnowledgeDTO general_knowledge) {
                        this.general_knowledge = general_knowledge;
                    }

                    public void setSimple_means(SimpleMeansDTO simple_means) {
                        this.simple_means = simple_means;
                    }

                    public void setSynthesize_means(SynthesizeMeansDTO synthesize_means) {
                        this.synthesize_means = synthesize_means;
                    }

                    public void setZdict(ZdictDTO zdict) {
                        this.zdict = zdict;
                    }

                    /**
                     * Word-level facts stored as strings, plus a list of related words, each
                     * pairing an en and a zh string.
                     */
                    public static class GeneralKnowledgeDTO {
                        /**
                         * A null list and an empty list both mean there are no related words to
                         * show; callers must handle both cases.
                         */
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
                         * A pair of strings; either side may be null independently of the other.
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
                     * Gives the meanings in two forms: a flat list of strings in word_means and a
                     * structured list in symbols. Either may be null or empty on its own.
                     */
                    public static class SimpleMeansDTO {
                        private String from;
                        private List<SymbolsDTO> symbols;
                        /**
                         * One string per meaning, with no part-of-speech attached; the grouped
                         * version lives under symbols.
                         */
                        private List<String> word_means;
                        private String word_name;

                        public String getFrom() {
                            return from;
                        }

                        public List<SymbolsDTO> getSymbols() {
                            return symbols;
                        }

                        public List<String> getWord_means() {
                            return word_means;
                        }

                        public String getWord_name() {
                            return word_name;
                        }

                        public void setFrom(String from) {
                            this.from = from;
                        }

                        public void setSymbols(List<SymbolsDTO> symbols) {
                            this.symbols = symbols;
                        }

                        public void setWord_means(List<String> word_means) {
                            this.word_means = word_means;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        /**
                         * A separate class from SynthesizeMeansDTO.SymbolsDTO further down. Both
                         * share the simple name SymbolsDTO, so code outside this file must import
                         * or qualify the right one.
                         */
                        public static class SymbolsDTO {
                            private List<PartsDTO> parts;
                            private String word_symbol;

                            public List<PartsDTO> getParts() {
                                return parts;
                            }

                            public String getWord_symbol() {
                                return word_symbol;
                            }

                            public void setParts(List<PartsDTO> parts) {
                                this.parts = parts;
                            }

                            public void setWord_symbol(String word_symbol) {
                                this.word_symbol = word_symbol;
                            }

                            /**
                             * Groups meanings under one part_name. Its means list holds MeansDTO
                             * objects, which themselves have a field also called means.
                             */
                            public static class PartsDTO {
                                private List<MeansDTO> means;
                                private String part_name;

                                public List<MeansDTO> getMeans() {
                                    return means;
                                }

                                public String getPart_name() {
                                    return part_name;
                                }

                                public void setMeans(List<MeansDTO> means) {
                                    this.means = means;
                                }

                                public void setPart_name(String part_name) {
                                    this.part_name = part_name;
                                }

                                /**
                                 * Leaf of the simple_means branch. It holds a list of strings in
                                 * means beside three single strings, so the same meaning may
                                 * arrive in either form and a reader should check both.
                                 */
                                public static class MeansDTO {
                                    private List<String> means;
                                    private String part;
                                    private String text;
                                    private String word_mean;

                                    public List<String> getMeans() {
                                        return means;
                                    }

                                    public String getPart() {
                                        return part;
                                    }

                                    public String getText() {
                                        return text;
                                    }

                                    public String getWord_mean() {
                                        return word_mean;
                                    }

                                    public void setMeans(List<String> means) {
                                        this.means = means;
                                    }

                                    public void setPart(String part) {
                                        this.part = part;
                                    }

                                    public void setText(String text) {
                                        this.text = text;
                                    }

                                    public void setWord_mean(String word_mean) {
                                        this.word_mean = word_mean;
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * Another view of the same word, with its own word_id and word_name and a list
                     * of its own SymbolsDTO type. Ids are kept as strings rather than numbers.
                     */
                    public static class SynthesizeMeansDTO {
                        private List<SymbolsDTO> symbols;
                        private String word_id;
                        private String word_name;

                        public List<SymbolsDTO> getSymbols() {
                            return symbols;
                        }

                        public String getWord_id() {
                            return word_id;
                        }

                        public String getWord_name() {
                            return word_name;
                        }

                        public void setSymbols(List<SymbolsDTO> symbols) {
                            this.symbols = symbols;
                        }

                        public void setWord_id(String word_id) {
                            this.word_id = word_id;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        /**
                         * Its word_id repeats the parent's field name, but nothing ties the two
                         * values together or keeps them equal.
                         */
                        public static class SymbolsDTO {
                            private List<CysDTO> cys;
                            /**
                             * Declared as List<?>, so it accepts elements of any type. A reader
                             * must check each element's runtime type before casting; a wrong cast
                             * fails with ClassCastException only when the element is used.
                             */
                            private List<?> parts;
                            private String symbol_id;
                            private String word_id;
                            private String word_symbol;
                            private String xg;

                            public List<CysDTO> getCys() {
                                return cys;
                            }

                            public List<?> getParts() {
                                return parts;
                            }

                            public String getSymbol_id() {
                                return symbol_id;
                            }

                            public String getWord_id() {
                                return word_id;
                            }

                            public String getWord_symbol() {
                                return word_symbol;
                            }

                            public String getXg() {
                                return xg;
                            }

                            public void setCys(List<CysDTO> cys) {
                                this.cys = cys;
                            }

                            public void setParts(List<?> parts) {
                                this.parts = parts;
                            }

                            public void setSymbol_id(String symbol_id) {
                                this.symbol_id = symbol_id;
                            }

                            public void setWord_id(String word_id) {
                                this.word_id = word_id;
                            }

                            public void setWord_symbol(String word_symbol) {
                                this.word_symbol = word_symbol;
                            }

                            public void setXg(String xg) {
                                this.xg = xg;
                            }

                            /**
                             * Each entry in cys is just a list of meanings with no other fields.
                             */
                            public static class CysDTO {
                                private List<MeansDTO> means;

                                public List<MeansDTO> getMeans() {
                                    return means;
                                }

                                public void setMeans(List<MeansDTO> means) {
                                    this.means = means;
                                }

                                /**
                                 * The third class named MeansDTO in this file. Every field is a
                                 * String except part_id.
                                 */
                                public static class MeansDTO {
                                    private String cy_id;
                                    private String mean_id;
                                    /**
                                     * Typed as Object, so it can hold any kind of value. Compare
                                     * or cast it only after an instanceof check on what actually
                                     * arrived.
                                     */
                                    private Object part_id;
                                    private String word_mean;

                                    public String getCy_id() {
                                        return cy_id;
                                    }

                                    public String getMean_id() {
                                        return mean_id;
                                    }

                                    public Object getPart_id() {
                                        return part_id;
                                    }

                                    public String getWord_mean() {
                                        return word_mean;
                                    }

                                    public void setCy_id(String cy_id) {
                                        this.cy_id = cy_id;
                                    }

                                    public void setMean_id(String mean_id) {
                                        this.mean_id = mean_id;
                                    }

                                    public void setPart_id(Object part_id) {
                                        this.part_id = part_id;
                                    }

                                    public void setWord_mean(String word_mean) {
                                        this.word_mean = word_mean;
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * Holds the word string with two optional forms of entry data, detail and
                     * simple, either of which may be null.
                     */
                    public static class ZdictDTO {
                        private DetailDTO detail;
                        private SimpleDTO simple;
                        private String word;

                        public DetailDTO getDetail() {
                            return detail;
                        }

                        public SimpleDTO getSimple() {
                            return simple;
                        }

                        public String getWord() {
                            return word;
                        }

                        public void setDetail(DetailDTO detail) {
                            this.detail = detail;
                        }

                        public void setSimple(SimpleDTO simple) {
                            this.simple = simple;
                        }

                        public void setWord(String word) {
                            this.word = word;
                        }

                        public static class DetailDTO {
                            private Object chenyu;
                        }

                        /**
                         * chenyu is an untyped Object, while means is the typed list a reader can
                         * walk.
                         */
                        public static class SimpleDTO {
                            private Object chenyu;
                            private List<MeansDTO> means;

                            public Object getChenyu() {
                                return chenyu;
                            }

                            public List<MeansDTO> getMeans() {
                                return means;
                            }

                            public void setChenyu(Object chenyu) {
                                this.chenyu = chenyu;
                            }

                            public void setMeans(List<MeansDTO> means) {
                                this.means = means;
                            }

                            /**
                             * One reading of the word: a pinyin string with explanations grouped
                             * by pos in exp.
                             */
                            public static class MeansDTO {
                                private List<ExpDTO> exp;
                                private String pinyin;

                                public List<ExpDTO> getExp() {
                                    return exp;
                                }

                                public String getPinyin() {
                                    return pinyin;
                                }

                                public void setExp(List<ExpDTO> exp) {
                                    this.exp = exp;
                                }

                                public void setPinyin(String pinyin) {
                                    this.pinyin = pinyin;
                                }

                                /**
                                 * Groups des entries under one pos string; a null des means no
                                 * explanation texts for that pos.
                                 */
                                public static class ExpDTO {
                                    private List<DesDTO> des;
                                    private String pos;

                                    public List<DesDTO> getDes() {
                                        return des;
                                    }

                                    public String getPos() {
                                        return pos;
                                    }

                                    public void setDes(List<DesDTO> des) {
                                        this.des = des;
                                    }

                                    public void setPos(String pos) {
                                        this.pos = pos;
                                    }

                                    /**
                                     * main holds the text. sub is List<?>, so its elements need a
                                     * runtime type check before use.
                                     */
                                    public static class DesDTO {
                                        private String main;
                                        private List<?> sub;

                                        public String getMain() {
                                            return main;
                                        }

                                        public List<?> getSub() {
                                            return sub;
                                        }

                                        public void setMain(String main) {
                                            this.main = main;
                                        }

                                        public void setSub(List<?> sub) {
                                            this.sub = sub;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
