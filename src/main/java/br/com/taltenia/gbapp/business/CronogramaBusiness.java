/*
 * Holds the weekly class timetable in the local database. Every construction clears the table, so
 * an instance is created, filled through insert or insertList, and then queried; rows written
 * earlier are gone once a new instance is built. Lookups by weekday turn a number into the day
 * name matched against Dia_semana and sort by Horario. Failures show a toast, and the query
 * methods return null.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Cronograma;
import br.com.taltenia.gbapp.model.CronogramaDao;

import java.util.List;

public class CronogramaBusiness extends Business {

    CronogramaDao cronogramaDao;

    public CronogramaBusiness(Context context) {
        super(context);
        init();
        // Runs after init because cronogramaDao is assigned there. As a result, each new instance
        // starts from an empty timetable.
        deleteAll();
    }

    public void init() {
        initializeDB();
        cronogramaDao = getDaoSession().getCronogramaDao();
    }

    public void insert(Cronograma cronograma){
        try {
            cronogramaDao.insert(cronograma);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insertList(List<Cronograma> cronograma){
        try {
            cronogramaDao.insertInTx(cronograma);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_insertlist_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public List<Cronograma> getAllbyDate(){
        try{
            // Sorts on the stored day value in descending order, not on a calendar date.
            return cronogramaDao.queryBuilder().orderDesc(CronogramaDao.Properties.Dia_semana).list();
        }catch(Exception e){
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_getall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    public List<Cronograma> getAllbyWeekDay(int weekDay){

        try{
            //Mapear o dia da semana recebido: SEGUNDA = 0, DOMINGO = 6
            String dia = "";
            // Example: weekDay 2 gives "QUARTA". java.util.Calendar numbers Sunday as 1 and Monday
            // as 2, so its values must be shifted before they are passed here. Values outside 0 to
            // 6 leave dia at its initial value. The accented names must match the stored text
            // exactly.
            switch (weekDay){
                case 0:
                    dia = "SEGUNDA";
                    break;
                case 1:
                    dia = "TERÇA";
                    break;
                case 2:
                    dia = "QUARTA";
                    break;
                case 3:
                    dia = "QUINTA";
                    break;
                case 4:
                    dia = "SEXTA";
                    break;
                case 5:
                    dia = "SÁBADO";
                    break;
                case 6:
                    dia = "DOMINGO";
                    break;
            }
            // Rows for the chosen day come back in ascending Horario order.
            return cronogramaDao.queryBuilder().where(CronogramaDao.Properties.Dia_semana.eq(dia)).orderAsc(CronogramaDao.Properties.Horario).list();
        }catch(Exception e){
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_getall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    public void deleteAll(){
        try{
            cronogramaDao.deleteAll();
        }catch(Exception e){
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
