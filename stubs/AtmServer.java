package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the app's server, which can't be had. It answers from stubs/atms.tsv: GET /states,
 * GET /cities?stateId=, GET /atms?lat=&lng= (the ATMs within RADIUS_KM, nearest first) and
 * POST /update (placeId, workingOrNot), whose new working state it keeps while it runs.
 * Start it from the project's root: java stubs/AtmServer.java [port, default 8765]
 */
public class AtmServer {

    static final double RADIUS_KM = 10;
    private static HttpServer server;
    private static final List<String[]> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static void start(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/atms.tsv"))) {
            if (!line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AtmServer::handle);
        server.start();
    }

    public static void stop() {
        server.stop(0);
        rows.clear();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        StringJoiner list = new StringJoiner(",", "[", "]");
        String json = null;
        if (path.equals("/states")) {
            for (String[] row : rows("S")) {
                list.add("{\"STATEID\":" + row[1] + ",\"STATENAME\":" + quote(row[2]) + "}");
            }
            json = "{\"STATELIST\":" + list + "}";
        } else if (path.equals("/cities")) {
            for (String[] row : rows("C")) {
                if (row[1].equals(params.get("stateId"))) {
                    list.add("{\"CITYNAME\":" + quote(row[2]) + "}");
                }
            }
            json = "{\"CITYLIST\":" + list + "}";
        } else if (path.equals("/atms")) {
            double lat = Double.parseDouble(params.get("lat"));
            double lng = Double.parseDouble(params.get("lng"));
            List<String[]> atms = rows("A");
            atms.removeIf(row -> km(lat, lng, row) > RADIUS_KM);
            atms.sort(Comparator.comparingDouble(row -> km(lat, lng, row)));
            for (String[] row : atms) {
                list.add(atm(row));
            }
            json = "{\"results\":" + list + "}";
        } else if (path.equals("/update") && params.containsKey("workingOrNot")) {
            for (String[] row : rows("A")) {
                if (row[1].equals(params.get("placeId"))) {
                    row[6] = params.get("workingOrNot");
                    json = atm(row);
                }
            }
        }
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json == null ? 404 : 200, json == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> rows(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String atm(String[] row) {
        return "{\"placeId\":" + quote(row[1]) + ",\"placeName\":" + quote(row[2]) + ",\"vicinity\":" + quote(row[3])
                + ",\"workingOrNot\":" + quote(row[6]) + "}";
    }

    /** Great-circle distance in km from a point to an ATM row. */
    private static double km(double lat, double lng, String[] row) {
        double lat2 = Double.parseDouble(row[4]);
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(Double.parseDouble(row[5]) - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
