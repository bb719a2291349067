/*
 * Holds a progress record: createTime and needRemark strings, a list of ProjectNeedReplyList items
 * and a list of picture strings.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:需求进度详情
 */
public class GetProjectNeedProgressDetailData {

    private String createTime;
    private String needRemark;
    /**
     * Both lists start as empty ArrayLists, so their getters are non-null until a setter passes
     * null.
     */
    private List<ProjectNeedReplyList> projectNeedReplyList=new ArrayList<ProjectNeedReplyList>();
    private List<String> projectNeedProgressPicture=new ArrayList<String>();

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNeedRemark() {
        return needRemark;
    }

    public void setNeedRemark(String needRemark) {
        this.needRemark = needRemark;
    }

    /**
     * Getters return the held lists themselves, so adding a reply or picture through the result
     * changes this object.
     */
    public List<ProjectNeedReplyList> getProjectNeedReplyList() {
        return projectNeedReplyList;
    }

    public void setProjectNeedReplyList(List<ProjectNeedReplyList> projectNeedReplyList) {
        this.projectNeedReplyList = projectNeedReplyList;
    }

    public List<String> getProjectNeedProgressPicture() {
        return projectNeedProgressPicture;
    }

    public void setProjectNeedProgressPicture(List<String> projectNeedProgressPicture) {
        this.projectNeedProgressPicture = projectNeedProgressPicture;
    }
}
