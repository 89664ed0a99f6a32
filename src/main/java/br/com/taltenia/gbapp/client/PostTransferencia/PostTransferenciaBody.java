/*
 * Request body carrying only the destination code, as fk_emp_codigo_destino.
 */
package br.com.taltenia.gbapp.client.PostTransferencia;

public class PostTransferenciaBody {

    int fk_emp_codigo_destino;

    public PostTransferenciaBody(int fk_emp_codigo_destino) {
        this.fk_emp_codigo_destino = fk_emp_codigo_destino;
    }
}
