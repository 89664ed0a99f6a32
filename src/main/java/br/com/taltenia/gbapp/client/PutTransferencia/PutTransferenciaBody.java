/*
 * Request body for the cancel call, holding only the transfer code.
 */
package br.com.taltenia.gbapp.client.PutTransferencia;

public class PutTransferenciaBody
{
    int codigo;



    public PutTransferenciaBody(int codigo)
    {

        this.codigo = codigo;


    }
}
