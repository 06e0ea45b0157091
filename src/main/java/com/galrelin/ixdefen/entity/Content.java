package com.galrelin.ixdefen.entity;

/**
 * A contact row of CardContactAdapter: the section letter and the name.
 */
public class Content {

	private String letter;
	private String name;

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}
}
