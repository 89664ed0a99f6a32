/*
 * Holds one saved account, with no logic: its numero_matricula, senha, empresa, display nome and a
 * logado flag.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;

/**
 * Entity stored in LOGIN by LoginDao: an account saved on the login screens.
 */
public class Login implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A String here, unlike Aluno's int numero_matricula, so its text is kept exactly as given.
     */
    private String numero_matricula;
    private String senha;
    private String empresa;
    /**
     * A boxed Boolean with three states: true, false, and null for unset. LoginDao stores null as
     * a NULL column and reads it back as null.
     */
    private Boolean logado;
    private String nome;

    public Login() {
    }

    /**
     * The arguments are positional in field order; four of the six are Strings.
     */
    public Login(Long id, String numero_matricula, String senha, String empresa, Boolean logado, String nome) {
        this.id = id;
        this.numero_matricula = numero_matricula;
        this.senha = senha;
        this.empresa = empresa;
        this.logado = logado;
        this.nome = nome;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumero_matricula() {
        return numero_matricula;
    }

    public void setNumero_matricula(String numero_matricula) {
        this.numero_matricula = numero_matricula;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public Boolean getLogado() {
        return logado;
    }

    public void setLogado(Boolean logado) {
        this.logado = logado;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
