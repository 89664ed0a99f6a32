/*
 * Robolectric tests of rating the last class. Each test logs in through Harness, taps the home
 * screen's rate button and confirms, then waits for the server's answer. With a class to rate, the
 * screen must show its professor, date and time, and saving 4 stars with a comment must return to
 * home and leave 4 as the server's latest rating. With no class to rate, the server's message
 * appears as a toast and home stays shown.
 */
package br.com.taltenia.gbapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;

public class RateLastClassTest extends Harness {

    @Test
    public void ratesLastClassAndReturnsHome() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        openRating(main);
        // The last class: class 11, two days ago.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        // The labels fill in only after the server answers, so the test waits on the professor
        // line. The date and time are read once right after it, so they must be filled along with
        // the professor.
        waitFor(() -> text(main, R.id.tv_rlc_professor).equals("Professor: Prof. Marcos Silva"));
        // Built from today rather than fixed, since the server dates attendance relative to the
        // day it starts.
        assertEquals("Data: " + DateFormat.format("dd/MMM/yy", day), text(main, R.id.tv_rlc_data));
        assertEquals("Horário: 07:00:00", text(main, R.id.tv_rlc_hora));

        ((RatingBar) main.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) main.findViewById(R.id.et_ratelastclass_comment)).setText("Boa aula");
        ((CheckBox) main.findViewById(R.id.cb_ratelastclass_anon)).setChecked(true);
        click(main.findViewById(R.id.bt_ratelastclass_save));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        waitFor(() -> screen(main) instanceof HomeFragment);
        // avaliacao gives the last stored rating of matricula 1001, so 4 shows that this save
        // reached the server.
        assertEquals(Integer.valueOf(4), server.avaliacao("1001"));
    }

    @Test
    public void withNoClassToRateTheServerSaysSo() {
        MainActivity main = login("Escola Santos", "3001", "senha3001", true);
        openRating(main);
        // The same text the server returns for a student without attendance, shown here as a
        // toast.
        waitFor(() -> "Nenhuma aula para avaliar".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(main) instanceof HomeFragment);
    }

    /** The home screen's rate button, then "yes" on its question. */
    private static void openRating(MainActivity main) {
        click(main.findViewById(R.id.button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
    }
}
