/*
 * Sends form-encoded POST requests off the main thread and decodes the JSON envelope into an
 * HttpResult. send starts a thread that gets the raw body from request, then reads errcode, the
 * message under a chosen key, and data. It converts data with parse and posts the callback to the
 * main looper. post builds the URL from the host string and reads errmsg; HttpUtils calls send
 * directly with its own URL and msg key. The only shared state is one Gson instance, so calls can
 * overlap.
 */
package com.bralevo.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.bralevo.lib.util.AppInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

/**
 * POSTs a form to the app's host; also the transport of baselibrary's HttpUtils.
 */
public class HttpRequest {

    private static final HttpRequest SINGLE = new HttpRequest();
    /**
     * One Gson instance serves all worker threads; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static HttpRequest getSingle() {
        return SINGLE;
    }

    public <T> void post(String path, Map<String, String> params, Class<?> clazz, HttpCallBackListener<T> cb) {
        // Host value H and path need1/userinfo give H/need1/userinfo. A host ending in a slash
        // gives a double slash.
        send(AppInfoUtil.getInstance().getHostUrl() + "/" + path, params, clazz, "errmsg", cb);
    }

    /**
     * Posts params to url on a worker thread and hands the envelope {errcode, msgKey, data} to cb on
     * the main thread; a failure arrives as errcode -1 with a message.
     */
    @SuppressWarnings("unchecked")
    public static <T> void send(String url, Map<String, ?> params, Class<?> clazz, String msgKey, HttpCallBackListener<T> cb) {
        // Starts a new thread for every call, with no pool, queue or cancellation.
        new Thread(() -> {
            HttpResult<T> r = new HttpResult<>();
            try {
                // Every failure here lands in the catch. That covers a network error, an error
                // status (getInputStream throws), an empty body (Gson returns null) and a body
                // that is not JSON.
                JsonObject o = GSON.fromJson(request(url, params), JsonObject.class);
                // errcode is required: a missing field makes o.get return null, which throws and
                // so gives errcode -1.
                r.errcode = o.get("errcode").getAsInt();
                r.errmsg = text(o.get(msgKey));
                // The cast is unchecked: T is whatever the caller declared, and a mismatch with
                // clazz shows only when cb reads data.
                r.data = (T) parse(o.get("data"), clazz);
            } catch (Exception e) {
                // -1 marks a local failure. The message is a fixed prefix followed by the
                // exception's toString, which gives its class and message.
                r.errcode = -1;
                r.errmsg = "网络请求失败：" + e;
                r.data = null;
            }
            // A successful parse and a caught failure both end here, so cb gets one result on the
            // main thread and may touch views.
            new Handler(Looper.getMainLooper()).post(() -> cb.onBack(r));
        }).start();
    }

    private static String request(String url, Map<String, ?> params) throws IOException {
        // Builds key=value pairs joined by &, both URL-encoded as UTF-8. Values go through
        // String.valueOf, so a null value is sent as the text null. Example: {a=1, b=x y} gives
        // a=1&b=x+y, in the map's order.
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        // openConnection does not connect yet. The settings below must come before
        // getOutputStream, which opens the connection.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Allows 15 seconds each for connecting and for waiting on data. A timeout throws and
            // becomes errcode -1.
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token. An empty body gives an empty string.
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } finally {
            // Runs even when writing or reading throws, so the connection is released.
            c.disconnect();
        }
    }

    // An array becomes an ArrayList of clazz, an object a clazz; String.class and primitives give text.
    private static Object parse(JsonElement d, Class<?> clazz) {
        // Missing data or JSON null gives null data in the result.
        if (d == null || d.isJsonNull()) {
            return null;
        }
        // With clazz Item and data of two objects, this gives an ArrayList<Item> of two. TypeToken
        // builds that parameterized type at run time, because a Class cannot carry generics.
        if (clazz != String.class && d.isJsonArray()) {
            return GSON.fromJson(d, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        }
        // With String.class, an object or array is kept as its JSON text. A primitive such as 5 or
        // true becomes the string 5 or true, whatever clazz is.
        return clazz != String.class && d.isJsonObject() ? GSON.fromJson(d, clazz) : text(d);
    }

    private static String text(JsonElement e) {
        // A primitive gives its plain value (a JSON string without its quotes), an object or array
        // gives its JSON text, and null or absent gives null.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
