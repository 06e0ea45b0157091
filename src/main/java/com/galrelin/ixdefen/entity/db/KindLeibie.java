/*
 * Maps one row of the kind_leibie table: an int code and the string columns leiming1 to leiming3,
 * bound by @Column and reached through accessors with no checks.
 */
package com.galrelin.ixdefen.entity.db;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;


/**
 * The unique index covers all four columns together, so only a repeat of the whole set collides.
 */
@Table(name = "kind_leibie",execAfterTableCreated="CREATE UNIQUE INDEX index_name_kind ON kind_leibie(leiming1,leiming2,leiming3,code)")
public class KindLeibie extends EntityBase {

	@Column(column = "code")
	private int code;

	@Column(column = "leiming1")
	private String leiming1;
	
	@Column(column = "leiming2")
	private String leiming2;
	
	@Column(column = "leiming3")
	private String leiming3;

	/**
	 * getC and setC read and write the same code field as getCode and setCode.
	 */
	public int getC() {
		return code;
	}

	public void setC(int code) {
		this.code = code;
	}

	public String getLeiming1() {
		return leiming1;
	}

	public void setLeiming1(String leiming1) {
		this.leiming1 = leiming1;
	}

	public String getLeiming2() {
		return leiming2;
	}

	public void setLeiming2(String leiming2) {
		this.leiming2 = leiming2;
	}

	public String getLeiming3() {
		return leiming3;
	}

	public void setLeiming3(String leiming3) {
		this.leiming3 = leiming3;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	
	
}
