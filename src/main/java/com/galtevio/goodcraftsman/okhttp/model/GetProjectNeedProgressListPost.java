package com.galtevio.goodcraftsman.okhttp.model;

/**
 * Paged progress list for a single project need.
 */
public class GetProjectNeedProgressListPost extends BasePost {
    private String uid = "uid";
    /**
     * Identifies the project need whose progress entries are listed.
     */
    private String projectNeedId = "projectNeedId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String special) {
        putParam(this.uid,special);
    }
    public void setProjectNeedId(String special) {
        putParam(this.projectNeedId,special);
    }
    public void setPageSize(String special) {
        // Paging values are sent as strings.
        putParam(this.pageSize,special);
    }
    public void setPageNumber(String special) {
        putParam(this.pageNumber,special);
    }

}
