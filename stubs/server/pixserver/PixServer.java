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
        /** Set once the user has signed in with a phone number or WeChat. */
        String nickname;
        /** The end of the user's VIP time, or 0. */
        long vipUntil;
        /** Every order the user has made, deleted ones too: only the first is free. */
        int ordersMade;

        User(String id, String key, String nickname) {
            this.id = id;
            this.key = key;
            this.nickname = nickname;
        }

        boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    static final class Meal {
        final String activity;
        final String name;
        final int price;
        final int cheapPrice;
        final int months;

        Meal(String activity, String name, int price, int cheapPrice, int months) {
            this.activity = activity;
            this.name = name;
            this.price = price;
            this.cheapPrice = cheapPrice;
            this.months = months;
        }
    }

    static final class Order {
        final String id;
        final User user;
        final String imgName;
        final String backgroundName;
        final String createTime;
        /** What the order costs, in cents; a VIP order has its meal. */
        final int fee;
        final Meal meal;
        String paymentTime;

        Order(String id, User user, String imgName, String backgroundName, int fee, Meal meal) {
            this.id = id;
            this.user = user;
            this.imgName = imgName;
            this.backgroundName = backgroundName;
            this.fee = fee;
            this.meal = meal;
            this.createTime = now();
            this.paymentTime = fee == 0 ? createTime : null;
        }
    }

    /** The price of one picture, in cents. */
    static final int BASE_PRICE = 990;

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
    private final Map<String, Order> vipOrders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, User> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Meal> meals = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> backgrounds = new LinkedHashMap<>();
    private volatile boolean down;
    private volatile boolean unreachable;
    private volatile boolean uploadsRefused;

    private PixServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        meals.put("month", new Meal("month", "月度会员", 2990, 1990, 1));
        meals.put("year", new Meal("year", "年度会员", 19900, 9900, 12));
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

    /** While unreachable, every connection is closed without an answer. */
    public void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    /** While refused, uploads are read and answered with HTTP 403, as storage does with an address it no longer takes. */
    public void setUploadsRefused(boolean uploadsRefused) {
        this.uploadsRefused = uploadsRefused;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Marks an order (or VIP order) paid, as the payment provider's notice would. */
    public void markPaid(String orderId) {
        Order order = orders.containsKey(orderId) ? orders.get(orderId) : vipOrders.get(orderId);
        if (order != null && order.paymentTime == null) {
            order.paymentTime = now();
            if (order.meal != null) {
                long from = Math.max(order.user.vipUntil, System.currentTimeMillis());
                order.user.vipUntil = from + order.meal.months * 30L * 24 * 3600 * 1000;
            }
        }
    }

    /** The code last sent by SMS to this phone number, as the user would read it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(method, path, exchange.getRequestHeaders()));
        try {
            if (unreachable) {
                exchange.close();
            } else if (down) {
                send(exchange, 503, error("服务暂不可用"));
            } else if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                sendBytes(exchange, data == null ? 404 : 200, "image/png", data == null ? new byte[0] : data);
            } else if (path.startsWith("/upload/") && method.equals("PUT")) {
                byte[] data = exchange.getRequestBody().readAllBytes();
                if (!uploadsRefused) {
                    files.put(path.substring(8), data);
                }
                sendBytes(exchange, uploadsRefused ? 403 : 200, "text/plain", new byte[0]);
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
            User user = new User(String.valueOf(ids.incrementAndGet()), UUID.randomUUID().toString(), null);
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
        if (route.equals("GET app_switch")) {
            send(exchange, 200, json("base_price", BASE_PRICE, "privacy_agreements_version", 1));
            return;
        }
        if (route.equals("GET service/phone")) {
            send(exchange, 200, json("phone_number", "4008001234"));
            return;
        }
        if (route.equals("GET problem")) {
            List<Map<String, Object>> problems = new ArrayList<>();
            problems.add(json("title", "抠图失败怎么办？", "content", "请换一张人物清晰、背景简单的照片再试。"));
            problems.add(json("title", "保存的照片在哪里？", "content", "照片保存在相册的相机文件夹中，也可在“我的照片”中查看。"));
            problems.add(json("title", "会员有什么权益？", "content", "会员期内保存照片不限次数。"));
            send(exchange, 200, json("result", "common_problem".equals(query(exchange, "type")) ? problems : new ArrayList<>()));
            return;
        }
        if (route.equals("POST user/sms_code")) {
            String phone = body(exchange).get("phone").getAsString();
            if (!phone.matches("1\\d{10}")) {
                send(exchange, 400, error("手机号格式错误"));
                return;
            }
            smsCodes.put(phone, String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000)));
            send(exchange, 200, json());
            return;
        }
        if (route.equals("POST user/login") || route.equals("POST user/wechat_login")) {
            JsonObject params = body(exchange);
            String account;
            if (route.endsWith("wechat_login")) {
                String code = params.get("code").getAsString();
                account = code.isEmpty() ? null : "wx:" + code;
            } else {
                String phone = params.get("phone").getAsString();
                String code = smsCodes.get(phone);
                account = code != null && code.equals(params.get("code").getAsString()) ? "phone:" + phone : null;
                smsCodes.remove(phone);
            }
            if (account == null) {
                send(exchange, 400, error("验证码错误"));
                return;
            }
            User signed = accounts.computeIfAbsent(account, name -> new User(String.valueOf(ids.incrementAndGet()),
                    UUID.randomUUID().toString(), "用户" + name.substring(name.length() - 4)));
            users.put(signed.key, signed);
            send(exchange, 200, json("user_key", signed.key, "user_id", signed.id));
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
            int fee = user.ordersMade++ == 0 || user.isVip() ? 0 : BASE_PRICE;
            Order order = new Order(String.valueOf(ids.incrementAndGet()), user, imgName,
                    params.get("background_name").getAsString(), fee, null);
            orders.put(order.id, order);
            send(exchange, 200, json("order_id", order.id, "fee", fee));
        } else if (route.equals("GET order")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order order : userOrders(user)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("background_name", order.backgroundName);
                item.put("create_time", order.createTime);
                item.put("fee", order.fee);
                item.put("order_id", order.id);
                item.put("payment_state", order.paymentTime != null ? 1 : 0);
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
            vip(exchange, method, path, user);
        }
    }

    /** The user's profile, payments and VIP membership. */
    private void vip(HttpExchange exchange, String method, String path, User user) throws IOException {
        String route = method + " " + path;
        if (route.equals("GET user/info")) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("head_url", origin() + "/files/bg_blue.png");
            info.put("nickname", user.nickname == null ? "游客" : user.nickname);
            info.put("whether_sign_account", user.nickname != null);
            info.put("oauth_id", null);
            info.put("order_num", user.ordersMade);
            info.put("whether_vip", user.isVip());
            info.put("vip_expire_time", user.vipUntil == 0 ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(user.vipUntil)));
            send(exchange, 200, json("result", info));
        } else if (route.equals("GET vip/meals")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Meal meal : meals.values()) {
                list.add(json("cheap_price", meal.cheapPrice, "logo_url", origin() + "/files/bg_red.png", "name", meal.name,
                        "first_month", meal.months == 1, "price", meal.price, "vip_activity", meal.activity, "vip_type", meal.months));
            }
            send(exchange, 200, json("vip_recharge_data", list));
        } else if (route.equals("POST vip/order")) {
            Meal meal = meals.get(body(exchange).get("vip_activity").getAsString());
            if (meal == null || user.nickname == null) {
                send(exchange, 400, error(meal == null ? "套餐不存在" : "请先登录"));
                return;
            }
            Order order = new Order(String.valueOf(ids.incrementAndGet()), user, null, meal.name, meal.cheapPrice, meal);
            vipOrders.put(order.id, order);
            send(exchange, 200, json("order_id", order.id, "fee", order.fee));
        } else if (route.equals("GET vip/order")) {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (vipOrders) {
                for (Order order : vipOrders.values()) {
                    if (order.user == user && order.paymentTime != null) {
                        list.add(0, json("order_id", order.id, "payment_time", order.paymentTime, "fee", order.fee,
                                "vip_logo_url", origin() + "/files/bg_red.png"));
                    }
                }
            }
            send(exchange, 200, json("data", list));
        } else if (method.equals("GET") && path.matches("(vip/)?order/[^/]+/state")) {
            Order order = (path.startsWith("vip/") ? vipOrders : orders).get(path.split("/")[path.startsWith("vip/") ? 2 : 1]);
            if (order == null || order.user != user) {
                send(exchange, 404, error("订单不存在"));
            } else {
                send(exchange, 200, json("pay_state", order.paymentTime != null));
            }
        } else if (route.equals("POST pay/alipay") || route.equals("POST pay/wechat")) {
            String id = body(exchange).get("order_id").getAsString();
            Order order = orders.containsKey(id) ? orders.get(id) : vipOrders.get(id);
            if (order == null || order.user != user) {
                send(exchange, 404, error("订单不存在"));
            } else if (route.endsWith("alipay")) {
                send(exchange, 200, json("result", "app_id=pix&method=alipay.trade.app.pay&out_trade_no=" + order.id
                        + "&total_amount=" + order.fee / 100.0 + "&subject=" + order.backgroundName));
            } else {
                send(exchange, 200, json("result", json("appid", "pix", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "package", "Sign=WXPay", "partnerid", "pix", "prepayid", "wx" + order.id,
                        "sign", Integer.toHexString((order.id + order.fee).hashCode()), "timestamp", (int) (System.currentTimeMillis() / 1000))));
            }
        } else {
            send(exchange, 404, error("not found"));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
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
