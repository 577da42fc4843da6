/*
 * Holds a user's profile and session flags in public fields that callers can read and write either
 * directly or through the accessors. Unlike the other domain classes, the no-argument constructor
 * sets every String to empty, the VIP value to 0 and both flags to false, so a fresh User has no
 * nulls. The nine-argument constructor copies its arguments in declaration order with no checks.
 * It is marked Serializable so instances can be written with Java object serialization.
 */
package com.edu.bestlife.domain;

import java.io.Serializable;

public class User implements Serializable{
	/**
	 * Fields are public and capitalized, so the setters assign them without this: the lower-case
	 * parameter names differ only in case.
	 */
	public String UserId;
	public String UserName;
	public String UserPho;
	public String UserQRCode;
	public String PhotoPath;
	public String UseNumber;
	/**
	 * An int rather than a flag; this class sets 0 by default and places no limits on other
	 * values.
	 */
	public int VipUser;
	public boolean hasPhoto;
	public boolean hasLogined;

	public User(){
		this.UserId = "";
		this.UserName = "";
		this.UserPho = "";
		this.UserQRCode = "";
		this.PhotoPath = "";
		this.UseNumber="";
		this.VipUser=0;
		this.hasPhoto = false;
		this.hasLogined = false;
	}
	
	public User(String UserId, String UserName, String UserPho, String UserQRCode, String PhotoPath,String UseNumber,int VipUser,boolean hasPhoto,boolean hasLogined){
		this.UserId = UserId;
		this.UserName = UserName;
		this.UserPho = UserPho;
		this.UserQRCode = UserQRCode;
		this.PhotoPath = PhotoPath;
		this.UseNumber= UseNumber;
		this.VipUser=VipUser;
		this.hasPhoto = hasPhoto;
		this.hasLogined = hasLogined;
	}
	

	public int getVipUser() {
		return VipUser;
	}

	public void setVipUser(int vipUser) {
		VipUser = vipUser;
	}

	public String getUseNumber() {
		return UseNumber;
	}

	public void setUseNumber(String useNumber) {
		UseNumber = useNumber;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPho() {
		return UserPho;
	}

	public void setUserPho(String userPho) {
		UserPho = userPho;
	}

	public String getUserQRCode() {
		return UserQRCode;
	}

	public void setUserQRCode(String userQRCode) {
		UserQRCode = userQRCode;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public boolean isHasLogined() {
		return hasLogined;
	}

	public void setHasLogined(boolean hasLogined) {
		this.hasLogined = hasLogined;
	}

	public boolean isHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public String setUserId() {
		return null;
	}

	@Override
	public String toString() {
		return "User [UserId=" + UserId + ", UserName=" + UserName
				+ ", UserPho=" + UserPho + ", UserQRCode=" + UserQRCode
				+ ", PhotoPath=" + PhotoPath + ", UseNumber=" + UseNumber
				+ ", VipUser=" + VipUser + ", hasPhoto=" + hasPhoto
				+ ", hasLogined=" + hasLogined + "]";
	}

	
	
}
