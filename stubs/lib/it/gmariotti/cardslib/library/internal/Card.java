// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): a card's data, a title with
// an optional header and thumbnail.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
    private String title;
    private CardHeader header;
    private CardThumbnail thumbnail;

    public Card(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addCardHeader(CardHeader header) {
        this.header = header;
    }

    public void addCardThumbnail(CardThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }
}
