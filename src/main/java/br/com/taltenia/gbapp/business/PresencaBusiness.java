/*
 * Stores attendance dates in a local greenDAO table and turns them into CalendarDay values for a
 * calendar widget. The constructor runs init to open the database and take the DAO, then
 * optionally clears all rows. The calendar methods query a date range or the whole table, newest
 * first, and wrap each row's date; getDateInicio and getDateFinal build the start and end instants
 * of a day, used here to span the current year. Failures are caught with a toast and readers
 * return null.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Presenca;
import br.com.taltenia.gbapp.model.PresencaDao;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PresencaBusiness extends Business {

    PresencaDao presencaDao;

    public PresencaBusiness(Context context, boolean deleteAllUponInit){
        super(context);

        init();

        if(deleteAllUponInit) {
            deleteAll();
        }
    }

    public void init(){

        initializeDB();

        presencaDao = getDaoSession().getPresencaDao();

    }

    public void insert(Date data){
        try{
            Presenca presenca = new Presenca(data);

            presencaDao.insert(presenca);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insert(Presenca p){
        try{

            presencaDao.insert(p);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insertList(List<Presenca> presencas){

        try{

            // All rows are written in one transaction, and no screen refresh follows.
            presencaDao.insertInTx(presencas);


        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_insertlist_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public List<CalendarDay> getPresencaAsCalendarDayByDate(){

        List<Presenca> presencas = getAllbyDate();

        List<CalendarDay> calendarDays = new ArrayList<>();

        // The CalendarDay list keeps the newest-first order of getAllbyDate, one entry per stored
        // row, so two rows on one day give two entries.
        for (Presenca p : presencas) {
            calendarDays.add(new CalendarDay(p.getData()));
            System.out.println(p.getData().toString());
        }

        return calendarDays;
    }

    public List<CalendarDay> getPresencaAsCalendarDayBetweenDates(Date dataInicio, Date dataFinal){

        List<Presenca> presencas = getBetweenDates(dataInicio, dataFinal);

        List<CalendarDay> calendarDays = new ArrayList<>();

        for (Presenca p : presencas) {
            calendarDays.add(new CalendarDay(p.getData()));
        }

        return calendarDays;
    }

    public List<CalendarDay> getPresencaAsCalendarDayByYear(){

        // Calendar months start at 0, so these bounds are January 1 at 00:00:00.000 and December
        // 31 at 23:59:59.000 of the current year.
        Date dataInicio = getDateInicio(Calendar.getInstance().get(Calendar.YEAR), 0, 1);
        Date dataFinal = getDateFinal(Calendar.getInstance().get(Calendar.YEAR), 11, 31);

        List<Presenca> presencas = getBetweenDates(dataInicio, dataFinal);

        List<CalendarDay> calendarDays = new ArrayList<>();

        for (Presenca p : presencas) {
            calendarDays.add(new CalendarDay(p.getData()));
        }

        return calendarDays;
    }

    /**
     * Builds midnight at the start of the given day in the default time zone; month is zero-based.
     * Calendar is lenient, so an out-of-range day rolls forward: month 1 with day 30 gives the
     * first or second of March, by leap year.
     */
    public static Date getDateInicio(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Builds 23:59:59 of the given day with milliseconds at zero, so an instant later in that
     * final second, such as 23:59:59.500, falls outside a between query ending here.
     */
    public static Date getDateFinal(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public Presenca getLastPresenca(){

        try{

            // Newest row by Data; limit(1) keeps unique() from throwing, and an empty table yields
            // null.
            return presencaDao.queryBuilder()
                    .orderDesc(PresencaDao.Properties.Data)
                    .limit(1)
                    .unique();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_getlastpresenca_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }


    public List<Presenca> getAllbyDate(){
        try{

            return presencaDao.queryBuilder()
                    .orderDesc(PresencaDao.Properties.Data)
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_getallbydate_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Reached only after a failure, so callers get null rather than an empty list.
        return null;
    }
    public List<Presenca> getAllBetweenDates(Date dataInicio, Date dataFinal){
        try{

            // Same query as getBetweenDates: both bounds inclusive, newest first.
            return presencaDao.queryBuilder()
                    .where(PresencaDao.Properties.Data.between(dataInicio, dataFinal))
                    .orderDesc(PresencaDao.Properties.Data)
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_getallbydate_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    public void deleteAll(){
        try{

            presencaDao.deleteAll();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_presenca_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public List<Presenca> getBetweenDates(Date dataInicio, Date dataFinal){
        try {

            return presencaDao.queryBuilder()
                    .where(PresencaDao.Properties.Data.between(dataInicio, dataFinal))
                    .orderDesc(PresencaDao.Properties.Data)
                    .list();

        } catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_presenca_business_getallbydate_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }
}
