/*
 * Connects baselibrary's request call to the app's HttpRequest transport. It copies the form, adds
 * the two credentials, and calls HttpRequest.send. It then wraps the transport's HttpResult in an
 * HttpResultNew for an INetListenner.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;

import com.bralevo.lib.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;

public class HttpUtils {

    /**
     * Posts params plus app_id/app_key to url; the envelope {errcode, msg, data} reaches l on the
     * main thread as an HttpResultNew carrying what. ctx and flag are not used.
     */
    public static void post(String appId, String appKey, String url, Map<String, ?> params, Context ctx,
                            Class<?> clazz, INetListenner l, int what, boolean flag) {
        // Copying params means adding app_id and app_key never changes the caller's map. A null
        // map gives a form that holds just those two keys.
        Map<String, Object> form = params == null ? new HashMap<>() : new HashMap<>(params);
        form.put("app_id", appId);
        form.put("app_key", appKey);
        // The server's message field is named msg on this route, not the errmsg that
        // HttpRequest.post reads.
        HttpRequest.send(url, form, clazz, "msg",
                r -> l.onResult(new HttpResultNew(what, r.errcode, r.errmsg, r.data)));
    }
}
