/*
 * Holds a response whose payload is one GetPriceData object, preset to a new instance.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetPriceData;

public class GetPriceReturn extends BaseReturn {
    private GetPriceData data=new GetPriceData();

    public GetPriceData getData() {
        return data;
    }

    public void setData(GetPriceData data) {
        this.data = data;
    }
}
