/*
 * Holds the parsed check-in reply; PostCheckIn reads only its message field.
 */
package br.com.taltenia.gbapp.client.PostCheckIn;

public class PostCheckInResponse {
    int numero_matricula;
    String status;
    String message;
    String error;
}
