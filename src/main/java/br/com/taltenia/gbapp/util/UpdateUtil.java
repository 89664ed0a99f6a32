/*
 * Checks connectivity and, when online, compares a fixed current version against the latest Google
 * Play version reported by the AppUpdater library. updatetest parses the current version into
 * static ints, builds a non-cancelable update dialog, then starts a lookup. The lookup's listener
 * parses the latest version into a second set of static ints and picks whether to start the
 * dialog. The listener reads appUpdater and the current parts from static fields, so each call's
 * lookup sees whatever the most recent updatetest call stored.
 */
package br.com.taltenia.gbapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateUtil {

    /**
     * Getting the active network needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * Replaced on every online updatetest call before the lookup starts, and started only from the
     * listener.
     */
    static AppUpdater appUpdater;

    /**
     * Dot positions and the three parsed parts of the current version.
     */
    static int um, dois, pt11, pt12, pt13;
    /**
     * Same layout for the latest store version, filled only when it matches the three-number
     * pattern.
     */
    static int um1, dois1, pt21, pt22, pt23;
    public static String versionName;
    /**
     * Null until a lookup succeeds, and afterwards holds the last version reported.
     */
    public static String newVersionName;

    public static void updatetest(final Context context){


            // Offline, nothing is built or requested, and only a log entry is written.
            if (isNetworkAvailable(context)){


                // The current version is this fixed string, not read from the installed package.
                versionName = "1.6.10";

                Log.d("vers",""+ versionName);

                // For "1.6.10", um=1 and dois=3, so the parts are "1", "6" and "10", giving 1, 6
                // and 10.
                um = versionName.indexOf(".");
                dois = versionName.lastIndexOf(".");

                pt11 = Integer.parseInt(versionName.substring(0, um));
                pt12 = Integer.parseInt(versionName.substring(um+1, dois));
                pt13 = Integer.parseInt(versionName.substring(dois+1));

                Log.d("unidade", "" + pt11);
                Log.d("unidade", "" + pt12);
                Log.d("unidade", "" + pt13);



                // The dialog has no never-show-again button, can't be cancelled and stays silent
                // when the app is current.
                appUpdater = new AppUpdater(context)
                        .setDisplay(Display.DIALOG)
                        .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                        .setButtonDoNotShowAgain(null)
                        .setCancelable(false)
                        .showAppUpdated(false);

                // The result arrives in the listener, which reads the fields set above.
                new AppUpdaterUtils(context)
                        .withListener(new AppUpdaterUtils.UpdateListener() {
                            @Override
                            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                                Log.d("Latest Version", update.getLatestVersion());
                                Log.d("Latest Version Code", String.valueOf(update.getLatestVersionCode()));
                                Log.d("Release notes", update.getReleaseNotes());
                                Log.d("URL", String.valueOf(update.getUrlToDownload()));
                                Log.d("Is update available?", Boolean.toString(isUpdateAvailable));


                                newVersionName = update.getLatestVersion();

                                Log.d("newvers",""+newVersionName);


                                // matches() needs the whole string to be three dot-separated digit
                                // groups, so the index-based parse below always finds two dots;
                                // any other form, such as "2.0", only logs.
                                Pattern p = Pattern.compile("\\d+\\.\\d+\\.\\d+");
                                Matcher m = p.matcher(newVersionName);

                                if(m.matches()){

                                    um1 = newVersionName.indexOf(".");
                                    dois1 = newVersionName.lastIndexOf(".");

                                    pt21 = Integer.parseInt(newVersionName.substring(0, um1));
                                    Log.d("unidadenovo", "" + pt21);
                                    pt22 = Integer.parseInt(newVersionName.substring(um1+1, dois1));
                                    Log.d("unidadenovo", "" + pt22);
                                    pt23 = Integer.parseInt(newVersionName.substring(dois1+1));
                                    Log.d("unidadenovo", "" + pt23);


                                    // A higher major forces the update by clearing the dismiss
                                    // button, a higher minor under the same major offers it, and a
                                    // higher patch only logs.
                                    if (pt21 > pt11) {

                                        Log.d("Aviso1", "Update obrigatório");

                                        // With the dismiss button cleared and cancelling disabled
                                        // above, the dialog keeps only its update button.
                                        appUpdater.setButtonDismiss(null);
                                        appUpdater.start();
                                    } else {
                                        // With current 1.6.10, a latest version of 1.7.0 reaches
                                        // this branch and starts the dialog with its dismiss
                                        // button, while 2.0.0 was handled above.
                                        if (pt21 == pt11 && pt22 > pt12) {

                                            Log.d("Aviso2", "Update não obrigaório");
                                            appUpdater.start();

                                        } else {
                                            // Any version not caught above lands here, such as
                                            // 1.6.11 or 1.5.20; the patch is compared without the
                                            // minor part, and neither branch shows the dialog.
                                            if (pt23 > pt13) {

                                                Log.d("Aviso3", "Não aparece update");

                                            } else {
                                                Log.d("Aviso", "Não aparece update mesmo");
                                            }
                                        }
                                    }

                                }else {Log.d("Aviso","Padrão não confere");}

                            }

                            @Override
                            public void onFailed(AppUpdaterError error) {
                                // No dialog is shown, and newVersionName and the pt2x fields keep
                                // their previous values.
                                Log.d("AppUpdater Error", "Something went wrong");

                            }
                        })
                        .start();



            }else {Log.d("Conexao","Sem acesso a internet");}



    }

}
