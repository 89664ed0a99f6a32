/*
 * Maps Login objects to rows of the LOGIN table through greenDAO's AbstractDao. createTable and
 * dropTable manage the table, the bindValues pair writes an entity into a statement, and the
 * readEntity pair and readKey build or refill entities from a cursor. All of them share one column
 * order: property ordinal n is statement index n+1 and cursor column offset+n. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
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
 * DAO for table "LOGIN".
*/
public class LoginDao extends AbstractDao<Login, Long> {

    public static final String TABLENAME = "LOGIN";

    /**
     * Properties of entity Login.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * For each property, the ordinal and column name here must match createTable, the bind
         * indexes and the cursor offsets. Reordering one without the others shifts every column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Numero_matricula = new Property(1, String.class, "numero_matricula", false, "NUMERO_MATRICULA");
        public final static Property Senha = new Property(2, String.class, "senha", false, "SENHA");
        public final static Property Empresa = new Property(3, String.class, "empresa", false, "EMPRESA");
        public final static Property Logado = new Property(4, Boolean.class, "logado", false, "LOGADO");
        public final static Property Nome = new Property(5, String.class, "nome", false, "NOME");
    }


    public LoginDao(DaoConfig config) {
        super(config);
    }
    
    public LoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "LOGIN" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row. LOGADO is an INTEGER
        // holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMERO_MATRICULA\" TEXT," + // 1: numero_matricula
                "\"SENHA\" TEXT," + // 2: senha
                "\"EMPRESA\" TEXT," + // 3: empresa
                "\"LOGADO\" INTEGER," + // 4: logado
                "\"NOME\" TEXT);"); // 5: nome
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Login entity) {
        // A null field is skipped below, so clearing first makes it write NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String numero_matricula = entity.getNumero_matricula();
        if (numero_matricula != null) {
            stmt.bindString(2, numero_matricula);
        }
 
        String senha = entity.getSenha();
        if (senha != null) {
            stmt.bindString(3, senha);
        }
 
        String empresa = entity.getEmpresa();
        if (empresa != null) {
            stmt.bindString(4, empresa);
        }
 
        Boolean logado = entity.getLogado();
        if (logado != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(5, logado ? 1L: 0L);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(6, nome);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Login entity) {
        // The same bindings as the DatabaseStatement version, for a raw SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String numero_matricula = entity.getNumero_matricula();
        if (numero_matricula != null) {
            stmt.bindString(2, numero_matricula);
        }
 
        String senha = entity.getSenha();
        if (senha != null) {
            stmt.bindString(3, senha);
        }
 
        String empresa = entity.getEmpresa();
        if (empresa != null) {
            stmt.bindString(4, empresa);
        }
 
        Boolean logado = entity.getLogado();
        if (logado != null) {
            stmt.bindLong(5, logado ? 1L: 0L);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(6, nome);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start: 0 for a plain query and
        // larger when rows are joined.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Login readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes null. LOGADO goes through getShort != 0, so 1 gives true, 0
        // gives false and NULL gives null.
        Login entity = new Login( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // numero_matricula
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senha
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // empresa
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // logado
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // nome
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Login entity, int offset) {
        // Refills an existing Login in place, using the same reads as the readEntity that builds a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumero_matricula(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenha(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmpresa(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogado(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setNome(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Login entity, long rowId) {
        // The row id that SQLite returned becomes the entity's id, so later updates and deletes
        // find the row. For example, the first insert into an empty table gives 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Login entity) {
        // A null entity gives a null key here, while hasKey below throws on a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Login entity) {
        // False while the id is null, as it is before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changed Login fields back to their row.
        return true;
    }
    
}
