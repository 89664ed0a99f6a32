/*
 * Password-recovery reply with two flags and a toString listing both; PutRecuperarSenha reads
 * neither flag.
 */
package br.com.taltenia.gbapp.client.PutRecuperarSenha;

public class PutRecuperarSenhaResponse {
	boolean sucess;
	boolean result;
	
	@Override
	public String toString() {
		return "PutRecuperarSenhaResponse{" +
				"sucess=" + sucess +
				", result=" + result +
				'}';
	}
}
