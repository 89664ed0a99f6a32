/*
 * Request body for password recovery: enrolment number as a Long, plus email and company strings.
 */
package br.com.taltenia.gbapp.client.PutRecuperarSenha;

public class PutRecuperarSenhaBody {
	Long matricula;
	String email;
	String empresa;
	
	public PutRecuperarSenhaBody(Long matricula, String email, String empresa) {
		this.matricula = matricula;
		this.email = email;
		this.empresa = empresa;
	}
}
