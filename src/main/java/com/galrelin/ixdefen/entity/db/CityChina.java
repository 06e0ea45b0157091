package com.galrelin.ixdefen.entity.db;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;

/**
 * The unique index spans all four columns, so inserting a row that matches an existing one in
 * name, code, rank and character fails.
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

	/**
	 * This accessor pair reads and writes the character column.
	 */
	public String getSecretor() {
		return character;
	}

	public void setSecretor(String secretor) {
		this.character = secretor;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getN() {
		return name;
	}

	public void setN(String name) {
		this.name = name;
	}

	public int getC() {
		return code;
	}

	public void setC(int code) {
		this.code = code;
	}

}
