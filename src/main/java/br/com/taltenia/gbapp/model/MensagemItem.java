/*
 * Plain serializable holder for one message row: a nullable Long id, a title, the message text and
 * a date, with getters and setters that MensagemItemDao uses to bind and read its four columns.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity stored in MENSAGEM_ITEM by MensagemItemDao. The id is the server's codigo, which is sent
 * back when a message is deleted.
 */
public class MensagemItem implements Serializable {
    /**
     * Fixed version number for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until assigned; MensagemItemDao.hasKey treats null as not yet inserted.
     */
    private Long id;
    private String titulo;
    private String mensagem;
    private Date data;

    public MensagemItem() {
    }

    public MensagemItem(Long id, String titulo, String mensagem, Date data) {
        this.id = id;
        this.titulo = titulo;
        this.mensagem = mensagem;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

}
