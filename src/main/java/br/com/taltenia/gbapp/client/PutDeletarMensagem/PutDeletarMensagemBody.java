/*
 * Pairs a numeric message code with a status string as a request-body holder.
 */
package br.com.taltenia.gbapp.client.PutDeletarMensagem;

public class PutDeletarMensagemBody {
	Long codigo;
	String status;
	public PutDeletarMensagemBody(Long codigo, String status) {
		this.codigo = codigo;
		this.status = status;
	}
}
