/*
 * Formats dates into short display strings and parses strings back into Dates, in the default time
 * zone. Helpers cut a date to local midnight and compare years or weeks. getStringFromDate uses
 * them to choose a pattern that depends on how close the date is to the current time.
 */
package br.com.taltenia.gbapp.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatterUtil {
    public static String getStringFromDate(Date date){
        Calendar timeNow = Calendar.getInstance();
        Calendar timeAnotherDate = DateToCalendar(date);

        Date zero_time_date_hoje = getZeroTimeDate(new Date(timeNow.getTimeInMillis()));
        Date zero_time_date = getZeroTimeDate(date);


        String timePattern = "HH:mm";
        String dayOfWeekPattern = "EEEE";
        String datePattern = "dd MMM";
        String datePatternYear = "dd MMM yy";
        String pattern;

        // Checks run in order: another year shows day, month and two-digit year; the same local
        // day, compared as midnight instants, shows only HH:mm; the same week shows the weekday
        // name; anything else shows day and month.
        if (!isSameYear(timeNow, timeAnotherDate))
            pattern = datePatternYear;
        else if(zero_time_date_hoje.getTime() == zero_time_date.getTime())
            pattern = timePattern;
        else if(isSameWeek(timeNow,timeAnotherDate))
            pattern = dayOfWeekPattern;
        else
            pattern = datePattern;

        String dateString = DateFormat.format(pattern, date).toString();

        return dateString;
    }

    public static String getStringFromDate2(Date date){
        Calendar timeNow = Calendar.getInstance();
        DateToCalendar(date);

        getZeroTimeDate(new Date(timeNow.getTimeInMillis()));
        getZeroTimeDate(date);

        String pattern;

        // Day, abbreviated month and two-digit year, then 24-hour time.
        pattern = "dd/MMM/yy - HH:mm";

        String dateString = DateFormat.format(pattern, date).toString();

        return dateString;
    }
    public static String getHoraFromDate(Date date){
        return DateFormat.format("HH:mm", date).toString();
    }

    public static String getDataFromDate(Date date){
        return DateFormat.format("dd/MMM/yy", date).toString();
    }

    public static String getDataBancoFromDate(Date date){
        return DateFormat.format("yyyy-MM-dd", date).toString();
    }

    public static Date getDateFromString(String dataStr, String dateFormat) {
        try {

            // Locale.US keeps month and day names in English; on a ParseException the trace is
            // printed and null is returned, so callers must check for it.
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);

            Date date = formatter.parse(dataStr);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            return cal.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Zeroes hour, minute, second and millisecond in the default time zone, so two dates on the
     * same local day give equal getTime values.
     */
    public static Date getZeroTimeDate(Date date) {
        Date res = date;
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        res = calendar.getTime();

        return res;
    }

    public static Calendar DateToCalendar(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static boolean isSameYear(Calendar calendar, Calendar targetCalendar) {
        int thisYear = calendar.get(Calendar.YEAR);
        int targetYear = targetCalendar.get(Calendar.YEAR);
        return thisYear == targetYear;
    }

    public static boolean isSameWeek(Calendar calendar, Calendar targetCalendar){
        // Joins year and week as year*100 + week, e.g. week 7 gives a key ending in 07, so equal
        // week numbers in different years stay distinct.
        int thisWeek = calendar.get(Calendar.YEAR)*100 + calendar.get(Calendar.WEEK_OF_YEAR);
        int targetWeek = targetCalendar.get(Calendar.YEAR)*100 + targetCalendar.get(Calendar.WEEK_OF_YEAR);
        return thisWeek == targetWeek;
    }
}
