/*
 * Holds ProjectNeedDetailListContent rows in a list that starts empty; getContent hands back the
 * same list, not a copy.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

public class ProjectNeedDetailListPageData {
	private List<ProjectNeedDetailListContent> content = new ArrayList<ProjectNeedDetailListContent>();

	public List<ProjectNeedDetailListContent> getContent() {
		return content;
	}

	public void setContent(List<ProjectNeedDetailListContent> content) {
		this.content = content;
	}
	
	
	
}
