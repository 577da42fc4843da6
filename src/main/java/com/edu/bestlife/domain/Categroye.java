/*
 * Holds one category name, readable only through its getter.
 */
package com.edu.bestlife.domain;

public class Categroye {
	String categoryname;

	public String getCategoryname() {
		return categoryname;
	}
}
