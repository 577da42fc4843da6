/*
 * Holds one store list entry with its id, name, address, logo, recommendation flag and proofs, all
 * readable through getters.
 */
package com.edu.bestlife.domain;

import java.util.List;

/*
 * 商家列表项(推荐、周边、搜索)
 */
public class StoreNearby {
	String storeid;
	String storename;
	String storeaddress;
	String storelogo;
	String isrecommend;
	List<ProofRecommend> proofs;

	public String getStoreid() {
		return storeid;
	}

	public String getStorename() {
		return storename;
	}

	public String getStoreaddress() {
		return storeaddress;
	}

	public String getStorelogo() {
		return storelogo;
	}

	public String getIsrecommend() {
		return isrecommend;
	}

	/**
	 * Hands out this list itself rather than a copy, so changes a caller makes show in this entry.
	 */
	public List<ProofRecommend> getProofs() {
		return proofs;
	}
}
