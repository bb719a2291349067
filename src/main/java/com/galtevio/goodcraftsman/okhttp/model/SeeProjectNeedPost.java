/*
 * Builds a request carrying one project need id, passed to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SeeProjectNeedPost extends BasePost {
    private String projectNeedId = "projectNeedId";

    public void setProjectNeedId(String m) {
        putParam(this.projectNeedId, m);
    }
}
