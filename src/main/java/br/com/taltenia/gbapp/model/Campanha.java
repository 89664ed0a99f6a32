package br.com.taltenia.gbapp.model;

/**
 * An invite campaign from GetCampanha (not stored): the text arrives as texto and is read as the
 * frase.
 */
public class Campanha {

    private String link;
    private int pontos;
    private String frase;
    private String titulo;

    public Campanha(String link, int pontos, String texto, String titulo) {
        this.link = link;
        this.pontos = pontos;
        this.frase = texto;
        this.titulo = titulo;
    }

    public String getLink() {
        return link;
    }

    public int getPontos() {
        return pontos;
    }

    public String getFrase() {
        return frase;
    }

    public String getTitulo() {
        return titulo;
    }

}
