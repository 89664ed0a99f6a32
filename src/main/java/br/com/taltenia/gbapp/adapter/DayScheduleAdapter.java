/*
 * Shows a fragment's ClassItem entries (title, description, time text) as striped rows. The
 * adapter takes its first list from ScheduleDayFragment.getList and uses the fragment's context
 * for inflation, fonts and colors, so the fragment must have a context both when the adapter is
 * built and when rows bind. update_list swaps the list and redraws, and rows are recycled through
 * a ViewHolder kept in the view tag.
 */
package br.com.taltenia.gbapp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.ScheduleDayFragment;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.List;

public class DayScheduleAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ClassItem> list;
    private ScheduleDayFragment fragment;

    /**
     * getContext is read here, so building the adapter before the fragment has a context makes
     * LayoutInflater.from fail.
     */
    public DayScheduleAdapter(ScheduleDayFragment fragment) {
        layoutInflater = LayoutInflater.from(fragment.getContext());
        this.list = fragment.getList();
        this.fragment = fragment;
    }

    /**
     * The new list replaces the fragment's list from the constructor; later changes to the
     * fragment's own list are not seen unless passed in here.
     */
    public void update_list(List<ClassItem> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_item_classschedule, parent, false);
            holder = new ViewHolder();
            holder.tv_timeline_title = (TextView) view.findViewById(R.id.tv_lvi_class_title);
            holder.tv_timeline_professor = (TextView) view.findViewById(R.id.tv_lvi_class_professor);
            holder.tv_timeline_date = (TextView) view.findViewById(R.id.tv_lvi_class_time);
            holder.ll_inbox = (RelativeLayout) view.findViewById(R.id.ll_inbox);

            // Fonts are applied only when a row is first inflated; a recycled row keeps the
            // typefaces it already has.
            Fonts.setHandelGothicBold(holder.tv_timeline_title, fragment.getContext().getApplicationContext());
            Fonts.setHandelGothicBold(holder.tv_timeline_date, fragment.getContext().getApplicationContext());
            Fonts.setHandelGothicRegular(holder.tv_timeline_professor, fragment.getContext().getApplicationContext());

            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){

                }
            });
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null){
            // Visibility is reset on each bind, so a recycled row always shows the professor and
            // time fields.
            holder.tv_timeline_professor.setVisibility(View.VISIBLE);
            holder.tv_timeline_date.setVisibility(View.VISIBLE);
            holder.tv_timeline_title.setText(list.get(position).title);
            holder.tv_timeline_professor.setText(list.get(position).description);
            holder.tv_timeline_date.setText(list.get(position).date);

            // Even positions are white and odd ones use corfundo, reassigned on each bind because
            // rows are reused.
            if (position % 2 == 0) {
                holder.ll_inbox.setBackgroundColor(Color.WHITE);
            } else {
                holder.ll_inbox.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.corfundo));
            }
        }
        return view;
    }

    static class ViewHolder {
        TextView tv_timeline_title;
        RelativeLayout ll_inbox;
        TextView tv_timeline_professor;
        TextView tv_timeline_date;
    }

    /**
     * Holds the three strings a row displays; getView reads its package-private fields directly,
     * and the description fills the professor text view.
     */
    public static class ClassItem{
        String title;
        String description;
        String date;

        public ClassItem(String title, String description, String date){
            this.title = title;
            this.description = description;
            this.date = date;
        }
    }

}
