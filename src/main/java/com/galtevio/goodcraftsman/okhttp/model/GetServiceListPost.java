/*
 * Builds a service-list request from a project and optional work filters. Each setter forwards its
 * value to putParam under the key held in the matching field.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetServiceListPost extends BasePost {
    /* 参数说明:Post 需要:项目编号,具体分工的编号(workType)
                            若无具体分工的编号,则返回该项目未确认的所有分工
         * @param projectId 项目编号
         * @param kindOfWork 具体分工编号：1.厨柜3.瓷砖
         * @param workType 具体分工标签编号: 1.橱柜基础、2.橱柜充值、3.厨柜人工*/
    private String projectId = "projectId";
    private String kindOfWork = "kindOfWork";
    private String workType = "workType";

    public void setProjectId(String projectId) {
        putParam(this.projectId,projectId);
    }
    public void setKindOfWork(String kindOfWork) {
        putParam(this.kindOfWork,kindOfWork);
    }
    /**
     * If this setter is never called, putParam receives no workType parameter from this object at
     * all.
     */
    public void setWorkType(String workType) {
        putParam(this.workType,workType);
    }


}
