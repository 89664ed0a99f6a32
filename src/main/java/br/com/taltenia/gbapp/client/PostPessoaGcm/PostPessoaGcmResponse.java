/*
 * Reply model with the sucess flag and error text; PostPessoaGcm reads neither.
 */
package br.com.taltenia.gbapp.client.PostPessoaGcm;

public class PostPessoaGcmResponse {
    boolean sucess;
    String error;
}
