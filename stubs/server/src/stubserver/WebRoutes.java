// Stand-in for the app's API server: the partner-hosted textbook's book info (what its buy button sells).
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Db.obj;
import static stubserver.Db.s;

public class WebRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        r.add("/dianduapi/bookInfo", this::bookInfo); // DIANDU_ALIBOOKINFO, AliBookBean
    }

    // AliBookBean: {bookid, book_name, book_grade, book_ceci, book_subject, book_edition, book_famous, days, price_point,
    // price_yuan, hasbuy, isvipbig, show_buy_tip, status, add_mark, add_page}; goods type 1 (the book), a year.
    private Object bookInfo(Request q) {
        JsonObject u = q.login();
        JsonObject b = q.db.find("books", "id", q.p("bid"));
        if (b == null) return Reply.empty("课本不存在");
        String yuan = s(b, "price");
        return obj("bookid", s(b, "id"), "book_name", s(b, "name"), "book_grade", s(b, "grade"), "book_ceci", s(b, "ceci"),
                "book_subject", s(b, "subject"), "book_edition", s(b, "edition"), "book_famous", s(b, "img"), "days", "365",
                "price_point", PayRoutes.points(yuan) + "", "price_yuan", yuan, "hasbuy", Integer.parseInt(EnglishRoutes.hasbuy(q, b)),
                "isvipbig", q.db.left(u, "svip") > 0 ? 1 : 0, "show_buy_tip", "购买后可阅读全书", "status", 1,
                "add_mark", 0, "add_page", 0);
    }
}
