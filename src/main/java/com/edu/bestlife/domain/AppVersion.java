/*
 * Plain holder of a version string and a url, with package-private fields only.
 */
package com.edu.bestlife.domain;

/*
 * 版本更新信息
 */
public class AppVersion {
	String version;
	String url;
}
