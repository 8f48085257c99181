/*
 * Stand-in for the app's own backend (www.apt-service.example), which cannot be had: a small HTTPS
 * server on a free loopback port with an in-memory H2 store, answering as described below.
 * Started by ServerRunListener in the test JVM (system property villizine.server = its root), or by
 * hand:  java -cp <test-classes>:<h2.jar> aptserver.AptServer   (prints the root, runs until killed)
 *
 * Paths
 *   POST /xmobile/villizinei/[<version>/]<name>.jsp    op file ops/<name>.sql, op = form field SID
 *        (admin/apt_partner.jsp -> ops/admin/apt_partner.sql; apt_parking_<any>.jsp -> ops/apt_parking_.sql)
 *   POST /xmobile/villizine/mobile/<version>/<group>/<name>   op file ops/<group>.sql, op = <name>
 *   imageupload.jsp, fileupload.jsp: multipart, files kept in a temp dir (see upload())
 *   /xmobile/villizinei/image/<p>, /file/<p>: uploaded files, else www/image/<p>, www/file/<p>
 *   /xmobile/villizinei/[<version>/]<p> (not .jsp): static file www/<p>
 *   Resources live in stubs/server/resources/aptserver/ (schema.sql, seed.sql, ops/, www/).
 *
 * HOW AN OP FILE IS WRITTEN (ops/<name>.sql, read on every request, so edits apply at once)
 *   @op select_login_userinfo        starts an op; "@op" alone is the op for requests without SID
 *   SELECT ... WHERE user_id = :UserId;
 *   - Each statement ends with ';' at the END OF A LINE. Comment lines start with "--".
 *   - :Name binds the request field Name (form field, query parameter or multipart text part) as a
 *     string; a field that was not sent is NULL (the client sends null values as the text "null").
 *     Repeated fields bind their first value. Values are never pasted into the SQL.
 *   - "@each Name" on the line before a statement runs it once per value of a repeated field.
 *   - All statements of an op run in order in one transaction.
 *   - Reply: every row of every SELECT, in order, as records of one dataset (a column delimiter after
 *     every column, a record delimiter after every record). No SELECT at all: the reply is one cell,
 *     the update count of the last statement ("1" for one row written, "0" for none).
 *   - A SELECT whose single column is named REST_COUNT gives the count prefix (value + ESC) instead of
 *     a row. A column named RAW is written as is, without delimiters (okhttp face-greet replies).
 *   - Integrity errors (duplicate key, ...) roll back and reply "0"; other SQL errors give HTTP 500.
 *   - Unknown file or op: HTTP 404 (the client shows "Response Code : 404").
 *   Handy SQL: D14(0) is now as yyyyMMddHHmmss (D14(-3) three days ago); SELECT ... FROM
 *   FINAL TABLE (INSERT ...) returns generated ids; SET @code = (...) keeps a value for the next
 *   statements; CHAR(30)/CHAR(31) etc. build in-cell sub-tables. H2 2.2 loses the parameters of a
 *   WITH table that another WITH table reads: use one WITH table, subqueries or SET @var instead.
 */
package aptserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AptServer {

    public static final String PROPERTY = "villizine.server";
    private static final String WAS = "/xmobile/villizinei/";
    private static final String SERVLET = "/xmobile/villizine/mobile/";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final HttpsServer server;
    private final String jdbcUrl;
    private final Path uploads;
    private final KeyStore keyStore;

    private AptServer(KeyStore ks, SSLContext ctx) throws Exception {
        keyStore = ks;
        uploads = Files.createTempDirectory("aptserver-uploads");
        org.h2.Driver.load();
        jdbcUrl = "jdbc:h2:mem:aptserver" + COUNTER.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(jdbcUrl, "sa", "")) {
            for (String f : new String[] {"schema.sql", "seed.sql"}) {
                try (InputStream in = resource(f)) {
                    org.h2.tools.RunScript.execute(c, new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "aptserver"); t.setDaemon(true); return t; }));
        server.start();
    }

    /** Makes the key (JDK keytool, CN=localhost, SAN localhost/127.0.0.1), the store and the server. */
    public static AptServer start() throws Exception {
        String ksPath = System.getProperty("aptserver.keystore");
        if (ksPath == null) {
            Path ks = Files.createTempDirectory("aptserver-key").resolve("server.p12");
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-noprompt", "-keystore", ks.toString(),
                    "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit", "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            ksPath = ks.toString();
            System.setProperty("aptserver.keystore", ksPath);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(ksPath))) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Conscrypt (Robolectric) breaks SunJSSE's first initialisation: run it while Conscrypt is out.
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        int pos = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) java.security.Security.removeProvider("Conscrypt");
        try { ctx.createSSLEngine().getSupportedCipherSuites(); }
        finally { if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, pos); }
        return new AptServer(ks, ctx);
    }

    /** https://localhost:PORT */
    public String root() { return "https://localhost:" + server.getAddress().getPort(); }

    /** A client context that trusts the JDK's CAs and this server's certificate (like a device would). */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    /** The JDK's CAs and this server's certificate. */
    private KeyStore trustStore() throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            trust.load(in, "changeit".toCharArray());
        }
        trust.setCertificateEntry("aptserver", keyStore.getCertificate("server"));
        return trust;
    }

    /** The same trust as a file (password changeit), for clients that read the platform's default store. */
    public String trustStoreFile() throws Exception {
        Path f = Files.createTempFile("aptserver-trust", ".p12");
        try (java.io.OutputStream out = Files.newOutputStream(f)) { trustStore().store(out, "changeit".toCharArray()); }
        return f.toString();
    }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        System.out.println(start().root());
    }

    static InputStream resource(String name) {
        return AptServer.class.getClassLoader().getResourceAsStream("aptserver/" + name);
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.contains("/../")) { send(ex, 404, new byte[0], null); return; }
            if (path.startsWith(SERVLET)) {
                String rest = stripVersion(path.substring(SERVLET.length()));
                int slash = rest.lastIndexOf('/');
                Map<String, List<String>> fields = fields(ex, body);
                reply(ex, path, slash < 0 ? null : Ops.run(this, rest.substring(0, slash), rest.substring(slash + 1), fields));
                return;
            }
            if (!path.startsWith(WAS)) { send(ex, 404, new byte[0], null); return; }
            String rest = path.substring(WAS.length());
            if (rest.startsWith("image/") || rest.startsWith("file/")) {
                Path f = uploads.resolve(rest);
                if (Files.isRegularFile(f)) { send(ex, 200, Files.readAllBytes(f), rest); return; }
                staticFile(ex, rest);
                return;
            }
            rest = stripVersion(rest);
            if (!rest.endsWith(".jsp")) { staticFile(ex, rest); return; }
            String name = rest.substring(0, rest.length() - 4);
            if (name.equals("imageupload") || name.equals("fileupload")) { upload(ex, body, name.equals("fileupload")); return; }
            if (name.startsWith("apt_parking_")) name = "apt_parking_";
            Map<String, List<String>> fields = fields(ex, body);
            List<String> sid = fields.get("SID");
            reply(ex, path, Ops.run(this, name, sid == null ? "" : sid.get(0), fields));
        } catch (Exception e) {
            System.err.println("aptserver: " + path + ": " + e);
            send(ex, 500, new byte[0], null);
        }
    }

    private void reply(HttpExchange ex, String path, String text) throws IOException {
        if (text == null) {
            System.err.println("aptserver: no operation for " + path);
            send(ex, 404, new byte[0], null);
            return;
        }
        send(ex, 200, frame(text), null);
    }

    /** 4-byte big-endian length, then the UTF-8 text, in one write. */
    static byte[] frame(String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[t.length + 4];
        out[0] = (byte) (t.length >>> 24); out[1] = (byte) (t.length >>> 16);
        out[2] = (byte) (t.length >>> 8); out[3] = (byte) t.length;
        System.arraycopy(t, 0, out, 4, t.length);
        return out;
    }

    private static void send(HttpExchange ex, int code, byte[] body, String name) throws IOException {
        String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
        if (name != null && name.endsWith(".json")) type = "application/json; charset=utf-8";
        if (type != null && type.startsWith("text/")) type += "; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private void staticFile(HttpExchange ex, String rest) throws IOException {
        try (InputStream in = resource("www/" + rest)) {
            if (in == null || rest.isEmpty() || rest.endsWith("/")) {
                System.err.println("aptserver: no static file www/" + rest);
                send(ex, 404, new byte[0], null);
            } else {
                send(ex, 200, in.readAllBytes(), rest);
            }
        }
    }

    private static String stripVersion(String rest) {
        return rest.matches("\\d[\\d.]*/.*") ? rest.substring(rest.indexOf('/') + 1) : rest;
    }

    // ---------------------------------------------------------------- request fields and uploads

    /** Query string + form body, or multipart text parts (a file part is stored, its value is its image path). */
    private Map<String, List<String>> fields(HttpExchange ex, byte[] body) throws IOException {
        Map<String, List<String>> f = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            for (Part p : parts(type, body)) {
                String value = p.filename == null ? new String(p.data, StandardCharsets.UTF_8)
                        : store("image/upload/" + folder(f), p).substring("image".length());
                f.computeIfAbsent(p.name, k -> new ArrayList<>()).add(value);
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), f);
        }
        return f;
    }

    private static void parseForm(String s, Map<String, List<String>> f) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            f.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** "<AptCode>/<MenuId>/" with only safe characters. */
    private static String folder(Map<String, List<String>> f) {
        return safe(f.get("AptCode")) + "/" + safe(f.get("MenuId")) + "/";
    }

    private static String safe(List<String> v) {
        String s = v == null ? "" : v.get(0).replaceAll("[^A-Za-z0-9_-]", "");
        return s.isEmpty() ? "0" : s;
    }

    /** Stores a file part under uploads/dir; returns its path relative to uploads. */
    private String store(String dir, Part p) throws IOException {
        String ext = p.filename.replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String rel = dir + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ext;
        Path f = uploads.resolve(rel);
        Files.createDirectories(f.getParent());
        Files.write(f, p.data);
        return rel;
    }

    /** imageupload.jsp / fileupload.jsp: one record "1", then one cell per stored file. */
    private void upload(HttpExchange ex, byte[] body, boolean file) throws IOException {
        Map<String, List<String>> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<Part> parts = type == null ? List.of() : parts(type, body);
        Map<String, String> original = new HashMap<>();   // FileInfos: original|copy|original|copy...
        String[] infos = q.containsKey("FileInfos") ? q.get("FileInfos").get(0).split("\\|") : new String[0];
        for (int i = 0; i + 1 < infos.length; i += 2) original.put(infos[i + 1], infos[i]);
        StringBuilder out = new StringBuilder();
        for (Part p : parts) {
            if (p.filename == null) continue;
            String rel = store((file ? "file/upload/" : "image/upload/") + folder(q), p);
            String name = rel.substring(rel.lastIndexOf('/') + 1);
            if (file) {
                String base = p.filename.substring(p.filename.lastIndexOf('/') + 1);
                name = original.getOrDefault(base, original.getOrDefault(p.filename, base)) + "|" + p.data.length
                        + "|" + rel.substring("file".length());
            } else if (safe(q.get("MenuId")).equals("92")) {
                out.append(name).append('\u001C');          // profile: thumbnail name, then full-size name
            }
            out.append(name).append('\u001C');
        }
        send(ex, 200, frame(out.length() == 0 ? "0\u001C\u001A" : "1\u001C" + out + "\u001A"), null);
    }

    private static final class Part {
        String name, filename;
        byte[] data;
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static List<Part> parts(String type, byte[] body) {
        List<Part> out = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return out;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;   // data ends before "\r\n--boundary"
            Part p = new Part();
            Matcher m = NAME.matcher(head);
            p.name = m.find() ? m.group(1) : "";
            m = FILENAME.matcher(head);
            p.filename = m.find() ? m.group(1) : null;
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            out.add(p);
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    Connection connect() throws SQLException {
        return DriverManager.getConnection(jdbcUrl, "sa", "");
    }
}
