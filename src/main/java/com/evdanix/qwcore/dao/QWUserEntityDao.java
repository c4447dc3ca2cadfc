/*
 * Maps QWUserEntity objects to rows of the QWUserEntity table for greenDAO. Properties fixes each
 * field's column index and name, createTable and dropTable issue the DDL, bindValues writes an
 * entity into a statement, and readKey and readEntity read one back from a cursor. All these parts
 * share the column order 0 to 9, with SQL bind indexes one higher than cursor offsets. The id is
 * the row key: null means the entity is not yet inserted, and updateKeyAfterInsert copies the new
 * row id back into it.
 */
package com.evdanix.qwcore.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qwcore.entity.QWUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class QWUserEntityDao extends AbstractDao<QWUserEntity, Long> {

    public static final String TABLENAME = "QWUserEntity";

    /**
     * Each entry gives the ordinal, Java type, property name, primary-key flag and column name of
     * one field. The ordinals must match the column order used in createTable and in the read and
     * bind methods.
     */
    public static class Properties {
        /**
         * Only id is the primary key, and it is a boxed Long, so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property HeadPhoto = new Property(2, String.class, "headPhoto", false, "headPhoto");
        public final static Property ACoupon = new Property(3, int.class, "aCoupon", false, "aCoupon");
        public final static Property BCoupon = new Property(4, int.class, "bCoupon", false, "bCoupon");
        public final static Property CouponPrice = new Property(5, double.class, "couponPrice", false, "couponPrice");
        public final static Property TadpoleCount = new Property(6, int.class, "tadpoleCount", false, "tadpoleCount");
        public final static Property SignDayCount = new Property(7, int.class, "signDayCount", false, "signDayCount");
        public final static Property CourseCount = new Property(8, int.class, "courseCount", false, "courseCount");
        public final static Property IsVip = new Property(9, int.class, "isVip", false, "isVip");
    }


    public QWUserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public QWUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and has no effect
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with a
        // null id gets a fresh number. Only name and headPhoto may be NULL; the other columns are
        // primitives on the Java side and NOT NULL here.
        db.execSQL("CREATE TABLE " + constraint + "\"QWUserEntity\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"headPhoto\" TEXT," + // 2: headPhoto
                "\"aCoupon\" INTEGER NOT NULL ," + // 3: aCoupon
                "\"bCoupon\" INTEGER NOT NULL ," + // 4: bCoupon
                "\"couponPrice\" REAL NOT NULL ," + // 5: couponPrice
                "\"tadpoleCount\" INTEGER NOT NULL ," + // 6: tadpoleCount
                "\"signDayCount\" INTEGER NOT NULL ," + // 7: signDayCount
                "\"courseCount\" INTEGER NOT NULL ," + // 8: courseCount
                "\"isVip\" INTEGER NOT NULL );"); // 9: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QWUserEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QWUserEntity entity) {
        // Clearing first matters because statements are reused. A null id, name or headPhoto below
        // is skipped, and without the clear that slot would keep the previous entity's value
        // instead of binding NULL.
        stmt.clearBindings();
 
        // Bind indexes are one-based, so column ordinal n goes to index n + 1; for example,
        // headPhoto at ordinal 2 binds at index 3.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String headPhoto = entity.getHeadPhoto();
        if (headPhoto != null) {
            stmt.bindString(3, headPhoto);
        }
        // Primitive ints are bound through bindLong; they always have a value, which matches the
        // NOT NULL columns.
        stmt.bindLong(4, entity.getACoupon());
        stmt.bindLong(5, entity.getBCoupon());
        stmt.bindDouble(6, entity.getCouponPrice());
        stmt.bindLong(7, entity.getTadpoleCount());
        stmt.bindLong(8, entity.getSignDayCount());
        stmt.bindLong(9, entity.getCourseCount());
        stmt.bindLong(10, entity.getIsVip());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QWUserEntity entity) {
        // Binds the same values as the DatabaseStatement overload, but into the raw Android
        // statement; the two methods must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String headPhoto = entity.getHeadPhoto();
        if (headPhoto != null) {
            stmt.bindString(3, headPhoto);
        }
        stmt.bindLong(4, entity.getACoupon());
        stmt.bindLong(5, entity.getBCoupon());
        stmt.bindDouble(6, entity.getCouponPrice());
        stmt.bindLong(7, entity.getTadpoleCount());
        stmt.bindLong(8, entity.getSignDayCount());
        stmt.bindLong(9, entity.getCourseCount());
        stmt.bindLong(10, entity.getIsVip());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the columns can follow
        // others in a joined query; id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QWUserEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, since getLong or getString on a NULL
        // would not give null. The int and double columns are read directly because the schema
        // forbids NULL there.
        QWUserEntity entity = new QWUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headPhoto
            cursor.getInt(offset + 3), // aCoupon
            cursor.getInt(offset + 4), // bCoupon
            cursor.getDouble(offset + 5), // couponPrice
            cursor.getInt(offset + 6), // tadpoleCount
            cursor.getInt(offset + 7), // signDayCount
            cursor.getInt(offset + 8), // courseCount
            cursor.getInt(offset + 9) // isVip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QWUserEntity entity, int offset) {
        // Fills an existing entity instead of building a new one, using the same offsets as the
        // constructing version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setACoupon(cursor.getInt(offset + 3));
        entity.setBCoupon(cursor.getInt(offset + 4));
        entity.setCouponPrice(cursor.getDouble(offset + 5));
        entity.setTadpoleCount(cursor.getInt(offset + 6));
        entity.setSignDayCount(cursor.getInt(offset + 7));
        entity.setCourseCount(cursor.getInt(offset + 8));
        entity.setIsVip(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QWUserEntity entity, long rowId) {
        // SQLite's new row id becomes the entity's id, so a later update or delete of the same
        // object targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QWUserEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QWUserEntity entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changed fields back to the row matching the key.
        return true;
    }
    
}
