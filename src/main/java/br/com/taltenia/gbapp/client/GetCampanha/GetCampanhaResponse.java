/*
 * Body of the invite call: status fields plus a list of campaigns, each with a link, points, text
 * and title, which GetCampanha copies into model objects.
 */
package br.com.taltenia.gbapp.client.GetCampanha;

import java.util.List;

public class GetCampanhaResponse {

    String status;
    String message;
    String error;

    List<Campanha> result;

    public class Campanha{
        String link;
        int pontos;
        String texto;
        String titulo;

        public Campanha(String link, int pontos, String texto, String titulo) {
            this.link = link;
            this.pontos = pontos;
            this.texto = texto;
            this.titulo = titulo;
        }
    }

}
