/*
 * Paged query parameters for a business's customer evaluations, using the same three names as
 * GetBusinessBaseDataPost; each setter appends its string pair to BasePost's list.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetCustomerEvaluationPost  extends BasePost {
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
