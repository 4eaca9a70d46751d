/*
 * Part of the xUtils 2 database replacement (not served by any registry): the table of an entity
 * class. Table name = simple class name; columns = its declared non-static, non-transient fields of
 * type String, int, long, boolean, float or double (boxed too); the field "id" is the primary key.
 * Column names given by callers are matched to these fields, ignoring case.
 */
package com.lidroid.xutils.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    public final String name;
    private final Class<?> type;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    public static synchronized Table of(Class<?> type) throws DbException {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private Table(Class<?> type) throws DbException {
        this.type = type;
        // xUtils 2 names the table after an @Table annotation or else the full class name with
        // dots as underscores; this stub always uses the simple class name.
        this.name = '"' + type.getSimpleName() + '"';
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f) != null) {
                f.setAccessible(true);
                columns.put(f.getName().toLowerCase(Locale.ROOT), f);
            }
        }
        // xUtils 2 also takes a field named "_id" or one marked @Id as the key; this stub accepts
        // only a field named "id" (any case).
        if (!columns.containsKey("id")) {
            throw new DbException(type.getName() + " has no id field");
        }
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
        for (Map.Entry<String, Field> c : columns.entrySet()) {
            sql.append('"').append(c.getValue().getName()).append("\" ").append(sqlType(c.getValue()))
                    .append(c.getKey().equals("id") ? " PRIMARY KEY," : ",");
        }
        return sql.substring(0, sql.length() - 1) + ")";
    }

    String column(String name) throws DbException {
        Field f = columns.get(name.toLowerCase(Locale.ROOT));
        if (f == null) {
            throw new DbException("no column " + name + " in " + this.name);
        }
        return '"' + f.getName() + '"';
    }

    public ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns.values()) {
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T> T read(Cursor cursor) throws DbException {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field f : columns.values()) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                f.set(entity, t == String.class ? cursor.getString(i)
                        : t == int.class || t == Integer.class ? (Object) cursor.getInt(i)
                        : t == long.class || t == Long.class ? (Object) cursor.getLong(i)
                        : t == boolean.class || t == Boolean.class ? (Object) (cursor.getInt(i) != 0)
                        : t == float.class || t == Float.class ? (Object) cursor.getFloat(i)
                        : (Object) cursor.getDouble(i));
            }
            return (T) entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    static String arg(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : null;
    }
}
