/*
 * Holds a response whose payload is a list of GetMainMessageListData, next to the fields
 * BaseReturn supplies.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetMainMessageListData;

import java.util.ArrayList;
import java.util.List;

public class GetMainMessageListReturn extends BaseReturn {
    /**
     * Defaults to an empty list. setData keeps the reference it is given, so a null passed in
     * comes back out of getData.
     */
    private List<GetMainMessageListData> data=new ArrayList<GetMainMessageListData>();

    public List<GetMainMessageListData> getData() {
        return data;
    }

    public void setData(List<GetMainMessageListData> data) {
        this.data = data;
    }

}
