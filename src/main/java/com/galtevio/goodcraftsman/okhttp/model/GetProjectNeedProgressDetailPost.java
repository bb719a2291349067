package com.galtevio.goodcraftsman.okhttp.model;

/**
 * Paged detail of one progress entry of a project need.
 */
public class GetProjectNeedProgressDetailPost extends BasePost {
    private String uid = "uid";
    /**
     * Identifies the progress entry whose detail is requested.
     */
    private String projectNeedProgressId = "projectNeedProgressId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String special) {
        putParam(this.uid,special);
    }
    public void setProjectNeedProgressId(String special) {
        putParam(this.projectNeedProgressId,special);
    }
    public void setPageSize(String special) {
        // Paging values are sent as strings.
        putParam(this.pageSize,special);
    }
    public void setPageNumber(String special) {
        putParam(this.pageNumber,special);
    }

}
