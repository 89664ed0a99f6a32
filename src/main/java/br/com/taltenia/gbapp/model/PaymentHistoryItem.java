/*
 * Holds one payment history row: a primitive long id, a description, a start and an end date, a
 * status, a URL and an optional movement number, persisted by PaymentHistoryItemDao. Because the
 * id is primitive it is 0 until set, and the DAO writes it on every insert instead of letting the
 * database choose.
 */
package br.com.taltenia.gbapp.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity stored in PAYMENT_HISTORY_ITEM by PaymentHistoryItemDao. The primitive id is the
 * server's codigo and is always bound, as in Plano.
 */
public class PaymentHistoryItem implements Serializable {
    /**
     * Fixed serialization version; changing it breaks reading instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Never null; an instance from the no-argument constructor has id 0, so a plain insert of two
     * such instances collides on the primary key.
     */
    private long id;
    private String descricao;
    private Date data;
    /**
     * Second date, kept in its own DATA_FINAL column; either date may be null.
     */
    private Date data_final;
    private String status;
    private String url;
    /**
     * Boxed Long, unlike id, so a missing value stays null and is stored as SQL NULL.
     */
    private Long movimentacao;

    public PaymentHistoryItem() {
    }

    public PaymentHistoryItem(long id, String descricao, Date data, Date data_final, String status, String url, Long movimentacao) {
        this.id = id;
        this.descricao = descricao;
        this.data = data;
        this.data_final = data_final;
        this.status = status;
        this.url = url;
        this.movimentacao = movimentacao;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getData_final() {
        return data_final;
    }

    public void setData_final(Date data_final) {
        this.data_final = data_final;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getMovimentacao() {
        return movimentacao;
    }

    public void setMovimentacao(Long movimentacao) {
        this.movimentacao = movimentacao;
    }

}
