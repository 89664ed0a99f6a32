/*
 * Shows the student's transfer history with pull-to-refresh and a button that starts a new
 * transfer. The view is inflated once and kept in rootView, so later onCreateView calls return the
 * same tree with its adapter and listeners. Each onResume and each refresh start a
 * GetHistoricoTransferencia request with this fragment. Results come back through showHistorico or
 * showEmpty, which switch between the list and the empty-state panel.
 */
package br.com.taltenia.gbapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.TransferAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetHistoricoTransferencia.GetHistoricoTransferencia;
import br.com.taltenia.gbapp.client.GetHistoricoTransferencia.GetHistoricoTransferenciaResponse;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.ArrayList;
import java.util.List;

public class TransferHistoryFragment extends Fragment {
    private View rootView;

    private RecyclerView rv_transfer_history;
    private ConstraintLayout cl_transfer_empty;
    private Button bt_transfer;
    /**
     * Only stored and returned through getCodigo and setCodigo in this class.
     */
    private int codigo;

    private List<GetHistoricoTransferenciaResponse.HistoricoTransferencia> transferencias;
    private GetHistoricoTransferenciaResponse getHistoricoTransferenciaResponse;
    private TransferAdapter transferAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached tree means inflater and container go unused on later calls.
        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_transfer_history, container, false);

            Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());
            Fonts.setHandelGothicRegular(rootView.findViewById(R.id.tv_transfer_empty), getContext());

            rv_transfer_history = rootView.findViewById(R.id.rv_transfer_history);
            cl_transfer_empty = rootView.findViewById(R.id.cl_transfer_empty);

            transferencias = new ArrayList<>();
            // The adapter receives this fragment, and showHistorico later pushes fetched data into
            // it.
            transferAdapter = new TransferAdapter(getContext(),this);
            rv_transfer_history.setAdapter(transferAdapter);
            rv_transfer_history.setLayoutManager(new LinearLayoutManager(getContext()));

            bt_transfer = rootView.findViewById(R.id.bt_transfer);
            // Asks MainActivity to swap in the transfer request screen; the cast assumes that
            // activity hosts this fragment.
            bt_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)getContext()).fragmentTransaction((MainActivity.TRANSFER_FRAGMENT));
                }
            });

            initRefreshLayout();
        }

        return rootView;
    }

    private void initRefreshLayout()
    {
        swipeRefreshLayout = rootView.findViewById(R.id.sr_transfer_history);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fixed 2000 ms timer hides the spinner, not the end of the request, so it may
                // stop before or after the new history arrives.
                swipeRefreshLayout.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);

                new GetHistoricoTransferencia(TransferHistoryFragment.this);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on every resume keeps the list current whenever the screen comes back to
        // the front.
        new GetHistoricoTransferencia(this);
    }

    public void showHistorico(List<GetHistoricoTransferenciaResponse.HistoricoTransferencia> transferencias)
    {
        this.transferencias = transferencias;

        System.out.println("TAMANHO " + this.transferencias.size());
        // The adapter gets the new list and a full data-change notice, so every row is bound
        // again.
        transferAdapter.update_list(this.transferencias);
        transferAdapter.notifyDataSetChanged();
        // INVISIBLE rather than GONE keeps both views' space in the layout while only one is
        // drawn.
        cl_transfer_empty.setVisibility(View.INVISIBLE);
        rv_transfer_history.setVisibility(View.VISIBLE);
    }

    public void showEmpty()
    {
        cl_transfer_empty.setVisibility(View.VISIBLE);
        rv_transfer_history.setVisibility(View.INVISIBLE);
    }

    public List<GetHistoricoTransferenciaResponse.HistoricoTransferencia> getTransferencias() { return transferencias; }

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
}
