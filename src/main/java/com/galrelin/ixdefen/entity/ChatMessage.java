/*
 * Top-level push message that groups a paltform string with ChatAudience, ChatNotification and
 * ChatOptions objects. All four fields are public and also reachable through getters and setters.
 * None has a default value, so each stays null until assigned.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;

public class ChatMessage implements Serializable {
	
	private static final long serialVersionUID = -3599629435731111991L;

	public String paltform;
	
	public ChatAudience audience;
	
	public ChatNotification notification;
	
	public ChatOptions options;

	public String getPaltform() {
		return paltform;
	}
	public void setPaltform(String paltform) {
		this.paltform = paltform;
	}
	public ChatAudience getAudience() {
		return audience;
	}
	public void setAudience(ChatAudience audience) {
		this.audience = audience;
	}
	public ChatNotification getNotification() {
		return notification;
	}
	public void setNotification(ChatNotification notification) {
		this.notification = notification;
	}
	public ChatOptions getOptions() {
		return options;
	}
	public void setOptions(ChatOptions options) {
		this.options = options;
	}
	
}
