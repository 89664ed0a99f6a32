/*
 * Robolectric tests drive each screen opened from the main activity's drawer after a student
 * login, then check both the views and the records the test server holds. Each test runs login,
 * then drawer, then polls with waitFor until the asynchronous loads land, then acts on the views.
 * Clicks or swipes repeat the cycle. Intents are read from the shadow application after its queue
 * of started activities is drained, so only the intent the action starts is seen. The private
 * helpers read adapter contents back as plain lists or strings so that whole screens compare with
 * one equals.
 */
package br.com.taltenia.gbapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.model.MensagemItem;
import br.com.taltenia.gbapp.model.TimelineItem;
import br.com.taltenia.gbapp.util.FaixaUtil;

/** The screens reached from the drawer, logged in as a seeded student of the server stand-in. */
public class DrawerScreensTest extends Harness {

    @Test
    public void timelineNewestFirstAndRefreshFetchesOnlyNew() throws Exception {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        drawer(main, R.string.menu_item_title2);
        assertEquals("Carlos Pereira", text(main, R.id.tv_home_nome));
        assertEquals(FaixaUtil.getFaixa("0_2", main), text(main, R.id.tv_home_description));
        ListView lv = main.findViewById(R.id.lv_timeline);
        List<String> icons = Arrays.asList("ic_medal_bronze", "ic_belt0_2", "ic_medal_gold", "ic_belt0_1");
        // The expected icons are resource entry names listed newest first: two medal rows and two
        // belt rows.
        waitFor(() -> icons(lv).equals(icons));
        // A refresh asks only from the newest stored date on: the list neither grows nor changes.
        Object adapter = lv.getAdapter();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        // A new adapter instance shows that the refresh has finished; comparing counts alone could
        // pass before the reload arrived.
        waitFor(() -> lv.getAdapter() != adapter);
        assertEquals(icons, icons(lv));
        Object adapter2 = lv.getAdapter();
        // The swipe reaches the same reload through the layout's refresh listener rather than
        // through the toolbar menu.
        swipe(main.findViewById(R.id.sr_timeline));
        waitFor(() -> lv.getAdapter() != adapter2);
        assertEquals(icons, icons(lv));
        // Row 0 is the newest entry, so its text must name the most recent event.
        assertTrue(((TimelineItem) lv.getAdapter().getItem(0)).getDescricao().contains("Adulto Absoluto"));
    }

    @Test
    public void timelineOfStudentWithNoCurrentGraduation() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        // Stored as for a student who has no current graduation yet.
        main.getGraduacaoBusiness().deleteAll();
        drawer(main, R.string.menu_item_title2);
        assertEquals("Carlos Pereira", text(main, R.id.tv_home_nome));
        ListView lv = main.findViewById(R.id.lv_timeline);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
    }

    @Test
    public void profileSavesChangesAndPassword() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        drawer(main, R.string.menu_item_title3);
        assertEquals("Rua das Flores, 100", text(main, R.id.et_user_data_address));
        assertEquals("carlos@example.com", text(main, R.id.et_user_data_email));
        set(main, R.id.et_user_data_email, "carlos@novo.com");
        set(main, R.id.et_user_data_city, "");
        refused(main, R.string.ts_user_data_city_error);
        set(main, R.id.et_user_data_city, "Campinas");
        set(main, R.id.et_user_data_pw, "errada");
        set(main, R.id.et_user_data_new_pw, "nova1001");
        set(main, R.id.et_user_data_confirm_pw, "nova1001");
        // The current password does not match, so the save stops even though the new password and
        // its confirmation agree.
        refused(main, R.string.ts_user_data_pw_error);
        set(main, R.id.et_user_data_pw, "senha1001");
        set(main, R.id.et_user_data_confirm_pw, "outra");
        // The current password is now right but the confirmation differs from the new password.
        refused(main, R.string.ts_user_data_pw_confirmation_error);
        // None of the three refused saves reached the server, so the old e-mail is still stored
        // there.
        assertEquals("carlos@example.com", server.aluno("1001", "email"));

        set(main, R.id.et_user_data_confirm_pw, "nova1001");
        click(main.findViewById(R.id.bt_user_data_save));
        // The success toast appears only after the server answers, so the test waits for it before
        // reading the server records.
        waitFor(() -> main.getString(R.string.ts_post_pessoa_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("carlos@novo.com", server.aluno("1001", "email"));
        assertEquals("Campinas", server.aluno("1001", "cidade"));
        assertEquals("nova1001", server.aluno("1001", "senha"));
        // The local store is checked as well, so the saved profile is shown to have been written
        // on both sides.
        assertEquals("carlos@novo.com", new AlunoBusiness(main, false).getAluno().getEmail());

        // The saved account logs in again by itself, with the new password.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        // A one-element array lets the lambda store the intent it polled while the local variable
        // itself stays effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = app.getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    @Test
    public void messagesNewestFirstAndDelete() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        drawer(main, R.string.menu_item_title4);
        ListView lv = main.findViewById(R.id.lv_messages);
        waitFor(() -> titulos(lv).equals(Arrays.asList("Graduação", "Feriado", "Bem-vindo")));
        // Row 1 is the middle message in newest-first order; its delete button opens a
        // confirmation dialog.
        click(row(lv, 1).findViewById(R.id.bt_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_deletemsg), ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
        click(dialog.findViewById(R.id.btn_yes));
        waitFor(() -> titulos(lv).equals(Arrays.asList("Graduação", "Bem-vindo")));
        // After the deletion is confirmed, the server holds status "0" for that message.
        assertEquals("0", server.statusMensagem("52"));
    }

    @Test
    public void weekScheduleOpensOnTodayWithEachDaysClasses() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        drawer(main, R.string.menu_item_title5);
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(7, tabs.getTabCount());
        assertEquals(main.getString(R.string.schedule_monday), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.schedule_sunday), tabs.getTabAt(6).getText().toString());
        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, while the tabs start on
        // Monday. Sunday gives (1+5)%7 = 6, the last tab, and Monday gives (2+5)%7 = 0.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, pager.getCurrentItem());
        // Each entry is the List.toString form that aulas() builds, indexed by tab from Monday.
        String[] aulas = {"[Fundamentos, Treino livre]", "[Avançado]", "[Fundamentos, Kids]", "[Avançado]", "[Kids]", "[Treino livre]", "[Open mat]"};
        // Only today's page is built when the screen opens, so the test waits for it before
        // touching any other tab.
        waitFor(() -> aulas[today].equals(aulas(pager, today)));
        for (int d = 0; d < 7; d++) {
            tabs.getTabAt(d).select();
            // Selecting a tab swaps pages through main-looper work; idling runs it before the
            // page's list is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(aulas[d], aulas(pager, d));
        }
    }

    @Test
    public void inviteShowsCampaignPointsCopyAndShare() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        drawer(main, R.string.menu_item_title14);
        ExpandableListView elv = main.findViewById(R.id.elv_campanhas);
        waitFor(() -> elv.getExpandableListAdapter() != null);
        // Only one campaign group is expected at this school, so row 1 below can only be that
        // group's child.
        assertEquals(1, elv.getExpandableListAdapter().getGroupCount());
        assertEquals("Indique um amigo", ((TextView) row(elv, 0).findViewById(R.id.tv_campanhanome)).getText().toString());
        assertEquals(String.format(main.getString(R.string.tv_points), "30"), text(main, R.id.tv_coins));
        // Clicking the group row expands it, and after idling the child view sits at position 1.
        elv.performItemClick(row(elv, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View campanha = row(elv, 1);
        assertEquals("Ganhe 10 pontos por amigo matriculado.", ((TextView) campanha.findViewById(R.id.tv_text)).getText().toString());
        String link = "https://example.com/convite?indicacao=1001";
        assertEquals(link, ((TextView) campanha.findViewById(R.id.et_link)).getText().toString());
        click(campanha.findViewById(R.id.bt_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the shown link on the system clipboard.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        click(campanha.findViewById(R.id.bt_invite));
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text is the invitation string followed
        // directly by the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.invitation_text) + link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoCategoriesListAndPlayer() throws Exception {
        // Santos has no campaign, so the drawer offers no invitation.
        MainActivity main = login("Escola Santos", "3001", "senha3001", true);
        // drawerItem returns null when the drawer has no entry for that title.
        assertNull(drawerItem(main, R.string.menu_item_title14));
        drawer(main, R.string.menu_item_title16);
        RecyclerView categorias = main.findViewById(R.id.rv_video);
        waitFor(() -> categorias.getAdapter().getItemCount() == 3);
        // Tapping a category reuses a view with the same id for its videos, so the list is looked
        // up again below before counts are read.
        click(row(categorias, 0).findViewById(R.id.rl_video));
        assertEquals("Fundamentos", text(main, R.id.tv_title));
        RecyclerView videos = main.findViewById(R.id.rv_video);
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        // Pull to refresh reloads this category's videos.
        Object adapter = videos.getAdapter();
        swipe(main.findViewById(R.id.sr_video));
        // The adapter must be a new instance and must still hold two videos, which shows that the
        // same category was reloaded.
        waitFor(() -> videos.getAdapter() != adapter && videos.getAdapter().getItemCount() == 2);
        click(row(videos, 0).findViewById(R.id.rl_video));
        assertEquals("Postura na guarda", text(main, R.id.tv_title));

        // YouTube's page can't run here. The system's connectivity broadcast starts the player, and
        // its bridge reports it ready, as the page would.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the broadcast receiver and the player setup it starts on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = webView(main.findViewById(R.id.youtube_player_view));
        // The library's JavaScript bridge is taken from the shadow WebView under the name it was
        // registered with, so the test can call it in place of the page.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL is passed as the assertion message, so a failure shows what was loaded instead.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().startsWith("javascript:loadVideo('Xq3Vb7Lp9Zs'"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        // The button opens the same video id in a browser through a VIEW intent on the watch URL.
        click(main.findViewById(R.id.bt_youtube));
        Intent browser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/watch?v=Xq3Vb7Lp9Zs", browser.getDataString());
    }

    // ---- helpers

    private static View row(RecyclerView rv, int i) {
        // Pending layout must run first, or the view holder for position i does not exist yet and
        // the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Pulls the layout down: its refresh listener runs as at the end of the gesture. */
    private static void swipe(SwipeRefreshLayout layout) throws Exception {
        // The listener is read by reflection from the private field of SwipeRefreshLayout; if that
        // library renames the field, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Sets the text directly, so no key events or input filters take part.
     */
    private static void set(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Saving shows the message and sends nothing (a request would open its progress dialog). */
    private static void refused(MainActivity main, int message) {
        // A request would open a new progress dialog, so the same latest dialog instance before
        // and after the click shows that nothing was sent.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.bt_user_data_save));
        assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Turns each row's drawable id into its resource entry name, so the lists compare by name and
     * not by generated ids.
     */
    private static List<String> icons(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add(lv.getResources().getResourceEntryName(((TimelineItem) lv.getAdapter().getItem(i)).getImagem()));
        }
        return l;
    }

    /**
     * Collects the message titles in adapter order, that is in the order shown.
     */
    private static List<String> titulos(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(((MensagemItem) lv.getAdapter().getItem(i)).getTitulo());
        return l;
    }

    /**
     * Returns null while the day's fragment has no view yet, which keeps waitFor polling;
     * otherwise it binds every row and joins the class titles as a list string such as "[Kids]".
     */
    private static String aulas(ViewPager pager, int dia) {
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(dia).getView();
        if (page == null) return null;
        ListView lv = page.findViewById(R.id.lv_classes);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_lvi_class_title)).getText().toString());
        }
        return l.toString();
    }

    /**
     * Depth-first search through the player view's tree; it returns the first WebView found, or
     * null if none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
