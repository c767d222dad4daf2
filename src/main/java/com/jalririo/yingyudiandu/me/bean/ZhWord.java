/*
 * Describes a nested result tree that pairs source and destination text with dictionary data,
 * built only from static nested classes with getter and setter pairs and no logic. The path runs
 * from ZhWord through result and its trans_result list to each entry's dict, then to word_result,
 * which branches into zdict, simple_means, synthesize_means, general_knowledge and a plain edict
 * string. Every object and list field starts as null, so code walking down must check each level
 * before going further. Several nested classes share a simple name such as MeansDTO, ExpDTO,
 * DesDTO or SymbolsDTO yet are separate types, chosen by the nearest enclosing class.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

public class ZhWord {

    /**
     * Null until setResult is called; the whole tree below hangs off this single reference.
     */
    private ResultDTO result;
    /**
     * A primitive long, so an absent value reads as 0 rather than null; the class does nothing
     * with it beyond the getter and setter.
     */
    private long log_id;

    public ResultDTO getResult() {
        return result;
    }

    /**
     * Stores the reference as given without copying, so later changes to the passed ResultDTO show
     * up through getResult.
     */
    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    /**
     * Holds the from and to strings for the whole result plus the list of entries; nothing checks
     * that from or to match the lang of any dict further down.
     */
    public static class ResultDTO {
        private String from;
        private String to;
        /**
         * Element type is the TransResultDTO declared just below; an empty list and a null list
         * both hold no entries, but only the null one throws when iterated.
         */
        private List<TransResultDTO> trans_result;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this ResultDTO directly; it is null when the list was never set.
         */
        public List<TransResultDTO> getTrans_result() {
            return trans_result;
        }

        public void setTrans_result(List<TransResultDTO> trans_result) {
            this.trans_result = trans_result;
        }

        /**
         * One object per list element, pairing src with dst and a src_tts and dst_tts string for
         * each side; dict is a separate object that can be null even when src and dst are set.
         */
        public static class TransResultDTO {
            private DictDTO dict;
            private String src_tts;
            private String src;
            private String dst_tts;
            private String dst;

            public DictDTO getDict() {
                return dict;
            }

            public void setDict(DictDTO dict) {
                this.dict = dict;
            }

            public String getSrc_tts() {
                return src_tts;
            }

            public void setSrc_tts(String src_tts) {
                this.src_tts = src_tts;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getDst_tts() {
                return dst_tts;
            }

            public void setDst_tts(String dst_tts) {
                this.dst_tts = dst_tts;
            }

            public String getDst() {
                return dst;
            }

            public void setDst(String dst) {
                this.dst = dst;
            }

            /**
             * Wraps a lang string and the word_result object; the two are set separately, so lang
             * does not constrain which branches of word_result are filled.
             */
            public static class DictDTO {
                private String lang;
                /**
                 * The single link from a dict to the whole word branch; when it is null, none of
                 * zdict, simple_means, synthesize_means, general_knowledge or edict can be
                 * reached.
                 */
                private WordResultDTO word_result;

                public String getLang() {
                    return lang;
                }

                public void setLang(String lang) {
                    this.lang = lang;
                }

                public WordResultDTO getWord_result() {
                    return word_result;
                }

                public void setWord_result(WordResultDTO word_result) {
                    this.word_result = word_result;
                }

                /**
                 * Branch point of the tree: four typed sub-objects and one edict string, each set
                 * on its own, so any combination of them may be null and a reader should test each
                 * branch it uses.
                 */
                public static class WordResultDTO {
                    private ZdictDTO zdict;
                    private SimpleMeansDTO simple_means;
                    private SynthesizeMeansDTO synthesize_means;
                    private GeneralKnowledgeDTO general_knowledge;
                    /**
                     * Unlike its four siblings, edict stays a raw String, so any structure inside
                     * it is left unparsed by this class.
                     */
                    private String edict;

                    public ZdictDTO getZdict() {
                        return zdict;
                    }

                    public void setZdict(ZdictDTO zdict) {
                        this.zdict = zdict;
                    }

                    public SimpleMeansDTO getSimple_means() {
                        return simple_means;
                    }

                    public void setSimple_means(SimpleMeansDTO simple_means) {
                        this.simple_means = simple_means;
                    }

                    public SynthesizeMeansDTO getSynthesize_means() {
                        return synthesize_means;
                    }

                    public void setSynthesize_means(SynthesizeMeansDTO synthesize_means) {
                        this.synthesize_means = synthesize_means;
                    }

                    public GeneralKnowledgeDTO getGeneral_knowledge() {
                        return general_knowledge;
                    }

                    public void setGeneral_knowledge(GeneralKnowledgeDTO general_knowledge) {
                        this.general_knowledge = general_knowledge;
                    }

                    public String getEdict() {
                        return edict;
                    }

                    public void setEdict(String edict) {
                        this.edict = edict;
                    }

                    /**
                     * Groups the word string with a simple and a detail object; both reuse
                     * DetailDTO.ChenyuDTO, but each declares its own MeansDTO, so their means
                     * lists are not interchangeable.
                     */
                    public static class ZdictDTO {
                        private String word;
                        private SimpleDTO simple;
                        private DetailDTO detail;

                        public String getWord() {
                            return word;
                        }

                        public void setWord(String word) {
                            this.word = word;
                        }

                        public SimpleDTO getSimple() {
                            return simple;
                        }

                        public void setSimple(SimpleDTO simple) {
                            this.simple = simple;
                        }

                        public DetailDTO getDetail() {
                            return detail;
                        }

                        public void setDetail(DetailDTO detail) {
                            this.detail = detail;
                        }

                        /**
                         * Mirrors DetailDTO in shape but is a separate class, so a SimpleDTO
                         * cannot be passed where a DetailDTO is expected even though both carry
                         * chenyu and means.
                         */
                        public static class SimpleDTO {
                            // Shares the idiom type with the detailed entry
                            private DetailDTO.ChenyuDTO chenyu;
                            /**
                             * MeansDTO here resolves to SimpleDTO.MeansDTO, the nearest enclosing
                             * declaration, not DetailDTO.MeansDTO, so lists from the two objects
                             * cannot be assigned to each other.
                             */
                            private List<MeansDTO> means;

                            public DetailDTO.ChenyuDTO getChenyu() {
                                return chenyu;
                            }

                            public void setChenyu(DetailDTO.ChenyuDTO chenyu) {
                                this.chenyu = chenyu;
                            }

                            public List<MeansDTO> getMeans() {
                                return means;
                            }

                            public void setMeans(List<MeansDTO> means) {
                                this.means = means;
                            }

                            /**
                             * Each element pairs one pinyin string with its own exp list, so
                             * several entries in means each carry separate exp lists rather than
                             * sharing one.
                             */
                            public static class MeansDTO {
                                private String pinyin;
                                private List<ExpDTO> exp;

                                public String getPinyin() {
                                    return pinyin;
                                }

                                public void setPinyin(String pinyin) {
                                    this.pinyin = pinyin;
                                }

                                public List<ExpDTO> getExp() {
                                    return exp;
                                }

                                public void setExp(List<ExpDTO> exp) {
                                    this.exp = exp;
                                }

                                /**
                                 * Pairs a pos string with a des list; ExpDTO and DesDTO here are
                                 * the SimpleDTO versions, matching DetailDTO's in field names but
                                 * not in type.
                                 */
                                public static class ExpDTO {
                                    private String pos;
                                    private List<DesDTO> des;

                                    public String getPos() {
                                        return pos;
                                    }

                                    public void setPos(String pos) {
                                        this.pos = pos;
                                    }

                                    public List<DesDTO> getDes() {
                                        return des;
                                    }

                                    public void setDes(List<DesDTO> des) {
                                        this.des = des;
                                    }

                                    /**
                                     * main is a single string and sub is a list; nothing relates
                                     * the two, so an entry may have main set while sub is null,
                                     * empty or filled.
                                     */
                                    public static class DesDTO {
                                        private String main;
                                        /**
                                         * Declared as List<?> rather than List<String> as in the
                                         * DetailDTO version, so elements come back as Object and
                                         * the list cannot take new non-null elements; a caller
                                         * needing strings must check and cast each element.
                                         */
                                        private List<?> sub;

                                        public String getMain() {
                                            return main;
                                        }

                                        public void setMain(String main) {
                                            this.main = main;
                                        }

                                        /**
                                         * The wildcard return type means callers get List<?>;
                                         * assigning it to List<String> needs an unchecked cast
                                         * that is not verified per element.
                                         */
                                        public List<?> getSub() {
                                            return sub;
                                        }

                                        public void setSub(List<?> sub) {
                                            this.sub = sub;
                                        }
                                    }
                                }
                            }
                        }

                        /**
                         * Same shape as SimpleDTO, and SimpleDTO refers to this class's ChenyuDTO,
                         * so changing ChenyuDTO's fields changes what both objects can hold.
                         */
                        public static class DetailDTO {
                            private ChenyuDTO chenyu;
                            private List<MeansDTO> means;

                            public ChenyuDTO getChenyu() {
                                return chenyu;
                            }

                            public void setChenyu(ChenyuDTO chenyu) {
                                this.chenyu = chenyu;
                            }

                            public List<MeansDTO> getMeans() {
                                return means;
                            }

                            public void setMeans(List<MeansDTO> means) {
                                this.means = means;
                            }

                            /**
                             * The one type used for chenyu in both SimpleDTO and DetailDTO; all
                             * seven fields are independent strings, so antonym and synonyms stay
                             * raw text with no splitting into lists.
                             */
                            public static class ChenyuDTO {
                                private String antonym;
                                private String synonyms;
                                private String pinyin;
                                private String explain;
                                private String from;
                                private String example;
                                /**
                                 * The field and its accessors use the spelling grammer, so callers
                                 * must use getGrammer and setGrammer as written.
                                 */
                                private String grammer;

                                public String getAntonym() {
                                    return antonym;
                                }

                                public void setAntonym(String antonym) {
                                    this.antonym = antonym;
                                }

                                public String getSynonyms() {
                                    return synonyms;
                                }

                                public void setSynonyms(String synonyms) {
                                    this.synonyms = synonyms;
                                }

                                public String getPinyin() {
                                    return pinyin;
                                }

                                public void setPinyin(String pinyin) {
                                    this.pinyin = pinyin;
                                }

                                public String getExplain() {
                                    return explain;
                                }

                                public void setExplain(String explain) {
                                    this.explain = explain;
                                }

                                public String getFrom() {
                                    return from;
                                }

                                public void setFrom(String from) {
                                    this.from = from;
                                }

                                public String getExample() {
                                    return example;
                                }

                                public void setExample(String example) {
                                    this.example = example;
                                }

                                public String getGrammer() {
                                    return grammer;
                                }

                                public void setGrammer(String grammer) {
                                    this.grammer = grammer;
                                }
                            }

                            /**
                             * Structurally the same as SimpleDTO.MeansDTO yet a distinct type, so
                             * code handling both must be written twice or copy their shared fields
                             * by hand.
                             */
                            public static class MeansDTO {
                                private String pinyin;
                                private List<ExpDTO> exp;

                                public String getPinyin() {
                                    return pinyin;
                                }

                                public void setPinyin(String pinyin) {
                                    this.pinyin = pinyin;
                                }

                                public List<ExpDTO> getExp() {
                                    return exp;
                                }

                                public void setExp(List<ExpDTO> exp) {
                                    this.exp = exp;
                                }

                                public static class ExpDTO {
                                    private String pos;
                                    private List<DesDTO> des;

                                    public String getPos() {
                                        return pos;
                                    }

                                    public void setPos(String pos) {
                                        this.pos = pos;
                                    }

                                    public List<DesDTO> getDes() {
                                        return des;
                                    }

                                    public void setDes(List<DesDTO> des) {
                                        this.des = des;
                                    }

                                    public static class DesDTO {
                                        private String main;
                                        /**
                                         * Typed as List<String>, so elements read as strings
                                         * without a cast; this is the one point where the detail
                                         * and simple DesDTO shapes diverge.
                                         */
                                        private List<String> sub;

                                        public String getMain() {
                                            return main;
                                        }

                                        public void setMain(String main) {
                                            this.main = main;
                                        }

                                        public List<String> getSub() {
                                            return sub;
                                        }

                                        public void setSub(List<String> sub) {
                                            this.sub = sub;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * Holds word_name, from, a symbols list and a flat word_means list; word_means
                     * is stored beside symbols and is not derived from the part-level means inside
                     * them.
                     */
                    public static class SimpleMeansDTO {
                        private String word_name;
                        private String from;
                        private List<SymbolsDTO> symbols;
                        /**
                         * A flat list of strings kept apart from the nested means under symbols,
                         * so updating one list leaves the other unchanged.
                         */
                        private List<String> word_means;

                        public String getWord_name() {
                            return word_name;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        public String getFrom() {
                            return from;
                        }

                        public void setFrom(String from) {
                            this.from = from;
                        }

                        public List<SymbolsDTO> getSymbols() {
                            return symbols;
                        }

                        public void setSymbols(List<SymbolsDTO> symbols) {
                            this.symbols = symbols;
                        }

                        public List<String> getWord_means() {
                            return word_means;
                        }

                        public void setWord_means(List<String> word_means) {
                            this.word_means = word_means;
                        }

                        /**
                         * This is SimpleMeansDTO.SymbolsDTO, distinct from the SymbolsDTO inside
                         * SynthesizeMeansDTO; it holds only word_symbol and a typed parts list.
                         */
                        public static class SymbolsDTO {
                            private String word_symbol;
                            private List<PartsDTO> parts;

                            public String getWord_symbol() {
                                return word_symbol;
                            }

                            public void setWord_symbol(String word_symbol) {
                                this.word_symbol = word_symbol;
                            }

                            public List<PartsDTO> getParts() {
                                return parts;
                            }

                            public void setParts(List<PartsDTO> parts) {
                                this.parts = parts;
                            }

                            /**
                             * Each part pairs a part_name with its own means list; the MeansDTO
                             * named here is PartsDTO.MeansDTO, the closest enclosing declaration.
                             */
                            public static class PartsDTO {
                                private String part_name;
                                private List<MeansDTO> means;

                                public String getPart_name() {
                                    return part_name;
                                }

                                public void setPart_name(String part_name) {
                                    this.part_name = part_name;
                                }

                                public List<MeansDTO> getMeans() {
                                    return means;
                                }

                                public void setMeans(List<MeansDTO> means) {
                                    this.means = means;
                                }

                                /**
                                 * Carries part, word_mean and text strings plus a means list of
                                 * strings, so a value can be held both as one string and as a
                                 * list; this class keeps no link between them.
                                 */
                                public static class MeansDTO {
                                    private String part;
                                    private String word_mean;
                                    private String text;
                                    private List<String> means;

                                    public String getPart() {
                                        return part;
                                    }

                                    public void setPart(String part) {
                                        this.part = part;
                                    }

                                    public String getWord_mean() {
                                        return word_mean;
                                    }

                                    public void setWord_mean(String word_mean) {
                                        this.word_mean = word_mean;
                                    }

                                    public String getText() {
                                        return text;
                                    }

                                    public void setText(String text) {
                                        this.text = text;
                                    }

                                    public List<String> getMeans() {
                                        return means;
                                    }

                                    public void setMeans(List<String> means) {
                                        this.means = means;
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * Holds word_name, word_id and a symbols list whose SymbolsDTO is this class's
                     * own, not the one under SimpleMeansDTO.
                     */
                    public static class SynthesizeMeansDTO {
                        private String word_name;
                        private String word_id;
                        private List<SymbolsDTO> symbols;

                        public String getWord_name() {
                            return word_name;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        public String getWord_id() {
                            return word_id;
                        }

                        public void setWord_id(String word_id) {
                            this.word_id = word_id;
                        }

                        public List<SymbolsDTO> getSymbols() {
                            return symbols;
                        }

                        public void setSymbols(List<SymbolsDTO> symbols) {
                            this.symbols = symbols;
                        }

                        public static class SymbolsDTO {
                            /**
                             * Repeats the word_id of the enclosing SynthesizeMeansDTO; the two are
                             * set independently and nothing checks that they match.
                             */
                            private String word_id;
                            private String symbol_id;
                            private String word_symbol;
                            private String xg;
                            private List<CysDTO> cys;
                            /**
                             * Typed List<?>, so elements read as Object and the list cannot take
                             * new non-null elements; unlike SimpleMeansDTO's parts, no element
                             * structure is declared here.
                             */
                            private List<?> parts;

                            public String getWord_id() {
                                return word_id;
                            }

                            public void setWord_id(String word_id) {
                                this.word_id = word_id;
                            }

                            public String getSymbol_id() {
                                return symbol_id;
                            }

                            public void setSymbol_id(String symbol_id) {
                                this.symbol_id = symbol_id;
                            }

                            public String getWord_symbol() {
                                return word_symbol;
                            }

                            public void setWord_symbol(String word_symbol) {
                                this.word_symbol = word_symbol;
                            }

                            public String getXg() {
                                return xg;
                            }

                            public void setXg(String xg) {
                                this.xg = xg;
                            }

                            public List<CysDTO> getCys() {
                                return cys;
                            }

                            public void setCys(List<CysDTO> cys) {
                                this.cys = cys;
                            }

                            public List<?> getParts() {
                                return parts;
                            }

                            public void setParts(List<?> parts) {
                                this.parts = parts;
                            }

                            /**
                             * A wrapper holding only a means list, so reaching one MeansDTO takes
                             * cys, then an element, then means, then an element, each of which may
                             * be null.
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
                                 * Each MeansDTO has a mean_id and each LjsDTO also stores a
                                 * mean_id, but the two are separate string fields; nothing here
                                 * enforces that they match.
                                 */
                                public static class MeansDTO {
                                    private String cy_id;
                                    private String word_mean;
                                    /**
                                     * Declared as Object while the sibling ids are Strings, so its
                                     * runtime type is whatever was stored; a reader must test the
                                     * type, for example with instanceof, before using it.
                                     */
                                    private Object part_id;
                                    private List<LjsDTO> ljs;
                                    private String mean_id;

                                    public String getCy_id() {
                                        return cy_id;
                                    }

                                    public void setCy_id(String cy_id) {
                                        this.cy_id = cy_id;
                                    }

                                    public String getWord_mean() {
                                        return word_mean;
                                    }

                                    public void setWord_mean(String word_mean) {
                                        this.word_mean = word_mean;
                                    }

                                    /**
                                     * Returns the Object as stored with no conversion; calling
                                     * toString() on it throws NullPointerException when part_id
                                     * was never set.
                                     */
                                    public Object getPart_id() {
                                        return part_id;
                                    }

                                    public void setPart_id(Object part_id) {
                                        this.part_id = part_id;
                                    }

                                    /**
                                     * Returns the stored list directly, so edits to it or to the
                                     * LjsDTO objects in it change this MeansDTO.
                                     */
                                    public List<LjsDTO> getLjs() {
                                        return ljs;
                                    }

                                    public void setLjs(List<LjsDTO> ljs) {
                                        this.ljs = ljs;
                                    }

                                    public String getMean_id() {
                                        return mean_id;
                                    }

                                    public void setMean_id(String mean_id) {
                                        this.mean_id = mean_id;
                                    }

                                    /**
                                     * Four independent strings; its mean_id is a separate field
                                     * from the enclosing MeansDTO's mean_id, so the two can differ
                                     * unless whatever fills them keeps them equal.
                                     */
                                    public static class LjsDTO {
                                        private String lj_id;
                                        private String ly;
                                        private String ls;
                                        private String mean_id;

                                        public String getLj_id() {
                                            return lj_id;
                                        }

                                        public void setLj_id(String lj_id) {
                                            this.lj_id = lj_id;
                                        }

                                        public String getLy() {
                                            return ly;
                                        }

                                        public void setLy(String ly) {
                                            this.ly = ly;
                                        }

                                        public String getLs() {
                                            return ls;
                                        }

                                        public void setLs(String ls) {
                                            this.ls = ls;
                                        }

                                        public String getMean_id() {
                                            return mean_id;
                                        }

                                        public void setMean_id(String mean_id) {
                                            this.mean_id = mean_id;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * Holds language, name and type strings for a word plus a list of similar-word
                     * pairs; none of these is checked against the word in zdict or simple_means.
                     */
                    public static class GeneralKnowledgeDTO {
                        private String word_lang;
                        private String word_name;
                        private String word_type;
                        /**
                         * Null until set; each element carries its own zh and en strings, either
                         * of which may be null independently.
                         */
                        private List<SimilarWordsDTO> similar_words;

                        public String getWord_lang() {
                            return word_lang;
                        }

                        public void setWord_lang(String word_lang) {
                            this.word_lang = word_lang;
                        }

                        public String getWord_name() {
                            return word_name;
                        }

                        public void setWord_name(String word_name) {
                            this.word_name = word_name;
                        }

                        public String getWord_type() {
                            return word_type;
                        }

                        public void setWord_type(String word_type) {
                            this.word_type = word_type;
                        }

                        public List<SimilarWordsDTO> getSimilar_words() {
                            return similar_words;
                        }

                        public void setSimilar_words(List<SimilarWordsDTO> similar_words) {
                            this.similar_words = similar_words;
                        }

                        /**
                         * A pair of zh and en strings with no link to the outer word_lang, so an
                         * element can hold either side alone.
                         */
                        public static class SimilarWordsDTO {
                            private String zh;
                            private String en;

                            public String getZh() {
                                return zh;
                            }

                            public void setZh(String zh) {
                                this.zh = zh;
                            }

                            public String getEn() {
                                return en;
                            }

                            public void setEn(String en) {
                                this.en = en;
                            }
                        }
                    }
                }
            }
        }
    }
}
