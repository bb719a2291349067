package com.galtevio.goodcraftsman.okhttp.model;

/**
 * Paged check list for a single project need, together with the member uid.
 */
public class GetProjectNeedCheckListPost extends BasePost {
    private String uid = "uid";
    /**
     * Identifies the project need whose check items are listed.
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
