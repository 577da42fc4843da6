/*
 * Holds a short store summary: id, name, address, logo, a recommend flag and a list of coupon
 * summaries. Fields start null after the empty constructor and are set and read through
 * pass-through accessors. toString embeds the coupon list through each ProofRecommend's own
 * toString.
 */
package com.edu.bestlife.domain;

import java.util.List;

/*
 * 推荐界面
 * 商家概要信息
 */
public class StoreRecommend {
   
	String storerecommendid;       //店铺编号
	String storerecommendname;     //店铺名称
	String storerecommendaddress;  //店铺地址
	String storerecommendlogo;     //店铺Logo
	/**
	 * A String, not a boolean, so callers compare text values, and this class fixes no set of
	 * accepted values.
	 */
	String isrecommend;            //能否推荐的标志
	List<ProofRecommend> proofs;   //优惠券列表
	
	public StoreRecommend() {}

	public String getStorerecommendid() {
		return storerecommendid;
	}

	public void setStorerecommendid(String storerecommendid) {
		this.storerecommendid = storerecommendid;
	}

	public String getStorerecommendname() {
		return storerecommendname;
	}

	public void setStorerecommendname(String storerecommendname) {
		this.storerecommendname = storerecommendname;
	}

	public String getStorerecommendaddress() {
		return storerecommendaddress;
	}

	public void setStorerecommendaddress(String storerecommendaddress) {
		this.storerecommendaddress = storerecommendaddress;
	}

	public String getStorerecommendlogo() {
		return storerecommendlogo;
	}

	public void setStorerecommendlogo(String storerecommendlogo) {
		this.storerecommendlogo = storerecommendlogo;
	}

	public String getIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}

	public List<ProofRecommend> getProofs() {
		return proofs;
	}

	/**
	 * Keeps the given list reference rather than a copy, so the caller and this object share one
	 * list.
	 */
	public void setProofs(List<ProofRecommend> proofs) {
		this.proofs = proofs;
	}

	@Override
	public String toString() {
		return "StoreRecommend [storerecommendid=" + storerecommendid + ", storerecommendname=" + storerecommendname
				+ ", storerecommendaddress=" + storerecommendaddress + ", storerecommendlogo=" + storerecommendlogo
				+ ", isrecommend=" + isrecommend + ", proofs=" + proofs + "]";
	}


	
}
