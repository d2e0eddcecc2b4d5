// Stand-in for lidroid xutils 2 (not served): its small SQLite ORM. Each entity class is a table (@Table name, else the class name); its plain fields are columns (@Column name, else the field name); a field "id" or "_id" is the auto-increment key.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each call opens the database and returns a new DbUtils with its own table cache, whereas the
     * library keeps one instance per database name and hands it back on later calls.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    // ---- table description ----

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    /**
     * Only primitives, String, Number subclasses, Boolean and Character become columns in this
     * stub; fields of other types, such as Date or byte[], which the library stores through its
     * column converters, are skipped without error.
     */
    private static boolean isStorable(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class || t == Character.class;
    }

    /** Column name to field, in declaration order, superclass fields first. */
    private static Map<String, Field> columns(Class<?> type) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Map<String, Field> map = new LinkedHashMap<String, Field>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !isStorable(f.getType())) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                f.setAccessible(true);
                map.put(column != null && column.column().length() > 0 ? column.column() : f.getName(), f);
            }
        }
        return map;
    }

    private static String idColumn(Map<String, Field> columns) {
        if (columns.containsKey("id")) {
            return "id";
        }
        return columns.containsKey("_id") ? "_id" : null;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private void ensureTable(Class<?> type) throws DbException {
        if (createdTables.contains(type)) {
            return;
        }
        Map<String, Field> columns = columns(type);
        String id = idColumn(columns);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        boolean first = true;
        if (id != null) {
            sql.append('"').append(id).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            first = false;
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (e.getKey().equals(id)) {
                continue;
            }
            sql.append(first ? "" : ", ").append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            first = false;
        }
        sql.append(')');
        exec(sql.toString(), new Object[0]);
        createdTables.add(type);
    }

    private static Object value(Field f, Object entity) throws DbException {
        try {
            Object v = f.get(entity);
            if (v instanceof Boolean) {
                return ((Boolean) v) ? 1 : 0;
            }
            if (v instanceof Character) {
                return v.toString();
            }
            return v;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        try {
            db.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String[] stringArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = String.valueOf(args.get(i));
        }
        return result;
    }

    // ---- writes ----

    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        ensureTable(type);
        Map<String, Field> columns = columns(type);
        String id = idColumn(columns);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (e.getKey().equals(id)) {
                continue;
            }
            names.append(names.length() > 0 ? ", " : "").append('"').append(e.getKey()).append('"');
            marks.append(marks.length() > 0 ? ", " : "").append('?');
            args.add(value(e.getValue(), entity));
        }
        String sql = names.length() == 0
                ? "INSERT INTO \"" + tableName(type) + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + tableName(type) + "\" (" + names + ") VALUES (" + marks + ")";
        exec(sql, args.toArray());
        // Unlike the library's save, which leaves the key field alone (its saveBindingId writes it
        // back), this stub's save copies last_insert_rowid() into an int, Integer, long or Long
        // key field.
        if (id != null) {
            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            try {
                if (cursor.moveToFirst()) {
                    Field f = columns.get(id);
                    long rowId = cursor.getLong(0);
                    if (f.getType() == int.class || f.getType() == Integer.class) {
                        f.set(entity, (int) rowId);
                    } else if (f.getType() == long.class || f.getType() == Long.class) {
                        f.set(entity, rowId);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            } finally {
                cursor.close();
            }
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            save(entity);
        }
    }

    /** Sets the given columns (all but the key when none are named) of the rows matching where to the entity's values. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        ensureTable(type);
        Map<String, Field> columns = columns(type);
        String id = idColumn(columns);
        List<String> names = updateColumnNames != null && updateColumnNames.length > 0
                ? Arrays.asList(updateColumnNames) : new ArrayList<String>(columns.keySet());
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (String name : names) {
            Field f = columns.get(name);
            if (f == null || name.equals(id)) {
                continue;
            }
            set.append(set.length() > 0 ? ", " : "").append('"').append(name).append("\" = ?");
            args.add(value(f, entity));
        }
        if (set.length() == 0) {
            return;
        }
        String sql = "UPDATE \"" + tableName(type) + "\" SET " + set;
        if (where != null) {
            sql += " WHERE " + where.getSql();
            args.addAll(where.getArgs());
        }
        exec(sql, args.toArray());
    }

    /** Deletes the entity's row: by its key, or by all its column values when it has none. */
    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        ensureTable(type);
        Map<String, Field> columns = columns(type);
        String id = idColumn(columns);
        WhereBuilder where = null;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (id != null && !e.getKey().equals(id)) {
                continue;
            }
            Object v = value(e.getValue(), entity);
            if (v == null) {
                continue;
            }
            where = where == null ? WhereBuilder.b(e.getKey(), "=", v) : where.and(e.getKey(), "=", v);
        }
        delete(type, where);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        ensureTable(entityType);
        String sql = "DELETE FROM \"" + tableName(entityType) + "\"";
        Object[] args = new Object[0];
        if (where != null) {
            sql += " WHERE " + where.getSql();
            args = where.getArgs().toArray();
        }
        exec(sql, args);
    }

    // ---- reads ----

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // A missing table is created here and an empty list comes back, whereas the library's
        // findAll returns null when the entity's table does not exist yet.
        return (List<T>) query(selector, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, 1);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    private List<Object> query(Selector selector, Integer limit) throws DbException {
        Class<?> type = selector.getEntityType();
        ensureTable(type);
        Map<String, Field> columns = columns(type);
        String sql = "SELECT * FROM \"" + tableName(type) + "\"";
        String[] args = new String[0];
        WhereBuilder where = selector.getWhere();
        if (where != null) {
            sql += " WHERE " + where.getSql();
            args = stringArgs(where.getArgs());
        }
        if (limit != null) {
            sql += " LIMIT " + limit;
        }
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        read(cursor, index, e.getValue(), entity);
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static void read(Cursor cursor, int index, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(index));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            if (!s.isEmpty()) {
                f.set(entity, s.charAt(0));
            }
        } else {
            f.set(entity, cursor.getString(index));
        }
    }
}
