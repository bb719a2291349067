/*
 * Builds a paged message-list request from four string parameters. Each setter hands putParam a
 * fixed key held in a field, together with the caller's value.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetMessageListPost extends BasePost {
    //  type:
    //  老板、工人类型:           1.消息通知、2.建议、3.小窗口
    //  管家类型:               1.总消息通知、2.建议、3.小窗口、4.工序审核推荐、5.供应商确认报价、6.逾期未确认谨慎开工、7.验收未通过、8.结算、9.运营平台大盘数据、10.注册账号待审核、11.工人审核、12.猎豹审核、13.营销大数据
    private String uid = "uid";
    /**
     * Like uid, each field holds only its own key name and is never reassigned. The caller's value
     * is not kept in the field; it goes straight to putParam.
     */
    private String type = "type";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    public void setType(String type) {
        putParam(this.type,type);
    }
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
