/*
 * Holds a user id and name, both readable only through getters.
 */
package com.edu.bestlife.domain;

public class UserDetail {
	String userid;
	String username;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}
}
