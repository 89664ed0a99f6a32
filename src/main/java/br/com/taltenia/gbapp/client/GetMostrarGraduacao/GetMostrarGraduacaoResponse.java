/*
 * Holds the configuration search reply. result lists entries whose codigo, descricao and valor the
 * request stores locally.
 */
package br.com.taltenia.gbapp.client.GetMostrarGraduacao;

import java.util.List;

public class GetMostrarGraduacaoResponse {
    public String message;
    public long status;
    List<Result> result;

    public static class Result {
        public String codigo;
        public String descricao;
        public String valor;
    }
}
