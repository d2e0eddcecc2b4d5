// Stand-in for the app's own server, which can't be had: a small HTTP server on the loopback address that
// answers the paths the app's request classes send, in the shape their callers parse ({"code","msg","data"}),
// from what earlier requests stored. Each area's endpoints live in their own file beside this one.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer {

    /** One endpoint: answers a request with the body to send (JSON text, or raw bytes from {@link Request#bytes}). */
    public interface Api {
        Object answer(Request request);
    }

    /**
     * What the app sent: the method, the path below the host, the query and form parameters and the body; and
     * the headers and status to answer with beside the body.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        /** The request's headers, by their names in lower case. */
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> answerHeaders = new HashMap<>();
        /** The answer's HTTP status: 200, or 404 where the file, page or object asked for isn't there. */
        public int status = 200;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    private final HttpServer http;
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    /** Everything the endpoints keep between requests, by area. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();

    private static LocalServer running;

    /** The port of the setting; each connection to it is handed on to the HTTP server (see {@link #handOn}). */
    private final java.net.ServerSocket front;

    private LocalServer(int port) throws IOException {
        front = new java.net.ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(null);
        AccountApi.register(this);
        CardApi.register(this);
        FindApi.register(this);
        ResourceApi.register(this);
        AppApi.register(this);
        PayApi.register(this);
        UploadApi.register(this);
        FriendApi.register(this);
        // after FriendApi: the banks join the code lists that it answers
        CenterApi.register(this);
        GroupApi.register(this);
        DynamicApi.register(this);
        LiveApi.register(this);
        CallApi.register(this);
    }

    /**
     * Starts the server, once, on the loopback port of the setting that points the app at it (the system
     * property "hznt.server", e.g. "http://127.0.0.1:18099/"), with every area's endpoints.
     */
    public static synchronized LocalServer start() throws IOException {
        if (running == null) {
            String setting = System.getProperty("hznt.server", "http://127.0.0.1:18099/");
            running = new LocalServer(java.net.URI.create(setting).getPort());
            running.http.start();
            Thread accept = new Thread(running::acceptLoop, "LocalServer");
            accept.setDaemon(true);
            accept.start();
        }
        return running;
    }

    /** The address that the app's hosts are pointed at, e.g. "http://127.0.0.1:40123/". */
    public String base() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    private void acceptLoop() {
        while (true) {
            try {
                java.net.Socket client = front.accept();
                Thread thread = new Thread(() -> handOn(client), "LocalServer connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Hands a connection on to the HTTP server, one request a connection (each answer closes it). The OSS client
     * asks a storage at an address for "//key", a path that the JDK's server refuses, so the request line's
     * leading slashes are made one first; and it looks up two answer headers in the case its storage writes them.
     */
    private void handOn(java.net.Socket client) {
        try (java.net.Socket socket = client; java.net.Socket inner = new java.net.Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            OutputStream up = inner.getOutputStream();
            up.write((readLine(in).replaceFirst(" /+", " /") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            Thread pump = new Thread(() -> copy(in, up), "LocalServer request");
            pump.setDaemon(true);
            pump.start();
            InputStream down = inner.getInputStream();
            OutputStream out = client.getOutputStream();
            for (String header = readLine(down); header != null; header = header.isEmpty() ? null : readLine(down)) {
                // the JDK's server writes "Content-type" and "Etag", which the OSS client looks up as these
                header = header.replaceFirst("^Content-type:", "Content-Type:").replaceFirst("^Etag:", "ETag:");
                out.write((header + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            copy(down, out);
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** A line of a request or answer head, without its line end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
    }

    private static void copy(InputStream from, OutputStream to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    /**
     * Registers an endpoint; paths are matched without "index.php", repeated slashes and case. A path
     * "folder/*" answers the paths in that folder that have no endpoint of their own, and "*" every other path.
     */
    public void route(String path, Api api) {
        routes.put(normalize(path), api);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        p = p.replaceFirst("^/?(index\\.php/?)?", "");
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public static String ok(String msg, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", 200);
        json.put("msg", msg);
        json.put("data", data == null ? new JSONObject() : data);
        return json.toJSONString();
    }

    /** A picture's PNG bytes, to answer with. */
    public static byte[] png(java.awt.image.BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A QR code of the text (made with zxing), as PNG bytes to answer with. */
    public static byte[] qrcode(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 360, 360);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page (numbered from 1; a missing or bad number is the first) of a list, of the given size. */
    static <T> java.util.List<T> page(java.util.List<T> all, String page, int size) {
        int number = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        int from = Math.min(all.size(), (number - 1) * size);
        return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static String fail(int code, String msg) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        return json.toJSONString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] sent = readAll(exchange.getRequestBody());
        if (!"PUT".equals(exchange.getRequestMethod())) {
            parse(new String(sent, StandardCharsets.UTF_8), params);
        }
        if (params.containsKey("rsa")) {
            parse(decrypt(params.remove("rsa")), params);
        }
        String path = normalize(exchange.getRequestURI().getPath());
        Api api = routes.get(path);
        if (api == null && path.indexOf('/') > 0) {
            api = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
        }
        if (api == null) {
            api = routes.get("*");
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, sent);
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
        }
        Object body;
        int status = 200;
        if (api == null) {
            status = 404;
            body = fail(404, "no such interface: " + path);
        } else {
            try {
                body = api.answer(request);
                status = request.status;
            } catch (RuntimeException e) {
                status = 500;
                body = fail(500, String.valueOf(e));
            }
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        for (Map.Entry<String, String> header : request.answerHeaders.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    /** The server's private key, matching the public key that RSAProvider encrypts the parameters with. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAK6rkU6/HmOA9iWpUo7dqyPp1uxBORYS1mxlDcs+J8wJGE3RMBVFz3EK3nxqwKz9PrHt4HKGKys3UnmJDPDLinGuLithmj8guh7z9L9PBfN+i5+UKcsH7pZaPIKpt3grl7xod/JQTgUv4rravRf756qxtbBWFmAliYu+biOo9AMlAgMBAAECgYB5BPgdZj+I044309QWljEAJgE6GYqS56RW38Ep4zuxm0+SgvBcnMy4Vr6F13T9pkys/NJ4psr8G01yVWl44J1fNtwFpdYmvVuNHilWX4cPFW+JwSs2ocyvZDEdRddc6rYxhL6mw1HQ587HsW8moUrwGOz6MYTpyDoZo/1pseM79QJBAN43aFCoNaezDVw9w2+7xfLwUDunsPWvlAy9QsnYwJ0H/FyzCo1+/sF4Z/PFixGe91jJJVujpbF/M3oNpfoSHc8CQQDJOazhweRJt+eB4dzacFCZV70Zr2/ymUyA990zRI+1MombVlZwTlsTPyVf/yIQMKQ3TJVzYtbLUNMsOU8w+6DLAkEA0vuof2w2BVNri/jYZm3SNCcXBozg52QdHTtU/nBd8Lp0UU9s5Yt+NhMsH7efostb7WCNp8RovW4YYfozbItm4QJAa6uDuOyhdVyE8HdlUDCGv/Y1hdfco8epKtz1rCgEaSUYglipOcCDdQH1wq7mkBkm1TwSP8JkQjgGNoSXvhL2DwJBAIB4L6MdKVS4FM7Er1aeYpxb4iomWOFczOhsTllCiXXX/sHuvz2ks8cDGrBwgigbsbWjePqgDEz7mNvfvECTC40=";

    /** Decrypts what RSAProvider sent: Base64 of 128-byte RSA/PKCS#1 blocks of the "a=1&b=2" text. */
    static String decrypt(String rsa) {
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA")
                    .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(PRIVATE_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            byte[] sealed = java.util.Base64.getDecoder().decode(rsa);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int offset = 0; offset < sealed.length; offset += 128) {
                plain.write(cipher.doFinal(sealed, offset, Math.min(128, sealed.length - offset)));
            }
            return new String(plain.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
