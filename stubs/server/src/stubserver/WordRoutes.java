// Stand-in for the app's API server: the English word dictionary (grade -> book -> unit -> words, word search).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class WordRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        // WORD_GRADELIST; wordsystem.bean.WordGradeBean (missing): data[] {id:int, name, image}
        r.add("/word/gradelist", q -> DictationRoutes.grades(q.db));
        // WORD_BOOKLIST; wordsystem.bean.WordBookBean (missing): data[] {bookid:int, title, pic, edition_name}
        r.add("/word/booklist", q -> englishBooks(q));
        r.add("/word/unitclasslist", q -> DictationRoutes.units(q, q.p("bookid"))); // WORD_UNITLIST, WordUnitBean
        r.add("/word/wordList", this::wordList); // WORD_CONTENTLIST, WordListBean
        r.add("/word/searchword", this::search); // WORD_SEARCH, WordListBean
    }

    private Object englishBooks(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : q.db.where("books", x -> s(x, "grade_id").equals(q.p("grade")) && "英语".equals(s(x, "subject")))) {
            out.add(obj("bookid", i(b, "id"), "title", s(b, "name"), "pic", s(b, "img"), "edition_name", s(b, "edition")));
        }
        return out.size() == 0 ? Reply.empty("暂无课本") : out;
    }

    // A unit that needs login (DictationRoutes.unitLogin) answers 1001 without a login.
    private Object wordList(Request q) {
        JsonObject unit = q.db.find("units", "id", q.p("classid"));
        if (unit == null) return Reply.empty("单元不存在");
        if (DictationRoutes.unitLogin(unit) == 1) q.login();
        JsonArray out = new JsonArray();
        for (JsonObject w : q.db.where("words", "unit_id", q.p("classid"))) out.add(word(q.db, w));
        return out.size() == 0 ? Reply.empty("本单元暂无单词") : out;
    }

    // Words starting with what was typed (ignoring case); 2001 when none.
    private Object search(Request q) {
        String typed = q.p("word").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (!typed.isEmpty()) {
            for (JsonObject w : q.db.rows("words")) {
                if (s(w, "word").toLowerCase(Locale.ROOT).startsWith(typed)) out.add(word(q.db, w));
            }
        }
        return out.size() == 0 ? Reply.empty("没有找到这个词") : out;
    }

    /** WordListBean.Data of a word; its example is the first sentence of its unit that uses it. */
    private static JsonObject word(Db db, JsonObject w) {
        String example = "", exampleCn = "", exampleAudio = "";
        for (JsonObject sen : db.where("sentences", "unit_id", s(w, "unit_id"))) {
            if (s(sen, "en").toLowerCase(Locale.ROOT).contains(s(w, "word").toLowerCase(Locale.ROOT))) {
                example = s(sen, "en");
                exampleCn = s(sen, "cn");
                exampleAudio = s(sen, "audio");
                break;
            }
        }
        return obj("id", i(w, "id"), "class_id", i(w, "unit_id"), "kind", 1, "word", s(w, "word"), "title", s(w, "word"),
                "yinbiao", s(w, "phonetic"), "yinbiao_am", s(w, "phonetic"), "mean", s(w, "cn"), "audio", s(w, "audio"),
                "audio_cn", "{base}/media/audio/cn_" + s(w, "id") + ".wav", "img", s(w, "img"), "example", example,
                "example_cn", exampleCn, "example_audio", exampleAudio);
    }
}
