/*
 * Retrofit's converter fills result with the Escola entries from the reply.
 */
package br.com.taltenia.gbapp.client.GetEscolas;

import br.com.taltenia.gbapp.model.Escola;

import java.util.List;

public class GetEscolasResponse {

    List<Escola> result;
}
