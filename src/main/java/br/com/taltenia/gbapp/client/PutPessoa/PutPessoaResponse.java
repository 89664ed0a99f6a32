/*
 * Reply to the student PUT; PutPessoa reads only sucess from it.
 */
package br.com.taltenia.gbapp.client.PutPessoa;

public class PutPessoaResponse {
	boolean sucess;
	String error;
}
