package br.com.taltenia.gbapp.client.GetURLCheckoutPLivre;

/**
 * Field names must match the JSON keys; message takes priority over result.
 */
public class GetURLCheckoutPLivreResponse {
    String status, message, error;
    String result;

}
