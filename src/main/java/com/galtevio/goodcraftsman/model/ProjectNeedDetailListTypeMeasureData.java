/*
 * Pairs a list of GetServiceListData need details with a list of GetDataReturnData work types;
 * both start as empty ArrayLists.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

public class ProjectNeedDetailListTypeMeasureData {
	/**
	 * Field names start uppercase while setter parameters are lowercase, so the setters assign
	 * without a this qualifier.
	 */
	private List<GetServiceListData>NeedDetailList= new  ArrayList<GetServiceListData>();
	private List<GetDataReturnData>WorkType= new ArrayList<GetDataReturnData>();
	public List<GetServiceListData> getNeedDetailList() {
		return NeedDetailList;
	}
	public void setNeedDetailList(List<GetServiceListData> needDetailList) {
		NeedDetailList = needDetailList;
	}
	public List<GetDataReturnData> getWorkType() {
		return WorkType;
	}
	public void setWorkType(List<GetDataReturnData> workType) {
		WorkType = workType;
	}

}
