/*
 * Pairs the per-platform notification payloads, one ChatAndroidDevice and one ChatIosDevice. Both
 * are given at construction and either can be replaced later through its setter.
 */
package com.galrelin.ixdefen.entity;

public class ChatNotification {
	
	ChatAndroidDevice android;
    ChatIosDevice ios;
	
	public ChatNotification(ChatAndroidDevice android, ChatIosDevice ios) {
		super();
		this.android = android;
		this.ios = ios;
	}
	public ChatAndroidDevice getAndroid() {
		return android;
	}
	public void setAndroid(ChatAndroidDevice android) {
		this.android = android;
	}
	
	public ChatIosDevice getIos() {
		return ios;
	}
	public void setIos(ChatIosDevice ios) {
		this.ios = ios;
	}
	
}
