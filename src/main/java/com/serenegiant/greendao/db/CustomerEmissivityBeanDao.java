/*
 * Maps CustomerEmissivityBean objects to rows of one SQLite table for greenDAO: Properties gives
 * each field's ordinal and column, createTable and dropTable manage the table, the bindValues pair
 * writes an entity into an insert or update statement, and readKey and the readEntity pair read it
 * back from a cursor. All of these share one column order, so the property ordinals, the CREATE
 * TABLE order, the 1-based bind indexes (ordinal + 1) and the cursor offsets must stay aligned.
 * After an insert, the row id becomes the entity's id.
 */
package com.serenegiant.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.serenegiant.greendao.model.CustomerEmissivityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 自定义发射率
 */
public class CustomerEmissivityBeanDao extends AbstractDao<CustomerEmissivityBean, Long> {

    public static final String TABLENAME = "T_Customer_Emissivity";

    /**
     * Properties of entity CustomerEmissivityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key (fourth argument true), stored in _id; ordinal 0 is cursor offset 0 and
         * bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * 自定义名称
         */
        public final static Property EmissivityName = new Property(1, String.class, "emissivityName", false, "EMISSIVITY_NAME");
        /**
         * 自定义发射率数值
         */
        public final static Property EmissivityValue = new Property(2, float.class, "emissivityValue", false, "EMISSIVITY_VALUE");

        /**
         * Five generic nullable text columns, ordinals 3 to 7, bind indexes 4 to 8.
         */
        public final static Property Str1 = new Property(3, String.class, "Str1", false, "STR1");
        public final static Property Str2 = new Property(4, String.class, "Str2", false, "STR2");
        public final static Property Str3 = new Property(5, String.class, "Str3", false, "STR3");
        public final static Property Str4 = new Property(6, String.class, "Str4", false, "STR4");
        public final static Property Str5 = new Property(7, String.class, "Str5", false, "STR5");

    }


    public CustomerEmissivityBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes its own cloned config and itself.
     */
    public CustomerEmissivityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only EMISSIVITY_VALUE is NOT NULL, matching the primitive float field; _id is filled by
        // AUTOINCREMENT when left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EMISSIVITY_NAME\" TEXT," + // 1: emissivityName
                "\"EMISSIVITY_VALUE\" REAL NOT NULL ," + // 2: emissivityValue
                "\"STR1\" TEXT," + // 3: Str1
                "\"STR2\" TEXT," + // 4: Str2
                "\"STR3\" TEXT," + // 5: Str3
                "\"STR4\" TEXT," + // 6: Str4
                "\"STR5\" TEXT);"); // 7: Str5
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerEmissivityBean entity) {
        // Null fields are skipped rather than bound, so without clearing, a reused statement would
        // keep the previous entity's value at that index; an unbound parameter is NULL, which for
        // _id lets SQLite assign the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String emissivityName = entity.getEmissivityName();
        if (emissivityName != null) {
            stmt.bindString(2, emissivityName);
        }

        // Always bound, widened to double, since a float can't be null.
        stmt.bindDouble(3, entity.getEmissivityValue());

        String str1 = entity.getStr1();
        if (str1 != null) {
            stmt.bindString(4, str1);
        }

        String str2 = entity.getStr2();
        if (str2 != null) {
            stmt.bindString(5, str2);
        }

        String str3 = entity.getStr3();
        if (str3 != null) {
            stmt.bindString(6, str3);
        }

        String str4 = entity.getStr4();
        if (str4 != null) {
            stmt.bindString(7, str4);
        }

        String str5 = entity.getStr5();
        if (str5 != null) {
            stmt.bindString(8, str5);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerEmissivityBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String emissivityName = entity.getEmissivityName();
        if (emissivityName != null) {
            stmt.bindString(2, emissivityName);
        }

        stmt.bindDouble(3, entity.getEmissivityValue());

        String str1 = entity.getStr1();
        if (str1 != null) {
            stmt.bindString(4, str1);
        }

        String str2 = entity.getStr2();
        if (str2 != null) {
            stmt.bindString(5, str2);
        }

        String str3 = entity.getStr3();
        if (str3 != null) {
            stmt.bindString(6, str3);
        }

        String str4 = entity.getStr4();
        if (str4 != null) {
            stmt.bindString(7, str4);
        }

        String str5 = entity.getStr5();
        if (str5 != null) {
            stmt.bindString(8, str5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    @Override
    public CustomerEmissivityBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 7, turning SQL NULL into Java null for the object
        // fields.
        CustomerEmissivityBean entity = new CustomerEmissivityBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // emissivityName
                cursor.getFloat(offset + 2), // emissivityValue
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Str1
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Str2
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Str3
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Str4
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // Str5
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomerEmissivityBean entity, int offset) {
        // Overwrites every field of an existing entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmissivityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check here because the column is NOT NULL.
        entity.setEmissivityValue(cursor.getFloat(offset + 2));
        entity.setStr1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStr2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStr3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStr4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStr5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomerEmissivityBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomerEmissivityBean entity) {
        // Returns null both for a null entity and for one without an id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerEmissivityBean entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
