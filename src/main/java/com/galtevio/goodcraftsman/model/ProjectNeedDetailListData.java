/*
 * Wraps one ProjectNeedDetailListPageData page, created eagerly so getPagedata returns non-null
 * unless a caller sets null.
 */
package com.galtevio.goodcraftsman.model;

public class ProjectNeedDetailListData {
	private ProjectNeedDetailListPageData pagedata = new ProjectNeedDetailListPageData();

	public ProjectNeedDetailListPageData getPagedata() {
		return pagedata;
	}

	public void setPagedata(ProjectNeedDetailListPageData pagedata) {
		this.pagedata = pagedata;
	}
	
	
}
