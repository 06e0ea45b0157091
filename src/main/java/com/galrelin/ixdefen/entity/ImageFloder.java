/*
 * Holds one image folder's directory path, first image path, name and image count, with plain
 * getters and setters and no checks. It is Serializable, so it can be written out whole.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;

/**
 * A photo folder: its path, first image, name and number of images.
 */
public class ImageFloder implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 8154260395618207125L;

	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
