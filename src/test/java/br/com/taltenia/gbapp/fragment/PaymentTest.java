/*
 * Robolectric tests cover the payment flow: payment history, then the plan list reached from its
 * first row, then the pre-payment screen with a start-date picker, then the payment web page or
 * the card screen. The shared helpers history, plans, choose, pickDate and buy each move one
 * screen forward and wait for the server's data, so tests chain them in that order. Results are
 * checked against the test server's records (movement codes and payment status) and against the
 * URLs the payment WebView loads. Web page outcomes and load errors are simulated by calling the
 * WebView client directly. Card token requests are captured through a replaced default
 * ProxySelector.
 */
package br.com.taltenia.gbapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;


import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.stripe.android.view.CardInputWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Plano;

public class PaymentTest extends Harness {

    @Test
    public void historyShowsStatusesAndPendingOpensItsPage() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        ListView lv = history(main);
        // Newest end date first: 7004 pending, 7003 current, 7002 and 7001 ended.
        String[] status = {"status0", "status2", "status1", "status1"};
        for (int i = 0; i < status.length; i++) {
            TextView b = row(lv, i).findViewById(R.id.bt_lvi_payment_history_status);
            assertEquals(main.getString(res(main, status[i], "string")), b.getText().toString());
            // The background's source resource id must be the drawable named like the status
            // string.
            assertEquals(res(main, status[i], "drawable"), shadowOf(b.getBackground()).getCreatedFromResId());
        }
        // The pending row's checkout URL carries its own movement code.
        assertEquals(server.url() + "checkout/cielo?mov_codigo=7004", openPending(main, lv));
    }

    @Test
    public void manBuysMonthlyPlanAndPaysWithCielo() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        // Plans appear in the order the list keeps them, interleaving general and adult plans for
        // this adult student.
        assertEquals(Arrays.asList("Recorrente", "Adulto Recorrente", "Mensal", "Adulto Mensal", "Trimestral",
                "Adulto Trimestral"), plans(main));
        PrePaymentFragment pre = choose(main, "Adulto Mensal");
        assertEquals("1 mês", text(pre, R.id.tv_prepay_periodo));
        assertTrue(text(pre, R.id.tv_prepay_valor).contains("250"));
        // Today falls inside the paid period that ends in 15 days.
        pickDate(pre, 0);
        // The refused date opens an error dialog whose text starts with the error title.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txt_dia).startsWith(main.getString(R.string.dialog_db_error_title)));
        // The buy button stays hidden after the refused date, so no purchase can start from it.
        assertEquals(View.INVISIBLE, pre.getView().findViewById(R.id.bt_prepay_comprar).getVisibility());
        pickDate(pre, 20);
        // The start date is shown as dd/MM/yyyy, while getStartDate below uses another format.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day(20).getTime()), text(pre, R.id.tv_prepay_startdate));
        String url = buy(main, pre);
        List<String> movs = server.movimentacoes("1001");
        // The student had four movements before buying, so the new one is the fifth, at index 4,
        // and the checkout URL must name it.
        assertEquals(5, movs.size());
        assertEquals(server.url() + "checkout/cielo?mov_codigo=" + movs.get(4), url);
        // The new movement stays at status "0" until the checkout page reports payment.
        assertEquals("0", server.statusPagamento(movs.get(4)));
    }

    @Test
    public void womanBuysFromPaidPeriodEndAndPaysWithPLivre() {
        MainActivity main = login("Escola Paulista", "2001", "senha2001", true);
        assertEquals(Arrays.asList("Recorrente", "Adulto Recorrente", "Feminino Anual", "Mensal", "Adulto Mensal",
                "Avançado Mensal", "Feminino Mensal", "Trimestral", "Adulto Trimestral"), plans(main));
        PrePaymentFragment pre = choose(main, "Feminino Mensal");
        // Ten days from now is accepted here, past the end of the paid period.
        pickDate(pre, 10);
        String url = buy(main, pre);
        // This school's checkout path differs from the one above; the new movement sits at index 2
        // of this student's list.
        assertEquals(server.url() + "checkout/plivre?mov_codigo=" + server.movimentacoes("2001").get(2), url);
    }

    @Test
    public void childSeesOnlyKidsPlans() {
        MainActivity main = login("Escola Centro", "1002", "senha1002", true);
        // The child student's list holds only the general and kids plans.
        assertEquals(Arrays.asList("Mensal", "Kids Mensal", "Trimestral", "Kids Trimestral"), plans(main));
    }

    @Test
    public void planWithoutValueClosesProgress() {
        // Blanking the nominal value of plan code 2 on the server checks that the plan screen
        // still closes its progress dialog.
        server.altera("planos", "codigo", "2", "valor_nominal", "");
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        click(row(history(main), 0).findViewById(R.id.bt_new));
        shown(main, SubscriptionFragment.class);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must close even though a plan has no value to show.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void startDateOverlapsAndRepicks() {
        // The child has paid ahead for days 30 to 60: a quarter from day 25 would cover them.
        MainActivity main = login("Escola Centro", "1002", "senha1002", true);
        // Called only to get from history to the plan list that choose needs.
        plans(main);
        PrePaymentFragment pre = choose(main, "Kids Trimestral");
        View comprar = pre.getView().findViewById(R.id.bt_prepay_comprar);
        pickDate(pre, 25);
        assertEquals(View.INVISIBLE, comprar.getVisibility());
        // A date refused on a second pick, or one changed and cancelled, leaves the checked date to buy.
        pickDate(pre, 65);
        // getStartDate uses year-month-day with no zero padding, with the month counted from 1.
        String checked = new SimpleDateFormat("yyyy-M-d").format(day(65).getTime());
        assertEquals(checked, pre.getStartDate());
        // Day 0 falls inside the paid period, so this second pick is refused and the date checked
        // before is kept.
        pickDate(pre, 0);
        assertEquals(checked, pre.getStartDate());
        click(pre.getView().findViewById(R.id.tv_prepay_startdate));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.date(day(40).get(Calendar.DAY_OF_MONTH), day(40).get(Calendar.MONTH), day(40).get(Calendar.YEAR));
        // Cancelling after a date was set in the picker must not replace the start date.
        d.cancel();
        assertEquals(checked, pre.getStartDate());
        // The last accepted date leaves the buy button available.
        assertEquals(View.VISIBLE, comprar.getVisibility());
    }

    @Test
    public void checkoutPageEventsAndUnpaidPaymentStaysPending() {
        MainActivity main = login("Escola Paulista", "2001", "senha2001", true);
        String url = openPending(main, history(main));
        PaymentFragment payment = shown(main, PaymentFragment.class);
        WebView wv = payment.getView().findViewById(R.id.wv_pay);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // Finishing the first page load makes the WebView visible.
        client.onPageFinished(wv, url);
        assertEquals(View.VISIBLE, wv.getVisibility());
        // The billing stand-in answers the pay form unpaid and lands on the refused page.
        assertEquals(main.getString(R.string.msg_tryagaintitle) + "\n" + main.getString(R.string.msg_tryagain),
                page(main, client, wv, "recusado"));
        // The refused page leaves payment 7007 pending both on the server and in the history's
        // first row.
        assertEquals("0", server.statusPagamento("7007"));
        assertEquals(main.getString(R.string.status0), text(row(history(main), 0), R.id.bt_lvi_payment_history_status));
        assertEquals(main.getString(R.string.msg_title_payment_success) + "\n" + main.getString(R.string.msg_payment_success),
                page(main, client, wv, "pago"));
        assertEquals(main.getString(R.string.msg_title_payment_already_processed) + "\n"
                + main.getString(R.string.msg_payment_already_processed), page(main, client, wv, "processado"));
        // Each outcome sends the app back to history, so the payment screen is reopened before the
        // load error is simulated.
        main.fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);
        shown(main, PaymentFragment.class);
        // Anonymous request and error objects feed the client a refused connection on the main
        // frame for the same URL.
        client.onReceivedError(wv, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new android.webkit.WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // The load error hides the WebView and returns to payment history.
        assertEquals(View.GONE, wv.getVisibility());
        shown(main, PaymentHistoryFragment.class);
    }

    @Test
    public void stripeScreenShowsPlanAndAsksStripeForToken() {
        MainActivity main = login("Escola Santos", "3001", "senha3001", true);
        assertEquals(Arrays.asList("Recorrente", "Adulto Recorrente", "Mensal", "Adulto Mensal", "Avançado Mensal",
                "Trimestral", "Adulto Trimestral", "Semestral", "Master Semestral"), plans(main));
        PrePaymentFragment pre = choose(main, "Master Semestral");
        pickDate(pre, 0);
        String valor = text(pre, R.id.tv_prepay_valor);
        click(pre.getView().findViewById(R.id.bt_prepay_comprar));
        StripeFragment stripe = shown(main, StripeFragment.class);
        // Opening the card screen shows a notice toast first.
        assertEquals(main.getString(R.string.stripe_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Master Semestral", text(stripe, R.id.tv_name));
        assertEquals(pre.getStartDate(), text(stripe, R.id.tv_inicio));
        // The submit button's label is the same value text the pre-payment screen showed.
        assertEquals(valor, text(stripe, R.id.bt_submit));
        // Stripe is out of reach: its requests are sent to a closed loopback port and recorded.
        List<URI> asked = new ArrayList<>();
        ProxySelector net = ProxySelector.getDefault();
        // Hosts ending in stripe.com are recorded and sent through a proxy on loopback port 1,
        // where the connection fails; every other host keeps the default selector. String.valueOf
        // turns a null host into "null" instead of throwing.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (!String.valueOf(uri.getHost()).endsWith("stripe.com")) return net.select(uri);
                asked.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }
            // Failures are ignored, since the refused connection is the expected result.
            public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
        });
        try {
            CardInputWidget card = stripe.getView().findViewById(R.id.card_input_widget);
            // This number differs from the valid test number only in its check digit, so it fails
            // the widget's check.
            card.setCardNumber("4242424242424241");
            ShadowToast.reset();
            click(stripe.getView().findViewById(R.id.bt_submit));
            assertEquals("Erro", ShadowToast.getTextOfLatestToast());
            // The invalid card was refused locally with an error toast, and no request reached the
            // proxy.
            assertTrue(asked.isEmpty());
            card.setCardNumber("4242424242424242");
            // Expiry two years ahead keeps the card from ever counting as expired.
            card.setExpiryDate(12, Calendar.getInstance().get(Calendar.YEAR) + 2);
            card.setCvcCode("123");
            ShadowToast.reset();
            click(stripe.getView().findViewById(R.id.bt_submit));
            // The token request is asynchronous, so the test waits for the error toast that
            // follows the failed connection.
            waitFor(() -> "Erro".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(asked.toString(), asked.stream().anyMatch(u -> u.toString().startsWith("https://api.stripe.com/v1/tokens")));
        } finally {
            // The default selector is restored even if an assertion fails, so later tests connect
            // as usual.
            ProxySelector.setDefault(net);
        }
        // The school offers no checkout page: its new pending row opens none.
        ListView lv = history(main);
        // The attempt left a new pending row at the top of history.
        waitFor(() -> main.getString(R.string.status0).equals(text(row(lv, 0), R.id.bt_lvi_payment_history_status)));
        click(row(lv, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        // Confirming does not leave the history screen, since this school has no checkout page.
        assertTrue(screen(main) instanceof PaymentHistoryFragment);
    }

    /** Opens payment history from the drawer and waits for the server's items. */
    static ListView history(MainActivity main) {
        // Callers get the list view only after the stored items replace the marker row, so rows
        // can be read right away.
        drawer(main, R.string.menu_item_title7);
        PaymentHistoryFragment f = shown(main, PaymentHistoryFragment.class);
        // Until the server's items are stored the list holds only the empty-list marker row.
        waitFor(() -> !f.getList().isEmpty() && !f.getList().get(0).getDescricao().startsWith("C4rt"));
        return f.getView().findViewById(R.id.lv_payment_history);
    }

    /** Taps the first (pending) row, confirms and returns the URL the payment page loads. */
    private String openPending(MainActivity main, ListView lv) {
        // The confirmation dialog opens on tap; its yes button moves to the payment page.
        click(row(lv, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        PaymentFragment payment = shown(main, PaymentFragment.class);
        return shadowOf((WebView) payment.getView().findViewById(R.id.wv_pay)).getLastLoadedUrl();
    }

    /**
     * Reopens the payment page, finishes loading a checkout page on it, waits for history and
     * returns the message shown.
     */
    private String page(MainActivity main, WebViewClient client, WebView wv, String page) {
        // Each earlier outcome left for history, so the payment screen is shown again before the
        // client is fed a new page.
        main.fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);
        shown(main, PaymentFragment.class);
        // The checkout page name in the path picks the outcome; all use movement 7007.
        client.onPageFinished(wv, server.url() + "checkout/" + page + "?mov_codigo=7007");
        // The message is read before the view check, since the dialog is the newest one right
        // after the page finishes.
        String message = text(ShadowDialog.getLatestDialog(), R.id.txt_dia);
        assertEquals(View.GONE, wv.getVisibility());
        shown(main, PaymentHistoryFragment.class);
        return message;
    }

    /** From payment history's first row button, the plan list's descriptions. */
    private List<String> plans(MainActivity main) {
        // The first row's new-plan button opens the plan list, which loads asynchronously.
        click(row(history(main), 0).findViewById(R.id.bt_new));
        SubscriptionFragment sub = shown(main, SubscriptionFragment.class);
        waitFor(() -> !sub.getList().isEmpty());
        List<String> l = new ArrayList<>();
        for (Plano p : sub.getList()) l.add(p.getDescricao());
        return l;
    }

    private PrePaymentFragment choose(MainActivity main, String descricao) {
        SubscriptionFragment sub = shown(main, SubscriptionFragment.class);
        ListView lv = sub.getView().findViewById(R.id.lv_payment);
        // List indexes match row positions, so the matching plan's row is clicked. An absent
        // description ends the test with an AssertionError.
        for (int i = 0; i < sub.getList().size(); i++) {
            if (sub.getList().get(i).getDescricao().equals(descricao)) {
                click(row(lv, i));
                return shown(main, PrePaymentFragment.class);
            }
        }
        throw new AssertionError("no plan " + descricao);
    }

    private static void pickDate(PrePaymentFragment pre, int days) {
        click(pre.getView().findViewById(R.id.tv_prepay_startdate));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(days);
        // Calendar months count from 0, and the value is passed unchanged into the picker.
        d.date(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        // Confirms through the positive action button, as the user would.
        click(d.findViewById(Dialog.ACTION_POSITIVE));
    }

    /** Buys on the pre-payment screen and returns the checkout URL the payment page loads. */
    private static String buy(MainActivity main, PrePaymentFragment pre) {
        click(pre.getView().findViewById(R.id.bt_prepay_comprar));
        PaymentFragment payment = shown(main, PaymentFragment.class);
        return shadowOf((WebView) payment.getView().findViewById(R.id.wv_pay)).getLastLoadedUrl();
    }

    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_YEAR moves across year ends, so day(20) in late December lands in January.
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    private static int res(MainActivity main, String name, String type) {
        // getIdentifier returns 0 when the name has no resource of that type, which would make
        // both checks above fail.
        return main.getResources().getIdentifier(name, type, main.getPackageName());
    }
}
