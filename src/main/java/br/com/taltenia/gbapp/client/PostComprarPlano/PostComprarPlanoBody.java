/*
 * Purchase request body: the plan id, boxed so it may be null, and the start date string from
 * PrePaymentFragment.getStartDate.
 */
package br.com.taltenia.gbapp.client.PostComprarPlano;

public class PostComprarPlanoBody {
    Long plano;
    String data_vencimento;

    public PostComprarPlanoBody(Long plano, String data_vencimento) {
        this.plano = plano;
        this.data_vencimento = data_vencimento;
    }
}
