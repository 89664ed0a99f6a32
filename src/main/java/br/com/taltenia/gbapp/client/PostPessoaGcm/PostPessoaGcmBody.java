/*
 * Request body whose single registration_id field carries the saved token.
 */
package br.com.taltenia.gbapp.client.PostPessoaGcm;

public class PostPessoaGcmBody {

    public PostPessoaGcmBody(String registration_id) {
        this.registration_id = registration_id;
    }

    String registration_id;
}
