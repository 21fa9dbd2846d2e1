package com.galletor.inkzone.greendao;

import android.database.SQLException;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Reads and writes one entity type through its DAO. Queries return new mutable lists (never
 * null) in row order; writes report a database failure (android.database.SQLException, which
 * includes greenDAO's DaoException) by returning false and logging it.
 */
public class CommonDaoUtils<T> {

    private static final String TAG = "CommonDaoUtils";

    private final Class<T> entityClass;
    private final AbstractDao<T, ?> entityDao;

    public CommonDaoUtils(Class<T> pEntityClass, AbstractDao<T, ?> pEntityDao) {
        entityClass = pEntityClass;
        entityDao = pEntityDao;
    }

    /**
     * Inserts a new row; the entity gets the new row's key.
     */
    public boolean insert(T entity) {
        try {
            return entityDao.insert(entity) != -1;
        } catch (SQLException e) {
            Log.e(TAG, "insert " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Inserts the entity, or replaces the row with the same key (or the same unique column).
     */
    public boolean insertOrReplace(T entity) {
        try {
            return entityDao.insertOrReplace(entity) != -1;
        } catch (SQLException e) {
            Log.e(TAG, "insertOrReplace " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Deletes the entity's row by its key.
     */
    public boolean delete(T entity) {
        try {
            entityDao.delete(entity);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "delete " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    public boolean deleteAll() {
        try {
            entityDao.deleteAll();
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "deleteAll " + entityClass.getSimpleName() + " failed", e);
            return false;
        }
    }

    public List<T> queryAll() {
        return entityDao.loadAll();
    }

    /**
     * At most limit rows, from the first.
     */
    public List<T> queryLimit(int limit) {
        return entityDao.queryBuilder().limit(limit).list();
    }

    /**
     * The first row matching all conditions, or null.
     */
    public T queryByQueryBuilderItem(WhereCondition... conditions) {
        List<T> list = where(conditions).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All rows matching all conditions.
     */
    public List<T> queryByQueryBuilder(WhereCondition... conditions) {
        return where(conditions).list();
    }

    /**
     * At most limit rows matching all conditions, skipping the first offset of them.
     */
    public List<T> queryByQueryBuilder(int offset, int limit, WhereCondition... conditions) {
        return where(conditions).offset(offset).limit(limit).list();
    }

    private QueryBuilder<T> where(WhereCondition... conditions) {
        QueryBuilder<T> queryBuilder = entityDao.queryBuilder();
        if (conditions != null && conditions.length > 0) {
            queryBuilder.where(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        }
        return queryBuilder;
    }
}
