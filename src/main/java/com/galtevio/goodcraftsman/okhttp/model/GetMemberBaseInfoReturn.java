/*
 * Holds a member-information response, with one GetMemberBaseInfoData object as its payload next
 * to the fields inherited from BaseReturn.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetMemberBaseInfoData;

//-------------------------------------------------------------------------------------------------------------
// 获取会员信息
//-------------------------------------------------------------------------------------------------------------
public class GetMemberBaseInfoReturn extends BaseReturn {
    /**
     * Preset to a new instance, so reading it before setData gives an empty object, not null;
     * setData stores the given reference unchanged.
     */
    private GetMemberBaseInfoData data=new GetMemberBaseInfoData();

    public GetMemberBaseInfoData getData() {
        return data;
    }

    public void setData(GetMemberBaseInfoData data) {
        this.data = data;
    }

}
