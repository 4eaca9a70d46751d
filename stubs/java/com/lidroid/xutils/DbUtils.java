/*
 * Replacement for xUtils 2's DbUtils (not served by any registry): real SQLite through
 * android.database.sqlite. create(Context) opens the database "xUtils.db"; each entity class gets
 * its table (see db.sqlite.Table) on first use; values always go to SQL as parameters.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private static DbUtils last;

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** One database per file: a second call for the same file returns the same object. */
    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath("xUtils.db").getPath();
        if (last == null || !last.db.isOpen() || !path.equals(last.db.getPath())) {
            last = new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
        }
        return last;
    }

    private synchronized Table table(Class<?> type) throws DbException {
        Table table = Table.of(type);
        if (created.add(type)) {
            try {
                db.execSQL(table.createSql());
            } catch (RuntimeException e) {
                created.remove(type);
                throw new DbException(e);
            }
        }
        return table;
    }

    /**
     * An empty list comes back when no row matches or the table has just been made; xUtils 2 gives
     * null instead when the entity's table does not exist yet.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        List<T> list = new ArrayList<>();
        try (Cursor cursor = selector.query(db, table)) {
            while (cursor.moveToNext()) {
                list.add(table.read(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            db.replaceOrThrow(table.name, null, table.values(entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        Table table = table(type);
        try {
            db.delete(table.name, "\"id\" = ?", new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        Table table = table(type);
        List<String> args = new ArrayList<>();
        String selection = where.toSql(table, args);
        try {
            db.delete(table.name, selection, args.toArray(new String[0]));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
