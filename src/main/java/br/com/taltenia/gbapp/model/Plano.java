/*
 * Holds one row of the PLANO table as a plain serializable bean. PlanoDao fills it through the
 * ten-argument constructor or the setters, and reads it back through the getters when binding
 * inserts and updates. The wrapper-typed fields have no default value, so every field except id
 * must be set before the DAO binds an entity, because it unboxes them into NOT NULL columns.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;

public class Plano  implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive key, so it has no null state; PlanoDao writes the database row id back here after
     * an insert.
     */
    private long id;


    private String descricao;


    private Double valor_nominal;


    private Integer programa;


    private Boolean status;


    private Integer dias_congelamento;


    private String nome;


    private Integer dias;
    private Boolean planPeriod;

    private Boolean recorrente;

    /**
     * The argument order matches the column order PlanoDao reads from the cursor, positions 0 to
     * 9.
     */
    public Plano(long id, String descricao, Double valor_nominal, Integer programa, Boolean status, Integer dias_congelamento, String nome, Integer dias, Boolean planPeriod, Boolean recorrente) {
        this.id = id;
        this.descricao = descricao;
        this.valor_nominal = valor_nominal;
        this.programa = programa;
        this.status = status;
        this.dias_congelamento = dias_congelamento;
        this.nome = nome;
        this.dias = dias;
        this.planPeriod = planPeriod;
        this.recorrente = recorrente;
    }

    /**
     * Leaves id at 0 and every wrapper field null until a setter is called.
     */
    public Plano() {

    }

    /**
     * Returns the same field as getRecorrente; the DAO calls getRecorrente.
     */
    public Boolean isRecorrente(){
        return recorrente;
    }

    public void setRecorrente(Boolean recorrente){
        this.recorrente = recorrente;
    }

    public Integer getDias() {
        return dias;
    }

    public void setDias(Integer dias) {
        this.dias = dias;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getValor_nominal() {
        return valor_nominal;
    }

    public void setValor_nominal(Double valor_nominal) {
        this.valor_nominal = valor_nominal;
    }

    public Integer getPrograma() {
        return programa;
    }

    public void setPrograma(Integer programa) {
        this.programa = programa;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getDias_congelamento() {
        return dias_congelamento;
    }

    public void setDias_congelamento(Integer dias_congelamento) {
        this.dias_congelamento = dias_congelamento;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getPlanPeriod() {
        return planPeriod;
    }

    public void setPlanPeriod(Boolean planPeriod) {
        this.planPeriod = planPeriod;
    }

    public Boolean getRecorrente() {
        return recorrente;
    }

    /**
     * Returns the same value as the serialVersionUID constant.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

}
