/*
 * Builds a paged request for the detail of one project-need progress entry. Each of the four
 * setters hands putParam a fixed key and the caller's string.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetProjectNeedProgressDetailPost extends BasePost {
    private String uid = "uid";
    private String projectNeedProgressId = "projectNeedProgressId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    public void setProjectNeedProgressId(String projectNeedProgressId) {
        putParam(this.projectNeedProgressId,projectNeedProgressId);
    }
    /**
     * Paging values are forwarded as given, for example "20" per page and page "2", with no
     * parsing or bounds check in this class.
     */
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
