/*
 * Stand-in for the fitness web service, which cannot be had (test scope). A small HTTP server on
 * the JDK's com.sun.net.httpserver that answers the requests the app makes: it signs in the one
 * account it was started with (HTTP Basic), keeps what the app sends in an in-memory journal per
 * account and answers from that journal and from what it was started with. Nothing is canned.
 */
package com.motorola.gault.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.smile.SmileFactory;

/**
 * Paths (after the web_service_url prefix): GET /synchronize/all, POST /synchronize/incremental,
 * GET /user/forgotPassword?email=, POST /user/changePassword {"newPassword"}, GET /wellness/totals,
 * GET /workoutActivity/{id}/gps, GET /workoutActivity/{id}/data, POST /workoutActivity/{id}/public,
 * and POST /workoutActivity/{id}/data with the samples a wrist device recorded for a workout: a
 * JSON array of {"date": epoch ms, "latitude": deg, "longitude": deg, "HEART_RATE": value, ...}
 * (any field but date, latitude and longitude is a metric type).
 * Bodies are Smile or JSON (by Content-Type and Accept), read as plain Jackson trees.
 */
public class FitnessWebService {

    static final String SMILE = "application/x-json-smile";
    static final String JSON = "application/json";
    static final String WORKOUT_ACTIVITY = "WorkoutActivity";

    private final ObjectMapper json = new ObjectMapper();
    private final ObjectMapper smile = new ObjectMapper(new SmileFactory());

    /** Account email to its password, and to its journal of wire entries stamped on receipt. */
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<Stamped>> journals = new HashMap<String, List<Stamped>>();
    /** Addresses a password mail went to, in order. */
    private final List<String> sentMails = Collections.synchronizedList(new ArrayList<String>());
    /** Workout id to the samples recorded for it, in the order received. */
    private final Map<String, List<JsonNode>> samples = new HashMap<String, List<JsonNode>>();
    private long lastStamp;
    private HttpServer server;

    static final class Stamped {
        final long stamp;
        final JsonNode entry;

        Stamped(long stamp, JsonNode entry) {
            this.stamp = stamp;
            this.entry = entry;
        }
    }

    /**
     * @param initialEntries wire journal entries the account starts with (its user row and the
     *                       activity list, as the app's mapper writes them), sent on a full sync
     */
    public FitnessWebService(String email, String password, List<JsonNode> initialEntries) {
        passwords.put(email, password);
        List<Stamped> journal = new ArrayList<Stamped>();
        for (JsonNode entry : initialEntries) {
            journal.add(new Stamped(nextStamp(), entry));
        }
        journals.put(email, journal);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public final FitnessWebService start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, null, null);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public final void stop() {
        server.stop(0);
    }

    /** The value for the app's web_service_url preference. */
    public final String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public final synchronized String getPassword(String email) {
        return passwords.get(email);
    }

    public final List<String> getSentMails() {
        return new ArrayList<String>(sentMails);
    }

    /** Keeps samples a device recorded for the workout with this id (a JSON array of samples). */
    public final synchronized void addSamples(String workoutId, JsonNode recorded) {
        if (!samples.containsKey(workoutId)) {
            samples.put(workoutId, new ArrayList<JsonNode>());
        }
        for (JsonNode sample : recorded) {
            samples.get(workoutId).add(sample);
        }
    }

    private synchronized long nextStamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The app joins "/synchronize/all" to a URL that already ends in '/', and a request path
        // "//synchronize/all" is parsed as authority "synchronize" and path "/all".
        URI uri = exchange.getRequestURI();
        String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getRawPath().replaceAll("/+", "/");
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String method = exchange.getRequestMethod();

        if (path.equals("/user/forgotPassword") && method.equals("GET")) {
            String email = query.get("email");
            boolean known;
            synchronized (this) {
                known = email != null && passwords.containsKey(email);
            }
            if (known) {
                sentMails.add(email);
            }
            send(exchange, known ? 200 : 404, null, null);
            return;
        }

        String account = signedInAccount(exchange);
        if (account == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"fitness\"");
            send(exchange, 401, null, null);
            return;
        }

        if (path.equals("/synchronize/all") && method.equals("GET")) {
            sendSync(exchange, account, null, 0L);
        } else if (path.equals("/synchronize/incremental") && method.equals("POST")) {
            JsonNode message = mapperFor(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .readTree(exchange.getRequestBody());
            sendSync(exchange, account, message, message.path("lastSynchronizedDate").getLongValue());
        } else if (path.equals("/user/changePassword") && method.equals("POST")) {
            String newPassword = mapperFor(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .readTree(exchange.getRequestBody()).path("newPassword").getTextValue();
            if (newPassword == null) {
                send(exchange, 400, null, null);
                return;
            }
            synchronized (this) {
                passwords.put(account, newPassword);
            }
            send(exchange, 200, null, null);
        } else if (path.equals("/wellness/totals") && method.equals("GET")) {
            sendTree(exchange, wellnessTotals(account, query));
        } else if (path.matches("/workoutActivity/[^/]+/(gps|data|public)")) {
            String[] parts = path.split("/");
            // The app sends '/' in ids as '*'.
            String id = URLDecoder.decode(parts[2], "UTF-8").replace('*', '/');
            if (workoutActivity(account, id) == null) {
                send(exchange, 404, null, null);
            } else if (parts[3].equals("public") && method.equals("POST")) {
                exchange.getResponseHeaders().set("Location", getUrl() + "workoutActivity/" + parts[2]);
                send(exchange, 201, null, null);
            } else if (parts[3].equals("data") && method.equals("POST")) {
                addSamples(id, mapperFor(exchange.getRequestHeaders().getFirst("Content-Type"))
                        .readTree(exchange.getRequestBody()));
                send(exchange, 204, null, null);
            } else if (parts[3].equals("gps")) {
                sendTree(exchange, route(id));
            } else {
                sendTree(exchange, metricSeries(id, query));
            }
        } else {
            send(exchange, 404, null, null);
        }
    }

    /** Returns the email of the account the Basic credentials sign in, or null. */
    private synchronized String signedInAccount(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String email = pair.substring(0, colon);
        String password = passwords.get(email);
        return password != null && password.equals(pair.substring(colon + 1)) ? email : null;
    }

    /**
     * Answers a sync: the entries received after {@code since} (all of them for a full sync),
     * then stores the incoming ones. generatedDate is the stamp of the last stored entry, so the
     * sender's own entries are not sent back to it on its next sync.
     */
    private void sendSync(HttpExchange exchange, String account, JsonNode incoming, long since) throws IOException {
        ObjectNode answer = json.createObjectNode();
        ArrayNode entries = json.createArrayNode();
        synchronized (this) {
            List<Stamped> journal = journals.get(account);
            for (Stamped stamped : journal) {
                if (stamped.stamp > since) {
                    entries.add(stamped.entry);
                }
            }
            if (incoming != null) {
                for (JsonNode entry : incoming.path("journalEntries")) {
                    journal.add(new Stamped(nextStamp(), entry));
                }
            }
            // The app reads both dates before journalEntries.
            answer.put("lastSynchronizedDate", since);
            answer.put("generatedDate", nextStamp());
        }
        answer.put("journalEntries", entries);
        sendTree(exchange, answer);
    }

    /**
     * The account's current workout activity rows: its journal replayed in order. Entities carry
     * their type in "entityName"; a delete names it in "type" and the id in "primaryKey".
     */
    private synchronized List<JsonNode> workoutActivities(String account) {
        Map<String, JsonNode> rows = new LinkedHashMap<String, JsonNode>();
        for (Stamped stamped : journals.get(account)) {
            JsonNode data = stamped.entry.path("data");
            if (WORKOUT_ACTIVITY.equals(data.path("entityName").getTextValue())) {
                rows.put(data.path("id").asText(), data);
            } else if (WORKOUT_ACTIVITY.equals(stamped.entry.path("type").getTextValue())) {
                rows.remove(stamped.entry.path("primaryKey").asText());
            }
        }
        return new ArrayList<JsonNode>(rows.values());
    }

    private JsonNode workoutActivity(String account, String id) {
        for (JsonNode row : workoutActivities(account)) {
            if (id.equals(row.path("id").asText())) {
                return row;
            }
        }
        return null;
    }

    private synchronized List<JsonNode> samples(String id) {
        List<JsonNode> held = samples.get(id);
        return held == null ? new ArrayList<JsonNode>() : new ArrayList<JsonNode>(held);
    }

    /** The points of the samples that have a position, in recorded order. */
    private JsonNode route(String id) {
        ArrayNode points = json.createArrayNode();
        for (JsonNode sample : samples(id)) {
            if (sample.has("latitude") && sample.has("longitude")) {
                ObjectNode point = points.addObject();
                point.put("latitude", sample.get("latitude").getDoubleValue());
                point.put("longitude", sample.get("longitude").getDoubleValue());
            }
        }
        return points;
    }

    /**
     * Each asked metric type ("metricType", comma-separated) that some sample holds, as its
     * {date, value} points, thinned evenly to at most requestedDatums points.
     */
    private JsonNode metricSeries(String id, Map<String, String> query) {
        ObjectNode answer = json.createObjectNode();
        int wanted = query.get("requestedDatums") == null ? Integer.MAX_VALUE : Integer.parseInt(query.get("requestedDatums"));
        for (String type : query.get("metricType").split(",")) {
            List<JsonNode> with = new ArrayList<JsonNode>();
            for (JsonNode sample : samples(id)) {
                if (sample.has(type)) {
                    with.add(sample);
                }
            }
            if (with.isEmpty()) {
                continue;
            }
            ArrayNode series = answer.putArray(type);
            int count = Math.max(1, Math.min(wanted, with.size()));
            for (int i = 0; i < count; i++) {
                JsonNode sample = with.get((int) ((long) i * with.size() / count));
                ObjectNode point = series.addObject();
                point.put("date", sample.path("date").getLongValue());
                point.put("value", sample.get(type).getDoubleValue());
            }
        }
        return answer;
    }

    /**
     * Sums the metric of the account's workout activities that start between startDate and
     * endDate, per minute (HOUR), hour (DAY) or day (WEEK, MONTH) counted from startDate. Keys are
     * the start of each step in epoch milliseconds.
     */
    private JsonNode wellnessTotals(String account, Map<String, String> query) {
        long start = Long.parseLong(query.get("startDate"));
        long end = Long.parseLong(query.get("endDate"));
        String duration = query.get("duration");
        long step = "HOUR".equals(duration) ? 60000L : "DAY".equals(duration) ? 3600000L : 86400000L;
        TreeMap<Long, Float> totals = new TreeMap<Long, Float>();
        for (JsonNode row : workoutActivities(account)) {
            long startDate = row.path("startDate").getLongValue();
            if (startDate < start || startDate > end) {
                continue;
            }
            for (JsonNode metric : row.path("metrics")) {
                if (metric.path("metricType").asText().equals(query.get("metricType"))) {
                    // Keyed by the start of the minute, hour or day (local time, as the app's
                    // bars are) that holds the workout's start.
                    long key = startDate - Math.floorMod(startDate + TimeZone.getDefault().getOffset(startDate), step);
                    Float sum = totals.get(key);
                    totals.put(key, (sum == null ? 0f : sum) + (float) metric.path("metricValue").getDoubleValue());
                }
            }
        }
        ObjectNode answer = json.createObjectNode();
        for (Map.Entry<Long, Float> total : totals.entrySet()) {
            answer.put(total.getKey().toString(), total.getValue());
        }
        return answer;
    }

    private ObjectMapper mapperFor(String contentType) {
        return contentType != null && contentType.startsWith(SMILE) ? smile : json;
    }

    /** Writes Smile when the request accepts it, else JSON. */
    private void sendTree(HttpExchange exchange, JsonNode tree) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        String type = accept != null && accept.contains(SMILE) ? SMILE : JSON;
        send(exchange, 200, type, mapperFor(type).writeValueAsBytes(tree));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // '+' stands for itself in these URLs, not for a space.
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return query;
    }

    /**
     * Starts the stand-in from the command line: PORT EMAIL PASSWORD [JOURNAL.json [SAMPLES.json]],
     * where the optional files hold a JSON array of the wire journal entries the account starts
     * with, and a JSON object of workout id to the sample array a device recorded for it.
     */
    public static void main(String[] args) throws IOException {
        List<JsonNode> entries = new ArrayList<JsonNode>();
        if (args.length > 3) {
            Iterator<JsonNode> it = new ObjectMapper().readTree(new File(args[3])).getElements();
            while (it.hasNext()) {
                entries.add(it.next());
            }
        }
        FitnessWebService service = new FitnessWebService(args[1], args[2], entries);
        if (args.length > 4) {
            Iterator<Map.Entry<String, JsonNode>> recorded = new ObjectMapper().readTree(new File(args[4])).getFields();
            while (recorded.hasNext()) {
                Map.Entry<String, JsonNode> workout = recorded.next();
                service.addSamples(workout.getKey(), workout.getValue());
            }
        }
        service.start(Integer.parseInt(args[0]));
        System.out.println("Fitness web service stand-in at " + service.getUrl());
    }
}
