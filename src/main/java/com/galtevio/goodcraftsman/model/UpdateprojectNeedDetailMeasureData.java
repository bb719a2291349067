/*
 * Bundles four lists for a need detail measure update: ProjectNeedDetailData rows,
 * GetServiceListData need details, and GetDataReturnData lists for work types and work kinds. Each
 * list starts empty.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

public class UpdateprojectNeedDetailMeasureData {
	
	private List<ProjectNeedDetailData> ProjectNeedDetailList = new  ArrayList<ProjectNeedDetailData>();
	/**
	 * The accessor pair is named getProjectNeedDetail and setProjectNeedDetail although the field
	 * is ProjectNeedDetailList, so JavaBeans-style introspection sees the property as
	 * projectNeedDetail.
	 */
	public List<ProjectNeedDetailData> getProjectNeedDetail() {
		return ProjectNeedDetailList;
	}
	public void setProjectNeedDetail(List<ProjectNeedDetailData> projectNeedDetail) {
		this.ProjectNeedDetailList = projectNeedDetail;
	}
	public List<GetServiceListData> getNeedDetailList() {
		return NeedDetailList;
	}
	public void setNeedDetailList(List<GetServiceListData> needDetailList) {
		NeedDetailList = needDetailList;
	}
	private List<GetServiceListData>NeedDetailList= new  ArrayList<GetServiceListData>();
	private List<GetDataReturnData>WorkType= new ArrayList<GetDataReturnData>();
	/**
	 * Work kinds and work types are separate lists of the same element type, each replaced only
	 * through its own setter.
	 */
	private List<GetDataReturnData>KindOfWork= new  ArrayList<GetDataReturnData>();
	
	public List<GetDataReturnData> getWorkType() {
		return WorkType;
	}
	public void setWorkType(List<GetDataReturnData> workType) {
		WorkType = workType;
	}
	public List<GetDataReturnData> getKindOfWork() {
		return KindOfWork;
	}
	public void setKindOfWork(List<GetDataReturnData> kindOfWork) {
		KindOfWork = kindOfWork;
	}
	
	
	

}
