// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): a GridView of cards. The card
// adapter is set with GridView's own setAdapter, or behind a wrapping adapter with setExternalAdapter.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;

public class CardGridView extends GridView {

    public CardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cards through externalAdapter, e.g. an animation adapter that wraps cardAdapter and
     * takes its rows from it.
     */
    public void setExternalAdapter(ListAdapter externalAdapter, CardGridArrayAdapter cardAdapter) {
        setAdapter(externalAdapter);
    }
}
