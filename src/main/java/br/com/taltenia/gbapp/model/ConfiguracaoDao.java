/*
 * Maps Configuracao entities to and from rows of the CONFIGURACAO table for greenDAO's
 * AbstractDao. Every column is nullable: on write each field is bound only when non-null, and on
 * read each is checked with isNull first, so null survives a round trip. Boolean flags are stored
 * as INTEGER 1 or 0 and read back with nonzero meaning true. Property ordinals, the column order
 * in createTable, the bind indices (ordinal + 1) and the cursor offsets must all stay aligned.
 */
package br.com.taltenia.gbapp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIGURACAO".
*/
public class ConfiguracaoDao extends AbstractDao<Configuracao, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONFIGURACAO";

    /**
     * Properties of entity Configuracao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SQLite has no boolean type, so these Boolean properties sit in INTEGER columns.
         */
        public final static Property Campanha = new Property(1, Boolean.class, "campanha", false, "CAMPANHA");
        public final static Property TemCielo = new Property(2, Boolean.class, "temCielo", false, "TEM_CIELO");
        public final static Property TemStripe = new Property(3, Boolean.class, "temStripe", false, "TEM_STRIPE");
        /**
         * The only text column; it is stored as TEXT and may be null.
         */
        public final static Property StripeKey = new Property(4, String.class, "stripeKey", false, "STRIPE_KEY");
        public final static Property TemPLivre = new Property(5, Boolean.class, "temPLivre", false, "TEM_PLIVRE");
    }


    public ConfiguracaoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor, used when the DAO is created inside a DaoSession.
     */
    public ConfiguracaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // No column carries NOT NULL, so an entity with every field null can still be inserted and
        // receives only a generated _id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURACAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAMPANHA\" INTEGER," + // 1: campanha
                "\"TEM_CIELO\" INTEGER," + // 2: temCielo
                "\"TEM_STRIPE\" INTEGER," + // 3: temStripe
                "\"STRIPE_KEY\" TEXT," + // 4: stripeKey
                "\"TEM_PLIVRE\" INTEGER);"); // 5: temPLivre
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURACAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Configuracao entity) {
        // Cleared because greenDAO reuses prepared statements; a parameter left unbound afterwards
        // is NULL, which is how null fields get stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean campanha = entity.getCampanha();
        if (campanha != null) {
            // Example: true is bound as 1 and false as 0, while null skips the bind and leaves the
            // column NULL.
            stmt.bindLong(2, campanha ? 1L: 0L);
        }
 
        Boolean temCielo = entity.getTemCielo();
        if (temCielo != null) {
            stmt.bindLong(3, temCielo ? 1L: 0L);
        }
 
        Boolean temStripe = entity.getTemStripe();
        if (temStripe != null) {
            stmt.bindLong(4, temStripe ? 1L: 0L);
        }
 
        String stripeKey = entity.getStripeKey();
        if (stripeKey != null) {
            stmt.bindString(5, stripeKey);
        }
 
        Boolean temPLivre = entity.getTemPLivre();
        if (temPLivre != null) {
            stmt.bindLong(6, temPLivre ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Configuracao entity) {
        // Mirror of the DatabaseStatement overload for the Android statement type; keep the two in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean campanha = entity.getCampanha();
        if (campanha != null) {
            stmt.bindLong(2, campanha ? 1L: 0L);
        }
 
        Boolean temCielo = entity.getTemCielo();
        if (temCielo != null) {
            stmt.bindLong(3, temCielo ? 1L: 0L);
        }
 
        Boolean temStripe = entity.getTemStripe();
        if (temStripe != null) {
            stmt.bindLong(4, temStripe ? 1L: 0L);
        }
 
        String stripeKey = entity.getStripeKey();
        if (stripeKey != null) {
            stmt.bindString(5, stripeKey);
        }
 
        Boolean temPLivre = entity.getTemPLivre();
        if (temPLivre != null) {
            stmt.bindLong(6, temPLivre ? 1L: 0L);
        }
    }

    /**
     * Reads just the _id column; the offset is where this entity's columns start in the cursor
     * row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Configuracao readEntity(Cursor cursor, int offset) {
        // Each flag column is decoded as getShort != 0, so a stored 1 or any other nonzero value
        // gives true, 0 gives false and NULL gives null.
        Configuracao entity = new Configuracao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // campanha
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // temCielo
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // temStripe
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stripeKey
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // temPLivre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Configuracao entity, int offset) {
        // Fills an existing instance with the same decoding and column positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCampanha(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTemCielo(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTemStripe(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setStripeKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemPLivre(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Configuracao entity, long rowId) {
        // Writes the generated row id back, so the entity counts as saved for hasKey and for later
        // updates.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Configuracao entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Configuracao entity) {
        // Dereferences the entity directly, so it requires a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as mutable, so the base class may set keys and refresh fields on them.
        return true;
    }
    
}
