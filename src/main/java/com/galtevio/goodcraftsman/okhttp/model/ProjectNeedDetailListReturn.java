/*
 * Wraps a reply's ProjectNeedDetailListData, created at construction, so getData returns non-null
 * unless setData replaces it with null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.ProjectNeedDetailListData;

public class ProjectNeedDetailListReturn extends BaseReturn {
    private ProjectNeedDetailListData data = new ProjectNeedDetailListData();

    public ProjectNeedDetailListData getData() {
        return data;
    }

    public void setData(ProjectNeedDetailListData data) {
        this.data = data;
    }
}
