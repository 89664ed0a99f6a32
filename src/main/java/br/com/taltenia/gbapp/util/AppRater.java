/*
 * Decides on each app launch whether to show a store-rating dialog. Its state lives in the private
 * "apprater" shared preferences: a launch counter, the first-launch time, a reminded flag and a
 * stop flag. app_launched updates the counter and checks the thresholds, and the dialog's buttons
 * are the only place that resets or ends the cycle.
 */
package br.com.taltenia.gbapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.taltenia.gbapp.aluno.R;

/**
 * Asks the user to rate the app in the store once it has been used for a while.
 */
public class AppRater {

    /**
     * 86,400,000 ms in one day, held as a long so that days * DAY below is computed in long
     * arithmetic and cannot overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Counts launches and the time since the first one. The prompt shows once both reach
     * daysUntilPrompt and launchesUntilPrompt; after "later" the count restarts and the second pair
     * applies. "Rate" opens the store page and, like "never", stops the prompts.
     */
    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt,
                                    int daysUntilRePrompt, int launchesUntilRePrompt) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once Rate or Never has set this flag, later launches return here without counting.
        if (prefs.getBoolean("dontshowagain", false)) return;

        // This launch is counted before the check, so the very first launch has a count of 1.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no start has been recorded; the current time becomes the start and is
        // saved with the count so later launches measure from it.
        if (firstLaunch == 0) firstLaunch = System.currentTimeMillis();
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        boolean reminded = prefs.getBoolean("reminded", false);
        int days = reminded ? daysUntilRePrompt : daysUntilPrompt;
        int launches = reminded ? launchesUntilRePrompt : launchesUntilPrompt;
        // Both conditions must hold: with 3 days and 7 launches, the seventh launch on day 2 shows
        // nothing, and the next launch after day 3 shows the dialog.
        if (launchCount >= launches && System.currentTimeMillis() >= firstLaunch + days * DAY)
            showRateDialog(context, prefs);
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        // Dismissing the dialog without a button changes no preference, so it appears again on the
        // next launch because both thresholds are still met.
        new AlertDialog.Builder(context)
                .setTitle(R.string.apprater_title)
                .setMessage(R.string.apprater_message)
                .setPositiveButton(R.string.apprater_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.apprater_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting reminded and restarting both the count and the start time makes
                        // the re-prompt thresholds count from this moment.
                        prefs.edit().putBoolean("reminded", true).putLong("launch_count", 0)
                                .putLong("date_firstlaunch", System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(R.string.apprater_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
