/*
 * Holds one timeline entry, mapped to the TIMELINE_ITEM table by TimelineItemDao, and derives
 * display parts of its date. getDia, getMes and getAno each copy data into a fresh Calendar in the
 * default time zone and read one field, so data must be set first. getMes also needs a
 * TimelineFragment to resolve the localized month name from string resources.
 */
package br.com.taltenia.gbapp.model;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.TimelineFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TimelineItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nullable key: it stays null until the DAO inserts the item and writes back the generated row
     * id.
     */
    private Long id;

    private String titulo;

    /**
     * The only text field the table allows to be null.
     */
    private String local;

    private String descricao;

    private Date data;

    private int imagem;

    /**
     * Leaves id null, so an insert lets the database assign the key.
     */
    public TimelineItem(String titulo, String local, String descricao, Date data, int imagem) {
        this.titulo = titulo;
        this.local = local;
        this.descricao = descricao;
        this.data = data;
        this.imagem = imagem;
    }

    public TimelineItem(Long id, String titulo, String local, String descricao, Date data, int imagem) {
        this.id = id;
        this.titulo = titulo;
        this.local = local;
        this.descricao = descricao;
        this.data = data;
        this.imagem = imagem;
    }

    public TimelineItem() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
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

    /**
     * Returns the day of the month, 1 to 31, in the default time zone; an instant at 23:30 UTC can
     * fall on the next day where the default zone is ahead of UTC.
     */
    public int getDia() {
        Calendar dataAula = Calendar.getInstance();
        dataAula.setTime(this.data);
        return dataAula.get(Calendar.DAY_OF_MONTH);
    }

    public String getMes(TimelineFragment fragment) {
        Calendar dataAula = Calendar.getInstance();
        dataAula.setTime(this.data);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; a January date reads 0, becomes
        // 1, and selects R.string.january.
        int mes = dataAula.get(Calendar.MONTH) + 1;
        String mesString = new String();
        switch (mes){
            case 1:
                // fragment.getString resolves the name in the app's current locale.
                mesString = fragment.getString(R.string.january);
                break;
            case 2:
                mesString = fragment.getString(R.string.february);
                break;
            case 3:
                mesString = fragment.getString(R.string.march);
                break;
            case 4:
                mesString = fragment.getString(R.string.april);
                break;
            case 5:
                mesString = fragment.getString(R.string.may);
                break;
            case 6:
                mesString = fragment.getString(R.string.june);
                break;
            case 7:
                mesString = fragment.getString(R.string.july);
                break;
            case 8:
                mesString = fragment.getString(R.string.august);
                break;
            case 9:
                mesString = fragment.getString(R.string.september);
                break;
            case 10:
                mesString = fragment.getString(R.string.october);
                break;
            case 11:
                mesString = fragment.getString(R.string.november);
                break;
            case 12:
                mesString = fragment.getString(R.string.december);
                break;
        }
        return mesString;
    }

    /**
     * Returns the year of data in the default time zone, read the same way as getDia.
     */
    public int getAno() {
        Calendar dataAula = Calendar.getInstance();
        dataAula.setTime(this.data);
        return dataAula.get(Calendar.YEAR);
    }

    public int getImagem() {
        return imagem;
    }

    public void setImagem(int imagem) {
        this.imagem = imagem;
    }
}
