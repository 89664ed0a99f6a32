/*
 * Maps PaymentHistoryItem to the PAYMENT_HISTORY_ITEM SQLite table for greenDAO. Since the
 * entity's key is a primitive long, bindValues always binds _id, readKey and readEntity read it
 * without a null check, and hasKey throws rather than answering. The remaining six columns are
 * nullable and follow the usual pattern: bound only when non-null, with dates as epoch
 * milliseconds. Properties, the CREATE statement, bind indexes and cursor offsets share one column
 * order and must change together.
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
 * DAO for table "PAYMENT_HISTORY_ITEM".
*/
public class PaymentHistoryItemDao extends AbstractDao<PaymentHistoryItem, Long> {

    public static final String TABLENAME = "PAYMENT_HISTORY_ITEM";

    /**
     * Properties of entity PaymentHistoryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * long.class rather than Long.class marks the key as primitive; together with NOT NULL on
         * _id, this is why the key is bound and read with no null handling.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Descricao = new Property(1, String.class, "descricao", false, "DESCRICAO");
        public final static Property Data = new Property(2, java.util.Date.class, "data", false, "DATA");
        public final static Property Data_final = new Property(3, java.util.Date.class, "data_final", false, "DATA_FINAL");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Movimentacao = new Property(6, Long.class, "movimentacao", false, "MOVIMENTACAO");
    }


    public PaymentHistoryItemDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentHistoryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does not
        // fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is NOT NULL here, unlike the nullable-key tables, because the entity always supplies
        // a value for it.
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_HISTORY_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"DESCRICAO\" TEXT," + // 1: descricao
                "\"DATA\" INTEGER," + // 2: data
                "\"DATA_FINAL\" INTEGER," + // 3: data_final
                "\"STATUS\" TEXT," + // 4: status
                "\"URL\" TEXT," + // 5: url
                "\"MOVIMENTACAO\" INTEGER);"); // 6: movimentacao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_HISTORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentHistoryItem entity) {
        // Clearing first matters because the nullable fields below are skipped when null; without
        // it a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
        // Unconditional: the primitive id is always written, so the row takes the entity's id, and
        // an unset id inserts row 0 instead of letting AUTOINCREMENT choose.
        stmt.bindLong(1, entity.getId());
 
        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(2, descricao);
        }
 
        // Each date is bound as epoch milliseconds; a null date leaves its parameter NULL after
        // clearBindings.
        java.util.Date data = entity.getData();
        if (data != null) {
            stmt.bindLong(3, data.getTime());
        }
 
        java.util.Date data_final = entity.getData_final();
        if (data_final != null) {
            stmt.bindLong(4, data_final.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        // Boxed movimentacao is bound only when present, so a null value is stored as NULL, not 0.
        Long movimentacao = entity.getMovimentacao();
        if (movimentacao != null) {
            stmt.bindLong(7, movimentacao);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentHistoryItem entity) {
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // keep both in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(2, descricao);
        }
 
        java.util.Date data = entity.getData();
        if (data != null) {
            stmt.bindLong(3, data.getTime());
        }
 
        java.util.Date data_final = entity.getData_final();
        if (data_final != null) {
            stmt.bindLong(4, data_final.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Long movimentacao = entity.getMovimentacao();
        if (movimentacao != null) {
            stmt.bindLong(7, movimentacao);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check: _id is NOT NULL, so the key is read straight as a long and boxed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PaymentHistoryItem readEntity(Cursor cursor, int offset) {
        // Apart from the id, each column is guarded with isNull; with a NULL DATA_FINAL cell,
        // data_final becomes null rather than a Date at the epoch.
        PaymentHistoryItem entity = new PaymentHistoryItem( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // descricao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // data
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // data_final
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // movimentacao
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentHistoryItem entity, int offset) {
        // Every field is overwritten, so the instance holds only this row's values afterwards.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDescricao(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setData_final(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMovimentacao(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PaymentHistoryItem entity, long rowId) {
        // Since the id was bound explicitly, the generated rowId equals the id already set, and
        // this only reasserts it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaymentHistoryItem entity) {
        // Never returns null for a non-null entity, because the primitive id is boxed even when it
        // is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws, so code using this DAO cannot ask whether an entity has a key and must
     * choose between insert and update itself.
     */
    @Override
    public boolean hasKey(PaymentHistoryItem entity) {
        // A primitive id always looks set, as in PlanoDao.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
