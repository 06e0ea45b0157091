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

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
