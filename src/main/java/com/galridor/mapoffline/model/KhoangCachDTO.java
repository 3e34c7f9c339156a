/*
 * Pairs a DatamapDTO reference with a double khoangcach, storing both as given; the empty
 * constructor leaves data null and khoangcach 0.0.
 */
package com.galridor.mapoffline.model;

public class KhoangCachDTO {
	private DatamapDTO data;
	private double khoangcach;
	public DatamapDTO getData() {
		return data;
	}

	public void setData(DatamapDTO data) {
		this.data = data;
	}

	public double getKhoangcach() {
		return khoangcach;
	}

	public void setKhoangcach(double khoangcach) {
		this.khoangcach = khoangcach;
	}
	

	public KhoangCachDTO(DatamapDTO data, double khoangcach) {
		super();
		this.data = data;
		this.khoangcach = khoangcach;
	}

	public KhoangCachDTO() {
	}

}
