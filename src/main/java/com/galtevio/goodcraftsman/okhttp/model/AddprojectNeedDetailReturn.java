package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.AddprojectNeedDetailData;

/**
 * Response wrapper holding an AddprojectNeedDetailData payload, which starts as an empty instance
 * rather than null.
 */
public class AddprojectNeedDetailReturn extends  BaseReturn{
    private AddprojectNeedDetailData data = new AddprojectNeedDetailData() ;

    public AddprojectNeedDetailData getData() {
        return data;
    }

    public void setData(AddprojectNeedDetailData data) {
        this.data = data;
    }
}
