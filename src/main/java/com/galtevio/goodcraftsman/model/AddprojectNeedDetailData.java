/*
 * Holds three option lists, WorkType and KindOfWork as GetDataReturnData and NeedDetailList as
 * GetServiceListData, each starting as an empty ArrayList.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:发布需求的信息（可做选择的信息）
 */
public class AddprojectNeedDetailData {

    private List<GetDataReturnData> WorkType=new ArrayList<GetDataReturnData>();
    private List<GetDataReturnData> KindOfWork=new ArrayList<GetDataReturnData>();
    private List<GetServiceListData> NeedDetailList=new ArrayList<GetServiceListData>();

    /**
     * Getters return the held list itself, so changes to the returned list change this object.
     */
    public List<GetDataReturnData> getWorkType() {
        return WorkType;
    }

    /**
     * Stores the given list as is; passing null replaces the empty default with null.
     */
    public void setWorkType(List<GetDataReturnData> workType) {
        WorkType = workType;
    }

    public List<GetDataReturnData> getKindOfWork() {
        return KindOfWork;
    }

    public void setKindOfWork(List<GetDataReturnData> kindOfWork) {
        KindOfWork = kindOfWork;
    }

    public List<GetServiceListData> getNeedDetailList() {
        return NeedDetailList;
    }

    public void setNeedDetailList(List<GetServiceListData> needDetailList) {
        NeedDetailList = needDetailList;
    }
}
