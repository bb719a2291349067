/*
 * Builds a paged check-list request keyed by member and project need. Each setter forwards its
 * string to putParam under the key held in the matching field.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetProjectNeedCheckListPost extends BasePost {
    private String uid = "uid";
    private String projectNeedId = "projectNeedId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    public void setProjectNeedId(String projectNeedId) {
        putParam(this.projectNeedId,projectNeedId);
    }
    public void setPageSize(String pageSize) {
        // Page size and page number are passed as strings, for example "10" and "1"; nothing here
        // converts them or checks that they are numeric.
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }


}
