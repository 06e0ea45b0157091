/*
 * Plain holder for one home category entry: a name, an integer id and content text. The fields are
 * public, so callers may set them directly or through the matching getters and setters.
 */
package com.galrelin.ixdefen.entity;

public class HomeKinds {
	public String homeKindsName;
	public int homeKindsUrlId;
	public String homeKindsContent;

	public String getHomeKindsContent() {
		return homeKindsContent;
	}

	public void setHomeKindsContent(String homeKindsContent) {
		this.homeKindsContent = homeKindsContent;
	}

	public int getHomeKindsUrlId() {
		return homeKindsUrlId;
	}

	public void setHomeKindsUrlId(int homeKindsUrlId) {
		this.homeKindsUrlId = homeKindsUrlId;
	}

	public String getHomeKindsName() {
		return homeKindsName;
	}

	public void setHomeKindsName(String homeKindsName) {
		this.homeKindsName = homeKindsName;
	}
}
