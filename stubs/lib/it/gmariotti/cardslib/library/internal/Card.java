// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): a card's data, a title with
// an optional header and thumbnail, shown by CardGridArrayAdapter.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
    protected Context mContext;
    private String title;
    private CardHeader header;
    private CardThumbnail thumbnail;

    public Card(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addCardHeader(CardHeader header) {
        this.header = header;
    }

    public CardHeader getCardHeader() {
        return header;
    }

    public void addCardThumbnail(CardThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }
}
