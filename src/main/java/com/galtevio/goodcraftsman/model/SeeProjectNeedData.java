/*
 * Holds the read view of one project need: the summary fields of ProjectNeedListData except total
 * price, plus creation and modification dates. All values are plain strings, so dates keep
 * whatever textual format the source supplied.
 */
package com.galtevio.goodcraftsman.model;

public class SeeProjectNeedData {
	private String id;
	
	/**
	 * Dates are strings, not date types; no parsing or ordering check links createDate and
	 * modifyDate.
	 */
	private String createDate;
	private String modifyDate;
	
	/**
	 * Status text is not validated against any set of values.
	 */
	private String projectNeedStatus;
	/**
	 * Picture reference stored as given text; its form is not checked.
	 */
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
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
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
