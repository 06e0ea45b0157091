package com.galrelin.ixdefen.entity;

import java.io.Serializable;

/**
 * The latest version as the version check returns it; update is true when it is newer than the
 * installed one.
 */
public class UpdateBean implements Serializable {

	private static final long serialVersionUID = -1588734905260413927L;

	private boolean update;
	private String versionName;
	private String description;
	private String packageSize;
	private String dloadUrl;

	public boolean isUpdate() {
		return update;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public String getDloadUrl() {
		return dloadUrl;
	}
}
