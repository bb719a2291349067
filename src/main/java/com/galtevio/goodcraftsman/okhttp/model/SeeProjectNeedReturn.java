/*
 * Holds a reply's SeeProjectNeedData, created up front, so getData returns non-null until setData
 * stores null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.SeeProjectNeedData;

public class SeeProjectNeedReturn extends BaseReturn {
    private SeeProjectNeedData data = new SeeProjectNeedData();

    public SeeProjectNeedData getData() {
        return data;
    }

    public void setData(SeeProjectNeedData data) {
        this.data = data;
    }
}
