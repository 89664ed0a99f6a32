/*
 * Shows MensagemItem entries from a static list shared by all instances, each row with title,
 * message text, date and a delete button. The constructor and update_list replace that list, and
 * update_list also calls notifyDataSetChanged. Pressing delete removes nothing here: the row's id
 * and position are written to the "Mensagem" SharedPreferences, and then
 * DialogUtil.confirmDeleteMessage is called.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.MessageFragment;
import br.com.taltenia.gbapp.model.MensagemItem;
import br.com.taltenia.gbapp.util.DateFormatterUtil;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Static, so creating an adapter or calling update_list on any instance changes what every
     * instance shows; it must be non-null before getCount runs.
     */
    public static List<MensagemItem> list;
    private LayoutInflater layoutInflater;
    private MessageFragment fragment;

    public MessageAdapter(MessageFragment fragment) {
        layoutInflater = LayoutInflater.from(fragment.getContext());
        list = fragment.getList();
        this.fragment = fragment;
    }

    /**
     * The static list is replaced before notifyDataSetChanged, so the redraw reads the new items.
     */
    public void update_list(List<MensagemItem> list) {
        MessageAdapter.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Rows are never recycled (see getItemViewType), so a row's delete listener always keeps the
     * position it captured. ListView reads this count once, when the adapter is set, and needs at
     * least one type.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the static list is null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_item_message, parent, false);
            holder = new ViewHolder();

            holder.tv_message_title = convertView.findViewById(R.id.tv_lvi_message_title);
            holder.tv_message = convertView.findViewById(R.id.tv_lvi_message);
            holder.tv_message_date = convertView.findViewById(R.id.tv_lvi_message_date);
            Fonts.setHandelGothicBold(holder.tv_message_title, fragment.getContext().getApplicationContext());
            Fonts.setHandelGothicRegular(holder.tv_message, fragment.getContext().getApplicationContext());
            Fonts.setHandelGothicRegular(holder.tv_message_date, fragment.getContext().getApplicationContext());

            // Funcionalidade de delete
            holder.bt_delete = convertView.findViewById(R.id.bt_delete);
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logs the id of the item at the position captured when the row was built.
                    Log.d("Deletar", "Clicou delete" + (list.get(position).getId()));

                    FragmentActivity activity = fragment.getActivity();
                    // The id and the position are stored as strings under two keys. apply updates
                    // the in-memory preferences at once and writes to disk in the background, so a
                    // read made after this within the same process sees the new values.
                    SharedPreferences preferences = activity.getSharedPreferences("Mensagem", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Mensagem", list.get(position).getId().toString());
                    editor.putString("MensagemId", String.valueOf(position));

                    editor.apply();

                    // The preferences are written before the confirm dialog is opened.
                    DialogUtil.confirmDeleteMessage(fragment.getContext());
                }
            });

            convertView.setTag(holder);
            // The empty listener makes the row clickable, so a tap on the row is consumed by the
            // row itself and does not reach the list's item-click handling.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Reached only if a convertView is passed in; with the ignored view type, rows
            // normally arrive here as null and are inflated again.
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {

            holder.tv_message_title.setText(list.get(position).getTitulo());
            holder.tv_message.setText(list.get(position).getMensagem());
            holder.tv_message_date.setText(DateFormatterUtil.getStringFromDate2(list.get(position).getData()));
            // Fonts are applied again on every bind, on top of those set when the row was
            // inflated.
            Fonts.setHandelGothicBold(holder.tv_message_title, fragment.getContext().getApplicationContext());
            Fonts.setHandelGothicRegular(holder.tv_message, fragment.getContext().getApplicationContext());
            Fonts.setHandelGothicRegular(holder.tv_message_date, fragment.getContext().getApplicationContext());


        }

        return convertView;

    }

    /**
     * Holds the row's three text views and its delete button, found once at inflation and stored
     * as the row's tag.
     */
    static class ViewHolder {

        TextView tv_message_title;
        TextView tv_message;
        TextView tv_message_date;
        ImageButton bt_delete;

    }

}
