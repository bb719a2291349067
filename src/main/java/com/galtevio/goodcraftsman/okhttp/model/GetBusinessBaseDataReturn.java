/*
 * Response wrapper whose data is a list of GetBusinessBaseData. The list starts empty, so callers
 * can iterate it before setData without a null check.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetBusinessBaseData;

import java.util.ArrayList;
import java.util.List;

public class GetBusinessBaseDataReturn extends BaseReturn {
    private List<GetBusinessBaseData> data = new ArrayList<>();

    public List<GetBusinessBaseData> getData() {
        return data;
    }

    public void setData(List<GetBusinessBaseData> data) {
        this.data = data;
    }
}
