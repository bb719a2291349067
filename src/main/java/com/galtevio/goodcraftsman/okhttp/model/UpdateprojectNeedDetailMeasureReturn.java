/*
 * Wraps the UpdateprojectNeedDetailMeasureData of a reply; it is created eagerly, so getData stays
 * non-null until setData is given null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.UpdateprojectNeedDetailMeasureData;

public class UpdateprojectNeedDetailMeasureReturn extends BaseReturn {
    private UpdateprojectNeedDetailMeasureData data = new UpdateprojectNeedDetailMeasureData();

    public UpdateprojectNeedDetailMeasureData getData() {
        return data;
    }

    public void setData(UpdateprojectNeedDetailMeasureData data) {
        this.data = data;
    }
}
