package com.soltelor.lykj.gkbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gkbdserver.BackendServer;
import gkbdserver.ServerState;

/**
 * What the tests share: the backend replacement on a free port with gkbd.server pointing at it,
 * waiting for the app's requests, following the screens the app opens, and reading what they show.
 */
public abstract class AppTestSupport {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BackendServer().start(0);
        System.setProperty("gkbd.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until no request is running and nothing more is posted. What is posted
     * to run within 0.8 s (the refresh layout's short delays) is waited for, at most 20 times.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        int waits = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idle();
            boolean calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean soon = !calls && next > 0 && next <= SystemClock.uptimeMillis() + 800 && waits < 20;
            if (soon) {
                waits++;
                looper.idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
            }
            boolean busy = calls || soon || !looper.isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(soon ? 0 : busy ? 20 : 40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        looper.idle();
    }

    /** Builds, shows and settles an activity of the app, as Android would start it. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next screen the activity started, built from its Intent. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers the system's permission prompt that the activity opened, as the user would (allow or
     * deny), and hands the answer back to the activity as Android does.
     */
    public static void answerPermissions(Activity asker, boolean allow) {
        // The prompt is a screen of the system: it is answered here, not followed.
        Intent prompt = shadowOf(asker).peekNextStartedActivity();
        if (prompt != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            shadowOf(asker).getNextStartedActivity();
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(asker).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        asker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle();
    }

    /** Logs the phone in through the replacement's SMS login and stores the token as the app does. */
    public static String loginAs(String phone) throws IOException {
        post("/front/user/sendSms", "phone=" + phone);
        String code = ServerState.lastSmsCode(server, phone);
        String answer = post("/front/user/login", "phone=" + phone + "&code=" + code);
        String token = answer.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());
        share.setToken(token);
        share.setIsFirstRunning(true);
        return token;
    }

    /** A POST to the replacement, as the app sends its forms. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out and returns its rows' views. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /**
     * Drags the refresh layout up past the end of its list (load more) or down (refresh) and
     * releases, as a finger would; returns the texts shown while it was held. The list is laid out
     * whole first, so it stands at its end.
     */
    public static List<String> pull(View refresh, boolean up) {
        rows(firstList(refresh));
        long t = SystemClock.uptimeMillis();
        int[] ys = up ? new int[] {1000, 900, 600, 200} : new int[] {200, 300, 600, 1000};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        List<String> held = texts(refresh);
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        settle();
        return held;
    }

    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** A closed port of this machine: requests sent there fail as with no network. */
    public static final String NO_NETWORK = "http://127.0.0.1:1";

    /**
     * Runs the steps with the app's requests sent to base (a second replacement whose routes the
     * test changed, or a closed port), then points them at the shared replacement again.
     */
    public static void against(String base, Runnable steps) {
        System.setProperty("gkbd.server", base);
        try {
            steps.run();
        } finally {
            System.setProperty("gkbd.server", server.baseUrl());
        }
    }
}
