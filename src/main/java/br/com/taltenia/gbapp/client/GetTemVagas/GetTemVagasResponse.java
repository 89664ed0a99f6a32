/*
 * Reply body whose only field, result, chooses between the check-in and error dialogs.
 */
package br.com.taltenia.gbapp.client.GetTemVagas;

public class GetTemVagasResponse {

    boolean result;
}
