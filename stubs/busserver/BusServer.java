/*
 * Stand-in for the school bus server, the app's own backend, which can't be had here. Drivers, their
 * buses and children come from a seed file (stubs/seed.json); trips per day and direction,
 * attendance, finished trips, photos, push tokens and bus locations are kept in memory, and every
 * reply is computed from that state and from what the app sent.
 * Start: BusServer <port> [seed file]
 */
package busserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusServer {
    private static final ZoneId ZONE = ZoneId.of("Asia/Damascus");
    private static final String PHOTO = "trip/photo/";

    private final HttpServer server;
    private final Map<String, JsonObject> drivers = new HashMap<>();
    private final List<Trip> trips = new ArrayList<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private final Map<Integer, String> photoTypes = new HashMap<>();
    /** The push tokens of each driver key, and the last location fix of each. */
    public final Map<String, Set<String>> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> locations = new ConcurrentHashMap<>();

    private static final class Trip {
        long id;
        String driver;
        String direction;
        String serviceDate;
        String endedAt;
        String busCheckedEmptyAt;
        final Map<Integer, String> recorded = new HashMap<>();
    }

    /** An error status with the message that the app shows. */
    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public BusServer(int port, Path seed) throws IOException {
        for (JsonElement driver : JsonParser.parseString(Files.readString(seed)).getAsJsonObject()
                .getAsJsonArray("drivers")) {
            drivers.put(driver.getAsJsonObject().get("secretKey").getAsString(), driver.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/drivers/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BusServer bus = new BusServer(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println("Bus server stand-in on http://127.0.0.1:" + bus.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/drivers/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (exchange.getRequestMethod().equals("GET") && path.startsWith(PHOTO)) {
                int childId = child(driver(exchange.getRequestHeaders().getFirst("X-Driver-Key")), path.substring(PHOTO.length()));
                if (!photos.containsKey(childId)) throw new Refusal(404, "No photo for this child");
                exchange.getResponseHeaders().set("Content-Type", photoTypes.get(childId));
                send(exchange, 200, photos.get(childId));
                return;
            }
            Map<String, String> form = path.startsWith(PHOTO) ? multipart(exchange, body) : form(body);
            String key = form.get("secretKey");
            JsonObject driver = driver(key);
            JsonObject reply = new JsonObject();
            switch (path) {
                case "trip/roster":
                    reply = roster(key, form.get("direction"));
                    break;
                case "trip/start":
                    if (today(key, form.get("direction")) != null) throw new Refusal(409, "This trip has already started today");
                    Trip trip = new Trip();
                    trip.id = trips.size() + 1;
                    trip.driver = key;
                    trip.direction = form.get("direction");
                    trip.serviceDate = LocalDate.now(ZONE).toString();
                    trips.add(trip);
                    // This stand-in sends no push notifications.
                    reply.addProperty("push_configured", false);
                    break;
                case "trip/attendance":
                    trip = open(key, form.get("trip_id"));
                    int childId = child(driver, form.get("child_id"));
                    if (!trip.direction.equals(form.get("direction"))) throw new Refusal(422, "The trip is not of this direction");
                    trip.recorded.putIfAbsent(childId, LocalTime.now(ZONE).withNano(0).toString());
                    reply = roster(key, trip.direction);
                    break;
                case "trip/finish":
                    trip = open(key, form.get("trip_id"));
                    if (!"1".equals(form.get("bus_checked_empty"))) throw new Refusal(422, "Confirm that the bus is empty");
                    trip.endedAt = LocalDateTime.now(ZONE).withNano(0).toString();
                    trip.busCheckedEmptyAt = trip.endedAt;
                    reply = roster(key, trip.direction);
                    break;
                case "push-token":
                    Set<String> driverTokens = tokens.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
                    if ("1".equals(form.get("remove"))) driverTokens.remove(form.get("token"));
                    else driverTokens.add(form.get("token"));
                    reply.addProperty("tokens", driverTokens.size());
                    break;
                case "location":
                    locations.put(key, Double.parseDouble(form.get("latitude")) + "," + Double.parseDouble(form.get("longitude")));
                    break;
                default:
                    if (!path.startsWith(PHOTO)) throw new Refusal(404, "Unknown address");
                    childId = child(driver, path.substring(PHOTO.length()));
                    if (form.get("photo") == null) throw new Refusal(422, "No photo sent");
                    photos.put(childId, form.get("photo").getBytes(StandardCharsets.ISO_8859_1));
                    photoTypes.put(childId, form.get("photo.type"));
                    reply.addProperty("has_photo", true);
            }
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("message", refusal.getMessage());
            send(exchange, refusal.status, error.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException exception) {
            send(exchange, 400, ("{\"message\":\"Bad request\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject driver(String key) throws Refusal {
        JsonObject driver = key == null ? null : drivers.get(key);
        if (driver == null) throw new Refusal(401, "Unknown driver key");
        return driver;
    }

    /** A child of the driver's bus, by its id. */
    private static int child(JsonObject driver, String id) throws Refusal {
        for (JsonElement child : driver.getAsJsonArray("children")) {
            if (child.getAsJsonObject().get("id").getAsString().equals(id)) return Integer.parseInt(id);
        }
        throw new Refusal(422, "This child is not on your bus");
    }

    private Trip today(String key, String direction) {
        for (Trip trip : trips) {
            if (trip.driver.equals(key) && trip.direction.equals(direction)
                    && trip.serviceDate.equals(LocalDate.now(ZONE).toString())) return trip;
        }
        return null;
    }

    /** The driver's trip with that id, while it has not ended. */
    private Trip open(String key, String tripId) throws Refusal {
        for (Trip trip : trips) {
            if (trip.driver.equals(key) && String.valueOf(trip.id).equals(tripId)) {
                if (trip.endedAt != null) throw new Refusal(409, "This trip has ended");
                return trip;
            }
        }
        throw new Refusal(404, "Unknown trip");
    }

    private JsonObject roster(String key, String direction) {
        Trip trip = today(key, direction);
        JsonObject roster = new JsonObject();
        if (trip == null) {
            roster.add("trip", null);
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("id", trip.id);
            json.addProperty("service_date", trip.serviceDate);
            json.addProperty("ended_at", trip.endedAt);
            json.addProperty("bus_checked_empty_at", trip.busCheckedEmptyAt);
            roster.add("trip", json);
        }
        JsonArray children = new JsonArray();
        JsonObject driver = drivers.get(key);
        for (JsonElement seeded : driver.getAsJsonArray("children")) {
            JsonObject child = seeded.getAsJsonObject().deepCopy();
            int id = child.get("id").getAsInt();
            child.addProperty("recorded_at", trip == null ? null : trip.recorded.get(id));
            child.addProperty("has_photo", photos.containsKey(id));
            children.add(child);
        }
        roster.add("children", children);
        JsonObject assignment = new JsonObject();
        assignment.add("driver_name", driver.get("driver_name"));
        assignment.add("bus_license", driver.get("bus_license"));
        roster.add("assignment", assignment);
        return roster;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** multipart/form-data; a file part's bytes stay whole as ISO-8859-1 text, its type under "name.type". */
    private static Map<String, String> multipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, String> fields = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            fields.put(name.group(1), part.substring(split + 4, part.length() - 2));
            Matcher partType = Pattern.compile("(?i)content-type: *(\\S+)").matcher(part.substring(0, split));
            if (partType.find()) fields.put(name.group(1) + ".type", partType.group(1));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
