/*
 * Stores push messages as rows of the message table through the app's database helper; each
 * annotated field maps to the column of that name, and getMessagesByUserId reads back the rows
 * whose userId column matches.
 */
package com.galrelin.ixdefen.entity.db;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.qrApp;
import java.util.ArrayList;
import java.util.List;

/**
 * A push message kept on the phone for a user; time is "yyyy-MM-dd HH:mm:ss".
 */
@Table(name = "message")
public class MessageBean extends EntityBase {

	@Column(column = "title")
	private String title;
	@Column(column = "content")
	private String content;
	@Column(column = "time")
	private String time;
	@Column(column = "userId")
	private String userId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The messages stored for userId; an empty list when there are none.
	 */
	public List<MessageBean> getMessagesByUserId(String userId) throws DbException {
		// Queries the shared database from qrApp for rows where userId equals the argument; no
		// field of this bean is read, so any MessageBean instance can make the call.
		List<MessageBean> list = qrApp.getDbInstance().findAll(
				Selector.from(MessageBean.class).where("userId", "=", userId));
		// A null result from findAll becomes a new empty list, so callers can iterate without a
		// null check.
		return list == null ? new ArrayList<MessageBean>() : list;
	}
}
