/*
 * Holds a reply's data object, created when the reply is constructed, so getData returns non-null
 * until setData is given null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.ProjectNeedDetailListMeasureData;

public class ProjectNeedDetailListMeasureReturn extends BaseReturn {
    private ProjectNeedDetailListMeasureData data = new ProjectNeedDetailListMeasureData();

    public ProjectNeedDetailListMeasureData getData() {
        return data;
    }

    public void setData(ProjectNeedDetailListMeasureData data) {
        this.data = data;
    }
}
