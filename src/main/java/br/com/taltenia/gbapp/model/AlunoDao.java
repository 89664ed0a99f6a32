/*
 * Maps Aluno entities to the SQLite table ALUNO for greenDAO. Properties gives the 26 columns with
 * ordinal, Java type, property name, primary-key flag and column name. createTable and dropTable
 * manage the schema. The bindValues overloads write an entity into a statement at 1-based
 * positions (ordinal + 1). readKey and readEntity read a row from a cursor at 0-based positions
 * counted from offset, and updateKeyAfterInsert stores the generated row id back. The Properties
 * ordinals, the CREATE TABLE column order, the bind positions and the cursor offsets all have to
 * agree. Changing one without the others shifts every later column.
 */
package br.com.taltenia.gbapp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, so an entity whose id is still null is saved as a new row.
 */
public class AlunoDao extends AbstractDao<Aluno, Long> {

    public static final String TABLENAME = "ALUNO";

    /**
     * Each ordinal is the column's place in the table and in the cursor row. The bind index for a
     * column is that ordinal plus one, for example Foto with ordinal 25 binds at 26.
     */
    public static class Properties {
        /**
         * The only primary key. It is stored in the column "_id", the name Android cursor adapters
         * expect for row ids.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nome = new Property(1, String.class, "nome", false, "NOME");
        public final static Property Numero_matricula = new Property(2, int.class, "numero_matricula", false, "NUMERO_MATRICULA");
        public final static Property Ano_matricula = new Property(3, String.class, "ano_matricula", false, "ANO_MATRICULA");
        /**
         * Date fields are kept as INTEGER milliseconds from getTime(), not as text.
         */
        public final static Property Data_nascimento = new Property(4, java.util.Date.class, "data_nascimento", false, "DATA_NASCIMENTO");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Tel_res = new Property(6, String.class, "tel_res", false, "TEL_RES");
        public final static Property Tel_cel = new Property(7, String.class, "tel_cel", false, "TEL_CEL");
        public final static Property Tel_com = new Property(8, String.class, "tel_com", false, "TEL_COM");
        public final static Property Cpf = new Property(9, String.class, "cpf", false, "CPF");
        public final static Property Endereco = new Property(10, String.class, "endereco", false, "ENDERECO");
        public final static Property Cidade = new Property(11, String.class, "cidade", false, "CIDADE");
        public final static Property Uf = new Property(12, String.class, "uf", false, "UF");
        public final static Property Cep = new Property(13, String.class, "cep", false, "CEP");
        public final static Property Nome_mae = new Property(14, String.class, "nome_mae", false, "NOME_MAE");
        public final static Property Nome_pai = new Property(15, String.class, "nome_pai", false, "NOME_PAI");
        public final static Property Data_inicio = new Property(16, java.util.Date.class, "data_inicio", false, "DATA_INICIO");
        public final static Property Genero = new Property(17, String.class, "genero", false, "GENERO");
        public final static Property Nome_programa = new Property(18, String.class, "nome_programa", false, "NOME_PROGRAMA");
        public final static Property Cor = new Property(19, String.class, "cor", false, "COR");
        public final static Property Status_plano = new Property(20, String.class, "status_plano", false, "STATUS_PLANO");
        /**
         * Primitive doubles, so these can never be null; the columns are REAL NOT NULL.
         */
        public final static Property Latitude = new Property(21, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(22, double.class, "longitude", false, "LONGITUDE");
        public final static Property Raio = new Property(23, long.class, "raio", false, "RAIO");
        public final static Property Senha = new Property(24, String.class, "senha", false, "SENHA");
        /**
         * The only byte[] property, stored as a BLOB that may be null.
         */
        public final static Property Foto = new Property(25, byte[].class, "foto", false, "FOTO");
    }


    public AlunoDao(DaoConfig config) {
        super(config);
    }

    public AlunoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the joined SQL valid: CREATE TABLE IF NOT
        // EXISTS "ALUNO" (...). With false it becomes CREATE TABLE "ALUNO" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The nullable columns are GENERO, NOME_PROGRAMA, COR, STATUS_PLANO and FOTO. These are
        // the fields that bindValues binds only when non-null and that readEntity checks with
        // isNull. Every other column is NOT NULL and is bound or read without a check.
        db.execSQL("CREATE TABLE " + constraint + "\"ALUNO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOME\" TEXT NOT NULL ," + // 1: nome
                "\"NUMERO_MATRICULA\" INTEGER NOT NULL ," + // 2: numero_matricula
                "\"ANO_MATRICULA\" TEXT NOT NULL ," + // 3: ano_matricula
                "\"DATA_NASCIMENTO\" INTEGER NOT NULL ," + // 4: data_nascimento
                "\"EMAIL\" TEXT NOT NULL ," + // 5: email
                "\"TEL_RES\" TEXT NOT NULL ," + // 6: tel_res
                "\"TEL_CEL\" TEXT NOT NULL ," + // 7: tel_cel
                "\"TEL_COM\" TEXT NOT NULL ," + // 8: tel_com
                "\"CPF\" TEXT NOT NULL ," + // 9: cpf
                "\"ENDERECO\" TEXT NOT NULL ," + // 10: endereco
                "\"CIDADE\" TEXT NOT NULL ," + // 11: cidade
                "\"UF\" TEXT NOT NULL ," + // 12: uf
                "\"CEP\" TEXT NOT NULL ," + // 13: cep
                "\"NOME_MAE\" TEXT NOT NULL ," + // 14: nome_mae
                "\"NOME_PAI\" TEXT NOT NULL ," + // 15: nome_pai
                "\"DATA_INICIO\" INTEGER NOT NULL ," + // 16: data_inicio
                "\"GENERO\" TEXT," + // 17: genero
                "\"NOME_PROGRAMA\" TEXT," + // 18: nome_programa
                "\"COR\" TEXT," + // 19: cor
                "\"STATUS_PLANO\" TEXT," + // 20: status_plano
                "\"LATITUDE\" REAL NOT NULL ," + // 21: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 22: longitude
                "\"RAIO\" INTEGER NOT NULL ," + // 23: raio
                "\"SENHA\" TEXT NOT NULL ," + // 24: senha
                "\"FOTO\" BLOB);"); // 25: foto
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALUNO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Aluno entity) {
        // Resets every parameter to NULL first, so a nullable field skipped below is stored as
        // NULL. Without this it could keep a value bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next AUTOINCREMENT rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The NOT NULL text fields are bound without a null check; Android's bindString throws
        // IllegalArgumentException when given null.
        stmt.bindString(2, entity.getNome());
        stmt.bindLong(3, entity.getNumero_matricula());
        stmt.bindString(4, entity.getAno_matricula());
        // getTime() stores milliseconds, for example a Date with getTime() 1000 binds 1000 and
        // readEntity rebuilds it as new Date(1000). A null date throws NullPointerException here.
        stmt.bindLong(5, entity.getData_nascimento().getTime());
        stmt.bindString(6, entity.getEmail());
        stmt.bindString(7, entity.getTel_res());
        stmt.bindString(8, entity.getTel_cel());
        stmt.bindString(9, entity.getTel_com());
        stmt.bindString(10, entity.getCpf());
        stmt.bindString(11, entity.getEndereco());
        stmt.bindString(12, entity.getCidade());
        stmt.bindString(13, entity.getUf());
        stmt.bindString(14, entity.getCep());
        stmt.bindString(15, entity.getNome_mae());
        stmt.bindString(16, entity.getNome_pai());
        stmt.bindLong(17, entity.getData_inicio().getTime());

        String genero = entity.getGenero();
        // Optional columns are bound only when present; otherwise they stay NULL from
        // clearBindings.
        if (genero != null) {
            stmt.bindString(18, genero);
        }

        String nome_programa = entity.getNome_programa();
        if (nome_programa != null) {
            stmt.bindString(19, nome_programa);
        }

        String cor = entity.getCor();
        if (cor != null) {
            stmt.bindString(20, cor);
        }

        String status_plano = entity.getStatus_plano();
        if (status_plano != null) {
            stmt.bindString(21, status_plano);
        }
        stmt.bindDouble(22, entity.getLatitude());
        stmt.bindDouble(23, entity.getLongitude());
        // raio is a primitive long, so it is always bound.
        stmt.bindLong(24, entity.getRaio());
        stmt.bindString(25, entity.getSenha());

        byte[] foto = entity.getFoto();
        if (foto != null) {
            // Position 26 is Foto's ordinal 25 plus one, the last column.
            stmt.bindBlob(26, foto);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Aluno entity) {
        // Same column order and null rules as the SQLiteStatement overload above; the two have to
        // be edited together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getNome());
        stmt.bindLong(3, entity.getNumero_matricula());
        stmt.bindString(4, entity.getAno_matricula());
        stmt.bindLong(5, entity.getData_nascimento().getTime());
        stmt.bindString(6, entity.getEmail());
        stmt.bindString(7, entity.getTel_res());
        stmt.bindString(8, entity.getTel_cel());
        stmt.bindString(9, entity.getTel_com());
        stmt.bindString(10, entity.getCpf());
        stmt.bindString(11, entity.getEndereco());
        stmt.bindString(12, entity.getCidade());
        stmt.bindString(13, entity.getUf());
        stmt.bindString(14, entity.getCep());
        stmt.bindString(15, entity.getNome_mae());
        stmt.bindString(16, entity.getNome_pai());
        stmt.bindLong(17, entity.getData_inicio().getTime());

        String genero = entity.getGenero();
        if (genero != null) {
            stmt.bindString(18, genero);
        }

        String nome_programa = entity.getNome_programa();
        if (nome_programa != null) {
            stmt.bindString(19, nome_programa);
        }

        String cor = entity.getCor();
        if (cor != null) {
            stmt.bindString(20, cor);
        }

        String status_plano = entity.getStatus_plano();
        if (status_plano != null) {
            stmt.bindString(21, status_plano);
        }
        stmt.bindDouble(22, entity.getLatitude());
        stmt.bindDouble(23, entity.getLongitude());
        stmt.bindLong(24, entity.getRaio());
        stmt.bindString(25, entity.getSenha());

        byte[] foto = entity.getFoto();
        if (foto != null) {
            stmt.bindBlob(26, foto);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset + 0 is "_id". A
        // NULL id is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Aluno readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the Properties ordinals. Only the nullable columns are
        // checked with isNull, and the NOT NULL ones are read directly.
        Aluno entity = new Aluno( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // nome
                cursor.getInt(offset + 2), // numero_matricula
                cursor.getString(offset + 3), // ano_matricula
                new java.util.Date(cursor.getLong(offset + 4)), // data_nascimento
                cursor.getString(offset + 5), // email
                cursor.getString(offset + 6), // tel_res
                cursor.getString(offset + 7), // tel_cel
                cursor.getString(offset + 8), // tel_com
                cursor.getString(offset + 9), // cpf
                cursor.getString(offset + 10), // endereco
                cursor.getString(offset + 11), // cidade
                cursor.getString(offset + 12), // uf
                cursor.getString(offset + 13), // cep
                cursor.getString(offset + 14), // nome_mae
                cursor.getString(offset + 15), // nome_pai
                new java.util.Date(cursor.getLong(offset + 16)), // data_inicio
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // genero
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // nome_programa
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cor
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // status_plano
                cursor.getDouble(offset + 21), // latitude
                cursor.getDouble(offset + 22), // longitude
                cursor.getLong(offset + 23), // raio
                cursor.getString(offset + 24), // senha
                cursor.isNull(offset + 25) ? null : cursor.getBlob(offset + 25) // foto
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Aluno entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNome(cursor.getString(offset + 1));
        entity.setNumero_matricula(cursor.getInt(offset + 2));
        entity.setAno_matricula(cursor.getString(offset + 3));
        entity.setData_nascimento(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEmail(cursor.getString(offset + 5));
        entity.setTel_res(cursor.getString(offset + 6));
        entity.setTel_cel(cursor.getString(offset + 7));
        entity.setTel_com(cursor.getString(offset + 8));
        entity.setCpf(cursor.getString(offset + 9));
        entity.setEndereco(cursor.getString(offset + 10));
        entity.setCidade(cursor.getString(offset + 11));
        entity.setUf(cursor.getString(offset + 12));
        entity.setCep(cursor.getString(offset + 13));
        entity.setNome_mae(cursor.getString(offset + 14));
        entity.setNome_pai(cursor.getString(offset + 15));
        entity.setData_inicio(new java.util.Date(cursor.getLong(offset + 16)));
        entity.setGenero(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNome_programa(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStatus_plano(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLatitude(cursor.getDouble(offset + 21));
        entity.setLongitude(cursor.getDouble(offset + 22));
        entity.setRaio(cursor.getLong(offset + 23));
        entity.setSenha(cursor.getString(offset + 24));
        entity.setFoto(cursor.isNull(offset + 25) ? null : cursor.getBlob(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(Aluno entity, long rowId) {
        // Writes the rowid SQLite assigned into the entity, so later updates or deletes of the
        // same object find the row. For example, an insert returning rowId 7 leaves getId() == 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Aluno entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Aluno entity) {
        // True once an id is present, for example after updateKeyAfterInsert; unlike getKey, a
        // null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true since Aluno has setters, used by readEntity and updateKeyAfterInsert above,
        // so its entities may be changed in place.
        return true;
    }

}
