/*
 * Push audience description made of a flat tag array, a list of tag groups and a list of alias
 * arrays. All three are public and set together by the constructor. The constructor stores the
 * given references as they are, so later changes to the caller's arrays or lists show through.
 */
package com.galrelin.ixdefen.entity;

import java.util.List;

public class ChatAudience {
	/**
	 * 推送目标标签
	 */
	public String[] tag;
	/**
	 * 每一个数组内的标签需同时满足
	 */
	public List<String[]> tag_and;
	/**
	 * 推送目标别名
	 */
	public List<String[]> alias;
	
	public ChatAudience(String[] tag, List<String[]> tag_and,
			List<String[]> alias) {
		super();
		this.tag = tag;
		this.tag_and = tag_and;
		this.alias = alias;
	}
	
	public String[] getTag() {
		return tag;
	}
	public void setTag(String[] tag) {
		this.tag = tag;
	}
	public List<String[]> getTag_and() {
		return tag_and;
	}
	public void setTag_and(List<String[]> tag_and) {
		this.tag_and = tag_and;
	}
	public List<String[]> getAlias() {
		return alias;
	}
	public void setAlias(List<String[]> alias) {
		this.alias = alias;
	}
	
	
}
