/*
 * Hosts a WebView that shows a payment page. The page's URL is read from shared preferences under
 * "last_mov_url_gbaluno". The WebView is configured once when the view is first inflated, and
 * onStart loads the page only when the stored URL differs from the last one loaded. While the
 * fragment is resumed the screen is locked to portrait, and onStop hands orientation back to the
 * sensor. The public methods show or hide the page. Some of them also show a dialog and switch
 * MainActivity to the payment history screen.
 */
package br.com.taltenia.gbapp.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GracieWebViewClient;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PaymentFragment extends Fragment {

    private View rootView;
    private WebView webView;
    /**
     * Set only by updateDisplay and cancelled in onPause.
     */
    private Timer timer;
    /**
     * The URL loaded last. onStart compares it with the stored value to avoid reloading the same
     * page.
     */
    private String url;

    public PaymentFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and configured only once. Later calls return the cached rootView
        // with the same WebView and its settings.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_payment, container, false);

            webView = (WebView) rootView.findViewById(R.id.wv_pay);
            webView.setVisibility(View.VISIBLE);

            GracieWebViewClient gracieWebViewClient = new GracieWebViewClient();

            // JavaScript, DOM storage and file and content access are enabled for the page.
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Pinch zoom stays enabled while setDisplayZoomControls(false) hides the on-screen
            // zoom buttons. The page starts at a 90 percent scale with a wide viewport.
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(90);
            webView.setWebChromeClient(new WebChromeClient());
            // Page navigation is handled by GracieWebViewClient. The plain WebChromeClient only
            // supplies default browser UI such as dialogs.
            webView.setWebViewClient(gracieWebViewClient);

        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();

        // getActivity() can be null here once the fragment is detached.
        if(getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Every 20 ms, on the Timer's own thread, moves the WebView's horizontal scroll one pixel
     * toward 15 percent of its width. For example, with a width of 1000 the target is 150, so a
     * scrollX of 140 becomes 141 and a scrollX of 160 becomes 159.
     */
    private void updateDisplay() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if(webView != null) {
                    // The int cast truncates, so a width of 1001 gives a target of 150.
                    int position = (int) (webView.getWidth() * 0.15);

                    if (webView.getScrollX() != position) {

                        if (webView.getScrollX() < position)
                            position = webView.getScrollX() + 1;
                        else if (webView.getScrollX() > position)
                            position = webView.getScrollX() - 1;

                        webView.scrollTo(position, webView.getScrollY());
                    }
                }
            }
        }, 0, 20);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start loads whatever URL is stored. Later starts reload only when the stored
        // URL has changed, so coming back to this screen keeps the current page state.
        if(webView != null && (url == null || !url.equals(SharedPreferencesUtil.getInstance().getString("last_mov_url_gbaluno")))) {

            url = SharedPreferencesUtil.getInstance().getString("last_mov_url_gbaluno");
            webView.loadUrl(url);

            System.out.println("LOOOOOOOOOOOOOOOOOOOOOOOOOOOOOAD " + url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // timer stays null unless updateDisplay has run. cancel stops future runs, and purge drops
        // the cancelled task from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Portrait is held only between onResume and onStop, and onStop restores FULL_SENSOR.
        if(getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void readyToPay() {
        webView.setVisibility(View.VISIBLE);
    }

    public void finishedPayment() {
        // Hides the page, shows the success dialog and moves MainActivity to the payment history
        // fragment.
        webView.setVisibility(View.GONE);

        DialogUtil.showMessage(getContext(), getString(R.string.msg_title_payment_success), getString(R.string.msg_payment_success));

        ((MainActivity)getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
    }

    public void orderAlreadyProcessed() {
        webView.setVisibility(View.GONE);
        DialogUtil.showMessage(getContext(), getString(R.string.msg_title_payment_already_processed), getString(R.string.msg_payment_already_processed));

        ((MainActivity)getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
    }

    public void failedLoading() {
        webView.setVisibility(View.GONE);
        // The try-again button reopens the payment fragment through the clicked view's context.
        // The switch to payment history just below runs at once, without waiting for the dialog.
        DialogUtil.showMessageTryAgain(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)v.getContext()).fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);
            }
        });

        ((MainActivity)getContext()).fragmentTransaction(MainActivity.PAYMENT_HISTORY_FRAGMENT);
    }
}
