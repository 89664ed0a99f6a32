/*
 * Holds the parsed body of that request: a status, a message and a result list of records whose
 * fields, dates and coordinates included, all arrive as strings.
 */
package br.com.taltenia.gbapp.client.GetPessoa;

import java.util.List;

public class GetPessoaResponse {
    String status;
    String message;
    List<Aluno> result;
    /**
     * Static nested, unlike the item classes of the other responses, so it needs no enclosing
     * GetPessoaResponse instance.
     */
    public static class Aluno{
         String codigo;String uf;String cidade;String nome;String cpf;
         String nome_pai;String nome_mae;String cep;
         String email;String status_plano;String tel_comercial;
         String tel_celular;String tel_residencial;String data_inicio;
         String data_nascimento;String cor;String genero;
         String ano_matricula;String num_matricula;String foto;
        String foto_data_hora;String endereco;String nome_programa;
        String geo_latitude;String geo_longitude;String geo_raio;
    }
}
