/*
 * Holds one push message; only the title and the read state have setters, and the other fields are
 * read-only.
 */
package com.edu.bestlife.domain;

/*
 * 推送消息, isCheaked: "N" 未读, "Y" 已读
 */
public class PushMsg {
	String id;
	String title;
	String type;
	String url;
	/**
	 * Defaults to "N", so a newly created message counts as unread until setIsCheaked changes it.
	 */
	String isCheaked = "N";

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getIsCheaked() {
		return isCheaked;
	}

	public void setIsCheaked(String isCheaked) {
		this.isCheaked = isCheaked;
	}
}
