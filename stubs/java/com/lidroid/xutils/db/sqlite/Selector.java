/*
 * Replacement for xUtils 2's query builder (not served by any registry): an entity class, WHERE
 * terms and an order.
 */
package com.lidroid.xutils.db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> type;
    private WhereBuilder where;
    private String orderColumn;
    private boolean desc;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        this.orderColumn = column;
        this.desc = desc;
        return this;
    }

    public Class<?> getEntityType() {
        return type;
    }

    public Cursor query(SQLiteDatabase db, Table table) throws DbException {
        List<String> args = new ArrayList<>();
        String selection = where == null ? null : where.toSql(table, args);
        String order = orderColumn == null ? null : table.column(orderColumn) + (desc ? " DESC" : "");
        return db.query(table.name, null, selection, args.toArray(new String[0]), null, null, order);
    }
}
