/*
 * Reply to the rating POST. PostAvaliacaoAula reads its error, sucess, message and key fields.
 */
package br.com.taltenia.gbapp.client.PostAvaliacaoAula;

public class PostAvaliacaoAulaResponse {
    String status;
    String message;
    String error;
    int key;
    boolean sucess;
}
