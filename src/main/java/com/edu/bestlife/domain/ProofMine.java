/*
 * Holds a coupon record with image, applicable-store and introduction text alongside the coupon
 * number and store logo. There is only the implicit no-argument constructor, so every field starts
 * null and is filled through setters that store values unchecked. toString lists all eight fields.
 */
package com.edu.bestlife.domain;

public class ProofMine {
	String proofid;     //编号
	String proofname;	//名称
	/**
	 * Validity is plain text, and nothing here parses or checks it as a date or period.
	 */
	String prooftime;	//有效期
	String proofimgurl;	//凭证图片
	String proofuse;	//适用店铺
	String introduction;//凭证简介
	String coupno;		//券编号
	String storelogo;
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
	public String getProofname() {
		return proofname;
	}
	public void setProofname(String proofname) {
		this.proofname = proofname;
	}
	public String getProoftime() {
		return prooftime;
	}
	public void setProoftime(String prooftime) {
		this.prooftime = prooftime;
	}
	public String getProofimgurl() {
		return proofimgurl;
	}
	public void setProofimgurl(String proofimgurl) {
		this.proofimgurl = proofimgurl;
	}
	public String getProofuse() {
		return proofuse;
	}
	public void setProofuse(String proofuse) {
		this.proofuse = proofuse;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	@Override
	public String toString() {
		return "ProofMine [proofid=" + proofid + ", proofname=" + proofname + ", prooftime=" + prooftime
				+ ", proofimgurl=" + proofimgurl + ", proofuse=" + proofuse + ", introduction=" + introduction
				+ ", coupno=" + coupno + ", storelogo=" + storelogo + "]";
	}


}
