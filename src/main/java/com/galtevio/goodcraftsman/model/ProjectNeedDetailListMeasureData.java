/*
 * Wraps one measure page, created at construction so getPagedata gives a non-null page unless
 * setPagedata passes null.
 */
package com.galtevio.goodcraftsman.model;

public class ProjectNeedDetailListMeasureData {
	
	private ProjectNeedDetailListMeasurePageData pagedata = new ProjectNeedDetailListMeasurePageData();

	public ProjectNeedDetailListMeasurePageData getPagedata() {
		return pagedata;
	}

	public void setPagedata(ProjectNeedDetailListMeasurePageData pagedata) {
		this.pagedata = pagedata;
	}
}
