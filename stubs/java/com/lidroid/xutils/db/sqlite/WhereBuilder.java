/*
 * Replacement for xUtils 2's WHERE builder (not served by any registry): terms joined by AND; each
 * value goes to SQL as a parameter (a null value as IS NULL / IS NOT NULL).
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like");

    private final List<Object[]> terms = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        terms.add(new Object[]{column, op, value});
        return this;
    }

    /** The SQL of the terms over the table's columns; adds the values to args. */
    public String toSql(Table table, List<String> args) throws DbException {
        StringBuilder sql = new StringBuilder();
        for (Object[] term : terms) {
            String op = ((String) term[1]).trim().toLowerCase(Locale.ROOT);
            boolean isNull = term[2] == null;
            // Only the listed operators pass; IN and BETWEEN, which the xUtils 2 WhereBuilder
            // accepts, end in a DbException here.
            if (!OPERATORS.contains(op) || isNull && !op.equals("=") && !op.equals("!=") && !op.equals("<>")) {
                throw new DbException("unsupported condition " + term[0] + " " + term[1] + " " + term[2]);
            }
            sql.append(sql.length() > 0 ? " AND " : "").append(table.column((String) term[0]))
                    .append(isNull ? (op.equals("=") ? " IS NULL" : " IS NOT NULL") : " " + op + " ?");
            if (!isNull) {
                args.add(Table.arg(term[2]));
            }
        }
        return sql.toString();
    }
}
