// Stand-in for the unserved library AppUpdater (com.github.javiersantos.appupdater): looks up the app
// store's latest version. The store can't be reached here: its latest version is read from the
// system property appupdater.store.version; absent, the store reports the installed version.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdaterUtils {
    private final Context context;
    private UpdateListener listener;

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The lookup runs after the caller returns, and the listener is called on the main thread.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
                    return;
                }
                String installed = installedVersion(context);
                String latest = System.getProperty("appupdater.store.version", installed);
                try {
                    URL url = new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    listener.onSuccess(new Update(latest, url), isNewer(latest, installed));
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares dot-separated versions part by part as numbers ("1.10.0" is newer than "1.9.2"); a
     * missing part counts as 0 and non-digits are ignored.
     */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = part(a, i), y = part(b, i);
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
