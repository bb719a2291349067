/*
 * Holds measure content rows in a list that starts empty, not null; getContent returns the live
 * list, so callers' edits change this object.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

public class ProjectNeedDetailListMeasurePageData {
	private List<ProjectNeedDetailListMeasureContent> content = new ArrayList<ProjectNeedDetailListMeasureContent>();

	public List<ProjectNeedDetailListMeasureContent> getContent() {
		return content;
	}

	public void setContent(List<ProjectNeedDetailListMeasureContent> content) {
		this.content = content;
	}

	
}
