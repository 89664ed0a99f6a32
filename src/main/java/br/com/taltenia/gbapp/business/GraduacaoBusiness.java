/*
 * Stores graduation records in the local database and reads them back by date or by kind. Rows
 * carry a PessoaId and a Tipo, and the lookups for the current and next graduation filter on both,
 * expecting at most one match. getGraduacaoAsCalendarDayByDate turns the date-ordered rows into
 * CalendarDay values. Passing deleteAll = true empties the table once the DAO is set.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.GraduacaoDao;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.List;

public class GraduacaoBusiness extends Business {

    GraduacaoDao graduacaoDao;

    public GraduacaoBusiness(Context context, boolean deleteAll) {
        super(context);
        init();
        if(deleteAll){
            deleteAll();
        }
    }

    public void init() {
        initializeDB();
        graduacaoDao = getDaoSession().getGraduacaoDao();
    }

    public void insert(Graduacao graduacao){
        try{
            graduacaoDao.insert(graduacao);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_graduacao_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insertList(List<Graduacao> graduacaoList){
        try{
            graduacaoDao.insertInTx(graduacaoList);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_graduacao_business_insertlist_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Keeps the newest-first order of getAllbyDate and adds one CalendarDay per row. Two
     * graduations on the same date therefore give two equal entries.
     */
    public List<CalendarDay> getGraduacaoAsCalendarDayByDate(){

        List<CalendarDay> listCalendarDay = new ArrayList<>();

        for (Graduacao graduacao: getAllbyDate()) {
            listCalendarDay.add(new CalendarDay(graduacao.getData()));
        }

        return listCalendarDay;
    }

    public List<Graduacao> getAllbyDate(){
        try{
            // Returns the newest date first.
            return graduacaoDao.queryBuilder().orderDesc(GraduacaoDao.Properties.Data).list();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_graduacao_business_getallbydate_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    public void deleteAll(){
        try{
            graduacaoDao.deleteAll();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_graduacao_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //Tipo 1: graduação atual
    public Graduacao getGraduacaoAtual(Long aluno_id){
        try{
            // unique() returns null when the student has no Tipo 1 row. More than one such row
            // throws, which is caught here, so that case also returns null after a toast.
            return graduacaoDao.queryBuilder().where(GraduacaoDao.Properties.PessoaId.eq(aluno_id), GraduacaoDao.Properties.Tipo.eq(1)).unique();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_graduacao_business_getallchanged_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    //Tipo 2: próxima graduação
    public Graduacao getProximaGraduacao(Long aluno_id){
        try{
            // Follows the same rules as getGraduacaoAtual, but with Tipo 2.
            return graduacaoDao.queryBuilder().where(GraduacaoDao.Properties.PessoaId.eq(aluno_id), GraduacaoDao.Properties.Tipo.eq(2)).unique();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_graduacao_business_getallchanged_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }
}
