/*
 * Base for the entity helpers. It opens the SQLite database named "db" through
 * ProductionDbOpenHelper and builds a greenDAO DaoSession on it. Subclasses call initializeDB from
 * their init before fetching a DAO, since getDaoSession returns null until then.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.taltenia.gbapp.model.DaoMaster;
import br.com.taltenia.gbapp.model.DaoSession;
import br.com.taltenia.gbapp.model.ProductionDbOpenHelper;

public class Business {

    private Context context;
    private SQLiteDatabase db;
    private DaoSession daoSession;

    public Business(Context context) {
        this.context = context;
    }

    public void initializeDB() {
        ProductionDbOpenHelper helper = new ProductionDbOpenHelper(context, "db");

        // The database is reopened only if this instance has none or it was closed. A fresh
        // DaoSession is created on every call either way.
        if (db == null) {
            db = helper.getWritableDatabase();
            Log.d("Business", "initializeDB->: db==null");
        } else if (!db.isOpen()) {
            db = helper.getWritableDatabase();
            Log.d("Business", "initializeDB->: db!=null && !db.isOpen()");
        }else{
            Log.d("Business", "initializeDB->: db!=null && db.isOpen()");
        }

        daoSession = new DaoMaster(db).newSession();
    }

    public void closeDb(){
        // Throws NullPointerException if initializeDB never ran.
        db.close();
    }

    public DaoSession getDaoSession(){
        return daoSession;
    }

    public Context getContext(){
        return context;
    }
}
