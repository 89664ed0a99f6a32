/*
 * Holds one class session offered for check-in as plain fields with accessors and no logic: its
 * teacher, description, date and times, check-in limit and open places.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity stored in AULA by AulaDao: a class open for check-in.
 */
public class Aula implements Serializable {
    /**
     * Kept at 1; changing it makes earlier serialized Aula forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String professor;
    /**
     * Kept apart from the professor name; this boxed Long may be null even when a name is set.
     */
    private Long professorId;
    private String descricao;
    /**
     * data holds the date as a Date, while dia and the four hour fields are plain Strings, so no
     * format is checked or converted here.
     */
    private Date data;
    private String dia;
    private String hora_inicial;
    private String hora_final;
    /**
     * Kept beside hora_inicial and hora_final as a second, separate pair; setting one pair never
     * changes the other.
     */
    private String hora_inicial_prevista;
    private String hora_final_prevista;
    /**
     * An int that reads 0 until set. vagas_disponiveis is a String, so comparing the two requires
     * parsing it.
     */
    private int limite_checkin;
    private String vagas_disponiveis;

    /**
     * Every field starts as null or 0.
     */
    public Aula() {
    }

    /**
     * The arguments are positional in field order, 12 in all; several adjacent Strings mean a swap
     * still compiles.
     */
    public Aula(Long id, String professor, Long professorId, String descricao, Date data, String dia, String hora_inicial, String hora_final, String hora_inicial_prevista, String hora_final_prevista, int limite_checkin, String vagas_disponiveis) {
        this.id = id;
        this.professor = professor;
        this.professorId = professorId;
        this.descricao = descricao;
        this.data = data;
        this.dia = dia;
        this.hora_inicial = hora_inicial;
        this.hora_final = hora_final;
        this.hora_inicial_prevista = hora_inicial_prevista;
        this.hora_final_prevista = hora_final_prevista;
        this.limite_checkin = limite_checkin;
        this.vagas_disponiveis = vagas_disponiveis;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProfessor() {
        return professor;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public Long getProfessorId() {
        return professorId;
    }

    public void setProfessorId(Long professorId) {
        this.professorId = professorId;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getHora_inicial() {
        return hora_inicial;
    }

    public void setHora_inicial(String hora_inicial) {
        this.hora_inicial = hora_inicial;
    }

    public String getHora_final() {
        return hora_final;
    }

    public void setHora_final(String hora_final) {
        this.hora_final = hora_final;
    }

    public String getHora_inicial_prevista() {
        return hora_inicial_prevista;
    }

    public void setHora_inicial_prevista(String hora_inicial_prevista) {
        this.hora_inicial_prevista = hora_inicial_prevista;
    }

    public String getHora_final_prevista() {
        return hora_final_prevista;
    }

    public void setHora_final_prevista(String hora_final_prevista) {
        this.hora_final_prevista = hora_final_prevista;
    }

    public int getLimite_checkin() {
        return limite_checkin;
    }

    public void setLimite_checkin(int limite_checkin) {
        this.limite_checkin = limite_checkin;
    }

    public String getVagas_disponiveis() {
        return vagas_disponiveis;
    }

    public void setVagas_disponiveis(String vagas_disponiveis) {
        this.vagas_disponiveis = vagas_disponiveis;
    }

}
