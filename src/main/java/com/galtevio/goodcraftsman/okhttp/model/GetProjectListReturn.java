/*
 * Holds a response whose payload is a list of GetProjectListData, with the status fields supplied
 * by BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectListData;

import java.util.ArrayList;
import java.util.List;

public class GetProjectListReturn extends BaseReturn {
    /**
     * Defaults to an empty list so callers can iterate it without a null check, unless setData was
     * given null.
     */
    private List<GetProjectListData> data=new ArrayList<GetProjectListData>();

    public List<GetProjectListData> getData() {
        return data;
    }

    public void setData(List<GetProjectListData> data) {
        this.data = data;
    }

}
