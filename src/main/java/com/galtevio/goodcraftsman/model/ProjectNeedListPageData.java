/*
 * Holds ProjectNeedListContent entries in a list initialised empty; getContent exposes that list
 * directly rather than a copy.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

public class ProjectNeedListPageData {
	private List<ProjectNeedListContent> content = new ArrayList<ProjectNeedListContent>();

	public List<ProjectNeedListContent> getContent() {
		return content;
	}

	public void setContent(List<ProjectNeedListContent> content) {
		this.content = content;
	}

}
