/*
 * Holds one coupon's details as plain text fields, with getters and setters that accept and return
 * any value, null included, without checks. The no-argument constructor leaves every field null
 * until a caller fills it through the setters. toString prints all ten fields and shows unset ones
 * as null.
 */
package com.edu.bestlife.domain;

/*
 * 商家优惠券
 */
public class Proof {

	/**
	 * Package-private fields, so classes in this package can read and write them directly without
	 * the setters.
	 */
	String proofid;//凭证ID
	String proofdiscount;//商家优惠
	String proofprompt;//提示
	String poofname;//凭证名称
	String prooftime;//凭证时长  
	String prooftype;//凭证类型
	String coupno;//优惠券序号
	String proofcontent;//凭证内容
	/**
	 * Quantity is kept as a String, so a caller needing a number must parse it and handle null or
	 * non-numeric text.
	 */
	String proofnumber;//凭证数量
	String storelogo;
	public Proof()
	{}
	public String getStorelogo() {
		return storelogo;
	}
	public void setStorelogo(String storelogo) {
		this.storelogo = storelogo;
	}
	public String getCoupno() {
		return coupno;
	}
	public void setCoupno(String coupno) {
		this.coupno = coupno;
	}
	public String getProofid() {
		return proofid;
	}
	public void setProofid(String proofid) {
		this.proofid = proofid;
	}
	public String getProofdiscount() {
		return proofdiscount;
	}
	public void setProofdiscount(String proofdiscount) {
		this.proofdiscount = proofdiscount;
	}
	public String getProofprompt() {
		return proofprompt;
	}
	public void setProofprompt(String proofprompt) {
		this.proofprompt = proofprompt;
	}
	/**
	 * The getter and setter follow the field's spelling, so bean-style property lookup sees the
	 * name poofname.
	 */
	public String getPoofname() {
		return poofname;
	}
	public void setPoofname(String poofname) {
		this.poofname = poofname;
	}
	public String getProoftime() {
		return prooftime;
	}
	public void setProoftime(String prooftime) {
		this.prooftime = prooftime;
	}
	public String getProoftype() {
		return prooftype;
	}
	public void setProoftype(String prooftype) {
		this.prooftype = prooftype;
	}
	public String getProofcontent() {
		return proofcontent;
	}
	public void setProofcontent(String proofcontent) {
		this.proofcontent = proofcontent;
	}
	public String getProofnumber() {
		return proofnumber;
	}
	public void setProofnumber(String proofnumber) {
		this.proofnumber = proofnumber;
	}
	@Override
	public String toString() {
		return "Proof [proofid=" + proofid + ", proofdiscount=" + proofdiscount + ", proofprompt=" + proofprompt
				+ ", poofname=" + poofname + ", prooftime=" + prooftime + ", prooftype=" + prooftype + ", coupno="
				+ coupno + ", proofcontent=" + proofcontent + ", proofnumber=" + proofnumber + ", storelogo=" + storelogo
				+ "]";
	}


	
	

}
