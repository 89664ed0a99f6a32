/*
 * Reply to the message PUT; PutMensagem treats either flag being true as success.
 */
package br.com.taltenia.gbapp.client.PutDeletarMensagem;

public class PutDeletarMensagemResponse {
	boolean sucess;
	boolean result;
}
