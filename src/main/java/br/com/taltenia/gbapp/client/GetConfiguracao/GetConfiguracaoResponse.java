package br.com.taltenia.gbapp.client.GetConfiguracao;

public class GetConfiguracaoResponse {

    String status;
    String message;
    String error;

    Config result;

    /**
     * The int fields act as 0/1 flags that GetConfiguracao compares against 1. stripe is the
     * Stripe publishable key.
     */
    public class Config{
        int campanha;
        int cielo;
        String stripe;
        int metodo_online;
        int plivre;

        public Config(int campanha, int cielo, String stripe, int metodo_online, int plivre) {
            this.campanha = campanha;
            this.cielo = cielo;
            this.stripe = stripe;
            this.metodo_online = metodo_online;
            this.plivre = plivre;
        }
    }

}
