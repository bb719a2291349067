/*
 * Wraps ReleaseProjectReturnData from a reply; the field is built at construction, so getData is
 * non-null until setData passes null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.ReleaseProjectReturnData;

public class ReleaseProjectReturn extends BaseReturn {
    private ReleaseProjectReturnData data = new ReleaseProjectReturnData();

    public ReleaseProjectReturnData getData() {
        return data;
    }

    public void setData(ReleaseProjectReturnData data) {
        this.data = data;
    }
}
