// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): a card's thumbnail. The app
// gives it no image, so it draws nothing.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardThumbnail {

    public CardThumbnail(Context context) {
    }
}
