/*
 * Holds the parsed history body; error and message drive GetPaymentHistory's toasts, and each
 * result entry becomes one stored PaymentHistoryItem.
 */
package br.com.taltenia.gbapp.client.GetPaymentHistory;

import java.util.List;

public class GetPaymentHistoryResponse {
    String status;
    String message;
    String error;
    List<PaymentHistoryItem> result;

    public class PaymentHistoryItem{
        long codigo;
        String descricao;
        String data;
        String data_final;
        String status;
        String url;
        String movimentacao;
    }
}
