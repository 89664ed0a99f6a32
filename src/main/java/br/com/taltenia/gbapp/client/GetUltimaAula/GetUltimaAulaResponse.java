/*
 * Models the latest-class reply: status fields plus a result list of Aula entries whose values,
 * ids included, arrive as strings and are parsed by the caller.
 */
package br.com.taltenia.gbapp.client.GetUltimaAula;

import java.util.List;

public class GetUltimaAulaResponse {
    String status, message, error;
    List<Aula> result;

    public class Aula {
        String codigo;
        String nome;
        String codigo_prof;
        String descricao;
        String data;
        String dia;
        String hora_inicial;
        String hora_final;
        String hora_inicial_prevista;
        String hora_final_prevista;
    }
}
