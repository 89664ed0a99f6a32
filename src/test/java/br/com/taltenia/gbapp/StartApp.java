package br.com.taltenia.gbapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;

/**
 * Starts the app the way a user does: the launcher under Robolectric (the host), against the
 * school-server stand-in, and prints what the first screens show. Not part of the test run; the README
 * says how to start it.
 */
public class StartApp extends Harness {

    @Test
    public void start() {
        System.out.println("School server stand-in at " + server.url());
        Activity launcher = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        print(launcher);
        print(next(LoginActivity.class));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
