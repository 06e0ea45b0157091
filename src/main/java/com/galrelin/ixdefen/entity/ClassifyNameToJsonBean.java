/*
 * Single-field request body that Gson serializes to a JSON object with a classifyname key.
 */
package com.galrelin.ixdefen.entity;

public class ClassifyNameToJsonBean {

	private String classifyname;
	
	
	public String getClassifyname() {
		return classifyname;
	}


	public void setClassifyname(String classifyname) {
		this.classifyname = classifyname;
	}


}
