/*
 * Keeps class rows (Aula) in the local database and reports failures through a database error
 * dialog instead of exceptions. insertList writes a batch in one transaction and then asks the
 * given CheckInFragment to reload. getAll returns the rows ordered by planned start time.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.CheckInFragment;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.model.AulaDao;
import br.com.taltenia.gbapp.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class AulaBusiness extends Business {

    AulaDao aulaDao;

    public AulaBusiness(Context context) {
        super(context);
        init();
    }

    public void init() {
        initializeDB();
        aulaDao = getDaoSession().getAulaDao();
    }

    public void insert(Aula aula){
        try {
            aulaDao.insert(aula);
        }catch (Exception e){
            DialogUtil.showDbError(getContext(), getContext().getString(R.string.ts_aula_business_insert_error));
            e.printStackTrace();
        }
    }

    /**
     * The fragment is refreshed only while getActivity() is non-null, that is, while it is
     * attached, so updateData is not called on a detached fragment. An IllegalStateException is
     * only logged, with no dialog.
     */
    public void insertList(List<Aula> aulas, CheckInFragment checkInFragment){
        try {
            aulaDao.insertInTx(aulas);
            //Após inserir os dados, atualizar o fragment com os novos dados.
            if(checkInFragment.getActivity()!=null){
                if(checkInFragment instanceof CheckInFragment){
                    checkInFragment.updateData();
                }
            }
        } catch(IllegalStateException e){
            e.printStackTrace();
        } catch (Exception e){
            DialogUtil.showDbError(getContext(), getContext().getString(R.string.ts_aula_business_insertlist_error));
            e.printStackTrace();
        }
    }

    public void delete(Aula aula){
        try {
            aulaDao.delete(aula);
        }catch (Exception e){
            DialogUtil.showDbError(getContext(), getContext().getString(R.string.ts_aula_business_delete_error));
            e.printStackTrace();
        }
    }

    public List<Aula> getAll(){
        try{
            return aulaDao.queryBuilder().orderAsc(AulaDao.Properties.Hora_inicial_prevista).list();
        }catch (Exception e){
            DialogUtil.showDbError(getContext(), getContext().getString(R.string.ts_aula_business_getall_error));
            e.printStackTrace();
            // A failure returns an empty list, not null, so callers can iterate the result without
            // a null check.
            return new ArrayList<Aula>();
        }
    }

    public void deleteAll(){
        try {
            aulaDao.deleteAll();
        } catch(IllegalStateException e){
            e.printStackTrace();
        } catch (Exception e){
            DialogUtil.showDbError(getContext(), getContext().getString(R.string.ts_aula_business_deleteall_error));
            e.printStackTrace();
        }
    }
}
