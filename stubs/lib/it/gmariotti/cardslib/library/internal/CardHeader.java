// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): the title line above a card.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardHeader {
    private String title;

    public CardHeader(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
