/*
 * Lists the user's payment history, ordered by date, in a list whose rows fade in, with
 * pull-to-refresh and an empty-state layout. The items come from MainActivity's payment history
 * business object, and the adapter also receives the configuration business object.
 * Pull-to-refresh and every onResume create a GetPaymentHistory bound to this fragment.
 * refreshList then reloads the list and rebuilds the adapter chain. When the list comes back
 * empty, a single placeholder item is appended and the empty layout is made visible explicitly.
 */
package br.com.taltenia.gbapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.ExpandableListViewEstornadoAdapter;
import br.com.taltenia.gbapp.adapter.PaymentHistoryAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.client.GetPaymentHistory.GetPaymentHistory;
import br.com.taltenia.gbapp.model.PaymentHistoryItem;
import br.com.taltenia.gbapp.util.Fonts;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentHistoryFragment extends Fragment {

    private View rootView;
    private PaymentHistoryAdapter paymentHistoryAdapter;
    private List<PaymentHistoryItem> list;
    private ListView lv_classes;
    private AlphaInAnimationAdapter alphaInAnimationAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView listView;
    private ExpandableListViewEstornadoAdapter adapter;
    private View footer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only once, and later calls return the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);

            Fonts.setHandelGothicRegular(rootView.findViewById(R.id.vazio), getContext());
            Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());

            ((ImageView) rootView.findViewById(R.id.iv_payment_history_empty)).setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_payment_history_empty));

            lv_classes = (ListView) rootView.findViewById(R.id.lv_payment_history);
            lv_classes.setEmptyView(rootView.findViewById(R.id.rl_payment_history_empty));

            list = new ArrayList<PaymentHistoryItem>();
            // The empty ArrayList above is replaced at once. The cast requires a MainActivity
            // host.
            list = ((MainActivity) getContext()).getPaymentHistoryItemBusiness().getAllbyDate();

            ConfiguracaoBusiness configuracaoBusiness = ((MainActivity) getContext()).getConfiguracaoBusiness();

            // The adapter gets this fragment and the configuration business object, which carries
            // the payment flags checked in refreshList.
            paymentHistoryAdapter = new PaymentHistoryAdapter(this, configuracaoBusiness);

            alphaInAnimationAdapter = new AlphaInAnimationAdapter(paymentHistoryAdapter);
            alphaInAnimationAdapter.setAbsListView(lv_classes);
            lv_classes.setAdapter(alphaInAnimationAdapter);

            initRefreshLayout();

            // At creation the placeholder is always added to an empty list, and the empty layout
            // is shown directly instead of relying on setEmptyView alone. The placeholder has id
            // 0, the marker title, the current date twice, "0", "" and 0L. It is appended after
            // the adapter is built, so the adapter sees it only through the shared list.
            if (list.isEmpty()) {
                list.add(new PaymentHistoryItem(0, "C4rt@g0!!listavazia", new Date(), new Date(), "0", "", Long.valueOf(0)));
                rootView.findViewById(R.id.rl_payment_history_empty).setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_payment_history);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(true);

                        // The main-thread Handler hides the spinner after 2000 ms even if
                        // refreshList never runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);


                        // The object is not kept and only receives this fragment.
                        new GetPaymentHistory(PaymentHistoryFragment.this);
                    }
                }
        );
    }

    public List<PaymentHistoryItem> getList() {
        return list;
    }

    public void refreshList() {
        // The spinner is stopped before reloading. Unlike the message screen, there is no null
        // check on the business object here.
        swipeRefreshLayout.setRefreshing(false);

        list = ((MainActivity) getContext()).getPaymentHistoryItemBusiness().getAllbyDate();

        ConfiguracaoBusiness configuracaoBusiness = ((MainActivity) getContext()).getConfiguracaoBusiness();

        // A fresh adapter chain is built on each refresh, so the rows fade in again.
        paymentHistoryAdapter = new PaymentHistoryAdapter(this, configuracaoBusiness);

        alphaInAnimationAdapter = new AlphaInAnimationAdapter(paymentHistoryAdapter);
        alphaInAnimationAdapter.setAbsListView(lv_classes);
        lv_classes.setAdapter(alphaInAnimationAdapter);

        // On refresh the placeholder and the forced empty layout are added only when either of the
        // configuration's two payment flags is set. Otherwise the list stays empty and only the
        // ListView's own empty-view handling applies.
        if (list.isEmpty() && (configuracaoBusiness.getConfiguracao().getTemCielo() || configuracaoBusiness.getConfiguracao().getTemPLivre())) {
            list.add(new PaymentHistoryItem(0, "C4rt@g0!!listavazia", new Date(), new Date(), "0", "", Long.valueOf(0)));
            rootView.findViewById(R.id.rl_payment_history_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment starts the same fetch as a pull-to-refresh.
        new GetPaymentHistory(PaymentHistoryFragment.this);
    }
}
