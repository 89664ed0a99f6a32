package br.com.taltenia.gbapp.decorator;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Decorate a single day (today by default) with a bold, enlarged span
 */
public class OneDayDecorator implements DayViewDecorator {

    private CalendarDay date;

    /**
     * Defaults to today; setDate can move it, after which decorators must be invalidated.
     */
    public OneDayDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null date decorates no day.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {

        // Bold; the next span draws the number 40% larger.
        view.addSpan(new StyleSpan(Typeface.BOLD));

        view.addSpan(new RelativeSizeSpan(1.4f));
    }


    /**
     * We're changing the internals, so make sure to call {@linkplain com.prolificinteractive.materialcalendarview.MaterialCalendarView#invalidateDecorators()}
     */
    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }
}
