/*
 * Stores OAuth2 token data in a local greenDAO table. The constructor runs init to open the
 * database and take the DAO, then clears every row when deleteAllUponInit is true; update rewrites
 * an existing row by its key. Failures are caught and shown as a toast built from the message
 * string.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.OAuth2;
import br.com.taltenia.gbapp.model.OAuth2Dao;

public class OAuth2Business extends Business {

    OAuth2Dao oauthDao;

    public OAuth2Business(Context context, boolean deleteAllUponInit){

        super(context);

        init();

        if(deleteAllUponInit) {
            deleteAll();
        }

    }

    public void init(){

        initializeDB();

        oauthDao = getDaoSession().getOAuth2Dao();

    }

    public void insert(OAuth2 oAuth2){
        try{

            oauthDao.insert(oAuth2);

        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.ts_oauth_business_insert_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public OAuth2 getOAuth2(){
        try{

            // limit(1) keeps unique() from throwing when several rows exist: the first row of the
            // unordered result is returned, or null when the table is empty.
            return oauthDao.queryBuilder().limit(1).unique();

        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.ts_oauth_business_get_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    public void deleteAll(){
        try{
            oauthDao.deleteAll();
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.ts_oauth_business_deleteall_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void update(OAuth2 oAuth2) {
        try{
            oauthDao.update(oAuth2);
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.ts_oauth_business_update_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
