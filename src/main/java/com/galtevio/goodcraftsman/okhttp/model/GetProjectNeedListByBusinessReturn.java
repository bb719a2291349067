/*
 * Holds a response whose payload is a list of GetProjectNeedListByBusinessData, next to the fields
 * from BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectNeedListByBusinessData;

import java.util.ArrayList;
import java.util.List;

public class GetProjectNeedListByBusinessReturn extends BaseReturn {
    /**
     * Starts as an empty list, so an unset payload reads as zero items rather than null; setData
     * swaps in the reference it gets.
     */
    private List<GetProjectNeedListByBusinessData> data=new ArrayList<GetProjectNeedListByBusinessData>();

    public List<GetProjectNeedListByBusinessData> getData() {
        return data;
    }

    public void setData(List<GetProjectNeedListByBusinessData> data) {
        this.data = data;
    }

}
