// Stand-in for the app's own AI image server (it can't be had). Runs on 127.0.0.1 and takes the app's
// requests: POST /api/v1/upload (the picture or video, raw bytes; answers its url), then POST
// /api/v1/<function> with {"device":{...},"payload":{...}} signed in the X-Signature header, and
// GET /files/<id> for uploads and results. Each function computes its result from the uploaded
// picture with a plain transform: age_editor fades to grey by the target age, cartoon posterizes
// (2-5 levels by style), style_mix blends a style colour in by (1 - face_merge_ratio), style_hair
// shifts the hue of the hair (above and at the top of the face), the beard (its bottom) or both, as
// auto_mask_type says ("hair", "beard", "hair_beard"), of face face_id only (skin regions, largest
// first, as the face SDK's stand-in numbers them; none: error_code 4007); face_detect finds the region that
// stands out from the border (none: no face); video_cartoon decodes the uploaded MP4 and cartoons each
// frame as cartoon does, encoded to MP4 again.
// A picture that can't be read, an unknown url or a malformed request gives error_code 102.
// Start: new AiServer(0).start(); the app is pointed at url() by the system property snaplab.ai.server.
package standin.aiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import VideoHandle.StandInVideo;

public class AiServer {
    /** The key the app signs with (it ships the placeholder). */
    private static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    /** Functions asked for, in order (e.g. for tests and logs). */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    public AiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public AiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        AiServer s = new AiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("AI server stand-in on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", data);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith("/api/v1/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String query = ex.getRequestURI().getRawQuery();
            String plain = "POST\n" + ex.getRequestURI().getRawPath() + "\n" + (query == null ? "" : query) + "\n"
                    + new String(body, StandardCharsets.UTF_8);
            if (!sign(plain).equals(ex.getRequestHeaders().getFirst("X-Signature"))) {
                json(ex, error(401, "bad signature"));
                return;
            }
            String function = path.substring(8);
            calls.add(function);
            json(ex, "upload".equals(function) ? upload(body) : function(function, body));
        } catch (RuntimeException e) {
            json(ex, error(102, String.valueOf(e.getMessage())));
        }
    }

    private JsonObject upload(byte[] body) {
        if (body.length == 0) return error(102, "empty upload");
        boolean image = read(body) != null;
        String id = ids.incrementAndGet() + (image ? ".png" : ".bin");
        files.put(id, image ? png(read(body)) : body);
        JsonObject data = new JsonObject();
        data.addProperty("url", url() + "/files/" + id);
        return ok(data);
    }

    private JsonObject function(String function, byte[] body) {
        JsonObject payload = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("payload");
        if (payload == null) return error(102, "no payload");
        if ("video_cartoon".equals(function)) {
            byte[] video = file(str(payload, "video_url"));
            if (video == null) return error(102, "unknown video_url");
            return result(videoCartoon(video, payload.get("style").getAsInt()), ".mp4", false);
        }
        String imageUrl = payload.has("img_url") ? str(payload, "img_url")
                : payload.has("image_url") ? str(payload, "image_url") : str(payload, "image1_url");
        byte[] src = file(imageUrl);
        BufferedImage img = src == null ? null : read(src);
        if (img == null) return error(102, "cannot read the image at " + imageUrl);
        switch (function) {
            case "face_detect":
                return faceDetect(img);
            case "age_editor":
                return result(png(age(img, payload.get("target_age").getAsInt())), ".png", false);
            case "cartoon":
                return result(png(cartoon(img, payload.get("style").getAsInt())), ".png", false);
            case "style_mix":
                return result(png(mix(img, payload.get("style").getAsInt(),
                        payload.has("face_merge_ratio") ? payload.get("face_merge_ratio").getAsFloat() : 0.9f)), ".png", true);
            case "style_hair": {
                List<int[]> faces = faces(img);
                int faceId = payload.has("face_id") ? payload.get("face_id").getAsInt() : 0;
                if (faceId < 0 || faceId >= faces.size()) return error(4007, "no face " + faceId);
                String mask = payload.has("auto_mask_type") ? str(payload, "auto_mask_type") : "hair";
                return result(png(hair(img, payload.get("hair_style").getAsInt(), faces.get(faceId),
                        mask.contains("hair"), mask.contains("beard"))), ".png", false);
            }
            default:
                return error(102, "unknown function " + function);
        }
    }

    private JsonObject result(byte[] data, String ext, boolean output) {
        String id = ids.incrementAndGet() + ext;
        files.put(id, data);
        JsonObject d = new JsonObject();
        d.addProperty("result_url", url() + "/files/" + id);
        if (output) d.addProperty("output", url() + "/files/" + id);
        d.addProperty("request_id", "r" + id);
        return ok(d);
    }

    private JsonObject faceDetect(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        long sum = 0;
        int n = 0;
        for (int x = 0; x < w; x++) { sum += luma(img.getRGB(x, 0)) + luma(img.getRGB(x, h - 1)); n += 2; }
        for (int y = 0; y < h; y++) { sum += luma(img.getRGB(0, y)) + luma(img.getRGB(w - 1, y)); n += 2; }
        int bg = (int) (sum / n);
        int l = w, t = h, r = -1, b = -1, count = 0;
        long lumaSum = 0, red = 0, blue = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = img.getRGB(x, y);
                if (Math.abs(luma(c) - bg) > 24) {
                    count++;
                    lumaSum += luma(c);
                    red += (c >> 16) & 0xff;
                    blue += c & 0xff;
                    l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("errcode", 0);
        out.addProperty("errmsg", "");
        JsonArray coords = new JsonArray();
        JsonArray attrs = new JsonArray();
        if (count * 100 >= w * h) {
            JsonObject c = new JsonObject();
            c.addProperty("x", l); c.addProperty("y", t); c.addProperty("w", r - l + 1); c.addProperty("h", b - t + 1);
            coords.add(c);
            JsonObject a = new JsonObject();
            a.addProperty("age", 12 + (int) (lumaSum / count * 48 / 255));
            a.addProperty("gender", red >= blue ? "female" : "male");
            a.addProperty("ethnicity", "unknown");
            attrs.add(a);
        }
        out.add("coords", coords);
        out.add("attrs", attrs);
        JsonObject d = new JsonObject();
        d.addProperty("output", out.toString());
        d.addProperty("request_id", "r" + ids.incrementAndGet());
        return ok(d);
    }

    static BufferedImage age(BufferedImage src, int age) {
        float t = Math.max(0f, Math.min(1f, age / 100f));
        return map(src, (x, y, c) -> {
            int g = luma(c);
            return rgb(lerp((c >> 16) & 0xff, g, t), lerp((c >> 8) & 0xff, g, t), lerp(c & 0xff, g, t));
        });
    }

    static BufferedImage cartoon(BufferedImage src, int style) {
        int levels = 2 + Math.floorMod(style, 4);
        return map(src, (x, y, c) -> rgb(q((c >> 16) & 0xff, levels), q((c >> 8) & 0xff, levels), q(c & 0xff, levels)));
    }

    /** Each frame of the MP4 cartooned as cartoon() does, encoded to MP4; error 102 when it can't be decoded. */
    private static byte[] videoCartoon(byte[] video, int style) {
        try {
            File in = File.createTempFile("upload", ".mp4"), out = File.createTempFile("cartoon", ".mp4");
            try {
                Files.write(in.toPath(), video);
                StandInVideo.Clip clip = StandInVideo.decode(in.getPath());
                java.util.List<int[]> frames = new java.util.ArrayList<>();
                for (int[] frame : clip.getFrames()) {
                    BufferedImage img = new BufferedImage(clip.getWidth(), clip.getHeight(), BufferedImage.TYPE_INT_RGB);
                    img.setRGB(0, 0, clip.getWidth(), clip.getHeight(), frame, 0, clip.getWidth());
                    frames.add(cartoon(img, style).getRGB(0, 0, clip.getWidth(), clip.getHeight(), null, 0, clip.getWidth()));
                }
                StandInVideo.encode(new StandInVideo.Clip(clip.getWidth(), clip.getHeight(), clip.getFps(), frames), out.getPath());
                return Files.readAllBytes(out.toPath());
            } finally {
                in.delete();
                out.delete();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot decode the video: " + e.getMessage());
        }
    }

    static BufferedImage mix(BufferedImage src, int style, float ratio) {
        int tint = java.awt.Color.HSBtoRGB(Math.floorMod(style * 47, 360) / 360f, 0.8f, 0.9f);
        float t = 1f - Math.max(0f, Math.min(1f, ratio));
        return map(src, (x, y, c) -> rgb(lerp((c >> 16) & 0xff, (tint >> 16) & 0xff, t),
                lerp((c >> 8) & 0xff, (tint >> 8) & 0xff, t), lerp(c & 0xff, tint & 0xff, t)));
    }

    /** Hair: above the face box and its top 40%, a quarter wider each side; beard: its bottom 30% and a fifth below. */
    static BufferedImage hair(BufferedImage src, int style, int[] face, boolean hair, boolean beard) {
        float shift = Math.floorMod(style, 12) / 12f + 1f / 24f;
        int l = face[0], t = face[1], r = face[2], b = face[3], fw = r - l + 1, fh = b - t + 1;
        return map(src, (x, y, c) -> {
            boolean inHair = hair && x >= l - fw / 4 && x <= r + fw / 4 && y >= t - fh / 2 && y < t + fh * 4 / 10;
            boolean inBeard = beard && x >= l && x <= r && y >= t + fh * 7 / 10 && y <= b + fh / 5;
            if (!inHair && !inBeard) return c;
            float[] hsb = java.awt.Color.RGBtoHSB((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, null);
            return java.awt.Color.HSBtoRGB(hsb[0] + shift, Math.max(hsb[1], 0.5f), hsb[2]);
        });
    }

    /** Connected skin-coloured regions of at least 1% of the picture, largest first, as {left, top, right, bottom}. */
    static List<int[]> faces(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        boolean[] seen = new boolean[w * h];
        List<int[]> found = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || !skin(img.getRGB(start % w, start / w))) continue;
            int area = 0, l = w, t = h, r = 0, b = 0;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int p = queue.poll(), x = p % w, y = p / w;
                area++;
                l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w};
                for (int q : next) {
                    if (q >= 0 && q < seen.length && !seen[q] && skin(img.getRGB(q % w, q / w))) {
                        seen[q] = true;
                        queue.add(q);
                    }
                }
            }
            if (area * 100 >= seen.length) found.add(new int[]{l, t, r, b, area});
        }
        found.sort((a, c) -> Integer.compare(c[4], a[4]));
        return found;
    }

    private static boolean skin(int c) {
        int r0 = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b0 = c & 0xff, r = Math.max(r0, b0), b = Math.min(r0, b0);
        return r > 95 && g > 40 && b > 20 && r - b > 15 && r - g > 15 && g > b;
    }

    private interface Px {
        int at(int x, int y, int c);
    }

    private static BufferedImage map(BufferedImage src, Px f) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < src.getHeight(); y++)
            for (int x = 0; x < src.getWidth(); x++) out.setRGB(x, y, f.at(x, y, src.getRGB(x, y)) | 0xff000000);
        return out;
    }

    private static int luma(int c) {
        return (((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8;
    }

    private static int lerp(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    private static int q(int v, int levels) {
        int step = 255 / (levels - 1);
        return Math.min(255, Math.round(v / (float) step) * step);
    }

    private static int rgb(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    private byte[] file(String url) {
        if (url == null || !url.startsWith(url() + "/files/")) return null;
        return files.get(url.substring((url() + "/files/").length()));
    }

    private static BufferedImage read(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNATURE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("error_message", "");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
