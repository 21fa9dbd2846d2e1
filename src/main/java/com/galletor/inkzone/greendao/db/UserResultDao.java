/*
 * Maps UserResult objects to and from rows of the SQLite table USER_RESULT for greenDAO's
 * AbstractDao, which owns the statements, cursors and calls the overrides here. createTable and
 * dropTable manage the schema. The bindValues pair write an entity's fields into an insert or
 * update statement. The readKey and readEntity methods rebuild keys and entities from a cursor.
 * After an insert, updateKeyAfterInsert copies the new row id back into localId, and getKey and
 * hasKey then see the key.
 */
package com.galletor.inkzone.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galletor.inkzone.greendao.theme.UserResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO 用于持久化实体。
 * The logged-in user. The key is a local AUTOINCREMENT row id (localId).
 */
public class UserResultDao extends AbstractDao<UserResult, Long>
{

    /**
     * Same table name as the quoted literal in createTable and dropTable; changing one means
     * changing both.
     */
    public static final String TABLENAME = "USER_RESULT";


    public UserResultDao(DaoConfig config)
    {
        super(config);
    }

    /**
     * The DaoSession is handed to the base class.
     */
    public UserResultDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * 创建底层数据库表。
     * 
     * @param db
     *            The database.
     * @param ifNotExists
     *            True if the table can only be created if it does not already exist.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USER_RESULT"
        // (...), so creating it twice is harmless; with false, SQLite fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order is the contract for the whole class: bind index = column + 1, cursor offset =
        // column, Properties ordinal = column.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"TOKEN\" TEXT," + // 1: token
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"AVATAR\" TEXT );"); // 4: avatar
    }

    /** 删除底层数据库表。 */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"USER_RESULT\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are 1-based, so column n binds at n + 1: token, column 1, binds at index 2, and
     * avatar, column 4, at index 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt,
            UserResult entity)
    {
        // The statement is reused, so old bindings are cleared first; a null value then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        // A null key leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (localId != null)
        {
            stmt.bindLong(1, localId);
        }

        String token = entity.getToken();
        if (token != null)
        {
            stmt.bindString(2, token);
        }

        String mobile = entity.getMobile();
        if (mobile != null)
        {
            stmt.bindString(3, mobile);
        }

        String nickname = entity.getNickname();
        if (nickname != null)
        {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null)
        {
            stmt.bindString(5, avatar);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; a new column
     * must be bound in both overloads at the same index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt,
            UserResult entity)
    {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null)
        {
            stmt.bindLong(1, localId);
        }

        String token = entity.getToken();
        if (token != null)
        {
            stmt.bindString(2, token);
        }

        String mobile = entity.getMobile();
        if (mobile != null)
        {
            stmt.bindString(3, mobile);
        }

        String nickname = entity.getNickname();
        if (nickname != null)
        {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null)
        {
            stmt.bindString(5, avatar);
        }
    }

    /**
     * offset is where this table's columns begin in the cursor, so with offset 3 the key is read
     * from cursor column 3; a NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserResult readEntity(Cursor cursor, int offset)
    {
        // Arguments are passed positionally, in the column order of createTable.
        UserResult entity = new UserResult( //
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getLong(offset + 0), // localId
                cursor.isNull(offset + 1)
                        ? null
                        : cursor.getString(offset + 1), // token
                cursor.isNull(offset + 2)
                        ? null
                        : cursor.getString(offset + 2), // mobile
                cursor.isNull(offset + 3)
                        ? null
                        : cursor.getString(offset + 3), // nickname
                cursor.isNull(offset + 4)
                        ? null
                        : cursor.getString(offset + 4)); // avatar
        return entity;
    }

    /**
     * Every field is overwritten, so a NULL column sets null rather than keeping the entity's old
     * value; the offsets follow the column order of createTable.
     */
    @Override
    public void readEntity(Cursor cursor, UserResult entity, int offset)
    {
        entity.setLocalId(cursor.isNull(offset + 0)
                ? null
                : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1)
                ? null
                : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2)
                ? null
                : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3)
                ? null
                : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4)
                ? null
                : cursor.getString(offset + 4));
    }

    /**
     * rowId comes from the insert; for rowId 7, localId becomes 7 and 7 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserResult entity,
            long rowId)
    {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id is the key.
        entity.setLocalId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of failing.
     */
    @Override
    public Long getKey(UserResult entity)
    {
        if (entity != null)
        {
            return entity.getLocalId();
        }
        else
        {
            return null;
        }
    }

    /**
     * True once localId is set, for example after updateKeyAfterInsert; unlike getKey, the entity
     * itself must not be null.
     */
    @Override
    public boolean hasKey(UserResult entity)
    {
        return entity.getLocalId() != null;
    }

    /**
     * True lets AbstractDao update existing rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }

    /** 实体属性，用于查询、排序等 */
    public static class Properties
    {
        /**
         * The first Property argument is the column index from createTable; LocalId alone is
         * marked as the primary key and maps to the _id column.
         */
        public final static Property LocalId = new Property(0, Long.class,
                "localId", true, "_id");
        public final static Property Token = new Property(1, String.class,
                "token", false, "TOKEN");
        public final static Property Mobile = new Property(2, String.class,
                "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(3, String.class,
                "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class,
                "avatar", false, "AVATAR");
    }

}
