/*
 * Holds a reply's list of need entries, starting as an empty ArrayList, so getData returns an
 * empty list rather than null until setData replaces it.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.ProjectNeedListData;

import java.util.ArrayList;
import java.util.List;

public class ProjectNeedListReturn extends BaseReturn {
    private List<ProjectNeedListData> data = new ArrayList<>();

    public List<ProjectNeedListData> getData() {
        return data;
    }

    public void setData(List<ProjectNeedListData> data) {
        this.data = data;
    }
}
