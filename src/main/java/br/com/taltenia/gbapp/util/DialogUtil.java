/*
 * Builds and shows the app's confirmation, error and info dialogs, and for some choices starts the
 * follow-up work: navigation in MainActivity, network requests, or a reset of the local message
 * table. All dialogs but the progress one are built the same way: a MaterialDialog is built from
 * R.layout.custom_dialog, its txt_dia text and its btn_yes and btn_no buttons are filled in, a
 * font is loaded from assets onto the visible buttons, and the dialog is shown or returned. The
 * class keeps no state, so each call makes a new dialog. Several methods cast their Context to
 * MainActivity or ForgotPasswordActivity inside click listeners, so a wrong caller fails only when
 * the button is pressed.
 */
package br.com.taltenia.gbapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.taltenia.gbapp.activity.ForgotPasswordActivity;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetTemVagas.GetTemVagas;
import br.com.taltenia.gbapp.client.PostAvaliacaoAula.PostAvaliacaoAula;
import br.com.taltenia.gbapp.client.PostCheckIn.PostCheckIn;
import br.com.taltenia.gbapp.client.PutDeletarMensagem.PutMensagem;
import br.com.taltenia.gbapp.fragment.RateLastClassFragment;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.model.MensagemItemDao;
import br.com.taltenia.gbapp.model.ProductionDbOpenHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.app.SimpleDialog;

import org.greenrobot.greendao.database.StandardDatabase;

public class DialogUtil {

    /**
     * Asks for logout confirmation; the yes button calls MainActivity.logout(), so context must be
     * a MainActivity.
     */
    public static void confirmLogout(final Context context) {

        // Cancelable and canceledOnTouchOutside let the back key or a tap outside close the dialog
        // without running either button listener.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        // These lookups run before show(), so they rely on build() having already inflated the
        // custom view; a layout missing txt_dia, btn_yes or btn_no would make the calls below
        // throw a NullPointerException.
        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(context.getString(R.string.msg_logout));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).logout();
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        // A new Typeface is read from the asset file on each call; only the buttons get it here,
        // because the text view was already styled through Fonts.
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        dialog.show();
    }

    /**
     * Confirms deleting messages; the yes button both sends a PutMensagem request for the messages
     * fragment and empties the local message table, and it needs context to be a MainActivity.
     */
    public static void confirmDeleteMessage(final Context context) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(context.getString(R.string.msg_deletemsg));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.bt_confirm_delete));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request gets the fragment from MainActivity.getFragment, and the local reset
                // below starts as soon as this constructor returns.
                new PutMensagem(((MainActivity) context).getFragment(MainActivity.MESSAGES_FRAGMENT));

                // Opens the helper on the database named "db", the same name the table reset below
                // works on.
                ProductionDbOpenHelper productionDbOpenHelper = new ProductionDbOpenHelper(context, "db");
                SQLiteDatabase db = productionDbOpenHelper.getWritableDatabase();

                // Every branch ends with db holding a writable handle from the same helper; the
                // branches differ only in whether they ask again and in what they log.
                if (db == null) {
                    db = productionDbOpenHelper.getWritableDatabase();
                    Log.d("Business", "initializeDB->: db==null");
                } else {
                    if(!db.isOpen()) {
                        db = productionDbOpenHelper.getWritableDatabase();
                        Log.d("Business", "initializeDB->: db!=null && !db.isOpen()");
                    } else {
                        Log.d("Business", "initializeDB->: db!=null && db.isOpen()");
                    }
                }

                // Wraps the Android SQLiteDatabase in greenDAO's StandardDatabase so the generated
                // static DAO methods can run against it.
                StandardDatabase std = new StandardDatabase(db);
                // Dropping with ifExists and then creating with ifNotExists empties the message
                // table but keeps its schema, and neither call fails if the table was missing or
                // already present.
                MensagemItemDao.dropTable(std, true);
                MensagemItemDao.createTable(std, true);
                // Closing the helper closes the database it opened; any later access must reopen
                // it.
                productionDbOpenHelper.close();

                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setText(context.getString(R.string.bt_cancel_delete));
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        dialog.show();
    }

    /**
     * Asks the user to rate the last class; the positive button makes MainActivity switch to
     * RATE_LAST_CLASS_FRAGMENT.
     */
    public static void showRateUserDialog(final Context context) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        // Title and message are joined with a newline into the one text view that the layout
        // provides.
        tv.setText(context.getString(R.string.rate_dialog_title) + "\n" + context.getString(R.string.rate_dialog_message));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.rate_dialog_positive));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) context).fragmentTransaction(MainActivity.RATE_LAST_CLASS_FRAGMENT);
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setText(context.getString(R.string.rate_dialog_negative));
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        dialog.show();
    }

    /**
     * Confirms sending a rating; context is used only for strings and views, while the fragment is
     * what the request receives.
     */
    public static void showConfirmRating(final Context context, final RateLastClassFragment fragment) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(context.getString(R.string.rate_dialog_confirmation_title));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.rate_dialog_positive));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing PostAvaliacaoAula with the fragment starts the rating submission,
                // then the dialog closes.
                new PostAvaliacaoAula(fragment);

                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setText(context.getString(R.string.rate_dialog_negative));
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        dialog.show();
    }

    /**
     * Shows a database error with a single OK button; error is put into the message resource
     * through String.format.
     */
    public static void showDbError(final Context context, String error) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        // String.format uses the default locale; if the resource has no placeholder, error is
        // dropped from the text without an exception.
        tv.setText(context.getString(R.string.dialog_db_error_title) + "\n" + String.format(context.getString(R.string.dialog_db_error_message), error));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.dialog_db_error_ok));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        // GONE removes the second button from the layout entirely, so OK takes its place instead
        // of leaving a gap.
        btOp2.setVisibility(View.GONE);

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        // Only the OK button gets the font, since the other one is hidden.
        btOp1.setTypeface(tf);

        dialog.show();
    }

    /**
     * Tells the user to check in; pressing OK also makes MainActivity switch to CHECKIN_FRAGMENT,
     * but closing the dialog with back or an outside tap does not navigate.
     */
    public static void showCheckinMessage(final Context context) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(context.getString(R.string.dialog_checkin_title) + "\n" + context.getString(R.string.dialog_checkin_message));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        // The OK label is the shared dialog_db_error_ok string, also used by other single-button
        // dialogs in this class.
        btOp1.setText(context.getString(R.string.dialog_db_error_ok));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).fragmentTransaction(MainActivity.CHECKIN_FRAGMENT);
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setVisibility(View.GONE);

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);

        dialog.show();
    }

    /**
     * Takes a MainActivity directly, so it needs no cast; the OK button opens the system location
     * source settings screen.
     */
    public static void getGPSProviderDialog(final MainActivity mainActivity) {

        final MaterialDialog dialog = new MaterialDialog.Builder(mainActivity)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(mainActivity.getString(R.string.dialog_db_error_title) + "\n" + mainActivity.getString(R.string.dialog_checkin_check));
        Fonts.setHandelGothicRegular(tv, mainActivity);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(mainActivity.getString(R.string.dialog_db_error_ok));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity does not wait for the user to return from settings; the dialog
                // closes straight away.
                mainActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setVisibility(View.GONE);

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        dialog.show();

    }

    /**
     * Confirms a check-in for aula, putting aula.getDescricao() and aula.getProfessor(), in that
     * order, into the message; aula must not be null.
     */
    public static void showConfirmCheckin(final Context context, final Aula aula) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(context.getString(R.string.dialog_checkinconfirm_title) + "\n" + String.format(context.getString(R.string.dialog_checkinconfirm_message), aula.getDescricao(), aula.getProfessor()));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.dialog_checkinconfirm_positive));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).setAula(aula);
                new PostCheckIn(context);

                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setText(context.getString(R.string.rate_dialog_confirmation_negative));
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        dialog.show();
    }

    /**
     * Picks the check-in path: a getLimite_checkin() of 0 goes straight to showConfirmCheckin,
     * while any other value, say 20, stores aula on MainActivity and starts a GetTemVagas request
     * for the check-in fragment.
     */
    public static void verifyCheckin(Context context, Aula aula) {

        try {
            if (aula.getLimite_checkin() == 0) {
                showConfirmCheckin(context, aula);
            } else {
                ((MainActivity) context).setAula(aula);
                new GetTemVagas(((MainActivity) context).getFragment(MainActivity.CHECKIN_FRAGMENT));
            }

        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a null aula or a
            // ClassCastException from a context that isn't a MainActivity, is only printed, so the
            // caller gets no dialog and no signal.
            e.printStackTrace();
        }

    }

    /**
     * Reports a location error with a single OK button; raio and current arrive as ready-made
     * strings, so any number formatting is the caller's job.
     */
    public static void showLocationError(final Context context, String raio, String current) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        // raio and current are inserted in that order into the location error text.
        tv.setText(context.getString(R.string.dialog_db_error_title) + "\n" + String.format(context.getString(R.string.dialog_location_error_message), raio, current));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.dialog_db_error_ok));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setVisibility(View.GONE);

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);

        dialog.show();
    }

    /**
     * Dismisses a SimpleDialog only when it is safe to touch the window: context non-null, its
     * activity not destroyed, dialog non-null and showing.
     */
    private static void dismissThis(SimpleDialog sgd, Context context) {

        // The cast means a non-null context must be an Activity, or this throws a
        // ClassCastException.
        if ((context != null) && !((Activity)context).isDestroyed()) {
            if (sgd != null) {
                if (sgd.isShowing()) sgd.dismiss();
            }

        }
    }

    /**
     * Shows a caller-given title and message with one OK button; a null title or message appears
     * as the text "null" because of string concatenation.
     */
    public static void showMessage(final Context context, String title, String message) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(title + "\n" + message);
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.dialog_db_error_ok));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setVisibility(View.GONE);

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);

        dialog.show();
    }

    /**
     * Like showMessage, but closing the dialog also leaves the screen; context must be a
     * ForgotPasswordActivity.
     */
    public static void showMessageRecoveryPwd(final Context context, String title, String message) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        // The listener is attached to dismissal itself, so the OK button, the back key and an
        // outside tap all end in onBackPressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ForgotPasswordActivity) context).onBackPressed();
            }
        });

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(title + "\n" + message);
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.dialog_db_error_ok));
        btOp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setVisibility(View.GONE);

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);

        dialog.show();
    }


    /**
     * Offers retry or cancel; only the cancel button dismisses the dialog from here, while the
     * retry button runs the caller's listener exactly as given.
     */
    public static void showMessageTryAgain(final Context context, View.OnClickListener listener) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(context.getString(R.string.msg_tryagaintitle) + "\n" + context.getString(R.string.msg_tryagain));
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        btOp1.setText(context.getString(R.string.msg_payment_tryagain));
        btOp1.setOnClickListener(listener);

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setText(context.getString(R.string.msg_payment_cancel));
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        dialog.show();
    }

    /**
     * Builds but does not show a yes/cancel dialog with a caller-given message; the caller must
     * call show().
     */
    public static MaterialDialog getMessageAreYouSure(final Context context, String message) {

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        TextView tv = (TextView) dialog.findViewById(R.id.txt_dia);
        tv.setText(message);
        Fonts.setHandelGothicRegular(tv, context);

        Button btOp1 = (Button) dialog.findViewById(R.id.btn_yes);
        // No click listener is set on the confirm button here; the caller attaches one by finding
        // R.id.btn_yes on the returned dialog.
        btOp1.setText(context.getString(R.string.msg_prepay_ok));

        Button btOp2 = (Button) dialog.findViewById(R.id.btn_no);
        btOp2.setText(context.getString(R.string.msg_payment_cancel));
        btOp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Setting Custom Font

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        btOp1.setTypeface(tf);
        btOp2.setTypeface(tf);

        // Returned unshown, so the caller also decides when it appears and can attach the confirm
        // action first.
        return dialog;
    }

    /**
     * Builds an indeterminate progress dialog (progress(true, 0)) that the user cannot cancel,
     * without the custom layout or font; the caller must show it and dismiss it.
     */
    public static MaterialDialog getProgressDialog(Context contextActivity) {

        return new MaterialDialog.Builder(contextActivity)
                .cancelable(false)
                .content(R.string.dialog_wait)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .build();
    }
}
