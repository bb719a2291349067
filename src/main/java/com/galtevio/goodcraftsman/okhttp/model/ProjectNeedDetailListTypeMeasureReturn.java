/*
 * Holds the typed data of a reply; the field starts as a fresh object, so getData yields non-null
 * until setData stores null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.ProjectNeedDetailListTypeMeasureData;

public class ProjectNeedDetailListTypeMeasureReturn extends BaseReturn {
    private ProjectNeedDetailListTypeMeasureData data = new ProjectNeedDetailListTypeMeasureData();

    public ProjectNeedDetailListTypeMeasureData getData() {
        return data;
    }

    public void setData(ProjectNeedDetailListTypeMeasureData data) {
        this.data = data;
    }
}
