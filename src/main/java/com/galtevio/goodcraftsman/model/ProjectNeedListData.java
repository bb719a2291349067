/*
 * Holds a single project need summary with the same eight string fields as ProjectNeedListContent:
 * id, status, main picture, name, title, remark, pay type and total price. Every field starts null
 * and changes only through its setter, with no validation or conversion.
 */
package com.galtevio.goodcraftsman.model;

public class ProjectNeedListData {
	/**
	 * Price stays a string, so comparing or summing values requires parsing by the caller.
	 */
	private String sumPrice;

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	
	
	private String id;
	private String projectNeedStatus;
	private String projectNeedMainPicture;
	private String projectNeedName;
	private String needTitle;
	private String needRemark;
	/**
	 * Pay type is stored as given; no accepted codes are checked.
	 */
	private String payType;

	
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectNeedStatus() {
		return projectNeedStatus;
	}

	public void setProjectNeedStatus(String projectNeedStatus) {
		this.projectNeedStatus = projectNeedStatus;
	}

	public String getProjectNeedMainPicture() {
		return projectNeedMainPicture;
	}

	public void setProjectNeedMainPicture(String projectNeedMainPicture) {
		this.projectNeedMainPicture = projectNeedMainPicture;
	}

	public String getProjectNeedName() {
		return projectNeedName;
	}

	public void setProjectNeedName(String projectNeedName) {
		this.projectNeedName = projectNeedName;
	}

	public String getNeedTitle() {
		return needTitle;
	}

	public void setNeedTitle(String needTitle) {
		this.needTitle = needTitle;
	}

	public String getNeedRemark() {
		return needRemark;
	}

	public void setNeedRemark(String needRemark) {
		this.needRemark = needRemark;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	
	
	
}
