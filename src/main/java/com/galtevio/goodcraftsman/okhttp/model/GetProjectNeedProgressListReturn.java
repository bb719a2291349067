/*
 * Holds a response whose payload is a list of GetProjectNeedProgressListData, on top of the
 * BaseReturn fields.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectNeedProgressListData;

import java.util.ArrayList;
import java.util.List;

public class GetProjectNeedProgressListReturn extends BaseReturn {
    /**
     * Defaults to an empty list; getData returns this same list object, not a copy, so changes to
     * it are seen by every holder.
     */
    private List<GetProjectNeedProgressListData> data=new ArrayList<GetProjectNeedProgressListData>();

    public List<GetProjectNeedProgressListData> getData() {
        return data;
    }

    public void setData(List<GetProjectNeedProgressListData> data) {
        this.data = data;
    }

}
