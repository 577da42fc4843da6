/*
 * Holds one store's full profile as text fields plus a list of coupon summaries, with getters and
 * setters that pass values through unchanged. The constructor sets nothing, so every field, the
 * list included, is null until set. toString joins all seventeen fields. Printing proofs calls
 * List.toString, which in turn calls ProofRecommend.toString on each element, or prints null if no
 * list was set.
 */
package com.edu.bestlife.domain;

import java.util.List;

public class Store {
    String storeid;//ID
    String storename;//名字
    String storesurroundings;//周边
    String storeintro;//简介
    String perconsume;
    String storepho;//手机
    String storeaddress;//地址
    /**
     * Longitude and latitude are Strings, so any distance or map calculation must parse them and
     * deal with null or malformed text.
     */
    String storelong;//经度
    String storelatitude;//纬度
    String storeopening;//营业时间
    String storelabel;//标签
    String prosperous;//繁忙程度
    String storelogo;//店铺Logo
    String storefeature;  //店铺特色
    String complainpho;
    String busid;
    /**
     * Null by default, so iterating it without a null check throws NullPointerException.
     */
    List<ProofRecommend> proofs;//凭证列表
    public Store()
    {
    	
    }
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getStoresurroundings() {
		return storesurroundings;
	}
	public void setStoresurroundings(String storesurroundings) {
		this.storesurroundings = storesurroundings;
	}
	public String getStoreintro() {
		return storeintro;
	}
	public void setStoreintro(String storeintro) {
		this.storeintro = storeintro;
	}
	public String getPerconsume() {
		return perconsume;
	}
	public void setPerconsume(String perconsume) {
		this.perconsume = perconsume;
	}
	public String getStorepho() {
		return storepho;
	}
	public void setStorepho(String storepho) {
		this.storepho = storepho;
	}
	public String getStoreaddress() {
		return storeaddress;
	}
	public void setStoreaddress(String storeaddress) {
		this.storeaddress = storeaddress;
	}
	public String getStorelong() {
		return storelong;
	}
	public void setStorelong(String storelong) {
		this.storelong = storelong;
	}
	public String getStorelatitude() {
		return storelatitude;
	}
	public void setStorelatitude(String storelatitude) {
		this.storelatitude = storelatitude;
	}
	public String getStoreopening() {
		return storeopening;
	}
	public void setStoreopening(String storeopening) {
		this.storeopening = storeopening;
	}
	public String getStorelabel() {
		return storelabel;
	}
	public void setStorelabel(String storelabel) {
		this.storelabel = storelabel;
	}
	public String getProsperous() {
		return prosperous;
	}
	public void setProsperous(String prosperous) {
		this.prosperous = prosperous;
	}
	public String getStorelogo() {
		return storelogo;
	}
	public void setStorelogo(String storelogo) {
		this.storelogo = storelogo;
	}
	public String getStorefeature() {
		return storefeature;
	}
	public void setStorefeature(String storefeature) {
		this.storefeature = storefeature;
	}
	public String getComplainpho() {
		return complainpho;
	}
	public void setComplainpho(String complainpho) {
		this.complainpho = complainpho;
	}
	public String getBusid() {
		return busid;
	}
	public void setBusid(String busid) {
		this.busid = busid;
	}
	public List<ProofRecommend> getProofs() {
		return proofs;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list, or to the one
	 * returned by getProofs, show up in this store.
	 */
	public void setProofs(List<ProofRecommend> proofs) {
		this.proofs = proofs;
	}
	@Override
	public String toString() {
		// Output grows with the list, since each coupon summary in proofs adds its own bracketed
		// text.
		return "Store [storeid=" + storeid + ", storename=" + storename + ", storesurroundings=" + storesurroundings
				+ ", storeintro=" + storeintro + ", perconsume=" + perconsume + ", storepho=" + storepho
				+ ", storeaddress=" + storeaddress + ", storelong=" + storelong + ", storelatitude=" + storelatitude
				+ ", storeopening=" + storeopening + ", storelabel=" + storelabel + ", prosperous=" + prosperous
				+ ", storelogo=" + storelogo + ", storefeature=" + storefeature + ", complainpho=" + complainpho
				+ ", busid=" + busid + ", proofs=" + proofs + "]";
	}

	
 
}
