// Stand-in for the app's API server: an answer {"code":..,"msg":..,"data":..} as GsonResultok beans read it.
package stubserver;

public class Reply extends RuntimeException {
    public static final int OK = 2000, EMPTY = 2001, ELSEWHERE = 2099, NEED_LOGIN = 1001;

    public final int code;
    public final String msg;
    public final Object data;

    public Reply(int code, String msg, Object data) {
        super(msg, null, false, false);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) { return new Reply(OK, "success", data); }

    public static Reply ok(String msg, Object data) { return new Reply(OK, msg, data); }

    public static Reply empty(String msg) { return new Reply(EMPTY, msg, null); }

    public static Reply fail(int code, String msg) { return new Reply(code, msg, null); }

    /** A non-JSON body (HTML page, image, sound, stored object). */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }
}
