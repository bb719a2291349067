package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetMessageListData;

/**
 * Response wrapper; data is a single object, not a list.
 */
public class GetMessageListReturn extends BaseReturn {
    private GetMessageListData data = new GetMessageListData();


    public GetMessageListData getData() {
        return data;
    }

    /**
     * Replaces the default object; null is stored as given.
     */
    public void setData(GetMessageListData data) {
        this.data = data;
    }

}
