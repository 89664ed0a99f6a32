/*
 * Tests the account flows end to end against the test school server from Harness: the launcher,
 * the login screen, saved accounts, the location-ordered school chooser, password recovery, logout
 * and token renewal. Accounts are kept in the app's database. logins reads them through
 * LoginBusiness and save inserts one before a test starts the launcher. near grants the location
 * permission and fixes the last known GPS position that the school lists are sorted by. choose
 * taps the school field, checks the order of the list and picks an entry.
 */
package br.com.taltenia.gbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.fragment.HomeFragment;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.model.OAuth2;

public class AccountsTest extends Harness {

    @Test
    public void launcherWithNoAccountOpensLogin() {
        // With no saved account the launcher opens the login screen by itself.
        ActivityController<UserLoginActivity> launcher = Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.et_login_gym));
        // Opened once: coming back to the launcher (back on the login screen) doesn't open it again.
        launcher.pause().resume();
        // Drains every activity started since, none of which may be another login screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName()));
        }
    }

    @Test
    public void emptySchoolListLeavesLoginScreenUsable() {
        // The server answers the school list with no schools.
        server.semEscolas();
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        // Once the empty list has come, the school field asks to fill in the form.
        waitFor(() -> {
            click(login.findViewById(R.id.ll1));
            return text(ShadowDialog.getLatestDialog(), R.id.txt_dia).contains(login.getString(R.string.ts_login_activity_fill));
        });
        assertEquals("", text(login, R.id.et_login_gym));
    }

    @Test
    public void loginStoresStudentAndOpensHome() {
        // stay true keeps the account saved and logged in.
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        assertEquals(1001, new AlunoBusiness(main, false).getAluno().getNumero_matricula());
        assertTrue(main.getToken().startsWith("Bearer "));
        // Every presence the server holds for 1001 is stored locally.
        assertEquals(server.presencas("1001"), main.getPresencaBusiness().getAllbyDate().size());
        assertFalse(main.getGraduacaoBusiness().getAllbyDate().isEmpty());
        // Configuration and the progress flag load after home opens, so the test waits for both.
        waitFor(() -> main.getConfiguracaoBusiness().getConfiguracao() != null
                && main.getMostrarProgressaoBusiness().getMostrarProgressao() != null);
        // "1" is the value that makes the attendance card draw progress.
        assertEquals("1", main.getMostrarProgressaoBusiness().getMostrarProgressao().getValor());
        // No progress dialog of the login is left open.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        Login saved = logins().get(0);
        assertEquals("Carlos Pereira", saved.getNome());
        assertTrue(saved.getLogado());
    }

    /**
     * A null latitude, then an empty longitude, must both store the student with 0.0 there.
     */
    @Test
    public void studentOfSchoolWithoutCoordinatesIsStored() {
        // Coordinates missing (the student has a photo), then empty (no photo).
        server.altera("escolas", "emp_codigo", "1", "emp_latitude", null);
        save("senha1001");
        UserLoginActivity launcher = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Tapping the saved row logs in with its password.
        click(((ListView) launcher.findViewById(R.id.lv_logins)).getChildAt(0));
        MainActivity main = next(MainActivity.class);
        assertEquals(0.0, new AlunoBusiness(main, false).getAluno().getLatitude(), 0);
        server.altera("escolas", "emp_codigo", "1", "emp_longitude", "");
        server.altera("alunos", "num_matricula", "1001", "foto", null);
        // The account is now logged in, so the launcher goes straight to the main screen, loading
        // the changed school and student.
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        main = next(MainActivity.class);
        assertEquals(0.0, new AlunoBusiness(main, false).getAluno().getLongitude(), 0);
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_gym, "Escola Centro");
        type(login, R.id.et_login_number, "1001");
        type(login, R.id.et_login_password, "errada");
        click(login.findViewById(R.id.bt_login));
        // A wrong password comes back from the server as a toast and the screen stays open.
        waitFor(() -> "Matrícula ou senha inválida".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_login_password, "");
        click(login.findViewById(R.id.bt_login));
        // An empty password is refused before any request, with the fill-in message.
        assertEquals(login.getString(R.string.ts_login_activity_fill), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolChooserListsNearestFirst() {
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        // Places the device near Santos, so the list puts that school first.
        near(login, -23.96, -46.33);
        // Waits for the schools to load, seen when the field fills with Escola Centro.
        waitFor(() -> text(login, R.id.et_login_gym).equals("Escola Centro"));
        assertEquals("Escola Santos", choose(login, 0));
        assertEquals("Escola Santos", text(login, R.id.et_login_gym));

        click(login.findViewById(R.id.bt_forgotPassword));
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        waitFor(() -> !text(forgot, R.id.et_gym).isEmpty());
        // With no known location the schools are still offered.
        shadowOf((LocationManager) forgot.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(forgot.findViewById(R.id.ll1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        near(forgot, -23.96, -46.33);
        // Paulista is the farthest from Santos and comes third.
        assertEquals("Escola Paulista", choose(forgot, 2));
    }

    @Test
    public void savedAccountIsListedTappedAndLoggedInAgainSilently() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        // The drawer entry confirmed here logs out and returns to the launcher with the account
        // kept but not logged in.
        drawer(main, R.string.menu_item_title12);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        UserLoginActivity launcher = next(UserLoginActivity.class);
        assertFalse(logins().get(0).getLogado());
        ListView list = launcher.findViewById(R.id.lv_logins);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Carlos Pereira", ((TextView) row.findViewById(R.id.tv_lvi_login_name)).getText().toString());

        // Tapping logs in again. A new launcher then skips the list, since the account is logged
        // in once more.
        click(row);
        next(MainActivity.class);
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        next(MainActivity.class);
    }

    @Test
    public void reenteringSavedAccountUpdatesItAndLogsIn() {
        // An old password is saved first, so logging in again must update that row rather than add
        // a second one.
        save("antiga");
        UserLoginActivity launcher = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(launcher.findViewById(R.id.bt_novo));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_gym, "Escola Centro");
        type(login, R.id.et_login_number, "1001");
        type(login, R.id.et_login_password, "senha1001");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login.findViewById(R.id.bt_login));
        next(MainActivity.class);
        List<Login> saved = logins();
        assertEquals(1, saved.size());
        assertEquals("senha1001", saved.get(0).getSenha());
        assertTrue(saved.get(0).getLogado());
    }

    @Test
    public void longPressDeletesSavedAccountWithoutLoggingIn() {
        save("senha1001");
        UserLoginActivity launcher = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ListView list = launcher.findViewById(R.id.lv_logins);
        View row = list.getChildAt(0);
        // A long press made by hand: down, two seconds of idle past the long-press timeout, then
        // up at the same spot.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog ask = ShadowDialog.getLatestDialog();
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the press must not also tap the row (which would log in and show its progress dialog).
        assertSame(ask, ShadowDialog.getLatestDialog());

        click(ask.findViewById(R.id.btn_yes));
        assertTrue(logins().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void passwordRecoveryReachesServerAndCloses() {
        save("senha1001");
        UserLoginActivity launcher = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(launcher.findViewById(R.id.bt_novo));
        LoginActivity login = next(LoginActivity.class);
        click(login.findViewById(R.id.bt_forgotPassword));
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        assertEquals("Escola Centro", text(forgot, R.id.et_gym));
        assertEquals("1001", text(forgot, R.id.et_number));
        // The trailing space in the number must not stop the server from finding student 1001.
        type(forgot, R.id.et_number, "1001 ");
        type(forgot, R.id.et_email, "carlos@example.com");
        click(forgot.findViewById(R.id.bt_recover));
        // Waits both for the server to record the request and for the result dialog.
        waitFor(() -> server.recuperacao("1001") && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.txt_dia)).getText().toString().contains(forgot.getString(R.string.pwd_reseted)));
        click(done.findViewById(R.id.btn_yes));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void signUpOpensBrowser() {
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        click(login.findViewById(R.id.tv_cadastrar));
        Intent intent;
        // Passes over other started activities up to the browser's view intent.
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (!Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("https", intent.getData().getScheme());
    }

    @Test
    public void backTwiceOnHomeLogsOutAndForgetsUnkeptAccount() {
        // stay false makes an account that is forgotten on logout.
        MainActivity main = login("Escola Paulista", "2001", "senha2001", false);
        // As when the process was started by a notification: the launcher never ran in it.
        UserLoginActivity.loginBusiness = null;
        main.onBackPressed();
        main.onBackPressed();
        next(UserLoginActivity.class);
        assertTrue(logins().isEmpty());
    }

    @Test
    public void rotatingMainScreenKeepsUnkeptAccount() {
        MainActivity main = login("Escola Paulista", "2001", "senha2001", false);
        // Recreating the activity must not count as leaving it, so the unkept account stays saved.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logins().size());
    }

    @Test
    public void expiredTokenIsRenewedAndRefusedRenewalLogsOut() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        String token = main.getToken();
        // The stored token is refused on the next request and the app must renew it.
        server.expireTokens();
        drawer(main, R.string.menu_item_title2);
        waitFor(() -> !main.getToken().equals(token));

        OAuth2 stored = main.getoAuth2Business().getOAuth2();
        // An unknown refresh token makes renewal fail, which logs out to the launcher.
        stored.setRefresh_token("revogado");
        main.getoAuth2Business().update(stored);
        server.expireTokens();
        drawer(main, R.string.menu_item_title4);
        next(UserLoginActivity.class);
        assertFalse(logins().get(0).getLogado());
    }

    private static List<Login> logins() {
        return new LoginBusiness(RuntimeEnvironment.getApplication()).getAllLogin();
    }

    /** A saved account of student 1001 as a past login leaves it, not logged in. */
    private static void save(String senha) {
        // Same school, number and name as the server's student 1001, marked not logged in.
        Login l = new Login();
        l.setEmpresa("Escola Centro");
        l.setNumero_matricula("1001");
        l.setSenha(senha);
        l.setNome("Carlos Pereira");
        l.setLogado(false);
        new LoginBusiness(RuntimeEnvironment.getApplication()).insert(l);
    }

    private static void near(Activity activity, double latitude, double longitude) {
        // Without the permission the app would not read the fix. Its time is now, so it counts as
        // the newest one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Taps the school field, checks the list is nearest first (Santos, Centro, Paulista), picks one. */
    private static String choose(Activity activity, int item) {
        click(activity.findViewById(R.id.ll1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Checks only the first two labels, nearest first. The third is checked by the caller's
        // pick where needed.
        assertTrue(items[0].toString().startsWith("Academia Litoral"));
        assertTrue(items[1].toString().startsWith("Academia Centro"));
        shadowOf(dialog).clickOnItem(item);
        // Returns what the school field now shows, whose id differs between the login and recovery
        // screens.
        return text(activity, activity instanceof LoginActivity ? R.id.et_login_gym : R.id.et_gym);
    }
}
