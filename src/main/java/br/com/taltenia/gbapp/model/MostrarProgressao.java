/*
 * Plain serializable holder for one setting row: a nullable Long id and three strings (code,
 * description and value), written and read through MostrarProgressaoDao.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;

/**
 * Entity stored in MOSTRAR_PROGRESSAO by MostrarProgressaoDao: a school setting; valor "1"
 * shows the next graduation.
 */
public class MostrarProgressao implements Serializable {
    /**
     * Fixed version number for Java serialization; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; MostrarProgressaoDao then fills it with the generated row
     * id.
     */
    private Long id;
    private String codigo;
    private String descricao;
    /**
     * Stored in a TEXT column, so a value such as "1" round-trips as a string, not a number.
     */
    private String valor;

    public MostrarProgressao() {
    }

    public MostrarProgressao(Long id, String codigo, String descricao, String valor) {
        this.id = id;
        this.codigo = codigo;
        this.descricao = descricao;
        this.valor = valor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

}
