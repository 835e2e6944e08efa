package pixserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST server (the real one is out of reach): the endpoints the app calls,
 * with users, uploads, cut-outs, orders and posters kept in memory. Uploaded photos are really cut
 * out (the background colour, read off the photo's border, becomes transparent) and posters are
 * drawn from the order's picture. Run: java pixserver.PixServer [port], or start() from a test.
 */
public final class PixServer {
    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Headers headers;

        Request(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }
    }

    static final class User {
        final String id;
        final String key;

        User(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    static final class Order {
        final String id;
        final User user;
        final String imgName;
        final String originalName;
        final String backgroundName;
        final String createTime;
        boolean paid;

        Order(String id, User user, String imgName, String originalName, String backgroundName) {
            this.id = id;
            this.user = user;
            this.imgName = imgName;
            this.originalName = originalName;
            this.backgroundName = backgroundName;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
    }

    /** A cut-out task: result is the cut-out's file name, error the failure; both null while it runs. */
    static final class Task {
        volatile String result;
        volatile String error;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService workers = Executors.newFixedThreadPool(2);
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> backgrounds = new LinkedHashMap<>();
    private volatile boolean down;

    private PixServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        backgrounds.put("bg_blue.png", "#3D8BFF");
        backgrounds.put("bg_red.png", "#E5484D");
        backgrounds.put("bg_green.png", "#30A46C");
        for (Map.Entry<String, String> background : backgrounds.entrySet()) {
            BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(background.getValue()));
            g.fillRect(0, 0, 300, 400);
            g.dispose();
            files.put(background.getKey(), png(image));
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 takes a free one). */
    public static PixServer start(int port) throws IOException {
        PixServer pixServer = new PixServer(port);
        pixServer.server.start();
        return pixServer;
    }

    public static void main(String[] args) throws IOException {
        PixServer pixServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("pix stand-in server: " + pixServer.apiUrl());
    }

    /** The address the app's "pix.api.url" setting takes. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        workers.shutdownNow();
    }

    /** While down, every request is answered with HTTP 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Marks an order paid, as the payment provider's notice would. */
    public void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.paid = true;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(method, path, exchange.getRequestHeaders()));
        try {
            if (down) {
                send(exchange, 503, error("服务暂不可用"));
            } else if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                sendBytes(exchange, data == null ? 404 : 200, "image/png", data == null ? new byte[0] : data);
            } else if (path.startsWith("/upload/") && method.equals("PUT")) {
                files.put(path.substring(8), exchange.getRequestBody().readAllBytes());
                sendBytes(exchange, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/api/")) {
                api(exchange, method, path.substring(5));
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e.getMessage())));
        }
    }

    private void api(HttpExchange exchange, String method, String path) throws IOException {
        String route = method + " " + path;
        if (route.equals("GET user/id")) {
            User user = new User(String.valueOf(ids.incrementAndGet()), UUID.randomUUID().toString());
            users.put(user.key, user);
            send(exchange, 200, json("user_key", user.key, "user_id", user.id));
            return;
        }
        if (route.equals("GET background_color")) {
            List<String> urls = new ArrayList<>();
            for (String name : backgrounds.keySet()) {
                urls.add(fileUrl(name));
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", "纯色背景");
            group.put("type", "color");
            group.put("data", urls);
            send(exchange, 200, json("data", Collections.singletonList(group)));
            return;
        }
        User user = users.get(String.valueOf(exchange.getRequestHeaders().getFirst("User-Key")));
        if (user == null) {
            send(exchange, 401, error("用户未登录"));
            return;
        }
        if (route.equals("GET image/oss_url")) {
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            send(exchange, 200, json("file_name", name, "url", origin() + "/upload/" + name));
        } else if (route.equals("POST image/matting")) {
            String original = body(exchange).get("original_name").getAsString();
            String taskId = UUID.randomUUID().toString();
            Task task = new Task();
            tasks.put(taskId, task);
            workers.execute(() -> cutOut(original, task));
            send(exchange, 200, json("task_id", taskId, "original_name", original));
        } else if (method.equals("GET") && path.startsWith("image/matting/")) {
            Task task = tasks.get(path.substring(14));
            if (task == null) {
                send(exchange, 404, error("任务不存在"));
            } else if (task.error != null) {
                send(exchange, 400, error(task.error));
            } else if (task.result == null) {
                send(exchange, 602, error("处理中"));
            } else {
                send(exchange, 200, json("img_name", task.result, "pose_pic", fileUrl(task.result)));
            }
        } else if (route.equals("POST order")) {
            JsonObject params = body(exchange);
            String imgName = params.get("img_name").getAsString();
            if (!files.containsKey(imgName)) {
                send(exchange, 400, error("图片不存在"));
                return;
            }
            Order order = new Order(String.valueOf(ids.incrementAndGet()), user, imgName,
                    params.get("original_name").getAsString(), params.get("background_name").getAsString());
            orders.put(order.id, order);
            send(exchange, 200, json("order_id", order.id));
        } else if (route.equals("GET order")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order order : userOrders(user)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("background_name", order.backgroundName);
                item.put("create_time", order.createTime);
                item.put("fee", 0);
                item.put("order_id", order.id);
                item.put("payment_state", order.paid ? 1 : 0);
                item.put("url", fileUrl(order.imgName));
                list.add(item);
            }
            send(exchange, 200, json("data", list));
        } else if (method.equals("DELETE") && path.startsWith("order/")) {
            Order order = orders.get(path.substring(6));
            if (order == null || order.user != user) {
                send(exchange, 404, error("订单不存在"));
            } else {
                orders.remove(order.id);
                send(exchange, 200, json());
            }
        } else if (route.equals("GET poster")) {
            Order order = orders.get(query(exchange, "order_id"));
            if (order == null || order.user != user) {
                send(exchange, 404, error("订单不存在"));
                return;
            }
            String name = "poster_" + order.id + ".png";
            files.put(name, png(poster(ImageIO.read(new ByteArrayInputStream(files.get(order.imgName))))));
            send(exchange, 200, json("poster_name", name, "poster_pic", fileUrl(name)));
        } else {
            send(exchange, 404, error("not found"));
        }
    }

    private List<Order> userOrders(User user) {
        List<Order> list = new ArrayList<>();
        synchronized (orders) {
            for (Order order : orders.values()) {
                if (order.user == user) {
                    list.add(0, order);
                }
            }
        }
        return list;
    }

    /** Makes the photo's background transparent: pixels near the border's mean colour. */
    private void cutOut(String original, Task task) {
        try {
            byte[] data = files.get(original);
            BufferedImage photo = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
            if (photo == null) {
                task.error = "无法识别图片";
                return;
            }
            int width = photo.getWidth();
            int height = photo.getHeight();
            long r = 0, g = 0, b = 0, n = 0;
            for (int x = 0; x < width; x++) {
                for (int y : new int[]{0, height - 1}) {
                    int rgb = photo.getRGB(x, y);
                    r += (rgb >> 16) & 255; g += (rgb >> 8) & 255; b += rgb & 255; n++;
                }
            }
            for (int y = 0; y < height; y++) {
                for (int x : new int[]{0, width - 1}) {
                    int rgb = photo.getRGB(x, y);
                    r += (rgb >> 16) & 255; g += (rgb >> 8) & 255; b += rgb & 255; n++;
                }
            }
            int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
            BufferedImage cut = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            int kept = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = photo.getRGB(x, y);
                    int dr = ((rgb >> 16) & 255) - br, dg = ((rgb >> 8) & 255) - bg, db = (rgb & 255) - bb;
                    boolean background = dr * dr + dg * dg + db * db < 60 * 60;
                    cut.setRGB(x, y, background ? 0 : 0xFF000000 | rgb);
                    if (!background) {
                        kept++;
                    }
                }
            }
            if (kept == 0) {
                task.error = "未识别到人物";
                return;
            }
            String name = "cut_" + original.replace(".jpg", "") + ".png";
            files.put(name, png(cut));
            task.result = name;
        } catch (IOException e) {
            task.error = "无法识别图片";
        }
    }

    /** The order's picture on a white card above a coloured band. */
    private static BufferedImage poster(BufferedImage picture) {
        BufferedImage poster = new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = poster.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 900);
        double scale = Math.min(520.0 / picture.getWidth(), 680.0 / picture.getHeight());
        int w = (int) (picture.getWidth() * scale), h = (int) (picture.getHeight() * scale);
        g.drawImage(picture, (600 - w) / 2, 40 + (680 - h) / 2, w, h, null);
        g.setColor(new Color(0x0071FF));
        g.fillRect(0, 760, 600, 140);
        g.dispose();
        return poster;
    }

    private String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private String fileUrl(String name) {
        return origin() + "/files/" + name;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return parts[1];
                }
            }
        }
        return null;
    }

    private static Map<String, Object> json(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> error(String message) {
        return json("error", message);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, Object body) throws IOException {
        sendBytes(exchange, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }
}
