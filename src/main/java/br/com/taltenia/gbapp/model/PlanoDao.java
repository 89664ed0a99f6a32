/*
 * Maps Plano objects to and from the PLANO table for greenDAO's AbstractDao. The base class calls
 * createTable or dropTable for the schema, bindValues when writing, readKey and readEntity when
 * loading rows, and updateKeyAfterInsert once an insert has produced a row id. Column positions
 * are fixed: Properties ordinal n is cursor offset n and statement index n + 1, and every method
 * below relies on that order. Booleans are stored as INTEGER 1 or 0, and every column is NOT NULL.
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
 * DAO for table "PLANO".
*/
public class PlanoDao extends AbstractDao<Plano, Long> {

    public static final String TABLENAME = "PLANO";

    /**
     * Properties of entity Plano.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, mapped onto SQLite's _id column with a primitive long
         * type.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Descricao = new Property(1, String.class, "descricao", false, "DESCRICAO");
        public final static Property Valor_nominal = new Property(2, Double.class, "valor_nominal", false, "VALOR_NOMINAL");
        public final static Property Programa = new Property(3, Integer.class, "programa", false, "PROGRAMA");
        public final static Property Status = new Property(4, Boolean.class, "status", false, "STATUS");
        public final static Property Dias_congelamento = new Property(5, Integer.class, "dias_congelamento", false, "DIAS_CONGELAMENTO");
        public final static Property Nome = new Property(6, String.class, "nome", false, "NOME");
        public final static Property Dias = new Property(7, Integer.class, "dias", false, "DIAS");
        public final static Property PlanPeriod = new Property(8, Boolean.class, "planPeriod", false, "PLAN_PERIOD");
        public final static Property Recorrente = new Property(9, Boolean.class, "recorrente", false, "RECORRENTE");
    }


    public PlanoDao(DaoConfig config) {
        super(config);
    }
    
    public PlanoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PLANO", so
        // calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLANO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"DESCRICAO\" TEXT NOT NULL ," + // 1: descricao
                "\"VALOR_NOMINAL\" REAL NOT NULL ," + // 2: valor_nominal
                "\"PROGRAMA\" INTEGER NOT NULL ," + // 3: programa
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"DIAS_CONGELAMENTO\" INTEGER NOT NULL ," + // 5: dias_congelamento
                "\"NOME\" TEXT NOT NULL ," + // 6: nome
                "\"DIAS\" INTEGER NOT NULL ," + // 7: dias
                "\"PLAN_PERIOD\" INTEGER NOT NULL ," + // 8: planPeriod
                "\"RECORRENTE\" INTEGER NOT NULL );"); // 9: recorrente
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLANO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plano entity) {
        // Clearing first keeps values from a previous entity off this reused statement.
        stmt.clearBindings();
        // The id is always bound, since a primitive long cannot be null; a Plano built with the
        // no-argument constructor carries 0 here.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getDescricao());
        // Unboxing throws NullPointerException if valor_nominal, programa, status,
        // dias_congelamento, dias, planPeriod or recorrente is null, so the entity must be fully
        // populated before it is written.
        stmt.bindDouble(3, entity.getValor_nominal());
        stmt.bindLong(4, entity.getPrograma());
        // Booleans become 1 or 0; for example, status true is stored as 1.
        stmt.bindLong(5, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(6, entity.getDias_congelamento());
        stmt.bindString(7, entity.getNome());
        stmt.bindLong(8, entity.getDias());
        stmt.bindLong(9, entity.getPlanPeriod() ? 1L: 0L);
        stmt.bindLong(10, entity.getRecorrente() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Plano entity) {
        stmt.clearBindings();
        // Same binding as the DatabaseStatement variant above, for an Android SQLiteStatement; the
        // two must stay in step if a column changes.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getDescricao());
        stmt.bindDouble(3, entity.getValor_nominal());
        stmt.bindLong(4, entity.getPrograma());
        stmt.bindLong(5, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(6, entity.getDias_congelamento());
        stmt.bindString(7, entity.getNome());
        stmt.bindLong(8, entity.getDias());
        stmt.bindLong(9, entity.getPlanPeriod() ? 1L: 0L);
        stmt.bindLong(10, entity.getRecorrente() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so column k of this table is read at offset + k.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plano readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row; a stored STATUS of 1 makes getShort(offset + 4)
        // != 0 true, and 0 makes it false.
        Plano entity = new Plano( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // descricao
            cursor.getDouble(offset + 2), // valor_nominal
            cursor.getInt(offset + 3), // programa
            cursor.getShort(offset + 4) != 0, // status
            cursor.getInt(offset + 5), // dias_congelamento
            cursor.getString(offset + 6), // nome
            cursor.getInt(offset + 7), // dias
            cursor.getShort(offset + 8) != 0, // planPeriod
            cursor.getShort(offset + 9) != 0 // recorrente
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plano entity, int offset) {
        // Refills an existing instance from the row, in the same column order, instead of
        // allocating a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDescricao(cursor.getString(offset + 1));
        entity.setValor_nominal(cursor.getDouble(offset + 2));
        entity.setPrograma(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getShort(offset + 4) != 0);
        entity.setDias_congelamento(cursor.getInt(offset + 5));
        entity.setNome(cursor.getString(offset + 6));
        entity.setDias(cursor.getInt(offset + 7));
        entity.setPlanPeriod(cursor.getShort(offset + 8) != 0);
        entity.setRecorrente(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Plano entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes find it
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Plano entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Plano entity) {
        // Always throws: a primitive long id cannot signal whether a key has been set, so this DAO
        // cannot answer the question.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
