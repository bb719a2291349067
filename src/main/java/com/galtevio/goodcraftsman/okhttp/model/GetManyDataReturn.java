/*
 * Holds a response whose payload is a single GetManyDataReturnData object rather than a list.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetManyDataReturnData;

public class GetManyDataReturn extends BaseReturn {
    /**
     * Preset to a fresh instance, so getData returns an object even before setData is called.
     */
    private GetManyDataReturnData data=new GetManyDataReturnData();

    public GetManyDataReturnData getData() {
        return data;
    }

    public void setData(GetManyDataReturnData data) {
        this.data = data;
    }

}
