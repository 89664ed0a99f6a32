/*
 * Binds Aula class sessions to card-grid rows showing the description, the coach and the start
 * time, and opens a check-in dialog when a row is tapped. The row count comes from the Aula list,
 * while getItem reads the parallel Card list at the same position. update_list swaps both lists
 * together and redraws. Rows are recycled through a ViewHolder kept in the view tag, so every
 * text, listener and background is reassigned on each bind.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;

import java.util.List;

public class ClassChooserAdapter extends CardGridArrayAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Aula> list;
    private List<Card> cards;

    public ClassChooserAdapter(Context context, List<Card> cards, List<Aula> list) {
        super(context, cards);
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.cards = cards;
        this.context = context;
    }

    /**
     * Both lists are replaced before notifying, so the next getCount and getView calls see the new
     * Aula and Card data at matching positions.
     */
    public void update_list(List<Card> cards, List<Aula> list){
        this.list = list;
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the Aula list, not the cards, so cards must hold at least as many
        // entries for getItem to succeed at every position.
        return list.size();
    }

    @Override
    public Card getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_item_class_chooser, parent, false);
            holder = new ViewHolder();
            holder.tv_class_chooser_class = (TextView) view.findViewById(R.id.tv_class_chooser_class);
            holder.tv_class_chooser_coach = (TextView) view.findViewById(R.id.tv_class_chooser_coach);
            holder.tv_class_chooser_time = (TextView) view.findViewById(R.id.tv_class_chooser_time);
            holder.ll_inbox = (RelativeLayout) view.findViewById(R.id.ll_inbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null){
            // A check-in limit of zero shows only the description; any other limit appends the
            // free spots, e.g. description "X" with 5 spots becomes "X - 5".
            if(list.get(position).getLimite_checkin() == 0) {
                holder.tv_class_chooser_class.setText(list.get(position).getDescricao());
            } else {
                holder.tv_class_chooser_class.setText(list.get(position).getDescricao() + " - " + list.get(position).getVagas_disponiveis());
            }
            holder.tv_class_chooser_coach.setText(list.get(position).getProfessor());
            // Keeps the first five characters, so "18:30:00" shows as "18:30"; a value shorter
            // than five characters throws StringIndexOutOfBoundsException.
            holder.tv_class_chooser_time.setText(list.get(position).getHora_inicial_prevista().substring(0, 5));
            // Set on every bind because a recycled row would otherwise keep the click target of
            // the item it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.verifyCheckin(v.getContext(), list.get(position));
                }
            });

            Fonts.setHandelGothicBold(holder.tv_class_chooser_class, context);
            Fonts.setHandelGothicBold(holder.tv_class_chooser_time, context);
            Fonts.setHandelGothicRegular(holder.tv_class_chooser_coach, context);
            System.out.println(list.get(position).getDescricao());

            // Even positions are white and odd ones use corfundo; reassigned each time so a reused
            // row does not keep the other stripe.
            if (position % 2 == 0) {
                holder.ll_inbox.setBackgroundColor(Color.WHITE);
            } else {
                holder.ll_inbox.setBackgroundColor(ContextCompat.getColor(context, R.color.corfundo));
            }
        }
        return view;
    }

    public List<Aula> getList(){
        return list;
    }

    static class ViewHolder {
        TextView tv_class_chooser_class;
        TextView tv_class_chooser_coach;
        TextView tv_class_chooser_time;
        RelativeLayout ll_inbox;
    }
}
