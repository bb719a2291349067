/*
 * Holds a response whose payload is a list of GetProjectImageData, next to the BaseReturn fields.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectImageData;

import java.util.ArrayList;
import java.util.List;

public class GetProjectImageDataReturn extends BaseReturn {
    /**
     * Starts empty; setData replaces the list reference itself instead of copying elements into
     * it.
     */
    private List<GetProjectImageData> data=new ArrayList<GetProjectImageData>();

    public List<GetProjectImageData> getData() {
        return data;
    }

    public void setData(List<GetProjectImageData> data) {
        this.data = data;
    }

}
