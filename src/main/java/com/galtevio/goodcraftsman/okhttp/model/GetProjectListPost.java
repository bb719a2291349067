/*
 * Builds a paged project-list request. Each of the four setters sends a fixed key and the caller's
 * string value to putParam, and a setter that is never called contributes no parameter.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetProjectListPost extends BasePost {
    /*	uid		int		会员编号
        schedule		int		进度[1~8] 1:设计师去量房,2:设计师准备方案,3:客户拿方案去造价,4:客户决定装修,5:管家发布信息,6:工人造价,7:老板比选,8:开工<return 1.页面未展示、2.无此进度、该项目进度已被设置为结束>
        pageSize		int		一页多少条数据
        pageNumber		int		要查看多少页*/
    private String uid = "uid";
    private String schedule = "schedule";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    public void setSchedule(String schedule) {
        // No range check happens here. For example, setSchedule("8") passes "8", and a value
        // outside 1–8 is passed to putParam just the same.
        putParam(this.schedule,schedule);
    }
    public void setPageSize(String pageSize) {
        putParam(this.pageSize,pageSize);
    }
    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber,pageNumber);
    }

}
