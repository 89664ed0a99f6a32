package br.com.taltenia.gbapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;

public class PromptsTest extends Harness {

    private static final String STORE = "appupdater.store.version";

    @After
    public void clearStore() {
        // System properties outlive the test in the same JVM, so a leftover version would prompt
        // in later tests.
        System.clearProperty(STORE);
    }

    private static AlertDialog latest() {
        // The update lookup is posted to the main looper, so the queue must run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The store reports a version; dismiss: the new dialog's dismiss button visibility, null: no dialog. */
    private static void assertPrompt(Context main, String store, Integer dismiss) {
        AlertDialog before = latest();
        System.setProperty(STORE, store);
        UpdateUtil.updatetest(main);
        AlertDialog d = latest();
        // Null means no new dialog: the latest dialog is still the one from before the call.
        if (dismiss == null) {
            assertSame(store, before, d);
        } else {
            assertNotSame(store, before, d);
            assertEquals(store, (int) dismiss, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        }
    }

    @Test
    public void updatePromptFromStoreVersion() {
        // Set before login so that the lookup at launch already sees the newer major version.
        System.setProperty(STORE, "2.0.0");
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        // A newer major version: forced, no way to dismiss.
        AlertDialog forced = latest();
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());

        // Only the 1.7.0 lookup may open a dialog, and that dialog must be dismissable.
        assertPrompt(main, "1.7.0", View.VISIBLE);
        assertPrompt(main, "1.6.11", null);
        assertPrompt(main, "0.7.0", null);
    }

    @Test
    public void rateAppPromptAfterDaysAndLaunches() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // The 10th launch, 8 days after the first.
        prefs.edit().putLong("launch_count", 9).putLong("date_firstlaunch", System.currentTimeMillis() - 8 * 86400000L).commit();
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        AlertDialog rate = latest();
        assertEquals(main.getString(R.string.apprater_title), shadowOf(rate).getTitle());

        // Later: counting starts again and the second pair applies.
        click(rate.getButton(AlertDialog.BUTTON_NEUTRAL));
        AppRater.app_launched(main, 7, 10, 0, 2);
        // After Later, the first launch with the second pair shows nothing and the second launch
        // prompts.
        assertSame(rate, latest());
        AppRater.app_launched(main, 7, 10, 0, 2);
        AlertDialog again = latest();
        assertNotSame(rate, again);

        // Rate: the store page.
        click(again.getButton(AlertDialog.BUTTON_POSITIVE));
        // Other activities may have been started earlier, so started intents are skipped until the
        // view intent for the store.
        Intent store = app.getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(store.getAction())) store = app.getNextStartedActivity();
        assertEquals("market://details?id=br.com.taltenia.gbapp.aluno", store.getDataString());

        // Never: no more prompts.
        prefs.edit().clear().commit();
        // Clearing the preferences resets the counts and any earlier choice, so with the pair 0
        // and 1 this launch prompts.
        AppRater.app_launched(main, 0, 1, 0, 1);
        click(latest().getButton(AlertDialog.BUTTON_NEGATIVE));
        AlertDialog last = latest();
        // The same thresholds as before Never, yet no new dialog appears.
        AppRater.app_launched(main, 0, 1, 0, 1);
        assertSame(last, latest());
    }
}
