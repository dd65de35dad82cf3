package com.example.examinationapp.entity;

/**
 * Advertisement of the question bank home: image path and link.
 */
public class pictureEntity{

	private String imagesUrl;
	private String linkAddress;

	public String getImagesUrl() {
		return imagesUrl;
	}
	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}
	public String getLinkAddress() {
		return linkAddress;
	}
	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}
}
