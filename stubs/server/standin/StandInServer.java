/*
 * The stand-in server (stubs/): one JDK-only program that answers, by path, for the outside
 * servers the app and its SDKs call. Runs and tests reach it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every http URL in the code lands here
 * whatever its host. It serves from the data files in stubs/server/data:
 *  - the lyric search (/api/v3/lyric/search): songs.tsv searched for the keyword in the lyric;
 *  - the song-recognition server (/v1/identify): the SHA-256 of the posted clip looked up in
 *    catalog.tsv (code 1001 when unknown), for an access key listed in platform.tsv (else 3001);
 *  - the ad platform (/sapi.*): mediation config per app and zone, JY native ads per unit, S2S
 *    bidding tokens per position, and the tracking and report hits (logged, 200).
 * Start: java stubs/server/standin/StandInServer.java [port]   (0 or none: a free port; it
 * prints the port it listens on and logs one line per request).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInServer {
    private final Path data;
    private final HttpServer server;
    /** Every request served, as "path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path here = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        StandInServer s = new StandInServer(here, args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server listening on port " + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        requests.add(path + "?" + ex.getRequestURI().getRawQuery());
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())
                && String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            q.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String answer;
        try {
            answer = route(path, q, body);
        } catch (Exception e) {
            answer = null;
        }
        int code = answer == null ? 404 : 200;
        byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getHost() + path + " " + q.keySet() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String route(String path, Map<String, String> q, byte[] body) throws Exception {
        switch (path) {
            case "/api/v3/lyric/search":
                return lyricSearch(q.get("keyword"), q.get("page"), q.get("pagesize"));
            case "/v1/identify":
                return identify(q.get("access_key"), body);
            case "/sapi.mediationConfig":
                return mediationConfig(q.get("appid"));
            case "/sapi.native":
                return nativeAd(q.get("unitid"));
            case "/sapi.biddingToken":
                return biddingToken(q.get("posid"));
            case "/sapi.track":
            case "/sapi.report":
                return "{\"ok\":1}";
            default:
                return null;
        }
    }

    private String lyricSearch(String keyword, String page, String pagesize) throws IOException {
        if (keyword == null || keyword.isEmpty()) {
            return "{\"status\":0,\"error\":\"keyword is required\",\"data\":null}";
        }
        List<String> found = new ArrayList<>();
        for (String[] song : rows("songs.tsv")) {
            if (song[2].contains(keyword)) {
                found.add("{\"filename\":" + str(song[0]) + ",\"singername\":" + str(song[1]) + ",\"lyric\":" + str(song[2]) + "}");
            }
        }
        int size = pagesize == null ? 20 : Math.max(1, Integer.parseInt(pagesize));
        int from = Math.min(found.size(), (page == null ? 0 : Math.max(0, Integer.parseInt(page) - 1)) * size);
        List<String> onPage = found.subList(from, Math.min(found.size(), from + size));
        if (onPage.isEmpty()) {
            return "{\"status\":0,\"error\":\"\",\"data\":null}";
        }
        return "{\"status\":1,\"error\":\"\",\"data\":{\"info\":[" + String.join(",", onPage) + "]}}";
    }

    private String identify(String accessKey, byte[] clip) throws Exception {
        // Only the access key is checked here, whereas the real identify endpoint also requires a
        // signature computed with the access secret and a timestamp, which this stub neither
        // receives nor verifies.
        if (accessKey == null || select("key", accessKey).isEmpty()) {
            return status(3001, "missing or invalid access key");
        }
        StringBuilder digest = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(clip)) {
            digest.append(String.format("%02x", b));
        }
        // A clip matches only if its exact bytes hash to a listed digest, so a single changed byte
        // gives code 1001; the real recognition service matches audio fingerprints, which tolerate
        // noise and different recordings of the same song.
        for (String[] song : rows("catalog.tsv")) {
            if (song[0].equals(digest.toString())) {
                return "{\"status\":{\"msg\":\"Success\",\"code\":0},\"metadata\":{\"music\":[{\"title\":" + str(song[1])
                        + ",\"artists\":[{\"name\":" + str(song[2]) + "}],\"album\":{\"name\":" + str(song[3]) + "}}]}}";
            }
        }
        return status(1001, "No result");
    }

    private String mediationConfig(String appId) throws IOException {
        Map<String, List<String>> zones = new LinkedHashMap<>();
        for (String[] zone : select("zone", appId)) {
            zones.computeIfAbsent(zone[2], k -> new ArrayList<>())
                    .add("{\"platform\":" + str(zone[3]) + ",\"adid\":" + str(zone[4]) + "}");
        }
        List<String> out = new ArrayList<>();
        zones.forEach((zone, sources) -> out.add(str(zone) + ":[" + String.join(",", sources) + "]"));
        return "{\"zones\":{" + String.join(",", out) + "}}";
    }

    private String nativeAd(String unitId) throws IOException {
        List<String[]> ads = select("native", unitId);
        if (ads.isEmpty()) {
            return "{\"error\":\"no ad for unit\"}";
        }
        String[] ad = ads.get(0);
        String track = "http://sapi.adplatform.example/sapi.track?unitid=" + unitId + "&e=";
        return "{\"error\":\"\",\"landingpage_url\":" + str(ad[2]) + ",\"deeplink\":" + str(ad[3])
                + ",\"app_download_url\":" + str(ad[4]) + ",\"adurl\":" + str(ad[5])
                + ",\"pm\":[" + str(track + "pm") + "],\"cm\":[" + str(track + "cm") + "],\"dpcm\":[" + str(track + "dpcm") + "]}";
    }

    private String biddingToken(String posId) throws Exception {
        if (posId == null || select("bidding", posId).isEmpty()) {
            return "{\"status\":0,\"error\":\"unknown position\",\"data\":\"\"}";
        }
        byte[] d = MessageDigest.getInstance("SHA-256").digest((posId + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder("s2s-");
        for (int i = 0; i < 8; i++) {
            token.append(String.format("%02x", d[i]));
        }
        return "{\"status\":1,\"error\":\"\",\"data\":" + str(token.toString()) + "}";
    }

    /** The rows of platform.tsv whose kind and first value are the ones given. */
    private List<String[]> select(String kind, String id) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String[] row : rows("platform.tsv")) {
            if (row[0].equals(kind) && row[1].equals(id)) {
                out.add(row);
            }
        }
        return out;
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                out.add(line.split("\t", -1));
            }
        }
        return out;
    }

    private static String status(int code, String msg) {
        return "{\"status\":{\"msg\":" + str(msg) + ",\"code\":" + code + "}}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
