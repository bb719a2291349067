/*
 * Typed data-access base: a subclass fixes T, and the constructor resolves T's Class once by
 * reflection, so table-wide calls (deleteAll, deleteByWhere, updateBatch, execSQL and the query
 * and count methods) can name the entity type without it being passed in. Every method forwards to
 * the single FinalDb handle from DbCreator.get(), which opens the database on first use. Calls
 * that take an entity (save, saveOrUpdate, delete, update) pass only that object, so they do not
 * depend on the resolved class.
 */
package com.galtevio.goodcraftsman.db;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.Limit;
import net.tsz.afinal.OrderBy;
import net.tsz.afinal.UpdateSet;
import net.tsz.afinal.Where;

abstract class BaseDao<T> {

    /**
     * Entity class resolved in the constructor; when T cannot be read it is Object.class, and
     * every class-based call is then passed Object.class.
     */
    private Class<?> clazz = null;

    protected BaseDao() {
        // getClass() is the concrete subclass, so for class UserDao extends BaseDao<User> this
        // yields User.class; a further subclass of UserDao, or a subclass declared as BaseDao<E>
        // with a type variable, yields Object.class instead.
        clazz = getSuperClassGenricType(getClass(), 0);
    }

    public final void execSQL(String sqlStr, Object[] bindArgs) {
        DbCreator.get().execSQL(clazz, sqlStr, bindArgs);
    }

    public final void save(T t) {
        DbCreator.get().save(t);
    }

    public final void save(List<T> ts) {
        DbCreator.get().save(ts);
    }

    public final void saveOrUpdate(T t) {
        DbCreator.get().saveOrUpdate(t);
    }

    public final void delete(T t) {
        DbCreator.get().delete(t);
    }

    public final void deleteAll() {
        DbCreator.get().deleteAll(clazz);
    }

    public final void deleteByWhere(Where sqlWhere) {
        DbCreator.get().deleteByWhere(clazz, sqlWhere);
    }

    @SuppressWarnings("unchecked")
    public final T queryOne() {
        // Limit(1) with no ordering asks for a single row; a null or empty result becomes null.
        List<T> list = (List<T>) DbCreator.get().findAll(clazz, null, new Limit(1));
        return (list == null || list.size() <= 0) ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public final List<T> queryAll() {
        return (List<T>) DbCreator.get().findAll(clazz);
    }

    @SuppressWarnings("unchecked")
    public final List<T> queryByWhere(Where sqlWhere) {
        return (List<T>) DbCreator.get().findAllByWhere(clazz, sqlWhere);
    }

    @SuppressWarnings("unchecked")
    public final List<T> queryByWhere(Where sqlWhere, OrderBy orderBy) {
        return (List<T>) DbCreator.get().findAllByWhere(clazz, sqlWhere, orderBy);
    }

    @SuppressWarnings("unchecked")
    public final List<T> queryByWhere(Where sqlWhere, OrderBy orderBy, Limit limit) {
        return (List<T>) DbCreator.get().findAllByWhere(clazz, sqlWhere, orderBy, limit);
    }

    @SuppressWarnings("unchecked")
    public final List<T> queryAll(OrderBy orderBy, Limit limit) {
        return (List<T>) DbCreator.get().findAll(clazz, orderBy, limit);
    }

    public final void update(T t) {
        DbCreator.get().update(t);
    }

    public final void updateBatch(UpdateSet updateSet, Where where) {
        DbCreator.get().updateBatch(clazz, updateSet, where);
    }

    public final long countAll() {
        return DbCreator.get().count(clazz, null);
    }

    public final long count(Where where) {
        return DbCreator.get().count(clazz, where);
    }

    @SuppressWarnings("unchecked")
    private static Class<Object> getSuperClassGenricType(Class<?> clazz, int index) {
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType))
            return Object.class;

        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0)
            return Object.class;

        if (!(params[index] instanceof Class)) {
            return Object.class;
        }

        return (Class<Object>) params[index];
    }
}
