/*
 * Holds the message reply: status, message, an optional error string, and messages with code,
 * title, text and timestamp.
 */
package br.com.taltenia.gbapp.client.GetMensagem;

import java.util.List;

public class GetMensagemResponse {
    String status;
    List<Mensagem> result;
    String message;
    String error;

    public class Mensagem{
        long codigo;
        String titulo;
        String texto;
        String data_hora;
    }
}
