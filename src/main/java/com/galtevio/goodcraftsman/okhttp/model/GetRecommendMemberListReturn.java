/*
 * Holds a response whose payload is a list of GetRecommendMemberListData, next to the BaseReturn
 * fields.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetRecommendMemberListData;

import java.util.ArrayList;
import java.util.List;

public class GetRecommendMemberListReturn extends BaseReturn {
    /**
     * Starts empty so an unset payload reads as zero members; setData replaces the list reference.
     */
    private List<GetRecommendMemberListData> data=new ArrayList<GetRecommendMemberListData>();

    public List<GetRecommendMemberListData> getData() {
        return data;
    }

    public void setData(List<GetRecommendMemberListData> data) {
        this.data = data;
    }

}
