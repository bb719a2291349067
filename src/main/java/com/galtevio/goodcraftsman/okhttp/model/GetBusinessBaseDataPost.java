/*
 * Paged query parameters for a business's base data. pageSize and pageNumber are strings, so the
 * caller formats the numbers itself, for example "10" and "1".
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetBusinessBaseDataPost extends BasePost{
    private String businessId = "businessId";
    private String pageSize = "pageSize";
    private String pageNumber = "pageNumber";

    public void setBusinessId(String businessId) {
        putParam(this.businessId, businessId);
    }

    public void setPageSize(String pageSize) {
        putParam(this.pageSize, pageSize);
    }

    public void setPageNumber(String pageNumber) {
        putParam(this.pageNumber, pageNumber);
    }
}
