/*
 * Marks a fixed set of calendar days by drawing an outlined circle behind each day number and
 * coloring the number with the given color. The dates are copied into a HashSet at construction,
 * so later changes to the caller's collection have no effect, and shouldDecorate matches days by
 * CalendarDay equality.
 */
package br.com.taltenia.gbapp.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.RelativeSizeSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Decorate several days with a spannable
 */
public class PresenceDecorator implements DayViewDecorator {
    private final HashSet<CalendarDay> dates;
    private float stroke;
    private int greenColor;

    public PresenceDecorator(int color, Collection<CalendarDay> dates, float s) {

        this.dates = new HashSet<>(dates);
        this.stroke = s;
        this.greenColor = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CheckSpan());
        view.addSpan(new RelativeSizeSpan(1.0f));
        view.addSpan(new ForegroundColorSpan(greenColor));
    }

    public class CheckSpan implements LineBackgroundSpan {

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNum) {

            // The radius is a quarter of left plus right; with left 0 and right 100 the circle is
            // centered at x 50 and y bottom/2, with radius 25.
            final int radius =  (left + right)/4;

            // outlined circle around the day
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(greenColor);
            paint.setStrokeWidth(1.0f);
            canvas.drawCircle((left + right)/2, bottom/2, radius, paint);
        }
    }
}
