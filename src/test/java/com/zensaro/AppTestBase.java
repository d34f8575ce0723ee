package com.zensaro;

import static org.junit.Assert.assertTrue;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.zensaro.activities.HomeActivity;
import com.zensaro.activities.LanguageAndLoginActivity;
import com.zensaro.common.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Starts the stub server once (stubs/server.js), resets its data before each test, and helps a
 * test act as a user: sign in, click, type, and wait for the server's answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static Process stub;

    @Before
    public void startAndResetStub() throws Exception {
        // The device's clock shows the real time, as the server's does.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Each test is a new start of the app: the last test's snackbar, whose screen is gone,
        // must not hold back this test's ones in material's process-wide queue.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        if (stub == null && !portOpen()) {
            stub = new ProcessBuilder("node", "stubs/server.js").redirectErrorStream(true)
                    .redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            for (int i = 0; i < 100 && !portOpen(); i++) {
                Thread.sleep(100);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/stub/reset").openConnection();
        connection.setRequestMethod("POST");
        assertTrue(connection.getResponseCode() == 200);
    }

    private static boolean portOpen() {
        try (Socket ignored = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception ignored) {
            }
        }
        fail("timed out waiting");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed work run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Opens the side menu and taps its item at position, as a user would. */
    protected static Fragment openFromMenu(HomeActivity home, int position) {
        click(navigationButton(home));
        settle();
        android.widget.ListView menu = home.findViewById(R.id.menuListView);
        click(menu.getAdapter().getView(position, null, menu).findViewById(R.id.menuItemLay));
        settle();
        return shown(home);
    }

    protected static View navigationButton(HomeActivity home) {
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return home.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Moves a finger across the view from fromX to toX at height y, in steps as a finger does. */
    protected static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Signs in through the real launcher and login screen, and returns the started home screen. */
    protected HomeActivity signIn(String email, String password) {
        Constants.putBoolean(context(), Constants.IS_LANGUAGE_SELECTED, true);
        Constants.putBoolean(context(), Constants.IS_TERMS_AND_CONDITIONS_ACCEPTED, true);
        Constants.setDataInSharedPref(context(), Constants.LANGUAGE_ID, "en");
        Activity launcher = Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get();
        type(launcher.getWindow().getDecorView(), R.id.userEmailEdt, email);
        type(launcher.getWindow().getDecorView(), R.id.passwordEdt, password);
        click(launcher.findViewById(R.id.loginButton));
        waitFor(() -> shadowOf(launcher).getNextStartedActivity() != null || launcher.isFinishing());
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    protected HomeActivity signIn() {
        return signIn("anna@zensaro.test", "anna12345");
    }

    protected static Fragment shown(HomeActivity home) {
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.homeContainerFl);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the shown screen's list has rows, and returns it. */
    protected static RecyclerView list(HomeActivity home, int id) {
        waitFor(() -> shown(home).getView() != null && ((RecyclerView) shown(home).getView().findViewById(id)).getAdapter() != null
                && ((RecyclerView) shown(home).getView().findViewById(id)).getAdapter().getItemCount() > 0);
        return shown(home).getView().findViewById(id);
    }

    protected static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static String dialogText() {
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return allText(content);
    }

    /** Every text shown under the view, one line each. */
    protected static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(allText(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Lays the list out and returns the row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
