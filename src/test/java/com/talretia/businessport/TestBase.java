package com.talretia.businessport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talretia.businessport.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import server.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per JVM, points NetApi and HttpApi at it, and waits for the app's
 * replies by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    public static final String PHONE = "13800000001";
    public static final String PWD = "abc123";
    protected static BackendServer server;

    static {
        try {
            server = new BackendServer(0, System.getProperty("backend.data", "stubs/server/data.json"));
            server.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("netapi.host", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("httpapi.host", "http://127.0.0.1:" + server.port() + "/merchant-ui/");
    }

    /**
     * Static state that outlives a test in this JVM: ButterKnife's click debounce re-arms through a posted
     * runnable that a test ending right after a click never runs, and FileProvider keeps the roots of the
     * first test's files folder.
     */
    @Before
    public void resetStaticState() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception ignored) {
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStart(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through LoginActivity, as a user does; returns the intent that opens MainActivity. */
    public static Intent signIn(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_login_btn).performClick();
        return waitForStart(login);
    }

    /** The last request to that merchant-ui path carried none of the names in its URL (they went in the body). */
    public static void notInQuery(String path, String... names) {
        String query = server.lastQuery.get("/merchant-ui/" + path);
        for (String name : names) assertFalse(path + ": " + query, query.contains(name + "="));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
