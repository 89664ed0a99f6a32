/*
 * Body of the open-classes call: status, message, error and a list of classes. Every class field
 * is a String, which GetAula converts to numbers and a date.
 */
package br.com.taltenia.gbapp.client.GetAula;

import java.util.List;

public class GetAulaResponse {

    String status;
    String message;
    String error;

    List<Aula> result;

    public class Aula{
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
        String limite_checkin;
        String vagas_disponiveis;

    }

}
