/*
 * Stand-in for the company's office server, for tests and manual tries: the HTTP side.
 * Answers the app's POSTs at /LocalServices.svc/<path> in the app's reply envelope
 * {"Result":..,"Status":..,"Type":..} (server/AtiranResult), and GET /AtiranPics[/<goods code>.jpg]
 * (util/pref/SyncerPrefCat), on a loopback port. Data and replies come from Office, which keeps
 * what the app sent; the accessors below show that to tests. Written from this app's callers,
 * not from any real server's code.
 *
 * Manual use: java -cp <classes>:<jackson-databind, -core, -annotations 2.17.2> officeserver.OfficeServer [port] [seed.json]
 * and give the app 127.0.0.1:<port> as its server address.
 */
package officeserver;

import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfficeServer {

    private static final String SERVICE = "/LocalServices.svc/";
    private static final String PICTURES = "/AtiranPics";
    /** Replies escape non-ASCII: the app reads them in the platform charset, which on a JVM need not be UTF-8. */
    private static final ObjectWriter OUT = JsonMapper.builder().enable(JsonWriteFeature.ESCAPE_NON_ASCII).build().writer();

    private final Office office;
    private int requestedPort;
    private HttpServer http;
    private ExecutorService pool;

    /** A server on any free loopback port, with the seed at stubs/server/seed.json (relative to the project, Maven's working directory). */
    public OfficeServer() throws IOException {
        this(0, Paths.get("stubs", "server", "seed.json"));
    }

    public OfficeServer(Path seed) throws IOException {
        this(0, seed);
    }

    /** port 0 = any free port. */
    public OfficeServer(int port, Path seed) throws IOException {
        this.requestedPort = port;
        this.office = new Office(Office.JSON.readTree(Files.readAllBytes(seed)));
    }

    public synchronized void start() throws IOException {
        if (http != null)
            return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext(SERVICE, this::service);
        http.createContext(PICTURES, this::picture);
        http.createContext("/", ex -> send(ex, Office.refusal(new Office.Refusal("CodeError", 404))));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "office-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        // Started again after stop(), it comes back at the same address (the app keeps that address).
        requestedPort = http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http == null)
            return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    /** The bound port (after start()). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port as the app's server-address setting (SetInfo._serverAdd) takes it. */
    public String address() {
        return http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** Writes a message to the visitors as the office does (the seed's "messages" form); the next GetUnreadMessages brings it. */
    public void addMessage(JsonNode message) {
        office.addMessage(message);
    }

    // ------------------------------------------------------------------ what the app sent

    /** Every service request in order: {path after /LocalServices.svc/, raw JSON body}. */
    public List<String[]> requests() {
        synchronized (office) {
            return new ArrayList<>(office.requests);
        }
    }

    /** Raw JSON bodies received at a path, given without its parameters (e.g. "Get/FilteredKalas" for every page). */
    public List<String> bodies(String route) {
        List<String> out = new ArrayList<>();
        for (String[] r : requests())
            if (r[0].equalsIgnoreCase(route) || r[0].toLowerCase().startsWith(route.toLowerCase() + "/"))
                out.add(r[1]);
        return out;
    }

    /**
     * The payloads the server accepted and kept at a path, in order: "Post/AddVisit" (visit objects),
     * "Post/AddPishDaryaft" (receipts), "Post/AddCustomer" and "Post/EditCustomer" (TabletCustomer),
     * "Post/SetCustomerLocation" and "Post/SetDeviceLocation" / "Post/SetDeviceLocations" (locations),
     * "Get/CheckSetInfo" (the device's SetInfo), "Post/LoginVisitor" (each login try, with "cpuid" and
     * "accepted" added), "Get/AcivateTablet" ({serial, code, cpuid} of each refused activation).
     */
    public List<JsonNode> received(String route) {
        synchronized (office) {
            return new ArrayList<>(office.received.getOrDefault(route, List.of()));
        }
    }

    public List<JsonNode> visits() {
        return received("Post/AddVisit");
    }

    public List<JsonNode> receipts() {
        return received("Post/AddPishDaryaft");
    }

    public List<JsonNode> addedCustomers() {
        return received("Post/AddCustomer");
    }

    public List<JsonNode> editedCustomers() {
        return received("Post/EditCustomer");
    }

    public List<JsonNode> customerLocations() {
        return received("Post/SetCustomerLocation");
    }

    /** Device locations from SetDeviceLocation and SetDeviceLocations, in the order received. */
    public List<JsonNode> deviceLocations() {
        synchronized (office) {
            List<JsonNode> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonNode>> e : office.received.entrySet())
                if (e.getKey().startsWith("Post/SetDeviceLocation"))
                    out.addAll(e.getValue());
            return out;
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void service(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(SERVICE.length());
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, Office.refusal(new Office.Refusal("CodeError", 405)));
            return;
        }
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank())
            host = address();
        Office.Reply reply;
        try {
            reply = office.handle(path, body, host);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Office.refusal(new Office.Refusal("CodeError", 500));
        }
        send(ex, reply);
    }

    private static void send(HttpExchange ex, Office.Reply reply) throws IOException {
        byte[] bytes = OUT.writeValueAsBytes(reply.body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /AtiranPics: a readable list of the pictures; GET /AtiranPics/<code>.jpg: a small solid-colour JPEG. */
    private void picture(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring(PICTURES.length());
        byte[] bytes;
        String type;
        if (rest.isEmpty() || rest.equals("/")) {
            StringBuilder list = new StringBuilder();
            for (long code : office.pictureCodes())
                list.append(code).append(".jpg\n");
            bytes = list.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            long code;
            try {
                code = Long.parseLong(rest.replaceFirst("^/", "").replaceFirst("(?i)\\.jpg$", ""));
            } catch (NumberFormatException e) {
                code = -1;
            }
            if (!rest.toLowerCase().endsWith(".jpg") || !office.hasPicture(code)) {
                send(ex, Office.refusal(new Office.Refusal("TableIsEmpty", 404)));
                return;
            }
            bytes = jpeg(Color.decode(office.pictureColor(code)));
            type = "image/jpeg";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] jpeg(Color color) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        OfficeServer server = new OfficeServer(port, seed);
        server.start();
        System.out.println("office server stand-in at " + server.address() + " (seed " + seed + ")");
    }
}
