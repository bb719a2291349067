/*
 * Represents one entry in a project need list: id, status, main picture, name, title, remark, pay
 * type and total price, all as strings. It carries the same fields as ProjectNeedListData and is
 * the element type of ProjectNeedListPageData's content list.
 */
package com.galtevio.goodcraftsman.model;

public class ProjectNeedListContent {
	/**
	 * Total price as text; declared apart from the other fields but set and read the same way.
	 */
	private String sumPrice;

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}

	private String id;
	/**
	 * Status is a free string, and no set of allowed values is enforced here.
	 */
	private String projectNeedStatus;
	private String projectNeedMainPicture;
	private String projectNeedName;
	private String needTitle;
	private String needRemark;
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
