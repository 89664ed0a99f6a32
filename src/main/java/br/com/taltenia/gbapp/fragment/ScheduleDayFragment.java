/*
 * Shows one page of a weekly schedule listing the classes for a single weekday. setWeekDay stores
 * the day both in a field and in the fragment arguments. onCreateView reads the day back from the
 * arguments, builds the list view, empty-state view and adapter only once, and calls setupList on
 * every call. setupList asks MainActivity's Cronograma business object for that day's entries,
 * turns each into a ClassItem and hands the list to the adapter's update_list.
 */
package br.com.taltenia.gbapp.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.DayScheduleAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Cronograma;
import br.com.taltenia.gbapp.util.Fonts;

import com.wnafee.vector.compat.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDayFragment extends Fragment {
    private ListView lv_classes;
    private DayScheduleAdapter dayScheduleAdapter;
    /**
     * One list instance is kept for the fragment's life and refilled in place; getList returns
     * that same instance.
     */
    List<DayScheduleAdapter.ClassItem> list;
    /**
     * Must be set through setWeekDay before the view is created. Otherwise day 0 is queried. It is
     * kept in the arguments too, so a page restored after the activity is recreated keeps its day.
     */
    private int weekDay;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A day stored in the arguments overrides the field, which restores the day for a
        // recreated fragment.
        if (getArguments() != null) weekDay = getArguments().getInt("weekDay");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_day_schedule, container, false);
            ImageView iv = ((ImageView)rootView.findViewById(R.id.iv_schedule_empty));
            Drawable drawable = ResourcesCompat.getDrawable(getContext(), R.drawable.ic_schedule_empty);
            iv.setImageDrawable(drawable);
            Fonts.setHandelGothicRegular(((TextView) rootView.findViewById(R.id.vazio)), getContext());

            lv_classes = (ListView) rootView.findViewById(R.id.lv_classes);
            // The empty-state layout is shown in place of the list whenever the adapter has no
            // items.
            lv_classes.setEmptyView(rootView.findViewById(R.id.rl_schedule_empty));
            list = new ArrayList<>();
            dayScheduleAdapter = new DayScheduleAdapter(ScheduleDayFragment.this);
            lv_classes.setAdapter(dayScheduleAdapter);
        }

        setupList();

        return rootView;
    }

    public void setupList() {
        // getContext returns null while the fragment is detached, and then the list is left
        // unchanged.
        MainActivity mainActivity = ((MainActivity) getContext());
        if (mainActivity != null) {
            List<Cronograma> cronogramas = mainActivity.getCronogramaBusiness().getAllbyWeekDay(weekDay);
            // Clearing first keeps repeated calls from adding the same classes twice.
            list.clear();
            for (Cronograma c : cronogramas) {
                list.add(new DayScheduleAdapter.ClassItem(c.getDescricao(), c.getNome(), c.getHorario()));
            }
            dayScheduleAdapter.update_list(list);
        }
    }

    public List<DayScheduleAdapter.ClassItem> getList() {
        return list;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
        // A new Bundle replaces any existing arguments, so only the weekday is kept in them.
        Bundle arguments = new Bundle();
        arguments.putInt("weekDay", weekDay);
        setArguments(arguments);
    }

}
