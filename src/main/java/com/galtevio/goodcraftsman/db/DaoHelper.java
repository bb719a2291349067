/*
 * Untyped counterpart to BaseDao: a lazily created singleton whose methods take the entity Class
 * explicitly and forward to the shared FinalDb from DbCreator.get(). Most query methods cast the
 * library's result to the caller's T, which is inferred from the call site and not checked against
 * clazz, so a mismatch surfaces only when an element is used as T. destroy() closes the database
 * through DbCreator and clears the singleton, and saveUnduplicate adds a delete-then-save step on
 * top of the plain save.
 */
package com.galtevio.goodcraftsman.db;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.Limit;
import net.tsz.afinal.OrderBy;
import net.tsz.afinal.UpdateSet;
import net.tsz.afinal.Where;

/**
 * @className: 通用DB操作类
 */
public class DaoHelper {

    private static DaoHelper self = null;

    private DaoHelper() {

    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DaoHelper getInstance() {
        if (self == null) {
            self = new DaoHelper();
        }
        return self;
    }

    /**
     * 摧毁操作.
     */
    public final void destroy() {
        // Closes the shared database and drops its handle first, so the next operation opens it
        // again; the next getInstance() then builds a new helper.
        DbCreator.destroy();
        self = null;
    }

    /**
     * 执行sql语句, insert / update / delete 都可以.
     *
     * @param clazz ...
     * @param sql   sql语句
     * @param binds 如果sql语句是有占位符的, binds数组需要给值.
     */
    public final void execSQL(Class<?> clazz, String sql, Object[] binds) {
        DbCreator.get().execSQL(clazz, sql, binds);
    }

    public final <T> void save(T t) {
        DbCreator.get().save(t);
    }

    public final <T> void save(List<T> ts) {
        DbCreator.get().save(ts);
    }

    /**
     * 保存前, 先删除符合条件的原本存在的数据(如果有的话).
     *
     * @param ts 要保存的数据
     */
    @SuppressWarnings("unchecked")
    public final <T> void saveUnduplicate(List<T> ts) {
        // A null list does nothing; each element goes through the single-item version, so every
        // element triggers its own full read of the table.
        if (ts != null) {
            for (T o : ts) {
                saveUnduplicate(o);
            }
        }
    }

    /**
     * 保存前, 先删除符合条件的原本存在的数据(如果有的话).
     * @param t 需要保存的数据
     */
    @SuppressWarnings("unchecked")
    public final <T> void saveUnduplicate(T t) {
        // A null t is ignored. Matching uses only the entity class's equals(); without an override
        // that is reference identity.
        if (t != null) {
            FinalDb finalDb = DbCreator.get();
            // Loads every row of t's runtime class to search for a match, so the cost of each call
            // grows with the table size.
            List<T> existList = (List<T>) finalDb.findAll(t.getClass());
            for (T saved : existList) {
                if (t.equals(saved)) {
                    finalDb.delete(saved);   //删除已存在的重复数据
                    // Stops after the first match, so at most one existing row is removed per
                    // call.
                    break;
                }
            }
            // Runs whether or not a match was deleted, so a non-null t is saved in every case.
            finalDb.save(t);
        }
    }

    public final <T> void saveOrUpdate(T t) {
        DbCreator.get().saveOrUpdate(t);
    }

    public final <T> void delete(T t) {
        DbCreator.get().delete(t);
    }

    public final void deleteAll(Class<?> clazz) {
        DbCreator.get().deleteAll(clazz);
    }

    public final void deleteByWhere(Class<?> clazz, Where sqlWhere) {
        DbCreator.get().deleteByWhere(clazz, sqlWhere);
    }

    @SuppressWarnings("unchecked")
    public final <T> T queryOne(Class<?> clazz) {
        List<T> list = (List<T>) DbCreator.get().findAll(clazz, null, new Limit(1));
        return (list == null || list.size() <= 0) ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public final <T> T queryOne(Class<?> clazz, OrderBy orderBy) {
        // Same single-row fetch as queryOne(clazz), but the row taken is the first one under
        // orderBy.
        List<T> list = (List<T>) DbCreator.get().findAll(clazz, orderBy, new Limit(1));
        return (list == null || list.size() <= 0) ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public final <T> List<T> queryAll(Class<?> clazz) {
        return (List<T>) DbCreator.get().findAll(clazz);
    }

    public final <T> List<T> queryByWhere(Class<T> clazz, Where sqlWhere) {
        return DbCreator.get().findAllByWhere(clazz, sqlWhere);
    }

    @SuppressWarnings("unchecked")
    public final <T> List<T> queryByWhere(Class<?> clazz, Where sqlWhere, OrderBy orderBy) {
        return (List<T>) DbCreator.get().findAllByWhere(clazz, sqlWhere, orderBy);
    }

    @SuppressWarnings("unchecked")
    public final <T> List<T> queryByWhere(Class<?> clazz, Where sqlWhere, OrderBy orderBy, Limit limit) {
        return (List<T>) DbCreator.get().findAllByWhere(clazz, sqlWhere, orderBy, limit);
    }

    public final <T> List<T> queryAll(Class<T> clazz, OrderBy orderBy, Limit limit) {
        return DbCreator.get().findAll(clazz, orderBy, limit);
    }

    public final <T> void update(T t) {
        DbCreator.get().update(t);
    }

    public final void updateBatch(Class<?> clazz, UpdateSet updateSet, Where where) {
        DbCreator.get().updateBatch(clazz, updateSet, where);
    }

    public final long countAll(Class<?> clazz) {
        return DbCreator.get().count(clazz, null);
    }

    public final long count(Class<?> clazz, Where where) {
        return DbCreator.get().count(clazz, where);
    }
}
