// Stand-in for the real-name verification server (a sign-in service, not rebuilt here). It runs on localhost and
// answers SigninClient's form posts from what they carry: "verify" accepts a well-formed ID number (18 characters,
// a real birth date, the right check character) and answers the age computed from its birth date; "password"
// accepts a phone number and password with a well-formed ID number. Anything malformed is refused (code 1).
package stubs.realname;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;

public class RealNameServer implements HttpHandler {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";
    private HttpServer server;

    /** Starts on a free localhost port and returns the address to put in the setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/verify")) {
            LocalDate birth = birthDate(form.get("idNumber"));
            answer = birth == null || empty(form.get("name")) ? refuse()
                    : "{\"code\":0,\"msg\":\"ok\",\"age\":" + Period.between(birth, LocalDate.now()).getYears() + "}";
        } else if (path.equals("/password")) {
            boolean ok = birthDate(form.get("idNumber")) != null && !empty(form.get("phone"))
                    && !empty(form.get("password"));
            answer = ok ? "{\"code\":0,\"msg\":\"ok\"}" : refuse();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String refuse() {
        return "{\"code\":1,\"msg\":\"malformed name or ID number\"}";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** The birth date of a well-formed ID number, else null. */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK.charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
