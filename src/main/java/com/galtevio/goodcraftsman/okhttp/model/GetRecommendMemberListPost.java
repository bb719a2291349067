/*
 * Builds a paged request for recommended members, filtered by location and authentication state.
 * Each of the six setters passes putParam a fixed key and the caller's string value. A filter
 * whose setter is never called is simply not sent, since setters are the only place putParam is
 * invoked. Setters are independent and can be called in any order.
 */
package com.galtevio.goodcraftsman.okhttp.model;

//-------------------------------------------------------------------------------------------------------------
// 推荐会员列表
//-------------------------------------------------------------------------------------------------------------
public class GetRecommendMemberListPost extends BasePost {
    /*
     * uid:会员编号
     * province:会员所在省
     * city:会员所在市
     * authType:实名认证状态
     * pageSize:返回条数
     * pageNumber:返回页数
     */
    private String uid = "uid";
    /**
     * The key fields hold the same text as their names and are never reassigned; renaming the
     * string changes the parameter key that putParam receives.
     */
    private String province = "province";
    private String city = "city";
    private String authType = "authType";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    public void setProvince(String province) {
        putParam(this.province,province);
    }
    public void setCity(String city) {
        putParam(this.city,city);
    }
    public void setAuthType(String authType) {
        putParam(this.authType,authType);
    }
    /**
     * For example, setPageSize("10") followed by setPageNumber("2") passes "10" and "2" unchanged
     * under "pageSize" and "pageNumber".
     */
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
