// Stand-in for the app's web backend, which can't be had here: serves the start-up campaign keys
// from campaign.json, the promotion image beside it, and takes the tax report mail request. It
// writes the mail it would send to its output and appends it to a file instead of sending it.
// Start from the project's root: java stubs/backend/BackendStub.java [port] [mail file]
// (defaults 80 and target/sent-mail.txt); stubs/hosts points the app's host name at this machine.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendStub {

    static final Path DIR = Paths.get("stubs", "backend");
    static final String EMAIL = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    static Path mailFile;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        mailFile = Paths.get(args.length > 1 ? args[1] : "target/sent-mail.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStub::handle);
        server.start();
        System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/User/GetStartUpCampaignKeys")) {
                send(exchange, 200, "application/json", Files.readAllBytes(DIR.resolve("campaign.json")));
            } else if (path.endsWith("/User/SendMailForTaxCalc") && "POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String status = sendMail(body);
                String reply = "{\"OS\":\"" + status.replace("\"", "'") + "\"}";
                send(exchange, "Success".equals(status) ? 200 : 400, "application/json", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png") && Files.isRegularFile(DIR.resolve(Paths.get(path).getFileName()))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(Paths.get(path).getFileName())));
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks the TaxCalc object and writes the mail; returns "Success" or what is wrong. */
    static String sendMail(String body) throws IOException {
        Object request;
        try {
            request = new Json(body).value();
        } catch (IllegalArgumentException e) {
            return "Bad JSON: " + e.getMessage();
        }
        if (!(request instanceof Map) || !(((Map<?, ?>) request).get("TaxCalc") instanceof Map)) {
            return "TaxCalc is missing";
        }
        Map<?, ?> taxCalc = (Map<?, ?>) ((Map<?, ?>) request).get("TaxCalc");
        for (String key : new String[]{"FUM", "DD", "TD", "VC"}) {
            if (taxCalc.get(key) == null || String.valueOf(taxCalc.get(key)).isBlank()) {
                return key + " is missing";
            }
        }
        Object to = taxCalc.get("SEA");
        if (!(to instanceof String) || !((String) to).matches(EMAIL)) {
            return "SEA is not a valid email address";
        }
        String mail = "To: " + to + "\n"
                + "Subject: Your Form 2290 tax calculation\n"
                + "First used month: " + taxCalc.get("FUM") + "\n"
                + "Due date: " + taxCalc.get("DD") + "\n"
                + "Total tax: " + taxCalc.get("TD") + "\n"
                + "Vehicle count: " + taxCalc.get("VC") + "\n\n";
        System.out.print(mail);
        System.out.flush();
        if (mailFile.getParent() != null) {
            Files.createDirectories(mailFile.getParent());
        }
        Files.write(mailFile, mail.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "Success";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small JSON reader: objects, strings, numbers, true, false and null. */
    static class Json {
        final String text;
        int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            Object value = read();
            skip();
            if (pos != text.length()) {
                throw new IllegalArgumentException("trailing text at " + pos);
            }
            return value;
        }

        Object read() {
            skip();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                skip();
                if (peek('}')) {
                    return map;
                }
                do {
                    skip();
                    if (pos >= text.length() || text.charAt(pos) != '"') {
                        throw new IllegalArgumentException("key expected at " + pos);
                    }
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, read());
                    skip();
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            try {
                String number = text.substring(start, pos);
                return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("value expected at " + start);
            }
        }

        String string() {
            StringBuilder out = new StringBuilder();
            pos++;
            while (pos < text.length() && text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\' && pos < text.length()) {
                    char e = text.charAt(pos++);
                    if (e == 'u' && pos + 4 <= text.length()) {
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    } else {
                        out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    }
                } else {
                    out.append(c);
                }
            }
            expect('"');
            return out.toString();
        }

        boolean peek(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!peek(c)) {
                throw new IllegalArgumentException("'" + c + "' expected at " + pos);
            }
        }

        void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}
