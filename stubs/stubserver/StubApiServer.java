// Stands in for the radio API (api.radio-app.example/radio/api/) and the app server
// (app.radio-app.example/api/), which can't be reached here: a small JDK HTTP server on
// 127.0.0.1 answering from stubs/stubserver/radios.json. Point the app at it with the system
// property radio.api.url = url(). Run alone: java stubserver.StubApiServer 8089
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

public class StubApiServer {

    static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("radio:radio-key".getBytes(StandardCharsets.UTF_8));
    static final int PAGE_SIZE = 10;

    static class Category {
        int ID;
        String LIBELLE;
    }

    static class Radio {
        int ID, BITRATE, LIKES;
        String NOM, CATEGORIE, CATEGORIES, VILLE, DATE;
    }

    static class Data {
        Category[] CATEGORIES;
        Radio[] RADIOS;
    }

    final Data data;
    final HttpServer server;
    final Map<String, Set<Integer>> likes = new HashMap<>();
    /** Form parameters of each push-token post (token in "data", device id in "username"). */
    public final List<Map<String, String>> pushes = Collections.synchronizedList(new ArrayList<>());
    /** Form parameters of each notification-setting post ("enabled" 1/0, "device_id"). */
    public final List<Map<String, String>> notifications = Collections.synchronizedList(new ArrayList<>());

    StubApiServer(int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/stubserver/radios.json")), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static StubApiServer start(int port) throws IOException {
        return new StubApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The ids of the radios this client likes. */
    public synchronized Set<Integer> likes(String clientId) {
        return new HashSet<>(likes.getOrDefault(clientId, Collections.emptySet()));
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub API server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        if (p.length > 2 && p[1].equals("radio") && p[2].equals("api")) {
            if (!AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"radio\"");
                reply(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
            } else if (p.length == 9 && (p[3].equals("list_colors_v2") || p[3].equals("list_cat"))) {
                json(ex, list(p[5], Integer.parseInt(p[8]), form(ex), host));
            } else if (p.length == 8 && p[3].equals("like")) {
                Set<Integer> set = likes.computeIfAbsent(p[7], k -> new HashSet<>());
                if (p[4].equals("add")) {
                    set.add(Integer.parseInt(p[6]));
                } else {
                    set.remove(Integer.parseInt(p[6]));
                }
                json(ex, ok());
            } else if (p.length == 7 && p[3].equals("categories")) {
                json(ex, Collections.singletonMap("CATEGORIES", data.CATEGORIES));
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } else if (p.length == 3 && p[1].equals("api") && p[2].equals("push")) {
            pushes.add(form(ex));
            json(ex, ok());
        } else if (p.length == 3 && p[1].equals("api") && p[2].equals("notification")) {
            notifications.add(form(ex));
            json(ex, ok());
        } else if (p.length == 2 && p[1].equals("privacy_policy.html")) {
            reply(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>Privacy policy</h1>"
                    + "<p>This app keeps a random device identifier, your favourite radios and your settings on your device.</p>"
                    + "<p>The identifier is sent to the radio service with your likes and your notification choice.</p>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (p.length == 3 && p[1].equals("logos") && p[2].endsWith(".png")) {
            reply(ex, 200, "image/png", logo(Integer.parseInt(p[2].substring(0, p[2].length() - 4))));
        } else if (p.length == 3 && p[1].equals("streams")) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) Integer.parseInt(p[2]);
            reply(ex, 200, "audio/mpeg", frame);
        } else {
            reply(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The list answer: filter by the form params, sort, then cut the page (1-based; below 1 = all). */
    Map<String, Object> list(String clientId, int page, Map<String, String> f, String host) {
        Set<Integer> liked = likes.getOrDefault(clientId, Collections.emptySet());
        String order = f.getOrDefault("order", "POPULAR");
        String search = f.getOrDefault("search", "").toLowerCase();
        String city = f.getOrDefault("ville", "");
        String cat = "";
        for (Category c : data.CATEGORIES) {
            if (String.valueOf(c.ID).equals(f.get("filtreCat"))) {
                cat = c.LIBELLE;
            }
        }
        boolean likedOnly = "1".equals(f.get("liked")) || order.equals("FAVORIS");
        List<Radio> radios = new ArrayList<>();
        for (Radio r : data.RADIOS) {
            if ((likedOnly && !liked.contains(r.ID))
                    || !r.NOM.toLowerCase().contains(search)
                    || (!city.isEmpty() && !r.VILLE.equalsIgnoreCase(city))
                    || (!cat.isEmpty() && !Arrays.asList(r.CATEGORIES.split(", ")).contains(cat))) {
                continue;
            }
            radios.add(r);
        }
        String sortBy = f.getOrDefault("sort_by", order.equals("RECENT") ? "SORT_BY_DATE" : "SORT_BY_POPULARITY");
        Comparator<Radio> cmp = sortBy.equals("SORT_BY_NAME") ? Comparator.comparing(r -> r.NOM.toLowerCase())
                : sortBy.equals("SORT_BY_DATE") ? Comparator.comparing(r -> r.DATE)
                : Comparator.comparingInt(r -> popularity(r));
        radios.sort("desc".equals(f.getOrDefault("order_by", sortBy.equals("SORT_BY_NAME") ? "asc" : "desc")) ? cmp.reversed() : cmp);
        if (page >= 1) {
            radios = radios.subList(Math.min(radios.size(), (page - 1) * PAGE_SIZE), Math.min(radios.size(), page * PAGE_SIZE));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RADIOS", radios.stream().map(r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", r.ID);
            m.put("NOM", r.NOM);
            m.put("CATEGORIE", r.CATEGORIE);
            m.put("CATEGORIES", r.CATEGORIES);
            m.put("URL_IMAGE_MINI", host + "/logos/" + r.ID + ".png");
            m.put("URL_IMAGE_BIG", host + "/logos/" + r.ID + ".png");
            m.put("URL_STREAM", host + "/streams/" + r.ID);
            m.put("BITRATE", r.BITRATE);
            m.put("FAV", liked.contains(r.ID));
            return m;
        }).collect(Collectors.toList()));
        answer.put("NB_RADIOS_LIKED", liked.size());
        return answer;
    }

    /** Base likes from the data plus one per client that likes the radio now. */
    int popularity(Radio r) {
        return r.LIKES + (int) likes.values().stream().filter(s -> s.contains(r.ID)).count();
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ERROR", false);
        m.put("ERROR_MESSAGE", "");
        return m;
    }

    static byte[] logo(int id) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The request's form parameters (body, gunzipped when sent with Content-Encoding: gzip), then the query's. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static void json(HttpExchange ex, Object answer) throws IOException {
        reply(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
