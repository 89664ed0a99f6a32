/*
 * Reply body of /alu/cronograma. GetCronograma toasts error when set, or else stores each result
 * entry.
 */
package br.com.taltenia.gbapp.client.GetCronograma;

import java.util.List;

public class GetCronogramaResponse {

    String error;

    List<Cronograma> result;

    public class Cronograma {
        String descricao;
        String nome;
        String horario;
        String duracao;
        String dia_semana;
        String imagem;
    }

    String status;

    String message;
}
