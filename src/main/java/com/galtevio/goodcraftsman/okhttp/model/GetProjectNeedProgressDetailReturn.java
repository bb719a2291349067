/*
 * Holds a response whose payload is one GetProjectNeedProgressDetailData object rather than a
 * list.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectNeedProgressDetailData;

public class GetProjectNeedProgressDetailReturn extends BaseReturn {
    /**
     * Preset to a new instance; setData replaces the reference as is, null included.
     */
    private GetProjectNeedProgressDetailData data=new GetProjectNeedProgressDetailData();

    public GetProjectNeedProgressDetailData getData() {
        return data;
    }

    public void setData(GetProjectNeedProgressDetailData data) {
        this.data = data;
    }

}
