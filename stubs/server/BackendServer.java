// Stands in for the shop's backend server, which can't be had: it answers the app's HttpUtils (/api/...)
// and HttpRequest (/needN/...) calls from stubs/server/backend-data.json, with its state kept in memory, and
// answers each picture that data names (/img/<name>) with the plain placeholder stubs/server/placeholder.png.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final JsonObject root;
    private final byte[] picture;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, BiFunction<JsonObject, Map<String, String>, Object>> routes = new HashMap<>();
    private String msg;
    private int seq;

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private BackendServer(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/backend-data.json")), UTF_8);
        picture = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
        root = JsonParser.parseString(json.replace("\"@", "\"http://shop-api.example/img/")).getAsJsonObject();
        for (String k : root.keySet()) {
            if (root.get(k).isJsonArray()) {
                JsonArray a = root.getAsJsonArray(k), cols = a.get(0).getAsJsonArray();
                List<JsonObject> rows = new ArrayList<>();
                for (int i = 1; i < a.size(); i++) {
                    JsonObject o = new JsonObject();
                    for (int c = 0; c < cols.size(); c++) {
                        o.addProperty(cols.get(c).getAsString(), a.get(i).getAsJsonArray().get(c).getAsString());
                    }
                    rows.add(o);
                }
                tables.put(k, rows);
            }
        }
        tables.get("records").forEach(this::fromItem);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void routes() {
        routes.put("/api/classv2", (u, p) -> tables.get("cats").stream().map(c -> {
            JsonObject o = c.deepCopy();
            o.add("children", GSON.toJsonTree(where("subs", s -> field(s, "pid").equals(field(c, "cid")))));
            return o;
        }).collect(Collectors.toList()));
        routes.put("/api/items", (u, p) -> {
            String cid = param(p, "cid"), sub = param(p, "subcid"), q = param(p, "q");
            List<JsonObject> l = where("items", i -> (cid.isEmpty() || cid.equals("0") || cid.equals(field(i, "cid")))
                    && (sub.isEmpty() || sub.equals(field(i, "subcid")))
                    && (field(i, "title").contains(q) || field(find("subs", "cid", field(i, "subcid")), "class_name").contains(q)));
            String f = param(p, "sort_field"), key = f.equals("price") ? "coupon_price" : f.equals("discount") ? "ygsr" : f.equals("sales") ? f : null;
            if (key != null) {
                Comparator<JsonObject> c = Comparator.comparingDouble(i -> Double.parseDouble(field(i, key)));
                l.sort(param(p, "sort_direction").equals("desc") ? c.reversed() : c);
            }
            return Collections.singletonMap("item", page(l, p));
        });
        routes.put("/api/classhot", (u, p) -> where("items", i -> field(i, "cid").equals(param(p, "cid"))).stream()
                .sorted(Comparator.comparingDouble(i -> -Double.parseDouble(field(i, "sales")))).limit(10).collect(Collectors.toList()));
        routes.put("/need1/userinfo", (u, p) -> u);
        routes.put("/need4/getsuperbanner", (u, p) -> {
            JsonObject o = new JsonObject();
            o.add("banner", GSON.toJsonTree(tables.get("banner")));
            o.add("led", root.get("led"));
            return o;
        });
        routes.put("/need4/getsuperclass", (u, p) -> tables.get("sclass"));
        routes.put("/need4/getsuperitem", (u, p) -> page(where("sitems",
                i -> field(i, "class_id").equals(param(p, "classid")) && field(i, "name").contains(param(p, "like_name"))), p));
        routes.put("/need4/superitemdetail", (u, p) -> item(param(p, "item_id")));
        routes.put("/need3/useraddress", (u, p) -> {
            JsonObject o = new JsonObject();
            o.addProperty("address_id", field(u, "address_id"));
            o.addProperty("msg", field(u, "address_id").isEmpty() ? "请先添加收货地址" : "");
            return o;
        });
        routes.put("/need4/superexchange", (u, p) -> {
            JsonObject it = item(param(p, "item_id"));
            if (field(u, "address_id").isEmpty() || !field(u, "address_id").equals(param(p, "address_id"))) throw new Fail("收货地址无效");
            int n = Integer.parseInt(field(it, "number"));
            if (n <= 0) throw new Fail("库存不足");
            it.addProperty("number", String.valueOf(n - 1));
            String now = String.valueOf(System.currentTimeMillis() / 1000), id = "E" + now + (++seq);
            JsonObject r = new JsonObject();
            String[] kv = {"order_id", id, "username", field(u, "username"), "mold", "1", "item", field(it, "id"), "p_mode", field(it, "mode"),
                    "p_point", field(it, "gold"), "created", now, "status", "0", "pay_status", "0", "remark", param(p, "remark")};
            for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
            tables.get("records").add(fromItem(r));
            return Collections.singletonMap("orderId", id);
        });
        routes.put("/need4/superchangelist", (u, p) -> {
            List<JsonObject> l = where("records", mine(u, p));
            Collections.reverse(l);
            l.sort(Comparator.comparingLong(r -> -Long.parseLong(field(r, "created"))));
            return page(l, p);
        });
        routes.put("/need4/supershopclean", (u, p) -> {
            int n = tables.get("records").size();
            tables.get("records").removeIf(mine(u, p));
            msg = "已清空" + (n - tables.get("records").size()) + "条订单";
            return "";
        });
        routes.put("/need2/class", (u, p) -> tables.get("mclass"));
        routes.put("/need2/MzacctList", (u, p) -> where("merchants", m -> field(m, "class_id").equals(param(p, "classid"))
                && (param(p, "type").isEmpty() || field(m, "type").equals(param(p, "type")))));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) { // every picture the data names is the one placeholder beside this file
            reply(ex, "image/png", picture);
            return;
        }
        BiFunction<JsonObject, Map<String, String>, Object> route = routes.get(path);
        if (route == null) {
            ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            ex.close();
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (String kv : new BufferedReader(new InputStreamReader(ex.getRequestBody(), UTF_8)).lines().collect(Collectors.joining()).split("&")) {
            String[] a = kv.split("=", 2);
            if (!a[0].isEmpty()) p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        boolean api = path.startsWith("/api/");
        JsonObject env = new JsonObject();
        msg = "成功";
        try {
            JsonObject u = find("users", "username", param(p, "username"));
            if (!api && u == null) throw new Fail("用户不存在");
            JsonElement data = GSON.toJsonTree(route.apply(u, p));
            env.addProperty("errcode", api ? 200 : 0);
            env.add("data", data);
        } catch (Fail e) {
            env.addProperty("errcode", 1);
            msg = e.getMessage();
        }
        env.addProperty(api ? "msg" : "errmsg", msg);
        reply(ex, "application/json; charset=utf-8", env.toString().getBytes(UTF_8));
    }

    private static void reply(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static class Fail extends RuntimeException {
        Fail(String m) {
            super(m);
        }
    }

    private static String param(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    private static String field(JsonObject o, String k) {
        return o == null ? "" : o.get(k).getAsString();
    }

    private JsonObject find(String table, String k, String v) {
        return tables.get(table).stream().filter(o -> field(o, k).equals(v)).findFirst().orElse(null);
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> f) {
        return tables.get(table).stream().filter(f).collect(Collectors.toList());
    }

    private JsonObject item(String id) {
        JsonObject it = find("sitems", "id", id);
        if (it == null) throw new Fail("商品不存在");
        return it;
    }

    private JsonObject fromItem(JsonObject r) {
        JsonObject it = find("sitems", "id", field(r, "item"));
        r.addProperty("p_name", field(it, "name"));
        r.addProperty("img", field(it, "img"));
        return r;
    }

    // The user's records of the request's mold and type (1 unpaid, 2 paid and not shipped, 3 shipped).
    private static Predicate<JsonObject> mine(JsonObject u, Map<String, String> p) {
        String type = param(p, "type");
        return r -> field(r, "username").equals(field(u, "username")) && field(r, "mold").equals(param(p, "mold"))
                && (type.equals("1") ? field(r, "pay_status").equals("0")
                : type.equals("2") ? field(r, "pay_status").equals("1") && field(r, "status").equals("0")
                : !type.equals("3") || field(r, "status").equals("1"));
    }

    private static List<JsonObject> page(List<JsonObject> l, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10")), from = (Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))) - 1) * size;
        return l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
    }
}
