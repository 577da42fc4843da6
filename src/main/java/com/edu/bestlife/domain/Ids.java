/*
 * Wraps one saved message id so Gson can store them as a list.
 */
package com.edu.bestlife.domain;

/*
 * 已保存的推送消息id
 */
public class Ids {
	String id;

	public Ids(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
