/*
 * Maps FileBean objects to the SQLite table FILE_BEAN through greenDAO's AbstractDao, keyed by a
 * Long id. It creates and drops the table and its unique FILE_NAME index, binds an entity's fields
 * to insert/update statement parameters, and rebuilds entities from cursor rows. Every method
 * depends on one fixed column order: the Property ordinal i is the column position in createTable,
 * the statement parameter i + 1 and the cursor column offset + i. Any added, removed or reordered
 * field must change Properties, createTable, both bindValues overloads and both readEntity methods
 * together.
 */
package com.serenegiant.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.serenegiant.greendao.model.FileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_BEAN".
*/
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    /**
     * The same table name is written as a quoted literal inside the SQL in createTable and
     * dropTable, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal doubles as the cursor offset used in readEntity, so it must
         * match the column's position in createTable. Only Id is flagged as the primary key,
         * stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "FileName", false, "FILE_NAME");
        public final static Property FileAuthor = new Property(2, String.class, "FileAuthor", false, "FILE_AUTHOR");
        public final static Property FileTime = new Property(3, String.class, "FileTime", false, "FILE_TIME");
        public final static Property FilePseudoColor = new Property(4, String.class, "FilePseudoColor", false, "FILE_PSEUDO_COLOR");
        public final static Property FileEmissivity = new Property(5, String.class, "FileEmissivity", false, "FILE_EMISSIVITY");
        public final static Property FileTemperature = new Property(6, String.class, "FileTemperature", false, "FILE_TEMPERATURE");
        public final static Property FileDeviceModel = new Property(7, String.class, "FileDeviceModel", false, "FILE_DEVICE_MODEL");
        public final static Property FileFactory = new Property(8, String.class, "FileFactory", false, "FILE_FACTORY");
        public final static Property FilePath = new Property(9, String.class, "FilePath", false, "FILE_PATH");
        public final static Property RectJson = new Property(10, String.class, "RectJson", false, "RECT_JSON");
        public final static Property LineJson = new Property(11, String.class, "LineJson", false, "LINE_JSON");
        public final static Property PointJson = new Property(12, String.class, "PointJson", false, "POINT_JSON");
        public final static Property Memo = new Property(13, String.class, "Memo", false, "MEMO");
        /**
         * These two are primitive floats. The schema declares them REAL NOT NULL, so binding
         * always writes a value and reading does no null check.
         */
        public final static Property LowTemperature = new Property(14, float.class, "lowTemperature", false, "LOW_TEMPERATURE");
        public final static Property HighTemperature = new Property(15, float.class, "highTemperature", false, "HIGH_TEMPERATURE");
        /**
         * The four byte[] properties are stored as BLOB columns and may be null, unlike the two
         * float columns above.
         */
        public final static Property Data = new Property(16, byte[].class, "data", false, "DATA");
        public final static Property OriginImage = new Property(17, byte[].class, "originImage", false, "ORIGIN_IMAGE");
        public final static Property SrcOriginImage = new Property(18, byte[].class, "srcOriginImage", false, "SRC_ORIGIN_IMAGE");
        public final static Property BytesByBitmap = new Property(19, byte[].class, "bytesByBitmap", false, "BYTES_BY_BITMAP");
        public final static Property InitialData = new Property(20, String.class, "InitialData", false, "INITIAL_DATA");
    }


    /**
     * Builds the DAO from the table configuration alone, with no session.
     */
    public FileBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to AbstractDao.
     */
    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix is used for both the table and the index statement. With ifNotExists true,
        // calling this on a database that already has the table succeeds without error instead of
        // failing on either statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the row layout that readEntity reads by offset. "_id INTEGER
        // PRIMARY KEY AUTOINCREMENT" makes SQLite generate the id when it is bound as NULL. The
        // unique index below makes an insert fail when FILE_NAME equals an existing row's value,
        // while SQLite still allows any number of rows whose FILE_NAME is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: FileName
                "\"FILE_AUTHOR\" TEXT," + // 2: FileAuthor
                "\"FILE_TIME\" TEXT," + // 3: FileTime
                "\"FILE_PSEUDO_COLOR\" TEXT," + // 4: FilePseudoColor
                "\"FILE_EMISSIVITY\" TEXT," + // 5: FileEmissivity
                "\"FILE_TEMPERATURE\" TEXT," + // 6: FileTemperature
                "\"FILE_DEVICE_MODEL\" TEXT," + // 7: FileDeviceModel
                "\"FILE_FACTORY\" TEXT," + // 8: FileFactory
                "\"FILE_PATH\" TEXT," + // 9: FilePath
                "\"RECT_JSON\" TEXT," + // 10: RectJson
                "\"LINE_JSON\" TEXT," + // 11: LineJson
                "\"POINT_JSON\" TEXT," + // 12: PointJson
                "\"MEMO\" TEXT," + // 13: Memo
                "\"LOW_TEMPERATURE\" REAL NOT NULL ," + // 14: lowTemperature
                "\"HIGH_TEMPERATURE\" REAL NOT NULL ," + // 15: highTemperature
                "\"DATA\" BLOB," + // 16: data
                "\"ORIGIN_IMAGE\" BLOB," + // 17: originImage
                "\"SRC_ORIGIN_IMAGE\" BLOB," + // 18: srcOriginImage
                "\"BYTES_BY_BITMAP\" BLOB," + // 19: bytesByBitmap
                "\"INITIAL_DATA\" TEXT);"); // 20: InitialData
        // 创建个唯一性索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FILE_BEAN_FILE_NAME"
                + " ON \"FILE_BEAN\""
                + " (\"FILE_NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so IDX_FILE_BEAN_FILE_NAME needs no
        // statement of its own. With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity. Parameters are 1-based, so the field with
     * ordinal i goes to parameter i + 1; for example Memo (ordinal 13) goes to parameter 14. Null
     * fields are not bound and stay NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // The statement object can be reused for several entities. Without clearing, a field that
        // is null in this entity would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new id on insert. That id is then
        // copied back by updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String FileName = entity.getFileName();
        if (FileName != null) {
            stmt.bindString(2, FileName);
        }
 
        String FileAuthor = entity.getFileAuthor();
        if (FileAuthor != null) {
            stmt.bindString(3, FileAuthor);
        }
 
        String FileTime = entity.getFileTime();
        if (FileTime != null) {
            stmt.bindString(4, FileTime);
        }
 
        String FilePseudoColor = entity.getFilePseudoColor();
        if (FilePseudoColor != null) {
            stmt.bindString(5, FilePseudoColor);
        }
 
        String FileEmissivity = entity.getFileEmissivity();
        if (FileEmissivity != null) {
            stmt.bindString(6, FileEmissivity);
        }
 
        String FileTemperature = entity.getFileTemperature();
        if (FileTemperature != null) {
            stmt.bindString(7, FileTemperature);
        }
 
        String FileDeviceModel = entity.getFileDeviceModel();
        if (FileDeviceModel != null) {
            stmt.bindString(8, FileDeviceModel);
        }
 
        String FileFactory = entity.getFileFactory();
        if (FileFactory != null) {
            stmt.bindString(9, FileFactory);
        }
 
        String FilePath = entity.getFilePath();
        if (FilePath != null) {
            stmt.bindString(10, FilePath);
        }
 
        String RectJson = entity.getRectJson();
        if (RectJson != null) {
            stmt.bindString(11, RectJson);
        }
 
        String LineJson = entity.getLineJson();
        if (LineJson != null) {
            stmt.bindString(12, LineJson);
        }
 
        String PointJson = entity.getPointJson();
        if (PointJson != null) {
            stmt.bindString(13, PointJson);
        }
 
        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(14, Memo);
        }
        // Both temperatures are bound every time, widened from float to double for the REAL
        // columns. A default 0.0f is stored as 0.0, not NULL.
        stmt.bindDouble(15, entity.getLowTemperature());
        stmt.bindDouble(16, entity.getHighTemperature());
 
        // Blobs follow the same rule as strings: a null array is skipped, which leaves the column
        // NULL.
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(17, data);
        }
 
        byte[] originImage = entity.getOriginImage();
        if (originImage != null) {
            stmt.bindBlob(18, originImage);
        }
 
        byte[] srcOriginImage = entity.getSrcOriginImage();
        if (srcOriginImage != null) {
            stmt.bindBlob(19, srcOriginImage);
        }
 
        byte[] bytesByBitmap = entity.getBytesByBitmap();
        if (bytesByBitmap != null) {
            stmt.bindBlob(20, bytesByBitmap);
        }
 
        String InitialData = entity.getInitialData();
        if (InitialData != null) {
            // InitialData is the last column, so 21 is the highest parameter index and equals the
            // column count.
            stmt.bindString(21, InitialData);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, on the platform
     * SQLiteStatement. Both overloads must use identical indexes and null handling, or rows
     * written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Clears values bound for an earlier entity, for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String FileName = entity.getFileName();
        if (FileName != null) {
            stmt.bindString(2, FileName);
        }
 
        String FileAuthor = entity.getFileAuthor();
        if (FileAuthor != null) {
            stmt.bindString(3, FileAuthor);
        }
 
        String FileTime = entity.getFileTime();
        if (FileTime != null) {
            stmt.bindString(4, FileTime);
        }
 
        String FilePseudoColor = entity.getFilePseudoColor();
        if (FilePseudoColor != null) {
            stmt.bindString(5, FilePseudoColor);
        }
 
        String FileEmissivity = entity.getFileEmissivity();
        if (FileEmissivity != null) {
            stmt.bindString(6, FileEmissivity);
        }
 
        String FileTemperature = entity.getFileTemperature();
        if (FileTemperature != null) {
            stmt.bindString(7, FileTemperature);
        }
 
        String FileDeviceModel = entity.getFileDeviceModel();
        if (FileDeviceModel != null) {
            stmt.bindString(8, FileDeviceModel);
        }
 
        String FileFactory = entity.getFileFactory();
        if (FileFactory != null) {
            stmt.bindString(9, FileFactory);
        }
 
        String FilePath = entity.getFilePath();
        if (FilePath != null) {
            stmt.bindString(10, FilePath);
        }
 
        String RectJson = entity.getRectJson();
        if (RectJson != null) {
            stmt.bindString(11, RectJson);
        }
 
        String LineJson = entity.getLineJson();
        if (LineJson != null) {
            stmt.bindString(12, LineJson);
        }
 
        String PointJson = entity.getPointJson();
        if (PointJson != null) {
            stmt.bindString(13, PointJson);
        }
 
        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(14, Memo);
        }
        stmt.bindDouble(15, entity.getLowTemperature());
        stmt.bindDouble(16, entity.getHighTemperature());
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(17, data);
        }
 
        byte[] originImage = entity.getOriginImage();
        if (originImage != null) {
            stmt.bindBlob(18, originImage);
        }
 
        byte[] srcOriginImage = entity.getSrcOriginImage();
        if (srcOriginImage != null) {
            stmt.bindBlob(19, srcOriginImage);
        }
 
        byte[] bytesByBitmap = entity.getBytesByBitmap();
        if (bytesByBitmap != null) {
            stmt.bindBlob(20, bytesByBitmap);
        }
 
        String InitialData = entity.getInitialData();
        if (InitialData != null) {
            stmt.bindString(21, InitialData);
        }
    }

    /**
     * The argument offset is the cursor column where this entity's columns begin, so the key is
     * read at offset + 0. A NULL _id yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row. Column offset + i is passed as the i-th constructor
     * argument; for example, with offset 5, FileName is read from cursor column 6 and InitialData
     * from column 25.
     */
    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // The constructor's parameter order must match the column order exactly. The arguments are
        // positional and most are Strings, so a swap still compiles but silently puts data in the
        // wrong fields.
        FileBean entity = new FileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FileAuthor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FileTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FilePseudoColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FileEmissivity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // FileTemperature
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // FileDeviceModel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // FileFactory
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // FilePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // RectJson
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LineJson
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // PointJson
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Memo
            cursor.getFloat(offset + 14), // lowTemperature
            cursor.getFloat(offset + 15), // highTemperature
            cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16), // data
            cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17), // originImage
            cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18), // srcOriginImage
            cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19), // bytesByBitmap
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // InitialData
        );
        // Every nullable column becomes null when it is SQL NULL, not an empty string, an empty
        // array or 0.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one.
     * It reads the same offsets as the constructor-based variant, and both must change together.
     */
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePseudoColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileEmissivity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileTemperature(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileDeviceModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileFactory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRectJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLineJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPointJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMemo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Reads the temperatures with no isNull check, relying on the NOT NULL constraint on these
        // columns.
        entity.setLowTemperature(cursor.getFloat(offset + 14));
        entity.setHighTemperature(cursor.getFloat(offset + 15));
        entity.setData(cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16));
        entity.setOriginImage(cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17));
        entity.setSrcOriginImage(cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18));
        entity.setBytesByBitmap(cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19));
        entity.setInitialData(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * For an INTEGER PRIMARY KEY table, the row id returned by the insert is the _id value.
     * Writing it back lets later update and delete calls on the same object find the row; for
     * example, an insert returning row 42 sets id to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity returns null, and so does an entity whose id has never been assigned.
     */
    @Override
    public Long getKey(FileBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls entity.getId() directly, so the entity must be non-null. The
     * result is true once an id has been set by hand or written back after an insert.
     */
    @Override    
    public boolean hasKey(FileBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run UPDATE statements for FileBean rows, keyed by _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
