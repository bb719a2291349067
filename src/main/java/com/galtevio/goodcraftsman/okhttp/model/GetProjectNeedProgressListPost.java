/*
 * Builds a paged request for the progress entries of one project need. Each setter sends its value
 * to putParam under the key named in its field.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetProjectNeedProgressListPost extends BasePost {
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
    /**
     * Both paging values stay strings here; whether they are numeric is not checked before
     * putParam receives them.
     */
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
