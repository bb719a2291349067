/*
 * Holds a response whose payload is a list of GetServiceListData, alongside the BaseReturn fields.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetServiceListData;

import java.util.ArrayList;
import java.util.List;

public class GetServiceListReturn extends BaseReturn {
    /**
     * Starts empty; getData returns this same list object rather than a copy.
     */
    private List<GetServiceListData> data=new ArrayList<GetServiceListData>();

    public List<GetServiceListData> getData() {
        return data;
    }

    public void setData(List<GetServiceListData> data) {
        this.data = data;
    }

}
