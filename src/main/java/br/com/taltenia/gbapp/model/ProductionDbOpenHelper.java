/*
 * Opens the app's SQLite database through greenDAO's DaoMaster.OpenHelper. It creates every table
 * on first use, and on an upgrade it drops the listed tables and recreates them empty, so their
 * stored rows do not survive a schema version change.
 */
package br.com.taltenia.gbapp.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class ProductionDbOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Uses the database name "db" when no name is given.
     */
    public ProductionDbOpenHelper(Context context) {
        super(context, "db");
    }

    public ProductionDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(org.greenrobot.greendao.database.Database db) {
        Log.i("ProductionDbOpenHelper", "Creating tables for schema version 16");
        // Plain CREATE TABLE is used because onCreate runs only on a database that has no schema
        // yet.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("ProductionDbOpenHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

        dropAllTables(db, true);
        // Recreating after the drop leaves every table on the current schema; IF NOT EXISTS keeps
        // a table that is still present from causing an error.
        DaoMaster.createAllTables(db, true);
    }

    private void upgrade(SQLiteDatabase db, int oldVersion) {
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists){
        AlunoDao.dropTable(db, ifExists);
        AulaDao.dropTable(db, ifExists);
        CronogramaDao.dropTable(db, ifExists);
        GraduacaoDao.dropTable(db, ifExists);
        MensagemItemDao.dropTable(db, ifExists);
        OAuth2Dao.dropTable(db, ifExists);
        PaymentHistoryItemDao.dropTable(db, ifExists);
        PresencaDao.dropTable(db, ifExists);
        TimelineItemDao.dropTable(db, ifExists);
        ConfiguracaoDao.dropTable(db, ifExists);
    }
}
