/*
 * Shows a student's transfer requests in a RecyclerView, one row per history entry, with origin
 * and destination company names, a status label and a cancel button. The list starts empty and is
 * replaced as a whole through update_list. onBindViewHolder reads the entry at the row's position
 * and maps its numeric status code to text. Pressing cancel stores the entry's code on the owning
 * TransferHistoryFragment and then builds a PutTransferencia with that fragment, so the fragment
 * must stay valid while rows refer to it.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetHistoricoTransferencia.GetHistoricoTransferenciaResponse;
import br.com.taltenia.gbapp.client.PutTransferencia.PutTransferencia;
import br.com.taltenia.gbapp.fragment.TransferHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.TransferViewHolder>{

    private List<GetHistoricoTransferenciaResponse.HistoricoTransferencia> transferencias;
    private Context context;
    private TransferHistoryFragment transferHistoryFragment;

    public TransferAdapter(Context context, TransferHistoryFragment transferHistoryFragment){
        this.context = context;
        // Starts as an empty list so getItemCount returns 0 before any data arrives.
        transferencias = new ArrayList<GetHistoricoTransferenciaResponse.HistoricoTransferencia>();
        this.transferHistoryFragment = transferHistoryFragment;
    }

    /**
     * Keeps the caller's list by reference, so the row count and contents come from that list on
     * the next layout pass.
     */
    public void update_list(List<GetHistoricoTransferenciaResponse.HistoricoTransferencia> transferencias){
        this.transferencias = transferencias;
    }

    @Override
    @NonNull
    public TransferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_transfer, parent, false);
        return new TransferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferViewHolder holder, int position) {
        final GetHistoricoTransferenciaResponse.HistoricoTransferencia item = transferencias.get(position);

        holder.tv_transfer_title.setText(R.string.bt_transfer_transfer);
        // The label text and the company name are joined directly, so any spacing between them
        // must already be in the string resource.
        holder.tv_transfer_de.setText(context.getString(R.string.tv_transfer_adapter_from)+item.getEmpresa_origem().getRazao_social());
        holder.tv_transfer_para.setText(context.getString(R.string.tv_transfer_adapter_to)+item.getEmpresa_destino().getRazao_social());

        //Setar os status conforme o código
        holder.tv_transfer_status.setText(getStatusString(item.getStatus()));

        //Status 3 e 4 não permitem cancelar a solicitação
        if(Integer.valueOf(item.getStatus())==3 || Integer.valueOf(item.getStatus())==4){
            holder.bt_transfer_cancel.setVisibility(View.GONE);
        }else{
            holder.bt_transfer_cancel.setVisibility(View.VISIBLE);
        }

        holder.bt_transfer_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is set on the fragment before PutTransferencia is built, so it is
                // already in place when that object receives the fragment.
                transferHistoryFragment.setCodigo(Integer.valueOf(item.getCodigo()));
                new PutTransferencia(transferHistoryFragment);
            }
        });
    }

    /**
     * Returns the label for codes 1 to 4; for example "2" gives tv_transfer_status_dois. Any other
     * number leaves the text at its initial value, and non-numeric input throws
     * NumberFormatException.
     */
    public String getStatusString(String status){

        String texto = "";

        switch (Integer.valueOf(status)){
            case 1:
                texto = context.getString(R.string.tv_transfer_status_um);
                break;
            case 2:
                texto = context.getString(R.string.tv_transfer_status_dois);
                break;
            case 3:
                texto = context.getString(R.string.tv_transfer_status_tres);
                break;
            case 4:
                texto = context.getString(R.string.tv_transfer_status_quatro);
                break;
        }

        return texto;
    }

    @Override
    public int getItemCount() {
        return transferencias.size();
    }


    class TransferViewHolder extends RecyclerView.ViewHolder {

        TextView tv_transfer_title;
        TextView tv_transfer_de;
        TextView tv_transfer_para;
        TextView tv_transfer_status;
        Button bt_transfer_cancel;

        public TransferViewHolder(View view) {
            super(view);
            tv_transfer_title = (TextView) view.findViewById(R.id.tv_transfer_title);
            tv_transfer_de = (TextView) view.findViewById(R.id.tv_transfer_de);
            tv_transfer_para = (TextView) view.findViewById(R.id.tv_transfer_para);
            tv_transfer_status = (TextView) view.findViewById(R.id.tv_transfer_status);
            bt_transfer_cancel = (Button) view.findViewById(R.id.bt_transfer_cancel);
        }
    }
}
