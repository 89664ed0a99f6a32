// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): a card's thumbnail. The app
// gives it no image, so it holds only its context and draws nothing.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardThumbnail {
    protected Context mContext;

    public CardThumbnail(Context context) {
        mContext = context;
    }
}
