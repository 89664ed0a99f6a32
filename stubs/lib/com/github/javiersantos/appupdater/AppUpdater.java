// Stand-in for the unserved library AppUpdater (com.github.javiersantos.appupdater): looks up the
// store's latest version through AppUpdaterUtils (a setting here, see there) and, when it is newer
// than the installed one, shows the update dialog.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdater {
    private static final String PREFS = "AppUpdater", KEY_DISABLED = "disabled";

    private final Context context;
    private String buttonDismiss = "Depois";
    private String buttonDoNotShowAgain;
    private boolean cancelable = true;
    private boolean showAppUpdated;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /** The dialog is the only display the stand-in has. */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    /** The app store is the only source the stand-in has. */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    /** null leaves the dialog without a dismiss button. */
    public AppUpdater setButtonDismiss(String text) {
        buttonDismiss = text;
        return this;
    }

    /** A button with this text stops all later prompts; null (the default) shows none. */
    public AppUpdater setButtonDoNotShowAgain(String text) {
        buttonDoNotShowAgain = text;
        return this;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** With true, a lookup that finds no update says so in a dialog. */
    public AppUpdater showAppUpdated(boolean show) {
        showAppUpdated = show;
        return this;
    }

    public void start() {
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DISABLED, false)) {
            return;
        }
        new AppUpdaterUtils(context).withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    showUpdate(update);
                } else if (showAppUpdated) {
                    new AlertDialog.Builder(context).setMessage("O aplicativo está atualizado.")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void onFailed(AppUpdaterError error) {
            }
        }).start();
    }

    private void showUpdate(final Update update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Atualização disponível")
                .setMessage("A versão " + update.getLatestVersion() + " já está disponível. Deseja atualizar agora?")
                .setCancelable(cancelable)
                .setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrlToDownload().toString())));
                    }
                });
        if (buttonDismiss != null) {
            builder.setNegativeButton(buttonDismiss, null);
        }
        if (buttonDoNotShowAgain != null) {
            builder.setNeutralButton(buttonDoNotShowAgain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DISABLED, true).apply();
                }
            });
        }
        builder.show();
    }
}
