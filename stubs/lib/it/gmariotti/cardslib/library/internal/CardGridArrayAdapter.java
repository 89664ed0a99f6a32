// Stand-in for the unserved library cardslib (it.gmariotti.cardslib): an ArrayAdapter of cards for
// a CardGridView. Each row is a CardView built in code with the header title over the card title;
// subclasses may override getView with their own layout.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;

public class CardGridArrayAdapter extends android.widget.ArrayAdapter<Card> {

    public CardGridArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardView view = convertView instanceof CardView ? (CardView) convertView : newCardView(parent.getContext());
        LinearLayout texts = (LinearLayout) view.getChildAt(0);
        Card card = getItem(position);
        CardHeader header = card.getCardHeader();
        ((TextView) texts.getChildAt(0)).setText(header != null ? header.getTitle() : null);
        ((TextView) texts.getChildAt(1)).setText(card.getTitle());
        return view;
    }

    private static CardView newCardView(Context context) {
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, pad, pad, pad);
        texts.addView(new TextView(context));
        TextView title = new TextView(context);
        title.setTextSize(18);
        texts.addView(title);
        CardView card = new CardView(context);
        card.setUseCompatPadding(true);
        card.addView(texts);
        return card;
    }
}
