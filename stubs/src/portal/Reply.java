package portal;

import java.nio.charset.StandardCharsets;

/** An answer of the portal stand-in: status, content type and bytes. */
public class Reply {
    final int code;
    final String type;
    final byte[] data;

    private Reply(int code, String type, byte[] data) {
        this.code = code;
        this.type = type;
        this.data = data;
    }

    /** An org.json JSONObject/JSONArray or a JSON string. */
    public static Reply json(Object json) {
        return new Reply(200, "application/json;charset=utf-8", utf8(String.valueOf(json)));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain;charset=utf-8", utf8(text));
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }

    public static Reply status(int code, String text) {
        return new Reply(code, "text/plain;charset=utf-8", utf8(text));
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
