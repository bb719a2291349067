// Stand-in for the afinal ORM variant this app uses (with Where/OrderBy/Limit/UpdateSet), which no registry serves.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Small ORM over SQLite: one table per entity class (named after the class), one column per declared
 * field of a basic type, field "id" as primary key (autoincrement when numeric).
 */
public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, double.class, Double.class, float.class,
            Float.class, short.class, Short.class, Date.class);
    private static final Map<String, FinalDb> DBS = new HashMap<>();

    private final String name;
    private final boolean debug;
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(Context context, String name, int version, boolean debug, final DbUpdateListener listener) {
        this.name = name;
        this.debug = debug;
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    /** One instance per database name. */
    public static synchronized FinalDb create(Context context, String name, int version, boolean debug,
                                              DbUpdateListener listener) {
        FinalDb db = DBS.get(name);
        if (db == null) {
            db = new FinalDb(context.getApplicationContext(), name, version, debug, listener);
            DBS.put(name, db);
        }
        return db;
    }

    public void destroy() {
        synchronized (FinalDb.class) {
            DBS.remove(name);
        }
        synchronized (this) {
            tables.clear();
            helper.close();
        }
    }

    public void execSQL(Class<?> clazz, String sql, Object[] binds) {
        SQLiteDatabase db = db(clazz);
        log(sql);
        if (binds == null || binds.length == 0) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, binds);
        }
    }

    public void save(Object entity) {
        insert(entity);
    }

    public <T> void save(List<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(entities.get(0).getClass());
        db.beginTransaction();
        try {
            for (T t : entities) {
                insert(t);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the row with the entity's id, or inserts it when the id is unset or not stored yet. */
    public void saveOrUpdate(Object entity) {
        Object id = get(idField(entity.getClass()), entity);
        if (isUnset(id) || update(entity) == 0) {
            insert(entity);
        }
    }

    public int update(Object entity) {
        Class<?> c = entity.getClass();
        Field id = idField(c);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(table(c)).append(" SET ");
        for (Field f : columns(c)) {
            if (f != id) {
                sql.append(q(f.getName())).append("=?,");
                args.add(get(f, entity));
            }
        }
        sql.setCharAt(sql.length() - 1, ' ');
        sql.append("WHERE ").append(q(id.getName())).append("=?");
        args.add(get(id, entity));
        return (int) exec(c, sql.toString(), args, false);
    }

    public void updateBatch(Class<?> clazz, UpdateSet set, Where where) {
        List<Object> args = new ArrayList<>();
        args.add(set.value);
        exec(clazz, "UPDATE " + table(clazz) + " SET " + q(set.column) + "=?" + where(where, args), args, false);
    }

    public void delete(Object entity) {
        Field id = idField(entity.getClass());
        List<Object> args = new ArrayList<>();
        args.add(get(id, entity));
        exec(entity.getClass(), "DELETE FROM " + table(entity.getClass()) + " WHERE " + q(id.getName()) + "=?",
                args, false);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    public void deleteByWhere(Class<?> clazz, Where where) {
        List<Object> args = new ArrayList<>();
        exec(clazz, "DELETE FROM " + table(clazz) + where(where, args), args, false);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, OrderBy orderBy, Limit limit) {
        return find(clazz, null, orderBy, limit);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, Where where) {
        return find(clazz, where, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, Where where, OrderBy orderBy) {
        return find(clazz, where, orderBy, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, Where where, OrderBy orderBy, Limit limit) {
        return find(clazz, where, orderBy, limit);
    }

    /** Number of rows matching where, or of all rows when where is null. */
    public long count(Class<?> clazz, Where where) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + table(clazz) + where(where, args);
        SQLiteDatabase db = db(clazz);
        log(sql);
        return DatabaseUtils.longForQuery(db, sql, strings(args));
    }

    private <T> List<T> find(Class<T> clazz, Where where, OrderBy orderBy, Limit limit) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(clazz)).append(where(where, args));
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(q(orderBy.column)).append(orderBy.desc ? " DESC" : " ASC");
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit.count);
        }
        SQLiteDatabase db = db(clazz);
        log(sql.toString());
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(clazz);
        Cursor cursor = db.rawQuery(sql.toString(), strings(args));
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T t = ctor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(t, read(cursor, i, f.getType()));
                    }
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private void insert(Object entity) {
        Class<?> c = entity.getClass();
        List<Object> args = new ArrayList<>();
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Field autoId = null;
        for (Field f : columns(c)) {
            Object v = get(f, entity);
            if (isId(f) && f.getType() != String.class && isUnset(v)) {
                autoId = f;
                continue;
            }
            cols.append(cols.length() == 0 ? "" : ",").append(q(f.getName()));
            marks.append(marks.length() == 0 ? "?" : ",?");
            args.add(v);
        }
        String sql = cols.length() == 0 ? "INSERT INTO " + table(c) + " DEFAULT VALUES"
                : "INSERT INTO " + table(c) + " (" + cols + ") VALUES (" + marks + ")";
        long row = exec(c, sql, args, true);
        if (autoId != null) {
            Class<?> t = autoId.getType();
            set(autoId, entity, t == long.class || t == Long.class ? (Object) row : (Object) (int) row);
        }
    }

    private long exec(Class<?> clazz, String sql, List<Object> args, boolean insert) {
        SQLiteDatabase db = db(clazz);
        log(sql);
        SQLiteStatement st = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, value(args.get(i)));
            }
            return insert ? st.executeInsert() : st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Opens the database and creates the table of clazz the first time it is used. */
    private synchronized SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tables.contains(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
            for (Field f : columns(clazz)) {
                Class<?> t = f.getType();
                sql.append(q(f.getName())).append(t == String.class ? " TEXT"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL"
                        : " INTEGER");
                if (isId(f)) {
                    sql.append(t == String.class ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
                }
                sql.append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            log(sql.toString());
            db.execSQL(sql.toString());
            tables.add(clazz);
        }
        return db;
    }

    private static String where(Where where, List<Object> args) {
        if (where == null) {
            return "";
        }
        if (where.value == null) {
            return " WHERE " + q(where.column) + " IS NULL";
        }
        args.add(where.value);
        return " WHERE " + q(where.column) + "=?";
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && TYPES.contains(f.getType())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : columns(clazz)) {
            if (isId(f)) {
                return f;
            }
        }
        throw new IllegalStateException(clazz.getName() + " has no id field");
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id");
    }

    private static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        return new Date(c.getLong(i));
    }

    /** The value as stored: dates as milliseconds, booleans as 1/0. */
    private static Object value(Object v) {
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return v;
    }

    private static String[] strings(List<Object> args) {
        String[] s = new String[args.size()];
        for (int i = 0; i < s.length; i++) {
            Object v = value(args.get(i));
            s[i] = v == null ? null : v.toString();
        }
        return s;
    }

    private static String table(Class<?> clazz) {
        return q(clazz.getName().replace('.', '_'));
    }

    private static String q(String name) {
        return '"' + name + '"';
    }

    private void log(String sql) {
        if (debug) {
            Log.d("FinalDb", sql);
        }
    }
}
