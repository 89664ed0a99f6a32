/*
 * Holds one attendance row: a nullable Long id, a class code and a date, with a full constructor
 * and one that sets only the date.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity stored in PRESENCA by PresencaDao: one attendance.
 */
public class Presenca implements Serializable {
    /**
     * Fixed serialization version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Primitive, so it is 0 until set, including after the date-only constructor.
     */
    private int codigo_aula;
    private Date data;

    public Presenca() {
    }

    public Presenca(Long id, int codigo_aula, Date data) {
        this.id = id;
        this.codigo_aula = codigo_aula;
        this.data = data;
    }

    /**
     * Leaves id null and codigo_aula at 0; only the date is set.
     */
    public Presenca(Date data) {
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCodigo_aula() {
        return codigo_aula;
    }

    public void setCodigo_aula(int codigo_aula) {
        this.codigo_aula = codigo_aula;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

}
