/*
 * Paints one shared drawable as the background of each given day on a MaterialCalendarView.
 */
package br.com.taltenia.gbapp.decorator;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Shows a belt picture behind the graduation days.
 */
public class GraduationDecorator implements DayViewDecorator {
    private final Drawable drawable;
    private final HashSet<CalendarDay> dates;

    public GraduationDecorator(Drawable drawable, Collection<CalendarDay> dates) {
        this.drawable = drawable;
        // The dates are copied into a set, so each shouldDecorate call is a hash lookup.
        // Duplicates collapse, and later changes to the caller's collection have no effect.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
