// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): an ArrayAdapter of cards for
// a CardGridView. The app's ClassChooserAdapter extends it and draws each card with its own layout.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

import java.util.List;

public class CardGridArrayAdapter extends android.widget.ArrayAdapter<Card> {

    public CardGridArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }
}
