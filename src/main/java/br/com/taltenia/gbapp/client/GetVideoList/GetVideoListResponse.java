/*
 * Holds a video-list reply: a message plus a list of videos, each exposing its titulo, descricao
 * and link through getters.
 */
package br.com.taltenia.gbapp.client.GetVideoList;

import java.util.List;

public class GetVideoListResponse {
    String message;
    List<Video> result;

    public class Video {
        String titulo;
        String descricao;
        String link;

        public String getTitulo() {
            return titulo;
        }

        public String getDescricao() {
            return descricao;
        }

        public String getLink() {
            return link;
        }
    }
}
