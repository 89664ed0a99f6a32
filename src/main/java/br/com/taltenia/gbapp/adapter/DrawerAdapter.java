/*
 * Builds drawer rows from two parallel NavDrawerItem arrays: data gives each row's icon and name,
 * and status gives an optional second icon at the same position. The row whose name equals
 * menu_item_title12 is drawn underlined. setStatus swaps the status array without notifying the
 * list, so new icons appear on the next getView pass.
 */
package br.com.taltenia.gbapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.util.Fonts;

// Adapter do menu lateral (drawer). Onde ficam os icones e titulos dos botoes.
public class DrawerAdapter extends ArrayAdapter<NavDrawerItem>{

    private final Context context;
    private NavDrawerItem[] data = null;
    private NavDrawerItem[] status = null;

    // Construtor
    public DrawerAdapter(Context context, NavDrawerItem[] data, NavDrawerItem[] status) {
        super(context, R.layout.listview_item_drawer, data);
        this.context = context;
        this.data = data;
        this.status = status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is cast to Activity to reach its inflater, so the adapter must be built with
        // an Activity; each call inflates a new row and does not use convertView.
        View rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.listview_item_drawer, parent, false);
        ImageView iconImageView = (ImageView) rowView.findViewById(R.id.iv_drawer);
        TextView textTextView = (TextView) rowView.findViewById(R.id.tv_drawer);
        ImageView statusImageView = (ImageView) rowView.findViewById(R.id.iv_drawer_status);
        Fonts.setGothamBook(textTextView, context);

        NavDrawerItem item = data[position];
        // status must be at least as long as data; a null entry leaves the status icon unset.
        NavDrawerItem statu = status[position];

        iconImageView.setImageResource(item.icon);
        textTextView.setText(item.name);

        if(item.name.equals(context.getResources().getString(R.string.menu_item_title12)) ) {
            SpannableString content = new SpannableString(context.getResources().getString(R.string.menu_item_title12));
            // The underline spans the whole title, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textTextView.setText(content);
        }

        if(statu != null){
            statusImageView.setImageResource(statu.icon);
        }
        return rowView;
    }

    public void setStatus(NavDrawerItem[] status){
        this.status = status;
    }
}
