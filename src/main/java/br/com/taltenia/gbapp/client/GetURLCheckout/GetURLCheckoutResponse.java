/*
 * Holds the JSON reply fields; result carries the checkout URL.
 */
package br.com.taltenia.gbapp.client.GetURLCheckout;

public class GetURLCheckoutResponse {
    String status, message, error;
    String result;

}
