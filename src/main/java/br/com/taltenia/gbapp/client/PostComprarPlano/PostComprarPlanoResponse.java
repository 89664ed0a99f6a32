/*
 * Parsed purchase reply; PostComprarPlano reads sucess, error, message and key to pick a branch,
 * and uses only codigo from the first ResultComprarPlano.
 */
package br.com.taltenia.gbapp.client.PostComprarPlano;

import java.util.List;

public class PostComprarPlanoResponse {
    boolean sucess;
    String message;
    Integer key;
    String status;
    String error;
    List<ResultComprarPlano> result;

    public class ResultComprarPlano {
        Long codigo;
        String data_hora;
        Long fk_pes_codigo;
        String login;
        String nome;
        String operacao;
        Double valor;
        String descricao;
        Integer status;
    }
}
