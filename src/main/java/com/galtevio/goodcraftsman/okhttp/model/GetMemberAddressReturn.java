/*
 * Holds a response whose payload is one GetMemberAddressData object, on top of the BaseReturn
 * fields.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetMemberAddressData;

public class GetMemberAddressReturn extends BaseReturn {
    /**
     * Begins as a new empty instance; setData swaps in whatever reference it receives.
     */
    private GetMemberAddressData data=new GetMemberAddressData();

    public GetMemberAddressData getData() {
        return data;
    }

    public void setData(GetMemberAddressData data) {
        this.data = data;
    }

}
