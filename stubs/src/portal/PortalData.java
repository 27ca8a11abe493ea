package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The portal stand-in's data: every stubs/data/*.json, read once; tables live in memory for the JVM's life. */
public final class PortalData {
    private static Map<String, JSONObject> files;
    private static final Map<String, JSONArray> tables = new HashMap<>();

    private PortalData() {
    }

    /** The array `name` of every data file, concatenated; rows put into it stay. */
    public static synchronized JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) {
            t = new JSONArray();
            for (JSONObject f : files().values()) {
                JSONArray a = f.optJSONArray(name);
                for (int i = 0; a != null && i < a.length(); i++) t.put(a.opt(i));
            }
            tables.put(name, t);
        }
        return t;
    }

    /** One whole data file ("area" or "area.json"). */
    public static synchronized JSONObject obj(String file) {
        return files().get(file.endsWith(".json") ? file : file + ".json");
    }

    private static Map<String, JSONObject> files() {
        if (files == null) {
            files = new TreeMap<>();
            File[] list = dir().listFiles((d, n) -> n.endsWith(".json"));
            try {
                for (File f : list) files.put(f.getName(), new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException("stubs/data: " + e, e);
            }
        }
        return files;
    }

    private static File dir() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile())
            if (new File(d, "stubs/data").isDirectory()) return new File(d, "stubs/data");
        throw new IllegalStateException("no stubs/data above " + System.getProperty("user.dir"));
    }

    /** A small PNG of one solid colour made from the name, so different pictures look different. */
    public static byte[] image(String name) {
        int w = 96, h = 64, c = name.hashCode();
        byte[] row = new byte[1 + w * 3], raw = new byte[row.length * h];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (64 + (c & 0x7f));
            row[2 + x * 3] = (byte) (64 + (c >> 8 & 0x7f));
            row[3 + x * 3] = (byte) (64 + (c >> 16 & 0x7f));
        }
        for (int y = 0; y < h; y++) System.arraycopy(row, 0, raw, y * row.length, row.length);
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
