/*
 * Builds a paged request for a project need: each setter passes its fixed key string and the given
 * value to the inherited putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class ProjectNeedDetailListMeasurePost extends BasePost{
    private String projectNeedId = "projectNeedId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setProjectNeedId(String m){
        putParam(this.projectNeedId, m);
    }
    public void setPageSize(String m){
        putParam(this.pageSize, m);
    }
    public void setPageNumber(String m){
        putParam(this.pageNumber, m);
    }
}
