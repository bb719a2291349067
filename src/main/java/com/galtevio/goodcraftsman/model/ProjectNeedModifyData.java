/*
 * Keeps paired lists of new and old ModifyProjectNeedData, both initially empty.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

public class ProjectNeedModifyData {
	private List<ModifyProjectNeedData> newData = new ArrayList<ModifyProjectNeedData>();
	private List<ModifyProjectNeedData> oldData = new ArrayList<ModifyProjectNeedData>();
	
	public List<ModifyProjectNeedData> getNewData() {
		return newData;
	}
	public void setNewData(List<ModifyProjectNeedData> newData) {
		this.newData = newData;
	}
	public List<ModifyProjectNeedData> getOldData() {
		return oldData;
	}
	public void setOldData(List<ModifyProjectNeedData> oldData) {
		this.oldData = oldData;
	}
	
	
	/**
	 * Empties whichever lists the fields currently hold, in place, so anyone holding them from the
	 * getters sees them cleared; a null list set earlier makes this throw NullPointerException.
	 */
	public void clear(){
		newData.clear();
		oldData.clear();
	}
}
