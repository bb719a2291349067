/*
 * Holds a response whose payload is a list of GetDataReturnData, alongside the fields inherited
 * from BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetDataReturnData;

import java.util.ArrayList;
import java.util.List;

public class GetDataReturn extends BaseReturn {
    /**
     * Starts as an empty list, so getData yields null only if setData was given null.
     */
    private List<GetDataReturnData> data=new ArrayList<GetDataReturnData>();

    public List<GetDataReturnData> getData() {
        return data;
    }

    public void setData(List<GetDataReturnData> data) {
        this.data = data;
    }

}
