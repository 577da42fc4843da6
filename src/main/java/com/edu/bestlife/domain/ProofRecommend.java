/*
 * Holds a brief coupon summary of four text fields with plain accessors. All fields start null
 * after construction, and toString prints them in declaration order. Store and StoreRecommend keep
 * lists of this type, and their toString output embeds this one for each element.
 */
package com.edu.bestlife.domain;

/*
 * 凭证概要信息
 */
public class ProofRecommend {
	String proofname;	 //名称
	String proofid;		 //ID
	String introduction; //简介
	String goodsdiscount;//商品优惠
	public ProofRecommend() {
		
	}
	public String getProofname() {
		return proofname;
	}
	public void setProofname(String proofname) {
		this.proofname = proofname;
	}
	public String getProofid() {
		return proofid;
	}
	public void setProofid(String proofid) {
		this.proofid = proofid;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getGoodsdiscount() {
		return goodsdiscount;
	}
	public void setGoodsdiscount(String goodsdiscount) {
		this.goodsdiscount = goodsdiscount;
	}

	@Override
	public String toString() {
		return "ProofRecommend [proofname=" + proofname + ", proofid=" + proofid + ", introduction=" + introduction
				+ ", goodsdiscount=" + goodsdiscount + "]";
	}

}
