/*
 * Holds the logged-in student's profile, contact data, plan, location and photo as plain fields
 * with getters and setters and no logic. Being Serializable, it can be passed whole between
 * components.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity stored in ALUNO by AlunoDao: the logged-in student. The id is the server's codigo.
 */
public class Aluno implements Serializable {
    /**
     * Kept at 1, so serialized instances stay readable after compatible field changes; changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String nome;
    /**
     * An int here, while Login keeps numero_matricula as a String. It reads 0 until set.
     */
    private int numero_matricula;
    private String ano_matricula;
    /**
     * The Date fields and the photo array are stored and returned as the same objects, not copies,
     * so changing them elsewhere changes this Aluno.
     */
    private Date data_nascimento;
    private String email;
    private String tel_res;
    private String tel_cel;
    private String tel_com;
    private String cpf;
    private String endereco;
    private String cidade;
    private String uf;
    private String cep;
    private String nome_mae;
    private String nome_pai;
    private Date data_inicio;
    private String genero;
    private String nome_programa;
    /**
     * Text fields such as genero, cor and status_plano take any String, null included; nothing
     * here checks their values.
     */
    private String cor;
    private String status_plano;
    /**
     * Both default to 0.0, which cannot be told apart from a real coordinate of 0.
     */
    private double latitude;
    private double longitude;
    /**
     * raio is a long whole number, unlike the double coordinates beside it.
     */
    private long raio;
    private String senha;
    /**
     * foto is raw bytes here, unlike Cronograma's foto, which is a String.
     */
    private byte[] foto;

    /**
     * Leaves every field at its Java default: null for objects and 0 or 0.0 for numbers.
     */
    public Aluno() {
    }

    /**
     * The arguments are positional in field order, 26 in all, and many of them are Strings, so
     * swapping two of them still compiles. Keep this order in step with the field list.
     */
    public Aluno(Long id, String nome, int numero_matricula, String ano_matricula, Date data_nascimento, String email, String tel_res, String tel_cel, String tel_com, String cpf, String endereco, String cidade, String uf, String cep, String nome_mae, String nome_pai, Date data_inicio, String genero, String nome_programa, String cor, String status_plano, double latitude, double longitude, long raio, String senha, byte[] foto) {
        this.id = id;
        this.nome = nome;
        this.numero_matricula = numero_matricula;
        this.ano_matricula = ano_matricula;
        this.data_nascimento = data_nascimento;
        this.email = email;
        this.tel_res = tel_res;
        this.tel_cel = tel_cel;
        this.tel_com = tel_com;
        this.cpf = cpf;
        this.endereco = endereco;
        this.cidade = cidade;
        this.uf = uf;
        this.cep = cep;
        this.nome_mae = nome_mae;
        this.nome_pai = nome_pai;
        this.data_inicio = data_inicio;
        this.genero = genero;
        this.nome_programa = nome_programa;
        this.cor = cor;
        this.status_plano = status_plano;
        this.latitude = latitude;
        this.longitude = longitude;
        this.raio = raio;
        this.senha = senha;
        this.foto = foto;
    }

    /**
     * Null until an id is assigned; the boxed Long lets an Aluno exist without one.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getNumero_matricula() {
        return numero_matricula;
    }

    public void setNumero_matricula(int numero_matricula) {
        this.numero_matricula = numero_matricula;
    }

    public String getAno_matricula() {
        return ano_matricula;
    }

    public void setAno_matricula(String ano_matricula) {
        this.ano_matricula = ano_matricula;
    }

    public Date getData_nascimento() {
        return data_nascimento;
    }

    public void setData_nascimento(Date data_nascimento) {
        this.data_nascimento = data_nascimento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel_res() {
        return tel_res;
    }

    public void setTel_res(String tel_res) {
        this.tel_res = tel_res;
    }

    public String getTel_cel() {
        return tel_cel;
    }

    public void setTel_cel(String tel_cel) {
        this.tel_cel = tel_cel;
    }

    public String getTel_com() {
        return tel_com;
    }

    public void setTel_com(String tel_com) {
        this.tel_com = tel_com;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getNome_mae() {
        return nome_mae;
    }

    public void setNome_mae(String nome_mae) {
        this.nome_mae = nome_mae;
    }

    public String getNome_pai() {
        return nome_pai;
    }

    public void setNome_pai(String nome_pai) {
        this.nome_pai = nome_pai;
    }

    public Date getData_inicio() {
        return data_inicio;
    }

    public void setData_inicio(Date data_inicio) {
        this.data_inicio = data_inicio;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getNome_programa() {
        return nome_programa;
    }

    public void setNome_programa(String nome_programa) {
        this.nome_programa = nome_programa;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public String getStatus_plano() {
        return status_plano;
    }

    public void setStatus_plano(String status_plano) {
        this.status_plano = status_plano;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getRaio() {
        return raio;
    }

    public void setRaio(long raio) {
        this.raio = raio;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public byte[] getFoto() {
        return foto;
    }

    /**
     * Keeps a reference to the given array; a null clears the photo.
     */
    public void setFoto(byte[] foto) {
        this.foto = foto;
    }

}
