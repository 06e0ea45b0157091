/*
 * Maps one row of the city_china table to an object: an int code and three string columns, each
 * bound to its column by @Column and reached through plain accessors that check nothing.
 */
package com.galrelin.ixdefen.entity.db;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;

/**
 * The index created with the table spans name, code, rank and character, so no two rows may share
 * all four values.
 */
@Table(name = "city_china",execAfterTableCreated="CREATE UNIQUE INDEX index_name ON city_china(name,code,rank,character)")
public class CityChina extends EntityBase {

	@Column(column = "code")
	private int code;

	@Column(column = "name")
	private String name;

	@Column(column = "rank")
	private String rank;

	@Column(column = "character")
	private String character;

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String secretor) {
		this.character = secretor;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
