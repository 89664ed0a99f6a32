/*
 * Sets up the local SQLite schema through greenDAO for thirteen entity DAOs. createAllTables and
 * dropAllTables run each DAO's table statements, and the open helpers call them when Android
 * creates or upgrades the database. A DaoMaster built on an open Database registers the same
 * thirteen DAO classes, collecting one DaoConfig per class, and each newSession call hands that
 * shared map to a fresh DaoSession. The usual path is helper, then getWritableDb, then DaoMaster,
 * then newSession, which newDevSession does in one call.
 */
package br.com.taltenia.gbapp.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and AbstractDaoMaster; when a stored database reports a lower
     * version, Android calls onUpgrade, which with DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE statement throw,
        // and the tables listed after it are not created.
        AlunoDao.createTable(db, ifNotExists);
        AulaDao.createTable(db, ifNotExists);
        ConfiguracaoDao.createTable(db, ifNotExists);
        CronogramaDao.createTable(db, ifNotExists);
        GraduacaoDao.createTable(db, ifNotExists);
        LoginDao.createTable(db, ifNotExists);
        MensagemItemDao.createTable(db, ifNotExists);
        MostrarProgressaoDao.createTable(db, ifNotExists);
        OAuth2Dao.createTable(db, ifNotExists);
        PaymentHistoryItemDao.createTable(db, ifNotExists);
        PlanoDao.createTable(db, ifNotExists);
        PresencaDao.createTable(db, ifNotExists);
        TimelineItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped; with false the first missing table throws
        // and stops the remaining drops.
        AlunoDao.dropTable(db, ifExists);
        AulaDao.dropTable(db, ifExists);
        ConfiguracaoDao.dropTable(db, ifExists);
        CronogramaDao.dropTable(db, ifExists);
        GraduacaoDao.dropTable(db, ifExists);
        LoginDao.dropTable(db, ifExists);
        MensagemItemDao.dropTable(db, ifExists);
        MostrarProgressaoDao.dropTable(db, ifExists);
        OAuth2Dao.dropTable(db, ifExists);
        PaymentHistoryItemDao.dropTable(db, ifExists);
        PlanoDao.dropTable(db, ifExists);
        PresencaDao.dropTable(db, ifExists);
        TimelineItemDao.dropTable(db, ifExists);
    }

    /** Opens a writable database with a {@link DevOpenHelper} and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper, and getWritableDb is where onCreate or onUpgrade
        // runs if the file is new or older than SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a fresh database file, so the tables are created without IF
            // NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and rebuilt at the new version, so all stored rows are lost
            // on any upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // share one registration path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds the DaoConfig that each session later clones; a DAO left out
        // here makes DaoSession fail when it looks up that class.
        registerDaoClass(AlunoDao.class);
        registerDaoClass(AulaDao.class);
        registerDaoClass(ConfiguracaoDao.class);
        registerDaoClass(CronogramaDao.class);
        registerDaoClass(GraduacaoDao.class);
        registerDaoClass(LoginDao.class);
        registerDaoClass(MensagemItemDao.class);
        registerDaoClass(MostrarProgressaoDao.class);
        registerDaoClass(OAuth2Dao.class);
        registerDaoClass(PaymentHistoryItemDao.class);
        registerDaoClass(PlanoDao.class);
        registerDaoClass(PresencaDao.class);
        registerDaoClass(TimelineItemDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope makes each session cache loaded entities by key, so loading the same row
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
