/*
 * Drives the check-in flow through MainActivity: choosing a class at the school, refusing a full
 * class, the location checks before the check-in screen, and the geofence entry that lets check-in
 * skip those checks for fifteen minutes. Each test logs in as student 1001 at Escola Centro. It
 * then sets permissions, providers and the last known location through Robolectric shadows, and
 * checks the screen shown, toasts, dialog text and the server's counts. openCheckIn, card, fix and
 * dialogText are shared steps: reaching the class grid at the school, finding a class card,
 * building a location fix and reading the open dialog's text.
 */
package br.com.taltenia.gbapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.util.GeofenceTransitionsIntentService;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;

public class CheckInTest extends Harness {

    // Escola Centro, where student 1001 trains.
    private static final double LAT = -23.5505, LON = -46.6333;

    @Test
    public void checkInAtSchoolRecordsAttendance() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        GridView classes = openCheckIn(main);
        // Class 12 has a limit and one place left: places are checked, then the check-in is confirmed.
        click(card(classes, "Avançado - 1"));
        waitFor(() -> dialogText().contains("Prof. Marcos Silva"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        waitFor(() -> screen(main) instanceof HomeFragment);
        // One attendance more than the 13 the next test starts from.
        assertEquals(14, server.presencas("1001"));
        // The last place in class 12 is taken.
        assertEquals(0, server.vagas("12"));
    }

    @Test
    public void fullClassIsRefusedAndRefreshReloadsClasses() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        GridView classes = openCheckIn(main);
        click(card(classes, "Kids - 0"));
        // The full class gives the no-places toast instead of a dialog.
        waitFor(() -> main.getString(R.string.ts_sem_vagas).equals(ShadowToast.getTextOfLatestToast()));
        // No confirmation dialog is open.
        assertEquals("", dialogText());
        assertEquals(13, server.presencas("1001"));

        // The toolbar's refresh fetches this screen's classes again.
        main.getAulaBusiness().deleteAll();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        waitFor(() -> main.getAulaBusiness().getAll().size() == 4);
    }

    @Test
    public void locationCheckBeforeCheckIn() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        View checkin = main.findViewById(R.id.button2);

        // No permission: it is asked for.
        shadowOf(app).clearNextStartedActivities();
        click(checkin);
        // The click starts an intent with no component, which is the permission request rather
        // than a screen.
        assertNull(shadowOf(app).getNextStartedActivity().getComponent());

        // Location switched off: the student is told to switch it on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers off, so no location source is available.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(checkin);
        assertEquals(main.getString(R.string.ts_main_activity_gps), ShadowToast.getTextOfLatestToast());

        // 2.2 km away: the distance error, and no check-in screen.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // 0.02 degrees of latitude is about 0.02 × 111 km ≈ 2.2 km south of the school.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT - 0.02, LON));
        click(checkin);
        // The dialog text carries both "150 m" and the distance rounded to "2 km".
        assertTrue(dialogText().contains("150 m") && dialogText().contains("2 km"));
        assertTrue(screen(main) instanceof HomeFragment);

        // At the school: the check-in screen.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LON));
        click(checkin);
        assertTrue(screen(main) instanceof CheckInFragment);
    }

    @Test
    public void geofenceEntryPromptsCheckInForFifteenMinutes() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        Application app = RuntimeEnvironment.getApplication();

        // Play services would call back once connected: the geofence's intent must let it add the event.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Called by hand in place of the Play services callback.
        main.onConnected(null);
        Intent service = new Intent(app, GeofenceTransitionsIntentService.class);
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result shows the
        // activity registered one for this service intent. It must be mutable so Play services can
        // add the transition extras.
        PendingIntent registered = PendingIntent.getService(app, 0, service, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertTrue(registered != null && !shadowOf(registered).isImmutable());

        // An entry, as Play services delivers it: the time is recorded and the prompt opens check-in.
        service.putExtra("com.google.android.location.intent.extra.transition", 1);
        Robolectric.buildService(GeofenceTransitionsIntentService.class, service).create().startCommand(0, 1);
        waitFor(() -> dialogText().contains(main.getString(R.string.dialog_checkin_message)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(screen(main) instanceof CheckInFragment);

        // Back home, the check-in button goes straight to check-in, without asking for the location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onBackPressed();
        // Runs the pending back navigation before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.button2));
        assertTrue(screen(main) instanceof CheckInFragment);

        // 16 minutes later the location is checked again.
        SharedPreferencesUtil.getInstance().put("recent_geo", System.currentTimeMillis() - 16 * 60000);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        click(main.findViewById(R.id.button2));
        assertTrue(screen(main) instanceof HomeFragment);
        // The permission is asked for again, as in the no-permission case.
        assertNull(shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** Opens check-in from home at the school, as the student does, and waits for the class cards. */
    private static GridView openCheckIn(MainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, GPS on and a fix at the school clear every location check before the click.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LON));
        click(main.findViewById(R.id.button2));
        GridView classes = main.findViewById(R.id.lv_class_chooser);
        waitFor(() -> {
            // Each poll runs 50 ms of main-looper work so the posted class loading can fill the
            // grid with four cards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return classes.getChildCount() == 4;
        });
        return classes;
    }

    /**
     * Matches the class label exactly and throws AssertionError when no card has it.
     */
    private static View card(GridView classes, String title) {
        for (int i = 0; i < classes.getChildCount(); i++) {
            View card = classes.getChildAt(i);
            if (((TextView) card.findViewById(R.id.tv_class_chooser_class)).getText().toString().equals(title)) return card;
        }
        throw new AssertionError("no card " + title);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Timestamped now, so the fix counts as recent.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields "" when no dialog exists or it is hidden, so callers can call contains without a
        // null check.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txt_dia);
        return text == null ? "" : text.getText().toString();
    }
}
