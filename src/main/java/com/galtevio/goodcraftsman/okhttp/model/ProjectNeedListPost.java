/*
 * Builds a paged project need list request that also carries a uid; each setter hands its key,
 * spelled as the field's name, plus the value to the inherited putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class ProjectNeedListPost extends BasePost{
    private String projectId = "projectId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";
    private String uid = "uid";

    public void setUid(String m){
        putParam(this.uid, m);
    }

    public void setProjectId(String m){
        putParam(this.projectId, m);
    }
    public void setPageSize(String m){
        putParam(this.pageSize, m);
    }
    public void setPageNumber(String m){
        putParam(this.pageNumber, m);
    }

}
