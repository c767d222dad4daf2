// Stand-in for the app's API server: my coupons (claimed from the home pop-up or as honor rewards).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Db.i;
import static stubserver.Db.obj;
import static stubserver.Db.s;

public class CouponRoutes implements Routes.Area {
    @Override
    public void register(Routes r) {
        // DISCOUNT_LIST; youhuiquan.bean.DiscountList (missing): data[] {id, title, type, money, full_money, end_time}
        r.add("/discount/getDiscountList", this::list);
    }

    private Object list(Request q) {
        String uid = s(q.login(), "uid");
        JsonArray out = new JsonArray();
        for (JsonObject d : q.db.where("user_discounts", x -> s(x, "uid").equals(uid) && i(x, "used") == 0)) {
            out.add(obj("id", i(d, "id"), "title", s(d, "title"), "type", i(d, "type"),
                    "money", s(d, "money").isEmpty() ? "0" : s(d, "money"), "full_money", s(d, "full_money").isEmpty() ? "0" : s(d, "full_money"),
                    "end_time", s(d, "end_time").isEmpty() ? "长期有效" : s(d, "end_time")));
        }
        return out.size() == 0 ? Reply.empty("你还没有优惠券") : out;
    }
}
