/*
 * Holds one map entry as seven strings: place, address, rank, latLng, phone, image and avatar.
 * Each has a getter and setter whose name does not match the field: getDiadiem reads place,
 * getDiachi reads address, getSodienthoai reads phone, getAnhdaidien reads avatar and getLatlng
 * reads latLng. Values are stored exactly as given, with no parsing or checks, so latLng stays
 * text and any field may be null.
 */
package com.galridor.mapoffline.model;

public class DatamapDTO {
	private String place; 
	private String address;
	private String rank; 
	private String latLng;
	private String phone;
	private String image; 
	private String avatar; 
	public String getAnhdaidien() {
		return avatar;
	}

	public void setAnhdaidien(String avatar) {
		this.avatar = avatar;
	}
	
	public String getSodienthoai() {
		return phone;
	}

	public void setSodienthoai(String phone) {
		this.phone = phone;
	}
	
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public DatamapDTO() {
		super();
	}
	
	public String getDiadiem() {
		return place;
	}

	public void setDiadiem(String place) {
		this.place = place;
	}
	
	public String getDiachi() {
		return address;
	}

	public void setDiachi(String address) {
		this.address = address;
	}
	
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getLatlng() {
		return latLng;
	}

	public void setLatlng(String latLng) {
		this.latLng = latLng;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}


	/**
	 * Assigns each argument to the field of the same name in this order; all seven are Strings, so
	 * two swapped arguments still compile.
	 */
	public DatamapDTO(String place, String address, String rank, String latLng,
			String phone, String image, String avatar) {
		super();
		this.place = place;
		this.address = address;
		this.rank = rank;
		this.latLng = latLng;
		this.phone = phone;
		this.image = image;
		this.avatar = avatar;
	}

	
	
}
