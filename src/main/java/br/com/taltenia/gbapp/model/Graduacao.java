/*
 * Holds one belt graduation with its date and the id of the student it belongs to, plus a session
 * and an Aluno that GraduacaoDao fills in. Only setAluno does more than store a value.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity stored in GRADUACAO by GraduacaoDao: a belt graduation (tipo 1 current, 2 next) of the
 * student pessoaId, with faixa as "<faixa>_<grau>".
 */
public class Graduacao implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Date data;
    private String faixa;
    private int tipo;
    private Long pessoaId;
    /**
     * A plain flag, false by default; only the constructor and setHasChanged set it.
     */
    private boolean hasChanged;
    private int tempo;
    private int fk_tpo_codigo;

    // To-one relation on pessoaId, filled by GraduacaoDao (attachEntity, loadDeep).
    private transient DaoSession daoSession;
    /**
     * This field is not transient, so serializing a Graduacao also serializes its joined Aluno.
     * The transient daoSession comes back null after deserialization.
     */
    private Aluno aluno;

    public Graduacao() {
    }

    /**
     * The arguments are positional in field order. tipo, tempo and fk_tpo_codigo are all ints, so
     * a swap among them still compiles.
     */
    public Graduacao(Long id, Date data, String faixa, int tipo, Long pessoaId, boolean hasChanged, int tempo, int fk_tpo_codigo) {
        this.id = id;
        this.data = data;
        this.faixa = faixa;
        this.tipo = tipo;
        this.pessoaId = pessoaId;
        this.hasChanged = hasChanged;
        this.tempo = tempo;
        this.fk_tpo_codigo = fk_tpo_codigo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getFaixa() {
        return faixa;
    }

    public void setFaixa(String faixa) {
        this.faixa = faixa;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public Long getPessoaId() {
        return pessoaId;
    }

    /**
     * Changes only the id; the aluno field keeps whatever setAluno stored, so the two can differ.
     */
    public void setPessoaId(Long pessoaId) {
        this.pessoaId = pessoaId;
    }

    public boolean getHasChanged() {
        return hasChanged;
    }

    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    public int getTempo() {
        return tempo;
    }

    public void setTempo(int tempo) {
        this.tempo = tempo;
    }

    public int getFk_tpo_codigo() {
        return fk_tpo_codigo;
    }

    public void setFk_tpo_codigo(int fk_tpo_codigo) {
        this.fk_tpo_codigo = fk_tpo_codigo;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Sets the joined student and takes its id as pessoaId.
     */
    public void setAluno(Aluno aluno) {
        // The argument must not be null. With null, aluno.getId() throws NullPointerException
        // after the field has already been set to null.
        this.aluno = aluno;
        pessoaId = aluno.getId();
    }

}
