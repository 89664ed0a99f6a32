/*
 * Reply body of the Graduacao request. All fields are strings, which GetGraduacao parses into
 * numbers, a date and a combined faixa_grau value.
 */
package br.com.taltenia.gbapp.client.GetGraduacao;

import java.util.List;

public class GraduacaoResponse {

    String status;

    String message;

    List<Graduacao> result;

    public class Graduacao {

        String codigo;

        String data;

        String faixa;

        String grau;

        String status;

        String fk_pes_codigo;

        String tempo;

        String fk_tpo_codigo;
    }
}
