/*
 * Sends GET and POST requests over HttpURLConnection and returns the response body as UTF-8 text.
 * Every call goes through request, which rewrites the URL, adds the Basic Authorization header
 * once setCredentials has run, and gzips the body when asked. send and sendRaw post to the url
 * field, while get and post take their URL as an argument.
 */
package app.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Plain HttpURLConnection client. When the system property radio.api.url is set
 * (e.g. http://127.0.0.1:8089), it replaces the scheme, host and port of every request URL.
 */
public class HttpClient {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    public int timeout = 30000;
    /**
     * Gzips the bodies of send and sendRaw only; post never compresses.
     */
    public boolean compress;
    // Kept as a flag only: no cipher is defined for the request bodies.
    public boolean encrypt;
    // Where send and sendRaw post.
    public String url = "";
    String authorization;

    public HttpClient(Context context, boolean compress) {
        this.compress = compress;
    }

    public void setCredentials(String user, String key) {
        // Example: user "a" and key "b" give "a:b", which is encoded as "Basic YTpi".
        authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + key).getBytes(StandardCharsets.UTF_8));
    }

    public String get(String url) throws IOException {
        return request(url, null, null, false);
    }

    public String post(String url, Map params) throws IOException {
        return request(url, encode(params), "application/x-www-form-urlencoded; charset=UTF-8", false);
    }

    public void send(String data, Map params) throws IOException {
        // Copies the params so the caller's map is not changed; a "data" key already present is
        // replaced by the data argument.
        Map all = new HashMap(params);
        all.put("data", data);
        request(this.url, encode(all), "application/x-www-form-urlencoded; charset=UTF-8", compress);
    }

    public void sendRaw(String data) throws IOException {
        request(this.url, data, "text/plain; charset=UTF-8", compress);
    }

    static String rewrite(String url) throws IOException {
        String host = System.getProperty("radio.api.url");
        // An empty property counts as unset. When it is set, only the path and query of the URL
        // are kept, so any fragment is dropped.
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host + new URL(url).getFile();
    }

    static String encode(Map params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Keys and values pass through String.valueOf, so a null becomes "null". URLEncoder turns
        // a space into '+', so {"q": "a b"} gives "q=a+b". Pairs follow the map's iteration order.
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private String request(String url, String body, String contentType, boolean gzip) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (authorization != null) {
                conn.setRequestProperty("Authorization", authorization);
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // Compression runs before the length is fixed, so Content-Length is the gzipped
                // size.
                if (gzip) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream out = new GZIPOutputStream(zipped);
                    out.write(bytes);
                    out.close();
                    bytes = zipped.toByteArray();
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status outside 200 to 299 throws, and the message names the URL as given, before
            // rewriting.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            // Runs on success and on every exception.
            conn.disconnect();
        }
    }
}
