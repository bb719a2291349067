/*
 * Builds a request with one parameter: setProjectId passes its value to putParam under the key
 * "projectId".
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetProjectBaseDataPost extends BasePost {
    private String projectId = "projectId";

    public void setProjectId(String projectId) {
        putParam(this.projectId,projectId);
    }

}
