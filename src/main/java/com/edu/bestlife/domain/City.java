/*
 * Holds a city id and name, both readable only through getters.
 */
package com.edu.bestlife.domain;

public class City {
	String cityid;
	String cityname;

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}
}
