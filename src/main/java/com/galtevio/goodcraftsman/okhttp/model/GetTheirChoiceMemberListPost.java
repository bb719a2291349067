/*
 * Builds a paged request for a member list from uid, pageSize and pageNumber. Each setter passes a
 * fixed key and the caller's value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

//-------------------------------------------------------------------------------------------------------------
// 客户他选会员列表
//-------------------------------------------------------------------------------------------------------------
public class GetTheirChoiceMemberListPost extends BasePost {
    private String uid = "uid";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }

    /**
     * The paging values go through as strings, for example "10" and "1", with no check that they
     * are positive.
     */
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
