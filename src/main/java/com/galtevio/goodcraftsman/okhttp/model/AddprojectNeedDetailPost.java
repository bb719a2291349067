/*
 * Single-parameter request: setProjectNeedId appends the projectNeedId pair to BasePost's list.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class AddprojectNeedDetailPost extends BasePost{
    private String projectNeedId = "projectNeedId" ;

    public void setProjectNeedId(String projectNeedId) {
        putParam(this.projectNeedId, projectNeedId);
    }
}
