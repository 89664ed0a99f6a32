/*
 * Response body of the cancel call; its success flag picks the toast shown.
 */
package br.com.taltenia.gbapp.client.PutTransferencia;

public class PutTransferenciaResponse
{

    boolean success;

   }
