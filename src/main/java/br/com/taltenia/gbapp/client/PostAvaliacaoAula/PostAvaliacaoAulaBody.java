/*
 * Request body for the class rating: an int rating, a free-text note and an int anonymity flag,
 * all set once through the constructor.
 */
package br.com.taltenia.gbapp.client.PostAvaliacaoAula;

public class PostAvaliacaoAulaBody {
    public PostAvaliacaoAulaBody(int valor_avaliacao, String observacao, int anonimo) {
        this.valor_avaliacao = valor_avaliacao;
        this.observacao = observacao;
        this.anonimo = anonimo;
    }
    int valor_avaliacao;
    String observacao;
    int anonimo;
}
