/*
 * Robolectric tests check the home screen after a student login: the profile header, the decorated
 * calendar, the class progress, the step-by-step help dialog and the landscape attendance card
 * with its share intent. One test also checks how the cached profile photo is handled when the
 * server's image cannot be decoded. Private fields of third-party views are read with
 * ReflectionHelpers, and shadows stand in for pixels that are not rendered. Two small helpers
 * match calendar decorators against days relative to today and find the first view of a type in a
 * tree.
 */
package br.com.taltenia.gbapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.decorator.GraduationDecorator;
import br.com.taltenia.gbapp.decorator.PresenceDecorator;
import br.com.taltenia.gbapp.util.StepDialogUtil;

public class HomeTest extends Harness {

    @Test
    public void homeShowsStudentBeltCalendarAndProgress() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        assertEquals("Carlos Pereira", text(main, R.id.tv_home_nome));
        assertEquals("Faixa Branca 2º grau", text(main, R.id.tv_home_descricao));
        // The downloaded photo, not a placeholder drawable.
        assertEquals(-1, shadowOf(((ImageView) main.findViewById(R.id.iv_profile_image)).getDrawable()).getCreatedFromResId());
        // The belt image, by contrast, must come from the drawable for the student's current belt.
        assertEquals(R.drawable.ic_belt0_2, shadowOf(((ImageView) main.findViewById(R.id.iv_home_faixa)).getDrawable()).getCreatedFromResId());

        // Presences and both graduations (the progress flag is on at this school) are marked.
        List<DayViewDecorator> marks = ReflectionHelpers.getField(main.findViewById(R.id.mcv_calendar), "dayViewDecorators");
        assertTrue(marks(marks, PresenceDecorator.class, -2) && marks(marks, PresenceDecorator.class, -79));
        // The offsets are days from today: two and 79 days ago carry presences, while three days
        // ago carries none.
        assertFalse(marks(marks, PresenceDecorator.class, -3));
        assertTrue(marks(marks, GraduationDecorator.class, -90) && marks(marks, GraduationDecorator.class, 60));

        // 13 classes of 12.5% since the current graduation: complete.
        waitFor(() -> text(main, R.id.tv_rcpb_degree_value).equals("100%"));
        assertEquals("Progresso - Faixa Branca 2º grau", text(main, R.id.tv_progress_completed));
    }

    @Test
    public void photoThatIsNoImageIsNotCached() throws Exception {
        // The server's photo decodes to nothing: no file is kept for it, so the next login fetches it again.
        ReflectionHelpers.setField(server, "foto", "<html></html>".getBytes());
        // With invalid data disallowed, decoding the HTML bytes yields no bitmap, as it would on a
        // device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The cached photo sits under a hidden folder in external storage and is named by the
        // student code.
        File photo = new File(Environment.getExternalStorageDirectory(), ".GBAPP/1001.png");
        login("Escola Centro", "1001", "senha1001", true);
        assertFalse(photo.exists());
        // An outdated copy in the cache is not replaced by an empty one either.
        Files.write(photo.toPath(), new byte[]{1});
        // A modification time of zero makes this copy older than any freshness limit, so the next
        // login tries to download again.
        photo.setLastModified(0);
        // A new login screen starts from the saved credentials, and next then moves on to the main
        // activity it opens.
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        next(MainActivity.class);
        // The failed download removed the stale file and did not leave an empty one in its place.
        assertFalse(photo.exists());
    }

    @Test
    public void helpPagerPagesThroughAndCloses() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        click(main.findViewById(R.id.iv_info1));
        StepDialogUtil help = StepDialogUtil.getInstance();
        assertTrue(help.isAdded() && help.getDialog().isShowing());
        // Both lookups take the first match in depth-first order, so next is the first Button in
        // the dialog's layout.
        ViewPager pager = find(help.getView(), ViewPager.class);
        Button next = find(help.getView(), Button.class);
        // Clicks count-1 times, checking the page before each click; with four pages it sees pages
        // 0, 1 and 2 and ends on page 3.
        for (int page = 0; page < pager.getAdapter().getCount() - 1; page++) {
            assertEquals(page, pager.getCurrentItem());
            click(next);
        }
        // On the last page the same button turns into the close button, and one more click
        // dismisses the dialog.
        assertEquals(main.getString(R.string.step_close), next.getText().toString());
        click(next);
        assertFalse(help.isAdded());
    }

    @Test
    public void landscapeShowsAttendanceCardAndShares() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        // Adds the landscape qualifier to the current configuration, so the recreated activity
        // inflates its landscape layouts.
        RuntimeEnvironment.setQualifiers("+land");
        main.recreate();
        MainActivity[] land = new MainActivity[1];
        // The recreated main screen; Glide waits for the view's layout, which comes with the next frames.
        waitFor(() -> {
            // Each poll advances the main looper's clock by 50 ms, which lets Glide's
            // layout-dependent load go ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                // The old instance is skipped; the new resumed MainActivity is the landscape one.
                if (a instanceof MainActivity && a != main) land[0] = (MainActivity) a;
            }
            ImageView card = land[0] == null ? null : land[0].findViewById(R.id.iv_freqcard);
            return card != null && card.getDrawable() != null;
        });
        // Without native graphics no pixels are drawn; the legacy canvas records the belts drawn on the card.
        GlideBitmapDrawable card = (GlideBitmapDrawable) ((ImageView) land[0].findViewById(R.id.iv_freqcard)).getDrawable();
        String drawn = shadowOf(card.getBitmap()).getDescription();
        // The shadow bitmap's description lists what was drawn on it, here the current belt and
        // the next one.
        assertTrue(drawn.contains("ic_belt0_2") && drawn.contains("ic_belt0_3"));

        click(land[0].findViewById(R.id.fab));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must point at this exact file, and the file must hold data.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GBALUNO/CARTAO_FREQUENCIA.png");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);
    }

    /**
     * Builds today plus days (negative means in the past, across month ends) and asks each
     * decorator of the given class whether it marks that day.
     */
    private static boolean marks(List<DayViewDecorator> marks, Class<?> type, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        for (DayViewDecorator mark : marks) {
            if (type.isInstance(mark) && mark.shouldDecorate(CalendarDay.from(day))) return true;
        }
        return false;
    }

    /**
     * Generic depth-first search that returns the view itself if it matches, otherwise the first
     * matching descendant, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
