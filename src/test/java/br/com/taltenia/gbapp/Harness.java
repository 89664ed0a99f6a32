package br.com.taltenia.gbapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import stubs.server.SchoolServer;

/**
 * Base of the tests: the app under Robolectric against the school-server stand-in, started on a free
 * loopback port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected SchoolServer server;

    @Before
    public void startServer() {
        server = SchoolServer.start(0);
        ServiceGenerator.API_BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the replies come from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the app to start an activity of that type (passing over others, e.g. permission
     * requests) and starts it, as the system would.
     */
    public static <T extends Activity> T next(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = app.getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((com.rey.material.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the launcher with no saved account, logs in on the login screen and opens the main screen. */
    public static MainActivity login(String escola, String numero, String senha, boolean stay) {
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_gym, escola);
        type(login, R.id.et_login_number, numero);
        type(login, R.id.et_login_password, senha);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(stay);
        login.findViewById(R.id.bt_login).performClick();
        return next(MainActivity.class);
    }

    /** The text a view shows: a TextView's or a rey EditText's. */
    public static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((com.rey.material.widget.EditText) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    /** The fragment the main screen shows now. */
    public static Fragment screen(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the main screen's container shows a fragment of that type, with its view. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        Fragment[] f = new Fragment[1];
        waitFor(() -> type.isInstance(f[0] = main.getSupportFragmentManager().findFragmentById(R.id.container))
                && f[0].getView() != null);
        return (T) f[0];
    }

    /** A list's row as laid out on screen, or as its adapter makes it when the list isn't laid out. */
    public static View row(ListView list, int i) {
        View v = list.getChildAt(i - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(i, null, list);
    }

    /** The drawer's row with that title, or null when the drawer doesn't offer it. */
    public static View drawerItem(MainActivity main, int title) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = main.findViewById(R.id.lst_menu_items);
        for (int i = 0; i < menu.getCount(); i++) {
            if (text(row(menu, i), R.id.lvi_drawer_text).equals(main.getString(title))) return row(menu, i);
        }
        return null;
    }

    /** Taps the drawer item with that title. */
    public static void drawer(MainActivity main, int title) {
        click(drawerItem(main, title));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
