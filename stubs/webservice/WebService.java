/*
 * Stand-in for the app's web service, which can't be had here. A small HTTPS server on loopback that the app
 * reaches through the JVM's proxy settings (https.proxyHost=127.0.0.1, https.proxyPort=its port), so the URLs
 * written in the app stay: its port takes only CONNECT, and tunnels each one to the HTTPS server, whose key and
 * certificate (for the app's hosts) keytool makes once in KEY_STORE, which the app's JVM then trusts
 * (javax.net.ssl.trustStore=KEY_STORE, javax.net.ssl.trustStorePassword=PASSWORD). Each form POST to a
 * ".../webservice/CALL" URL is routed by CALL and answered in JSON from the data in stubs/data.txt; what the calls
 * change is kept in memory. Any other path answers 404.
 * Run from the project's folder: java stubs/webservice/WebService.java PORT
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WebService implements HttpHandler {
    private static final String KEY_STORE = "target/webservice.p12", PASSWORD = "webservice";
    private static final int PASSES_PER_BUSINESS = 2;
    private final Map<String, List<String[]>> rows = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();   // device_id -> {uid, access_token}
    private final Map<String, String> passCodes = new HashMap<>();    // uid -> activated coupon code
    private final Map<String, Integer> passesUsed = new HashMap<>();  // uid/business id -> passes used
    public final List<String> feedback = new ArrayList<>();
    public final List<String> passRequests = new ArrayList<>();
    private HttpsServer server;
    private ServerSocket front;

    public static WebService start(int port, String dataFile) throws IOException, GeneralSecurityException, InterruptedException {
        WebService service = new WebService();
        for (String line : Files.readAllLines(Paths.get(dataFile), UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                service.rows.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
        service.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        service.server.createContext("/", service);
        service.server.start();
        service.front = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        new Thread(service::acceptTunnels).start();
        return service;
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        if (!Files.exists(Paths.get(KEY_STORE))) {
            Files.createDirectories(Paths.get(KEY_STORE).getParent());
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEY_STORE, "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "webservice",
                    "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example,dns:backend.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + KEY_STORE);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = front.accept();
                new Thread(() -> tunnel(client)).start();
            }
        } catch (IOException closed) {
            // stop() closed the port
        }
    }

    /** Answers a proxy request: CONNECT opens a tunnel to the HTTPS server, anything else is refused. */
    private void tunnel(Socket client) {
        try (client) {
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = client.getInputStream().read()) != -1; ) {
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(UTF_8));
                return;
            }
            try (Socket https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(UTF_8));
                new Thread(() -> pump(https, client)).start();
                pump(client, https);
            }
        } catch (IOException ignored) {
            // either end went away
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // either end went away
        }
    }

    public static void main(String[] args) throws Exception {
        WebService service = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data.txt");
        System.out.println("Web service stand-in on 127.0.0.1:" + service.port());
    }

    public int port() {
        return front.getLocalPort();
    }

    /** Points this JVM's HTTPS proxy at the stand-in and has it trust the stand-in's certificate. */
    public void setProxyProperties() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    public void stop() throws IOException {
        front.close();
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.contains("/webservice/") ? json(answer(path.substring(path.lastIndexOf('/') + 1), form)).getBytes(UTF_8) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private Map<String, Object> answer(String call, Map<String, String> form) {
        String uid = form.getOrDefault("uid", "");
        if (call.equals("login")) {
            for (String[] user : rows("user")) {
                if (user[1].equals(form.get("email")) && user[2].equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    sessions.put(form.get("device_id"), new String[]{user[0], token});
                    return reply("1", "Login Successfully", "data", map("uid", user[0], "access_token", token,
                            "name", user[3], "image", user[5], "email", user[1], "mobile", user[4]));
                }
            }
            return reply("0", "Invalid Email Or Password");
        }
        if (call.equals("logout")) {
            return sessions.remove(form.get("device_id")) != null ? reply("1", "Logout Successfully") : reply("0", "Not Signed In");
        }
        String[] session = sessions.get(form.get("device_id"));
        if (session == null || !session[0].equals(uid) || !session[1].equals(form.get("access_token"))) {
            return reply("0", "Session Expired, Please Sign In Again");
        }
        String passCode = passCodes.get(uid);
        List<Object> data = new ArrayList<>();
        switch (call) {
            case "business_category_list":
                for (String[] category : rows("category")) {
                    data.add(map("id", category[0], "name", category[1]));
                }
                return reply("1", "Categories", "data", data);
            case "business_listing":
                for (String[] business : rows("business")) {
                    if (business[1].equals(form.get("business_category"))) {
                        data.add(business(business));
                    }
                }
                return data.isEmpty() ? reply("0", "No Business Found") : reply("1", "Business Listing", "data", data);
            case "business_listing_detail":
                for (String[] business : rows("business")) {
                    if (business[0].equals(form.get("id"))) {
                        boolean active = passCode != null && passCode.equals(form.get("pass_code"));
                        return reply("1", "Business Details", "data", business(business),
                                "available_passes", active ? String.valueOf(passesLeft(uid, business[0])) : "0");
                    }
                }
                return reply("0", "No Business Found");
            case "apply_pass_code":
                if (passCode == null || !passCode.equals(form.get("pass_code"))) {
                    return reply("0", "Invalid Pass Code");
                }
                if (passesLeft(uid, form.get("business_id")) == 0) {
                    return reply("0", "No Passes Left");
                }
                passesUsed.merge(uid + "/" + form.get("business_id"), 1, Integer::sum);
                return reply("1", "Pass Applied");
            case "coupon_activate":
                String code = form.getOrDefault("coupon_code", "");
                for (String[] coupon : rows("coupon")) {
                    if (coupon[0].equals(code) && !passCodes.containsValue(code)) {
                        passCodes.put(uid, code);
                        return reply("1", "Coupon Activated");
                    }
                }
                return reply("0", "Invalid Coupon Code");
            case "send_pass_request":
                passRequests.add(uid);
                return reply("1", "Pass Request Sent");
            case "myService_request":
                for (String[] enquiry : rows("enquiry")) {
                    if (enquiry[0].equals(uid)) {
                        data.add(map("name", enquiry[1], "date", enquiry[2], "time", enquiry[3], "address", enquiry[4],
                                "description", enquiry[5], "status", enquiry[6]));
                    }
                }
                return reply("1", "My Enquiries", "data", data);
            case "user_profile":
                for (String[] user : rows("user")) {
                    if (user[0].equals(uid)) {
                        return reply("1", "Profile", "data", map("name", user[3], "email", user[1], "mobile", user[4], "image", user[5]));
                    }
                }
                return reply("0", "No User Found");
            case "feedback":
                String text = form.getOrDefault("feedback", "").trim();
                if (text.isEmpty()) {
                    return reply("0", "Please Enter Feedback");
                }
                feedback.add(text);
                return reply("1", "Thanks For Your Feedback");
            default:
                return reply("0", "Unknown Call " + call);
        }
    }

    private int passesLeft(String uid, String businessId) {
        return PASSES_PER_BUSINESS - passesUsed.getOrDefault(uid + "/" + businessId, 0);
    }

    private List<String[]> rows(String kind) {
        return rows.getOrDefault(kind, new ArrayList<>());
    }

    private static Map<String, Object> business(String[] business) {
        return map("id", business[0], "name", business[2], "image", business[3], "address", business[4],
                "contact", business[5], "description", business[6]);
    }

    private static Map<String, Object> reply(String status, String message, Object... more) {
        Map<String, Object> reply = map(more);
        reply.put("status", status);
        reply.put("response_message", message);
        return reply;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        if (value instanceof Map || value instanceof List) {
            boolean isMap = value instanceof Map;
            StringJoiner joiner = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object item : isMap ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
                joiner.add(isMap ? json(((Map.Entry<?, ?>) item).getKey()) + ":" + json(((Map.Entry<?, ?>) item).getValue()) : json(item));
            }
            return joiner.toString();
        }
        StringBuilder text = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            text.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return text.append('"').toString();
    }
}
