/*
 * Builds a paged request of project needs for one member, passing uid, pageSize and pageNumber to
 * putParam under those key names.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetProjectNeedListByBusinessPost extends BasePost {
    private String uid = "uid";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }

    /**
     * Each paging setter adds only its own parameter; the caller decides which of the three to
     * call and in what order.
     */
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
