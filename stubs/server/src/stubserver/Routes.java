// Stand-in for the app's API server: the path -> handler registry.
package stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Routes {
    /** Returns the answer's data (wrapped as code 2000), a Reply, or a Raw body. May throw a Reply. */
    public interface Handler { Object handle(Request r) throws Exception; }

    /** One class per area of the app registers its paths here. */
    public interface Area { void register(Routes r); }

    /** Every area, registered in this order. Add new areas here. */
    static final List<Area> AREAS = List.of(
            new MeRoutes(), new PayRoutes(),
            new ShengziRoutes(), new StudyToolRoutes(), new HonorRoutes(), new CouponRoutes(), new ParentLockRoutes(), new WebRoutes(),
            new StartRoutes(), new UserRoutes(), new HomeRoutes(), new CourseRoutes(), new MsgRoutes(),
            new SpeechRoutes(), new SquareRoutes(),
            new EnglishRoutes(),
            new PhotoBookRoutes(), new DictationRoutes(), new WordRoutes(),
            new ArithmeticRoutes(), new PractiseRoutes(), new ExamRoutes(),
            new DxRoutes(), new PreviewRoutes(), new CompositionRoutes(), new PaperRoutes(), new VodRoutes());

    private final Map<String, Handler> map = new HashMap<>();

    /** path as NetConfig has it after Constants.Ai_BASE, e.g. "/home/getIP"; matched ignoring case. */
    public void add(String path, Handler h) {
        map.put(path.toLowerCase(Locale.ROOT), h);
    }

    Handler find(String path) {
        return map.get(path.toLowerCase(Locale.ROOT));
    }
}
