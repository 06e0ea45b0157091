package com.galrelin.ixdefen.network.netutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A WHERE clause of conditions joined by AND, whose values are bound as parameters. A null value
 * means IS NULL ("=") or IS NOT NULL ("!="); "in" takes an array or a list.
 */
public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append('"').append(columnName).append('"');
		if (value == null) {
			sql.append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
		} else if ("in".equalsIgnoreCase(op)) {
			List<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (List<?>) value;
			sql.append(" IN (");
			for (int i = 0; i < values.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(toArg(values.get(i)));
			}
			sql.append(')');
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(toArg(value));
		}
		return this;
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return String.valueOf(value);
	}

	public String getSql() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
