/*
 * Serializable holder for one row of the CONFIGURACAO table, carrying an id, four Boolean flags
 * and one string key; ConfiguracaoDao fills it through the all-arguments constructor or through
 * the setters.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;

public class Configuracao implements Serializable {

    /**
     * Fixed version number, so serialized instances stay readable while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * The flags are boxed Boolean rather than boolean, so each can also be null, which
     * ConfiguracaoDao stores as a NULL column.
     */
    private Boolean campanha;
    private Boolean temCielo;
    private Boolean temStripe;
    private String stripeKey;
    private Boolean temPLivre;

    public Configuracao(Long id, Boolean campanha, Boolean temCielo, Boolean temStripe, String stripeKey, Boolean temPLivre) {
        this.id = id;
        this.campanha = campanha;
        this.temCielo = temCielo;
        this.temStripe = temStripe;
        this.stripeKey = stripeKey;
        this.temPLivre = temPLivre;
    }

    /**
     * Leaves every field null; callers then fill it through the setters.
     */
    public Configuracao() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getCampanha() {
        return campanha;
    }

    public void setCampanha(Boolean campanha) {
        this.campanha = campanha;
    }

    public Boolean getTemCielo() {
        return temCielo;
    }

    public void setTemCielo(Boolean temCielo) {
        this.temCielo = temCielo;
    }

    public Boolean getTemStripe() {
        return temStripe;
    }

    public void setTemStripe(Boolean temStripe) {
        this.temStripe = temStripe;
    }

    public String getStripeKey() {
        return stripeKey;
    }

    public void setStripeKey(String stripeKey) {
        this.stripeKey = stripeKey;
    }

    public Boolean getTemPLivre() {
        return temPLivre;
    }

    public void setTemPLivre(Boolean temPLivre) {
        this.temPLivre = temPLivre;
    }

}
