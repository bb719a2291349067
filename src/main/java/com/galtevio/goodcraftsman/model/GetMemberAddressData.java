/*
 * Wraps the member's area. address starts as an empty object, so getAddress gives that object, not
 * null, before anything is filled in.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:会员地址
 */
public class GetMemberAddressData {

    private GetMemberAddressArea address = new GetMemberAddressArea();

    public GetMemberAddressArea getAddress() {
        return address;
    }
}
