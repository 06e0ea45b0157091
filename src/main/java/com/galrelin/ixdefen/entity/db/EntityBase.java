package com.galrelin.ixdefen.entity.db;

/**
 * Base of the database tables: the integer id column.
 */
public class EntityBase {

	private int id;

	public int getId() {
		return id;
	}
}
