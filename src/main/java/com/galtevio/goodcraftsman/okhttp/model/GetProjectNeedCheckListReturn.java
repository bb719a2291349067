/*
 * Holds a response whose payload is a single GetProjectNeedCheckListData object, preset to a new
 * instance.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectNeedCheckListData;

public class GetProjectNeedCheckListReturn extends BaseReturn {
    /**
     * setData stores the given reference unchanged, replacing this default.
     */
    private GetProjectNeedCheckListData data = new GetProjectNeedCheckListData();

    public GetProjectNeedCheckListData getData() {
        return data;
    }

    public void setData(GetProjectNeedCheckListData data) {
        this.data = data;
    }

}
