/*
 * Request body for the check-in POST, holding the student id and class id as primitive longs, so
 * neither can be null.
 */
package br.com.taltenia.gbapp.client.PostCheckIn;

public class PostCheckInBody {
    long alunoId;
    long codigo_aula;

    public PostCheckInBody(long alunoId, long codigo_aula) {
        this.alunoId = alunoId;
        this.codigo_aula = codigo_aula;
    }
}
