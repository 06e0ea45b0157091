package com.galrelin.ixdefen.network.netutils.db.sqlite;

/**
 * A query on the table of one entity class: conditions (see WhereBuilder) and an ascending order.
 */
public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where = where == null ? WhereBuilder.b(columnName, op, value) : where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = "\"" + columnName + "\"";
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * null when no condition was given.
	 */
	public WhereBuilder getWhere() {
		return where;
	}

	public String getOrderBy() {
		return orderBy;
	}
}
