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
    private final Context context;
    private String buttonDismiss = "Depois";
    private boolean cancelable = true;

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

    /** The app passes null: no "don't show again" button. */
    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The app passes false: a lookup that finds no update shows nothing. */
    public AppUpdater showAppUpdated(boolean show) {
        return this;
    }

    public void start() {
        new AppUpdaterUtils(context).withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    showUpdate(update);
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
        builder.show();
    }
}
