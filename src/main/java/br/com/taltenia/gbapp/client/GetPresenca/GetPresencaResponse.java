/*
 * Presence reply body: a status, a Message, and result entries pairing codigo_aula with a
 * yyyy-MM-dd date string.
 */
package br.com.taltenia.gbapp.client.GetPresenca;

import java.util.List;

public class GetPresencaResponse {

    String status;
    List<Presenca> result;
    String Message;

    public class Presenca {
        int codigo_aula;
        String data;

    }
}
