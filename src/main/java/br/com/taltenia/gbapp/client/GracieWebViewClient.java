/*
 * Each finished page, and each load error of the page itself, in the payment WebView becomes one
 * call on the PaymentFragment that MainActivity holds under PAYMENT_FRAGMENT. Every finished page
 * ends in exactly one of the four callbacks below.
 */
package br.com.taltenia.gbapp.client;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.fragment.PaymentFragment;

/**
 * Follows the checkout pages in PaymentFragment's WebView: the page path tells a paid payment
 * (/checkout/pago), one already processed (/checkout/processado) and a refused one
 * (/checkout/recusado) from a page ready to pay.
 */
public class GracieWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the path is tested, so a query string on ".../checkout/pago?x=1" still counts as
        // paid. A URL with no path becomes "" and goes to readyToPay. The tests run in the order
        // shown.
        String path = Uri.parse(url).getPath();
        if (path == null) path = "";
        if (path.contains("/checkout/pago")) {
            getPaymentFragment(view).finishedPayment();
        } else if (path.contains("/checkout/processado")) {
            getPaymentFragment(view).orderAlreadyProcessed();
        } else if (path.contains("/checkout/recusado")) {
            getPaymentFragment(view).failedLoading();
        } else {
            getPaymentFragment(view).readyToPay();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors for images, scripts and other subresources are ignored; only a failing main page
        // reports failedLoading.
        if (request.isForMainFrame()) getPaymentFragment(view).failedLoading();
    }

    private PaymentFragment getPaymentFragment(WebView view) {
        // The WebView's context must be the MainActivity itself, since it is cast directly.
        return (PaymentFragment) ((MainActivity) view.getContext()).getFragment(MainActivity.PAYMENT_FRAGMENT);
    }
}
