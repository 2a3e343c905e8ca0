/*
 * Base of the Robolectric tests here. Before each test it resets Glide, starts a BackendServer on
 * a free port, routes plain HTTP to it through the http.proxyHost and http.proxyPort system
 * properties, and stores a login in shared preferences; after the test it stops the server and
 * clears the proxy. The static helpers open screens, read started intents and toasts, fake a drag
 * and wait for replies by pumping the paused main looper, so waitFor has to follow every action
 * whose result comes from the network.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Runs each test against a fresh backend stand-in, reached through the JVM proxy, behind login. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    public static final String ACCOUNT = "13800000001";
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Glide outlives a test, the main looper's queue does not: a load could wait on a job whose reply was dropped.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Port 0 lets the server take any free port, and port() reports which one it took.
        server = BackendServer.start(0);
        // Only the http proxy properties are set, so only plain HTTP connections are sent to the
        // server.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Each test starts logged in as ACCOUNT; a test that needs another account calls login
        // again before opening a screen.
        login(ACCOUNT);
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected static void login(String account) {
        // commit writes synchronously, so the next screen opened already reads this account.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .putString("account", account).putString("password", "123456").commit();
    }

    /** Replies arrive on worker threads and are posted to the paused main looper: run it until done, in real time. */
    public static void waitFor(BooleanSupplier done) {
        // The limit is 10 seconds of real time, because replies come over real sockets.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task posted so far to the main looper, which Robolectric keeps paused.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // Sleeps 20 ms between rounds so the worker threads have time to post their replies.
            LockSupport.parkNanos(20_000_000);
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger drag over the view, by dy pixels (negative: upwards). */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the view.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of dy/5 each, 10 ms apart: with dy -300 the finger goes to y-60, y-120 and on
        // to y-300, then lifts there at 60 ms.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The views of that class under root, in layout order. */
    public static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // root is added before its children, so the list is in depth-first order with parents
        // first.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
