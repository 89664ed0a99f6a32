/*
 * Transfer reply whose sucess flag picks which toast is shown.
 */
package br.com.taltenia.gbapp.client.PostTransferencia;

public class PostTransferenciaResponse {
    boolean sucess;
}
