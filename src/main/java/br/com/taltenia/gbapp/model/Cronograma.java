/*
 * Holds one entry of the weekly schedule as seven plain fields with accessors; every field but the
 * id is a String.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;

/**
 * Entity stored in CRONOGRAMA by CronogramaDao: one slot of the weekly schedule.
 */
public class Cronograma implements Serializable {
    /**
     * Kept at 1, so compatible changes keep earlier serialized forms readable.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String descricao;
    private String nome;
    /**
     * horario, duracao and dia_semana are free text; nothing here parses or checks them.
     */
    private String horario;
    private String duracao;
    private String dia_semana;
    /**
     * foto is a String here, not image bytes as in Aluno.
     */
    private String foto;

    public Cronograma() {
    }

    /**
     * The arguments follow the field order; six of the seven are Strings, so a swap still
     * compiles.
     */
    public Cronograma(Long id, String descricao, String nome, String horario, String duracao, String dia_semana, String foto) {
        this.id = id;
        this.descricao = descricao;
        this.nome = nome;
        this.horario = horario;
        this.duracao = duracao;
        this.dia_semana = dia_semana;
        this.foto = foto;
    }

    /**
     * Null until an id is assigned.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public String getDia_semana() {
        return dia_semana;
    }

    public void setDia_semana(String dia_semana) {
        this.dia_semana = dia_semana;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

}
