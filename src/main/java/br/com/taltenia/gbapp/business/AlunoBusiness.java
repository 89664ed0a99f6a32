/*
 * Stores the student record in the local database through the greenDAO session opened by Business.
 * Failures show a short toast instead of throwing. Passing deleteAll = true clears the table as
 * soon as the DAO is ready.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.AlunoDao;

public class AlunoBusiness extends Business {

    AlunoDao alunoDao;

    public AlunoBusiness(Context context, boolean deleteAll) {
        super(context);
        // init must run before deleteAll, since alunoDao is null until init assigns it.
        init();
        if(deleteAll){
            deleteAll();
        }
    }

    public void init() {
        initializeDB();
        alunoDao = getDaoSession().getAlunoDao();
    }

    public void insert(Aluno aluno){
        try {
            alunoDao.insert(aluno);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_aluno_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public Aluno getAluno(){
        try {
            // Takes the first row in query order. An empty table throws IndexOutOfBoundsException,
            // which is caught, so the caller gets null.
            return alunoDao.queryBuilder().list().get(0);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_aluno_business_getaluno_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    public void deleteAll(){
        try{
            alunoDao.deleteAll();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_aluno_business_delete_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void update(Aluno aluno){
        try {
            alunoDao.update(aluno);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_aluno_business_getaluno_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
