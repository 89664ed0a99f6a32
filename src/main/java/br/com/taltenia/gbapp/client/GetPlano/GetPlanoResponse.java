/*
 * Holds the parsed plan search body; GetPlano reads error, message and result. Each PlanoResponse
 * carries numbers and flags as strings that GetPlano parses, comparing status and recurrente with
 * "1".
 */
package br.com.taltenia.gbapp.client.GetPlano;

import java.util.List;

public class GetPlanoResponse {
    String status;
    String message;
    String error;
    List<PlanoResponse> result;
    public class PlanoResponse{
        long codigo;
        String descricao;
        String valor_parcela;
        String valor_nominal;
        String numero_parcelas;
        String numero_dias;
        String fk_prg_codigo;
        String status;
        String dias_congelamento;
        String nome;
        String recorrente;

        /**
         * Text for logging; it labels fk_prg_codigo as programa and does not include recorrente.
         */
        @Override
        public String toString() {
            return "PlanoResponse{" +
                    "codigo=" + codigo +
                    ", descricao='" + descricao + '\'' +
                    ", valor_parcela='" + valor_parcela + '\'' +
                    ", valor_nominal='" + valor_nominal + '\'' +
                    ", numero_parcelas='" + numero_parcelas + '\'' +
                    ", numero_dias='" + numero_dias + '\'' +
                    ", programa='" + fk_prg_codigo + '\'' +
                    ", status='" + status + '\'' +
                    ", dias_congelamento='" + dias_congelamento + '\'' +
                    ", nome='" + nome + '\'' +
                    '}';
        }
    }
}
