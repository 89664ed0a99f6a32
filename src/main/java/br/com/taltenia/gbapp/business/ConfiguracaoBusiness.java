/*
 * Keeps the app configuration row in the local database, with insert, deleteAll and a lookup of
 * that row. Failures show a toast and are logged.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Configuracao;
import br.com.taltenia.gbapp.model.ConfiguracaoDao;

public class ConfiguracaoBusiness extends Business {

    ConfiguracaoDao configuracaoDao;

    public ConfiguracaoBusiness(Context context) {
        super(context);
        init();
    }

    public void init() {
        initializeDB();
        configuracaoDao = getDaoSession().getConfiguracaoDao();
    }

    public void insert(Configuracao configuracao){
        try {
            configuracaoDao.insert(configuracao);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_configuracao_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void deleteAll(){
        try {
            configuracaoDao.deleteAll();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_configuracao_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public Configuracao getConfiguracao(){
        try{
            // unique() returns null when the table is empty and throws when more than one row
            // matches. That exception is caught here, so both cases reach the caller as null. The
            // table should therefore hold at most one row, which means clearing it with deleteAll
            // before inserting a new one.
            return configuracaoDao.queryBuilder().unique();
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.ts_aluno_business_getaluno_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }
}
