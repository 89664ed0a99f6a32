/*
 * Keeps a display-progression setting row in a local greenDAO table, with insert, clear and read;
 * the constructor opens the database and takes the DAO through init before any other call can use
 * it.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.MostrarProgressao;
import br.com.taltenia.gbapp.model.MostrarProgressaoDao;

public class MostrarProgressaoBusiness extends Business {

    MostrarProgressaoDao mostrarProgressaoDao;

    public MostrarProgressaoBusiness(Context context){
        super(context);

        init();

    }

    public void init(){

        initializeDB();

        mostrarProgressaoDao = getDaoSession().getMostrarProgressaoDao();
    }


    public void insert(MostrarProgressao progressao){
        try{

            mostrarProgressaoDao.insert(progressao);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_configuracao_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void deleteAll(){
        try{

            mostrarProgressaoDao.deleteAll();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_configuracao_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public MostrarProgressao getMostrarProgressao(){
        try{

            // The query has no filter, so unique() gives null on an empty table and throws on two
            // or more rows, which ends in the toast and a null return.
            return mostrarProgressaoDao.queryBuilder()
                    .unique();

        }catch (Exception e) {

            Toast.makeText(getContext(), R.string.ts_aluno_business_getaluno_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }
}
