/*
 * Exercises the business classes against the app's database under Robolectric, one test for each
 * area: saved logins, graduations, attendance, messages and payment history. Each test builds its
 * own business objects from the application context and checks the ordering, filtering and date
 * rules the screens rely on. Fixed dates come from date, and year shifts the current year, so the
 * attendance test keeps its year boundaries as time passes.
 */
package br.com.taltenia.gbapp.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.model.MensagemItem;
import br.com.taltenia.gbapp.model.PaymentHistoryItem;
import br.com.taltenia.gbapp.model.Presenca;

/** The app's SQLite database through the business classes: the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Takes a 1-based month, hence month - 1 for Calendar. clear() zeroes minutes, seconds and
     * milliseconds, so equal arguments give equal Dates; date(2024, 3, 1, 0) is midnight of 1
     * March 2024 in local time.
     */
    private static Date date(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTime();
    }

    /**
     * The current calendar year plus delta, e.g. year(-1) is last year.
     */
    private static int year(int delta) {
        return Calendar.getInstance().get(Calendar.YEAR) + delta;
    }

    @Test
    public void loginsFoundByNumberAndName() {
        LoginBusiness logins = new LoginBusiness(ctx);
        logins.insert(new Login(null, "1001", "s1", "Escola Centro", true, "Ana"));
        logins.insert(new Login(null, "2001", "s2", "Escola Paulista", false, "Bia"));
        logins.insert(new Login(null, "3001", "s3", "Escola Santos", false, ""));
        // A new instance drops saved logins without a name; its own placeholder is never listed.
        logins = new LoginBusiness(ctx);
        // Only Ana and Bia remain once the nameless login is dropped.
        assertEquals(2, logins.getAllLogin().size());
        assertEquals("s1", logins.getLoginByNumber(1001, "Ana").getSenha());
        // A lookup needs both the number and the name to match, so 1001 with Bia finds nothing.
        assertNull(logins.getLoginByNumber(1001, "Bia"));
        // Ana is the login inserted with the flag set to true.
        assertEquals("Ana", logins.getLogado().getNome());

        logins.deleteLogin(logins.getLoginByNumber(2001, "Bia"));
        // With Bia deleted, getLogin yields Ana's number.
        assertEquals("1001", logins.getLogin().getNumero_matricula());
    }

    @Test
    public void currentAndNextGraduation() {
        GraduacaoBusiness graduacoes = new GraduacaoBusiness(ctx, true);
        List<Graduacao> l = new ArrayList<>();
        l.add(new Graduacao(null, date(2023, 3, 1, 0), "2_0", 0, 7L, false, 0, 1));
        l.add(new Graduacao(null, date(2024, 3, 1, 0), "2_1", 1, 7L, false, 0, 1));
        l.add(new Graduacao(null, date(2025, 3, 1, 0), "2_2", 2, 7L, false, 120, 1));
        l.add(new Graduacao(null, date(2024, 5, 1, 0), "3_0", 1, 8L, false, 0, 1));
        graduacoes.insertList(l);
        // Group 7 has belts dated March 2023, 2024 and 2025; 2_1 is expected as current and 2_2 as
        // next.
        assertEquals("2_1", graduacoes.getGraduacaoAtual(7L).getFaixa());
        assertEquals("2_2", graduacoes.getProximaGraduacao(7L).getFaixa());
        // Group 8 has a single row, so it has no next graduation.
        assertNull(graduacoes.getProximaGraduacao(8L));
        // Newest first across all groups: the 2025 row leads.
        assertEquals("2_2", graduacoes.getAllbyDate().get(0).getFaixa());
    }

    @Test
    public void attendanceByYearAndBetweenGraduations() {
        PresencaBusiness presencas = new PresencaBusiness(ctx, true);
        // Five check-ins around the year boundaries: 23h on 31 December last year, midnight on 1
        // January, 15 June, 20h on 31 December, and midnight on 1 January next year.
        for (Date d : new Date[]{date(year(-1), 12, 31, 23), date(year(0), 1, 1, 0), date(year(0), 6, 15, 19),
                date(year(0), 12, 31, 20), date(year(1), 1, 1, 0)}) {
            presencas.insert(d);
        }
        List<CalendarDay> ano = presencas.getPresencaAsCalendarDayByYear();
        // Only the three dated in the current year are counted.
        assertEquals(3, ano.size());
        // The first day is the only one numbered 31, so 11 denotes December here and the list runs
        // newest first.
        assertEquals(CalendarDay.from(year(0), 11, 31), ano.get(0));

        // Both graduation dates count, newest first.
        List<Presenca> entre = presencas.getAllBetweenDates(date(year(0), 1, 1, 0), date(year(0), 12, 31, 20));
        // The range 1 January 0h to 31 December 20h includes both ends: January 1, June 15 and
        // December 31.
        assertEquals(3, entre.size());
        assertEquals(date(year(0), 12, 31, 20), entre.get(0).getData());
    }

    @Test
    public void messagesNewestFirstAndRemovedFromDate() {
        MensagemItemBusiness mensagens = new MensagemItemBusiness(ctx, false);
        // One day is 24 × 60 × 60 × 1000 = 86400000 ms.
        long now = System.currentTimeMillis(), day = 86400000L;
        mensagens.insert(new MensagemItem(51L, "a", "antiga", new Date(now - 5 * day)));
        mensagens.insert(new MensagemItem(52L, "b", "ontem", new Date(now - day)));
        mensagens.insert(new MensagemItem(53L, "c", "futura", new Date(now + day)));
        // Ordered by date, newest first, so message 53 with tomorrow's date leads.
        assertEquals(Long.valueOf(53), mensagens.getAllbyDate().get(0).getId());
        // The latest date is the future one, not the present.
        assertEquals(new Date(now + day), mensagens.getLatestDate());

        // From the start of that day up to now.
        mensagens.deleteFromThisDate(new Date(now - day));
        List<MensagemItem> l = mensagens.getAllbyDate();
        // Only message 52 falls between the start of yesterday and now; 53 lies in the future and
        // 51 is older.
        assertEquals(2, l.size());
        // The order is 53, then 51.
        assertEquals(Long.valueOf(51), l.get(1).getId());
        // A new instance built the same way lists no messages.
        assertEquals(0, new MensagemItemBusiness(ctx, false).getAllbyDate().size());
    }

    @Test
    public void paymentRowsOfStatusOneAndNextStartDate() {
        PaymentHistoryItemBusiness pagamentos = new PaymentHistoryItemBusiness(ctx);
        // Before any insert there is no date to return.
        assertNull(pagamentos.getLastPaymentDate());
        pagamentos.insert(new PaymentHistoryItem(1, "Mensal", date(2024, 11, 1, 0), date(2024, 11, 30, 0), "1", null, 7001L));
        pagamentos.insert(new PaymentHistoryItem(2, "Mensal", date(2024, 12, 1, 0), date(2024, 12, 31, 0), "1", null, 7002L));
        pagamentos.insert(new PaymentHistoryItem(3, "Anual", date(2025, 1, 1, 0), date(2025, 12, 31, 0), "0", "u", 7003L));
        // Only the two rows with status "1", for November and December, are returned.
        assertEquals(2, pagamentos.getAllFuture().size());
        // The day after the latest end date, 31 December 2025 on the status "0" row, in yyyy-MM-dd
        // form.
        assertEquals("2026-01-01", pagamentos.getLastPaymentDate());
        // A new instance starts from an empty copy.
        assertEquals(0, new PaymentHistoryItemBusiness(ctx).getAllbyDate().size());
    }
}
